/*
 * Static helpers turn URLs, parameter maps, JSON, files, byte arrays and bitmaps into request
 * bodies and hand each one to request, which sends it asynchronously through one shared
 * OkHttpClient. The static initializer builds that client with a disk cache and a connect timeout,
 * and init can replace it at any time; every later call uses whichever client is current. A null
 * body makes request send a GET and any other body a POST. Results arrive only through the OkHttp
 * Callback the caller supplies.
 */
package com.quamerio.zhongguorengongzhinengpingtai.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttp3Util {
    private static final String TYPE_IMAGE_GIF = "image/gif";
    private static final String TYPE_IMAGE_JPEG = "image/jpeg";
    private static final String TYPE_IMAGE_PNG = "image/png";
    private static final String TYPE_IMAGE_BMP = "image/bmp";
    private static final String TYPE_IMAGE = "image/*";
    private static final String TYPE_TEXT_HTML = "text/html";
    private static final String TYPE_TEXT_CSS = "text/css";
    private static final String TYPE_VIDEO_MPEG = "video/mpeg";
    private static final String TYPE_AUDIO_MPEG = "audio/mpeg";
    private static final String TYPE_APPLICATION_JSON = "application/json";
    private static final String TYPE_APPLICATION_XML = "application/xml";
    private static final String TYPE_APPLICATION_ALL = "application/octet-stream";
    private static final String TYPE_TEXT = "text/plain";
    /**
     * Every request shares this client; init rebuilds it, and request recreates it lazily if it is
     * ever null.
     */
    private static OkHttpClient mClient;

    static {
        // Default setup: an OkHttp folder under external storage, a 12 MiB cache (12 * 1024 * 1024
        // = 12,582,912 bytes) and a 5,000 ms connect timeout.
        File cacheDir = new File(Environment.getExternalStorageDirectory(), "OkHttp");
        long maxSize = 12 * 1024 * 1024;
        int connectionTimeout = 5 * 1000;
        init(cacheDir, maxSize, connectionTimeout);
    }

    /**
     * Replaces the shared client outright, and calls already enqueued stay on the old one. Only
     * the connect timeout is set, so read and write timeouts keep OkHttp's defaults.
     */
    public static void init(File cacheDir, long cacheMaxSize, int connectionTimeout) {
        mClient = new OkHttpClient.Builder()
                .cache(new Cache(cacheDir, cacheMaxSize))
                .connectTimeout(connectionTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    public static OkHttpClient getClient() {
        return mClient;
    }

    public static void get(String url, Map<String, ?> params, Callback callback) {
        if (params != null) {
            // Query parameters are appended only when a map is given; a null map leaves the URL
            // unchanged.
            url = appendParamsToUrl(url, params);
        }
        get(url, callback);
    }

    public static void get(String url, Callback callback) {
        Log.d("OkHttp3Util", "get: url=" + url);
        request(url, null, callback);
    }

    public static void post(String url, Map<String, String> params, Callback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        // Entries with null values are dropped, not sent. A null or empty map yields an empty form
        // body, which is still sent as a POST.
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        request(url, builder.build(), callback);
    }

    public static void postJson(String url, String json, Callback callback) {
        // The JSON string is sent as-is, without validation, under the application/json media
        // type.
        RequestBody requestBody = RequestBody.create(MediaType.parse(TYPE_APPLICATION_JSON), json);
        request(url, requestBody, callback);
    }

    public static void postImage(String url, File image, Callback callback) {
        postImage(url, image, null, callback);
    }

    /**
     * A form upload: the image goes in first as the "file" field (the name the app's uploads
     * use); form fields with a null or empty key are skipped.
     */
    public static void postImage(String url, File image, Map<String, String> formMap, Callback callback) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(TYPE_IMAGE), image);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", image.getName(), requestBody);
        if (formMap != null) {
            for (Map.Entry<String, String> entry : formMap.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
        }
        MultipartBody multipartBody = builder.build();
        OkHttp3Util.request(url, multipartBody, callback);
    }

    public static void postBitmapImage(String url, Bitmap bitmap, Callback callback) {
        // These bytes are the bitmap's raw pixel buffer, not an encoded PNG or JPEG file; a 100 x
        // 100 ARGB_8888 bitmap gives 100 * 100 * 4 = 40,000 bytes.
        byte[] image = getBytesFromBitmap(bitmap);
        RequestBody requestBody = RequestBody.create(MediaType.parse(TYPE_IMAGE), image);
        request(url, requestBody, callback);
    }

    public static void postImage(String url, byte[] image, Callback callback) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(TYPE_IMAGE), image);
        request(url, requestBody, callback);
    }

    public static void postPNG(String url, byte[] image, Callback callback) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(TYPE_IMAGE_PNG), image);
        request(url, requestBody, callback);
    }

    public static void postJPG(String url, byte[] image, Callback callback) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(TYPE_IMAGE_JPEG), image);
        request(url, requestBody, callback);
    }

    public static void postFile(String url, File content, Callback callback) {
        // The application/octet-stream type sends the file as raw bytes with no form wrapping.
        RequestBody requestBody = RequestBody.create(MediaType.parse(TYPE_APPLICATION_ALL), content);
        request(url, requestBody, callback);
    }

    /**
     * Builds a multipart/form-data body in this order: params, then the headers/body pair, then
     * bodies, then parts.
     */
    public static void post(String url, Map<String, String> params, Headers headers, RequestBody body, List<RequestBody> bodies, List<MultipartBody.Part> parts, Callback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, params.get(key));
            }
        }

        // Added when body is set.
        if (body != null) {
            // headers may be null here, in which case the part carries only the body.
            builder.addPart(headers, body);
        }

        if (bodies != null && bodies.size() > 0) {
            for (RequestBody requestBody : bodies) {
                builder.addPart(requestBody);
            }
        }

        if (parts != null && parts.size() > 0) {
            for (MultipartBody.Part part : parts) {
                builder.addPart(part);
            }
        }

        request(url, builder.build(), callback);
    }

    public static void request(String url, RequestBody requestBody, Callback callback) {
        // A null or empty URL returns without enqueuing anything, so the callback is never
        // invoked.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mClient == null) {
            // This fallback uses the external storage root itself as the cache directory, not the
            // OkHttp subfolder that the static initializer picks.
            File cacheDir = Environment.getExternalStorageDirectory();
            long maxSize = 12 * 1024 * 1024;
            int connectionTimeout = 5 * 1000;
            init(cacheDir, maxSize, connectionTimeout);
        }
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (requestBody != null) {
            builder.post(requestBody);
        }
        // enqueue returns at once. The callback runs later on OkHttp's dispatcher threads, not the
        // main thread, so any UI work has to be posted back.
        mClient.newCall(builder.build()).enqueue(callback);
    }

    // Appends the params as a query string, continuing an existing one with '&' if present.
    private static String appendParamsToUrl(String url, Map<String, ?> mapParams) {
        // A null or empty map, or an empty URL, comes back unchanged.
        if (TextUtils.isEmpty(url) || mapParams == null || mapParams.size() <= 0) {
            return url;
        }
        String resultUrl;
        StringBuilder builder;
        if (!url.contains("?")) {
            url += "?";
        }
        if (!url.endsWith("?") && !url.endsWith("&")) {
            builder = new StringBuilder(url);
            for (String key : mapParams.keySet()) {
                // Values go through String.valueOf, so a null value is sent as the text "null";
                // keys are appended without encoding.
                builder.append("&").append(key).append("=").append(Uri.encode(String.valueOf(mapParams.get(key))));
            }
            resultUrl = builder.toString();
        } else {
            builder = new StringBuilder(url);
            for (String key : mapParams.keySet()) {
                builder.append(key).append("=").append(Uri.encode(String.valueOf(mapParams.get(key)))).append("&");
            }
            resultUrl = builder.toString();
            // Drops the '&' left after the last pair.
            resultUrl = resultUrl.substring(0, resultUrl.length() - 1);
        }
        return resultUrl;
    }

    private static byte[] getBytesFromBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // The buffer is sized from getByteCount, so copyPixelsToBuffer fills it exactly.
            final ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(byteBuffer);
            return byteBuffer.array();
        } else {
            return null;
        }
    }
}
