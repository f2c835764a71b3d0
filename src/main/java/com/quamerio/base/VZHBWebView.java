/*
 * Hosts a web page in a fragment and lets the page ask for a photo, which is picked, cropped,
 * uploaded and reported back. onCreate rewrites the URL so HybridH5 pages load from the bundled
 * assets. initView then loads it through a VZHBWebViewCtrl that bridges the page and forwards
 * photo requests to onPickPhoto. The photo flow goes from onPickPhoto to the album or camera, then
 * to cropPhoto, with each step resumed in onActivityResult. The crop result is written to a JPEG
 * and posted on a worker thread, and mHandler turns the server reply into a VZHBPickPhoto event
 * for the page.
 */
package com.quamerio.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.views.AppsItemsDialogView;
import com.quamerio.base.vo.AppInfo;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class VZHBWebView extends AppsRootFragment implements VZHBWebViewCtrl.OnPickPhotoListener {

    /**
     * Message code used only to carry an upload reply from the worker thread to mHandler.
     */
    private static final int WHAT_UPLOAD_PHOTO = 11;

    /**
     * Base request codes; the launch helpers add the fragment's tag times ten, and
     * onActivityResult matches on these bases.
     */
    private final int REQUEST_CODE_CAMERA = 5;
    private final int REQUEST_CODE_ALBUM = 6;
    private final int REQUEST_CODE_CROP = 7;

    public AppInfo appInfo;

    private String url = "";
    private boolean back = false; //是否需要返回键效果

    private IWXAPI iwxapi;
    /**
     * When true, HybridH5 URLs are redirected to the copies bundled in assets.
     */
    private boolean isLocal = true;

    private VZHBWebViewCtrl vzhbWebViewCtrl;
    private View rootView;
    private RefreshWebView mWebView;

    private boolean isOnResume;
    /**
     * Lets onResume skip the appear notification on the first resume, when the page has only just
     * been loaded.
     */
    private boolean firstOpen = true;

    /**
     * Camera output file, kept between launching the camera and handling its result.
     */
    private File tempFile;
    private String hbCallBack;

    /**
     * Created in a field initializer, so it handles messages on the looper of the thread that
     * builds this fragment; the upload thread posts the server reply here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_UPLOAD_PHOTO) {
                try {
                    // The reply must be a JSON object; one with a "url" becomes
                    // {"event":"VZHBPickPhoto","result":{"data":url,"msg":"1","result":"1"}} for
                    // the page, a reply without "url" is dropped, and a non-JSON reply is only
                    // logged.
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    if (jsonObject.has("url")) {
                        String url = jsonObject.getString("url");
                        JSONObject param = new JSONObject();
                        JSONObject result = new JSONObject();
                        result.put("data", url);
                        result.put("msg", "1");
                        result.put("result", "1");
                        param.put("event", "VZHBPickPhoto");
                        param.put("result", result);
                        vzhbWebViewCtrl.pastParamToJs(param.toString());
                    }
                } catch (JSONException e) {
                    Log.v("VZHBWebView", Log.getStackTraceString(e));
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("VZHBWebView", "onCreate: ");

        firstOpen = true;

        // Set before initView runs, since the controller and the URL rewrite below both need it.
        mContext = getActivity();
        iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", false);
        iwxapi.registerApp("YOUR_WX_APP_ID");
        //获取Url
        url = (String) getArguments().get("url");
        if (!TextUtils.isEmpty(url) && url.contains("HybridH5") && isLocal) {
            String temp1 = url.split("HybridH5/")[1];
            // A page under file:///android_asset can't read data.info: its query is given the app and the server.
            url = "file:///android_asset/HybridH5/" + temp1 + (temp1.contains("?") ? "&" : "?") + "appId="
                    + AppsProjectInfo.getInstance(mContext).appID + "&server=" + Uri.encode(AppsDataInfo.getInstance(mContext).getServer());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Set in onStop after leaving an order page; instead of showing the page again the host is
        // sent back and no view is returned.
        if (back) {
            getActivity().onBackPressed();
            return null;
        }

        // The inflated view and its loaded page are kept, so coming back to the fragment does not
        // reload the page.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.vzhb_webview, container, false);
            initView(rootView);

        }


        //防止添加两次rootView
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A view can have only one parent; returning one still attached to the old container would
        // make adding it throw IllegalStateException.
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstOpen) {
            firstOpen = false;
        } else {
            // Later resumes tell the page it is visible again.
            if (vzhbWebViewCtrl != null) {
                vzhbWebViewCtrl.didAppare();
            }
        }
        setTitle(vzhbWebViewCtrl.getTitle());
        isOnResume = true;
    }

    @Override
    public void onStop() {
        if (vzhbWebViewCtrl != null) {
            vzhbWebViewCtrl.didDisappare();
        }
        // Remembers that the fragment left while an order page was shown, which makes the next
        // onCreateView go back.
        if (mWebView.getUrl() != null && mWebView.getUrl().contains("order.html")) {
            back = true;
        }

        super.onStop();
    }

    public void initView(View view) {
        // WebView contents debugging exists from API 19 and applies to every WebView in the app.
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        mWebView = (RefreshWebView) view.findViewById(R.id.webView);
        // The controller needs this fragment, the context set in onCreate and the view;
        // registering as listener routes the page's photo requests to onPickPhoto.
        vzhbWebViewCtrl = new VZHBWebViewCtrl(this, mContext, mWebView);
        vzhbWebViewCtrl.setOnPickPhotoListener(this);

        // url was already rewritten in onCreate, so local pages load from assets.
        mWebView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the controller's broadcast registration when the fragment ends.
        vzhbWebViewCtrl.unRegisterBrocast();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and album results both lead to cropPhoto, and only the crop result is uploaded;
        // cancelled results are ignored.
        if (requestCode == REQUEST_CODE_CAMERA) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    // The camera wrote the full image to tempFile through EXTRA_OUTPUT, so the
                    // intent data is not used.
                    Uri uri = Uri.fromFile(tempFile);
                    cropPhoto(uri);
                }
            } catch (Exception e) {
                Log.v("VZHBWebView", Log.getStackTraceString(e));
            }
        } else if (requestCode == REQUEST_CODE_ALBUM) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Uri uri = data.getData();
                        cropPhoto(uri);
                    }
                }
            } catch (Exception e) {
                Log.v("VZHBWebView", Log.getStackTraceString(e));
            }
        } else if (requestCode == REQUEST_CODE_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    try {
                        // The crop was asked for return-data, so the bitmap arrives in the "data"
                        // extra rather than as a file.
                        Bundle extras = data.getExtras();
                        Bitmap photo = null;
                        if (extras != null) {
                            photo = extras.getParcelable("data");//拿到图片数据
                        }
                        File path = new File(getActivity().getExternalCacheDir() + "/UploadImage");
                        // If the folder can't be made, or no bitmap came back, nothing is uploaded
                        // and the page gets no reply.
                        if (path.exists() || path.mkdir()) {
                            // Named by the current time in milliseconds so successive crops get
                            // separate files.
                            File file = new File(path, System.currentTimeMillis() + ".jpg");
                            if(photo != null) {
                                FileOutputStream fos = new FileOutputStream(file);
                                // Quality 100 keeps the cropped bitmap at full JPEG quality for
                                // the upload.
                                photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.flush();
                                fos.close();

                                // A missing token is sent as an empty field rather than left out.
                                String token = (String) AppsLocalConfig.readConfig(mContext, "tokenFile", "token", null, AppsLocalConfig.TYPE_STRING);
                                final String url = AppsDataInfo.getInstance(mContext).getServer() + "/wc_mg/imageUpload_uploadImage.action";
                                MultipartEntity multipartEntity = new MultipartEntity();

                                StringBody appIdBody = new StringBody(AppsProjectInfo.getInstance(mContext).appID);
                                StringBody tokenBody = new StringBody(token == null ? "" : token);
                                FileBody fileBody = new FileBody(file);

                                multipartEntity.addPart("appId", appIdBody);
                                multipartEntity.addPart("token", tokenBody);
                                multipartEntity.addPart("file", fileBody);
                                final HttpPost post = new HttpPost(url);
                                post.setEntity(multipartEntity);
                                // The request runs on its own thread because Android forbids
                                // network access on the main thread; the reply is passed back
                                // through mHandler.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpClient httpClient = new DefaultHttpClient();
                                        try {
                                            HttpResponse httpResponse = httpClient.execute(post);
                                            InputStream in = httpResponse.getEntity().getContent();
                                            StringBuilder sb = new StringBuilder();
                                            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                                            // Lines are joined without separators, which is enough
                                            // for a JSON reply.
                                            for (String s = reader.readLine(); s != null; s = reader.readLine()) {
                                                sb.append(s);
                                            }
                                            String json = sb.toString();
                                            Log.e("VZHBWebView", "run: json=" + json);
                                            Message message = Message.obtain();
                                            message.obj = json;
                                            message.what = WHAT_UPLOAD_PHOTO;
                                            mHandler.sendMessage(message);
                                        } catch (Exception e) {
                                            Log.v("VZHBWebView", Log.getStackTraceString(e));
                                        } finally {
                                            // Runs whether or not the request failed, releasing
                                            // the client's connections.
                                            httpClient.getConnectionManager().shutdown();
                                        }
                                    }
                                }).start();
                            }
                        }
                    } catch (Exception e) {
                        Log.v("VZHBWebView", Log.getStackTraceString(e));
                    }

                }
            }
        }
    }

    @Override
    public void onPickPhoto(String callBack) {
        hbCallBack = callBack;
        // The dialog is built on the UI thread, as views must be, whatever thread the controller
        // calls from.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AppsItemsDialogView appsItemsDialogView = new AppsItemsDialogView(getActivity());
                appsItemsDialogView.show();
                appsItemsDialogView.setDialogItems1Message(getActivity().getResources().getString(R.string.albums));
                appsItemsDialogView.setDialogItems2Message(getActivity().getResources().getString(R.string.camera));
                // The first item opens the album, the second the camera; callBack only closes the
                // dialog.
                appsItemsDialogView.setDialogItemsBtClickinterfaceListen(new AppsItemsDialogView.DialogItemsBtClickinterfaceListen() {

                    @Override
                    public void callBack() {
                        appsItemsDialogView.dismiss();
                    }

                    @Override
                    public void DialogItems1OnClick() {
                        appsItemsDialogView.dismiss();
                        getPictureFromAlbum();
                    }

                    @Override
                    public void DialogItems2OnClick() {
                        appsItemsDialogView.dismiss();
                        pickPhotoFromCamera();
                    }

                });
            }
        });


    }

    private void pickPhotoFromCamera() {
        // 创建File对象，用于存储拍照后的图片
        try {
            File sdDir = null;

            // From Android M the storage permission is granted at runtime; without it the file
            // goes to the app's private cache instead of the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int checkPremission = ActivityCompat.checkSelfPermission(this.getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (checkPremission == PackageManager.PERMISSION_GRANTED) {
                    sdDir = Environment.getExternalStorageDirectory();//获取跟目录
                } else {
                    sdDir = this.getContext().getCacheDir();
                }
            } else {
                sdDir = this.getContext().getCacheDir();
            }

            // The timestamp prefix meets createTempFile's three-character minimum; on IOException
            // the camera is not started.
            tempFile = File.createTempFile("" + System.currentTimeMillis(), ".jpg", sdDir);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        //跳转到相机拍照
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Asks the camera to write the full image to tempFile instead of returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        // The tag is folded into the code, e.g. tag "2" gives 5 + 20 = 25, and code % 10 gives
        // back the base. The result goes to the parent activity (this one when it has none), so it
        // must be passed on to this fragment. A non-numeric tag throws NumberFormatException.
        int requestCode = REQUEST_CODE_CAMERA + Integer.parseInt(getUniqueTag()) * 10;
        (getActivity().getParent() != null ? getActivity().getParent() : getActivity()).startActivityForResult(intent, requestCode);
    }


    private void getPictureFromAlbum() {
        // The chosen image comes back as data.getData() in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        int requestCode = REQUEST_CODE_ALBUM + Integer.parseInt(getUniqueTag()) * 10;
        (getActivity().getParent() != null ? getActivity().getParent() : getActivity()).startActivityForResult(intent, requestCode);
    }

    private void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Lets the crop activity read and write the given URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true"); // 发送裁剪信号
        // Asks for a square 400 by 400 crop returned inline as a bitmap, which onActivityResult
        // reads from the "data" extra.
        intent.putExtra("aspectX", 1); // X方向上的比例
        intent.putExtra("aspectY", 1); // Y方向上的比例
        intent.putExtra("outputX", 400); // 裁剪区的宽
        intent.putExtra("outputY", 400);// 裁剪区的高
        intent.putExtra("return-data", true); // 是否返回数据
        int requestCode = REQUEST_CODE_CROP + Integer.parseInt(getUniqueTag()) * 10;
        (getActivity().getParent() != null ? getActivity().getParent() : getActivity()).startActivityForResult(intent, requestCode);
    }
}
