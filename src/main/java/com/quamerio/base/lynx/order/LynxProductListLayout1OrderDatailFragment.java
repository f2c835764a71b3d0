/*
 * Shows one order's details. On creation it reads the orderId argument, builds two server
 * endpoints and posts a detail request. The reply is parsed into an OrderDetailBean that fills a
 * header view and a product list whose adapter is bound to mShowList. mAppOrderDetailVO keeps
 * every product line, while mShowList holds only the rows on screen, which the expand toggle
 * switches between the first row and all rows. The detail reply and the return-order reply come
 * back through one listener, which tells them apart by comparing the action with mDetailUrl. The
 * pay button asks the server for a signed order string, runs the Alipay PayTask on a worker thread
 * and reports the outcome through mHandler.
 */
package com.quamerio.base.lynx.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.PayResult;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.constants.AppsConstants;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.OrderDetailBean;
import com.quamerio.base.vo.OrderDetailListBean;
import com.quamerio.shell.tabs.lynxproductlist.layout1.vo.AppOrderDetailVO;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own loading-dialog, HTTP and click listener, so every callback below reads and
 * writes the same fields. initView must have run before any response arrives, because the
 * callbacks write into the views it looks up.
 */
public class LynxProductListLayout1OrderDatailFragment extends AppsNormalFragment
        implements AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener,
        View.OnClickListener {
    /**
     * Resolved once in onCreate and used for status labels and dialog texts.
     */
    public Resources mResources;
    private View view;
    private AppsEmptyView mAppsEmptyView;
    private LinearLayout mLinearLayout;
    private ScrollView mScrollView;

    private ListView mListView;
    private Context mContext;

    private TextView mTextViewPrive;
    private TextView mTexViewNum;
    private TextView mTextViewVisb;
    private TextView mTextViewClose;
    /**
     * Detail endpoint, also compared with the action handed back to httpRequestDidFinish to decide
     * which reply is being handled.
     */
    private String mDetailUrl;
    private TextView remark;
    private TextView invoice;

    /**
     * Server base address from AppsDataInfo; both endpoints and the payment URL are built by
     * appending paths to it.
     */
    private String ServerUrL;
    /**
     * Stays null until a detail reply is parsed; onResume uses that to decide whether to request
     * the details again.
     */
    private OrderDetailBean detailVOList;
    private LynxProductListLayout1OrderDatailAdapter mMicro_MallLayout1OrderDetailAdapter;
    /**
     * Every product line of the order, refilled on each detail reply; the toggle expands the list
     * from here.
     */
    private ArrayList<OrderDetailListBean> mAppOrderDetailVO;
    private TextView textViewOrderNum;
    private TextView textViewOrderTime;
    private TextView textViewOrderStaue;
    private TextView textViewOrderExmNo;
    private TextView textViewOrderName;
    private TextView textViewOrderPhoe;
    private TextView textViewOrdeAdress;
    private TextView textViewOrderCode;
    private String orderId;
    /**
     * True while all product rows are shown and false while only the first is; only the toggle in
     * onClick flips it.
     */
    private boolean isSHow = false;
    private AppsLoadingDialog loginDialog;
    private TextView mTextViewremoveordsder;
    /**
     * Rows handed to the adapter, which was built on this list, so the code clears and refills it
     * in place rather than replacing it.
     */
    private ArrayList<OrderDetailListBean> mShowList;
    private int totalNum;
    private TextView textTransportPrice;
    private String mJsonString;
    private TextView textView_pay_order;//支付订单按钮
    private TextView mTextSearchStream;
    /**
     * Sum of price times amount over the lines; it only decides whether the server's total is
     * printed.
     */
    private double mTotalMoney;
    /**
     * Used only for the detail request; return and payment requests go through the request field.
     */
    AppsHttpRequest Adetailrequest;
    // 标题
    private String title;
    /**
     * Status-update endpoint used to return an order; httpRequestDidFail matches the failed action
     * against it.
     */
    private String url;
    /**
     * Parsed in intShowView; only the value 0 can make the pay button visible.
     */
    private int payType;
    private ArrayList<AppOrderDetailVO> mDetail;
    /**
     * Label for the current status, kept across refreshes, so a status outside 1 to 5 shows the
     * previous label or the empty string.
     */
    private String statusStr = "";

    /**
     * Before super.onCreate it prepares everything the view setup needs: both endpoints, both
     * product lists, the loading dialog and the adapter bound to mShowList. The fragment must
     * carry an orderId argument. Example: a server base S gives
     * S/wc_mg/tabs_getZXOrderDetail.action for details and S/wc_mg/tabs_updateZXOrderStatus.action
     * for status changes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContext = getActivity();
        mResources = getResources();
        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
        orderId = getArguments().getString("orderId");
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL).append("/").append("wc_mg").append("/").append("tabs_getZXOrderDetail.action");
        mDetailUrl = stringBuffer.toString();

        StringBuffer stringBuffer2 = new StringBuffer();
        stringBuffer2.append(ServerUrL).append("/").append("wc_mg").append("/").append("tabs_").append("updateZXOrderStatus.action");
        url = stringBuffer2.toString();

        mShowList = new ArrayList<>();
        mAppOrderDetailVO = new ArrayList<>();
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);

        mMicro_MallLayout1OrderDetailAdapter = new LynxProductListLayout1OrderDatailAdapter(mShowList, mContext);

        super.onCreate(savedInstanceState);
    }


    /**
     * Inflates the layout, wires the views, then starts the detail request; the views must exist
     * first because the reply callbacks write into them.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("gg", "onCreateView-------");

        view = inflater.inflate(R.layout.fragment_tabs_lynxiniormation_order_detail_view, container, false);
        initView(view);
        initData();
        return view;
    }

    public void initView(View view) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footView = inflater.inflate(R.layout.fragment_base_lynx_order_detail_foot_view, null, false);

        mListView = (ListView) view.findViewById(R.id.order_list_projects_show_detail);
        // The order summary layout is added as a list header, so it scrolls above the product
        // rows. It is added before setAdapter, as older Android releases require.
        mListView.addHeaderView(footView);
        mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.micro_mall_order_detail_empty);
        mScrollView = (ScrollView) footView.findViewById(R.id.micro_mall_order_detail_scrollview);
        // Kept invisible until a detail reply arrives, so the empty labels are never shown.
        mScrollView.setVisibility(View.INVISIBLE);
        remark = (TextView) footView.findViewById(R.id.micro_order_list_remark);
        invoice = (TextView) footView.findViewById(R.id.micro_order_list_invoice);
        mTextViewPrive = (TextView) footView.findViewById(R.id.product_list_total_prices);
        mTexViewNum = (TextView) footView.findViewById(R.id.micro_car_productlist_num);
        mTextViewVisb = (TextView) footView.findViewById(R.id.tv_totalivisible);
        mListView.setAdapter(mMicro_MallLayout1OrderDetailAdapter);

        textViewOrderNum = (TextView) footView.findViewById(R.id.micro_order_list_num);
        textView_pay_order = (TextView) footView.findViewById(R.id.textView_pay_order);
        textViewOrderTime = (TextView) footView.findViewById(R.id.micro_order_list_time);
        textViewOrderStaue = (TextView) footView.findViewById(R.id.micro_order_list_staue);
        textViewOrderExmNo = (TextView) footView.findViewById(R.id.micro_order_list_axpNo);
        textViewOrderName = (TextView) footView.findViewById(R.id.micro_order_list_Name);
        textViewOrderPhoe = (TextView) footView.findViewById(R.id.micro_order_list_Phone);
        textViewOrdeAdress = (TextView) footView.findViewById(R.id.micro_order_list_adress);
        textViewOrderCode = (TextView) footView.findViewById(R.id.micro_order_list_code);
        textTransportPrice = (TextView) footView.findViewById(R.id.transport_prices);
        mTextViewClose = (TextView) footView.findViewById(R.id.textview_listtotal_vilese);
        mLinearLayout = (LinearLayout) footView.findViewById(R.id.micro_layout1_totalvisible);
        // The toggle row, logistics link, return button and pay button all route to onClick below.
        mLinearLayout.setOnClickListener(this);
        mTextViewremoveordsder = (TextView) footView.findViewById(R.id.textView_remove_order);
        mTextSearchStream = (TextView) footView.findViewById(R.id.txt_search_stream);
        mTextSearchStream.setOnClickListener(this);
        mTextViewremoveordsder.setOnClickListener(this);
        textView_pay_order.setOnClickListener(this);
    }


    /**
     * Requests the details again while nothing has been parsed; otherwise it redisplays the cached
     * data without a network call.
     */
    @Override
    public void onResume() {
        if (detailVOList == null) {
            initData();
        } else {
            // With product lines, the adapter is rebound to the rows last shown, which keeps the
            // expand state. With none, intShowView leaves the labels unchanged because it needs at
            // least one line, so only the visibility is reset.
            if (mAppOrderDetailVO != null && mAppOrderDetailVO.size() > 0) {
                mScrollView.setVisibility(View.VISIBLE);
                mMicro_MallLayout1OrderDetailAdapter.setCount(mShowList);

            } else {
                intShowView();
                mScrollView.setVisibility(View.VISIBLE);
                mAppsEmptyView.setVisibility(View.GONE);
            }
        }
        super.onResume();
        // The title is set after super.onResume so it is applied once the base fragment has
        // resumed.
        setTitle(mContext.getResources().getString(R.string.micro_mall_order_detail));
    }

    /**
     * Creates the detail HTTP client on first use and reuses it. Each call shows the loading
     * dialog and posts orderId with a fixed jsoncallback name; the reply arrives in
     * httpRequestDidFinish with mDetailUrl as action.
     */
    public void initData() {
        if (Adetailrequest == null) {
            Adetailrequest = new AppsHttpRequest(mContext);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        params.put("jsoncallback", "vzmappcallback");
        if (loginDialog != null) {
            loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
        }
        Adetailrequest.post(this, mDetailUrl, params);
    }

    /**
     * Also called first in every HTTP callback, so the dialog closes on success and failure alike.
     */
    public void onCancelLoadingDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    /**
     * Fills the header labels from detailVOList and decides which buttons show. It does nothing
     * unless the order has at least one product line.
     */
    public void intShowView() {
        if (detailVOList != null && detailVOList.getProductOrderVOList() != null && detailVOList.getProductOrderVOList().size() > 0) {
            // The totals are reset first because this runs again on every detail reply and from
            // onResume.
            mTotalMoney = 0;
            totalNum = 0;
            title = "";
            for (int i = 0; i < detailVOList.getProductOrderVOList().size(); i++) {

                // Product names are joined with no separator to form the payment subject, e.g. Tea
                // and Cup give TeaCup. An amount that is not an integer resets the running count
                // to 0 and later lines keep adding, so amounts 3, x, 2 give a count of 2.
                try {
                    title += detailVOList.getProductOrderVOList().get(i).getProductName();
                    totalNum += Integer.parseInt(detailVOList.getProductOrderVOList().get(i).getAmount());
                } catch (Exception e) {
                    e.printStackTrace();
                    totalNum = 0;
                }

                // Example: price 3.50 times amount 2, plus price 1 times amount 1, gives 8.0. A
                // non-numeric price or amount resets the sum to 0 before the next line is added.
                try {
                    mTotalMoney += Double.parseDouble(detailVOList.getProductOrderVOList().get(i).getPrice()) *
                            Double.parseDouble(detailVOList.getProductOrderVOList().get(i).getAmount());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    mTotalMoney = 0;
                }
            }

            // The computed sum only chooses the branch; the price shown is the server's total
            // formatted to two decimals, e.g. 8 becomes ￥8.00. A zero sum prints 0.00 without the
            // currency sign and leaves the transport label untouched.
            if (mTotalMoney > 0) {

                DecimalFormat dFormat = new DecimalFormat("0.00");
                float totalMoney = Float.parseFloat(detailVOList.getTotalMoney());

                mTextViewPrive.setText("￥" + dFormat.format(totalMoney));

                textTransportPrice.setText("￥" + dFormat.format(detailVOList.getTransportCost()));

            } else {
                mTextViewPrive.setText("0.00");
            }
            mTexViewNum.setText(String.valueOf(totalNum));


            // Order number, contact and invoice labels come from the parent record; without one,
            // they keep their previous text.
            if (detailVOList != null && detailVOList.getParent() != null) {
                textViewOrderNum.setText(detailVOList.getParent().getOrderNO());
                Log.v("textViewOrderTime", detailVOList.getParent().getCreateDate());
                String strOrder = detailVOList.getParent().getOrderNO();
                strOrder.substring(0, 4);
                strOrder.substring(4, 6);
                strOrder.substring(6, 8);
                try {
                    JSONObject json2 = new JSONObject(detailVOList.getParent().getCreateDate());
                    json2.getString("hours");
                    json2.getString("minutes");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The time label uses the preformatted date string.
                textViewOrderTime.setText(detailVOList.getParent().getCreateDateStr());
                textViewOrderStaue.setText(detailVOList.getParent().getStatus());
                textViewOrderExmNo.setText(detailVOList.getExpressNO());
                textViewOrderName.setText(detailVOList.getParent().getPersonName());
                textViewOrderPhoe.setText(detailVOList.getParent().getPersonMobilePhone());
                textViewOrdeAdress.setText(detailVOList.getParent().getPersonAddress());
                textViewOrderCode.setText(detailVOList.getParent().getPostCode());
                remark.setText(detailVOList.getParent().getRemark());
                invoice.setText(detailVOList.getParent().getInvoiceTitle());
            }

            // An unparsable pay type falls back to 2, which hides the pay button. An unparsable
            // status falls back to 1, and an unparsable pay status stays 0.
            try {
                payType = Integer.parseInt(detailVOList.getPayType());
            } catch (NumberFormatException e) {
                payType = 2;
                e.printStackTrace();
            }

            int status;
            try {
                status = Integer.parseInt(detailVOList.getStatus());//订单状态
            } catch (NumberFormatException e) {
                status = 1;
                e.printStackTrace();
            }

            int paystatus = 0;
            try {
                paystatus = Integer.parseInt(detailVOList.getPayStatus());//支付状态
            } catch (Exception e) {
                e.printStackTrace();
            }


            Log.i("IsOnlinePayment", payType + "----" + paystatus + "--" + status);
            // The pay button appears only when online payment is enabled, pay type is 0, pay
            // status is not 1 and status is 1. For example, pay type 0, pay status 0 and status 1
            // show it, while pay type 0, pay status 1 and status 1 hide it.
            if (AppsConstants.IsOnlinePayment) {//显示在线支付
                if (payType == 0) {
                    if (paystatus != 1&&status==1) {//点击支付
                        textView_pay_order.setVisibility(View.VISIBLE);
                    } else {
                        textView_pay_order.setVisibility(View.GONE);
                    }

                } else {
                    textView_pay_order.setVisibility(View.GONE);
                }

            } else {
                textView_pay_order.setVisibility(View.GONE);
            }

            // Nothing in this class sets the return button visible again, so once an order is paid
            // the button stays hidden on later refreshes.
            if (paystatus == 1) {
                mTextViewremoveordsder.setVisibility(View.GONE);
            }

            // Each known status sets its label and the visibility of the logistics and return
            // buttons. Only 3 and 4 show logistics, and only 1 leaves the return button as it was.
            // Other values leave statusStr and both buttons unchanged.
            switch (status) {

                case 1:
                    statusStr = mResources.getString(R.string.no_shipping);//待发货
                    mTextSearchStream.setVisibility(View.GONE);
                    break;
                case 2:
                    statusStr = mResources.getString(R.string.dealing);//交易中
                    mTextViewremoveordsder.setVisibility(View.GONE);
                    mTextSearchStream.setVisibility(View.GONE);
                    break;
                case 3:
                    statusStr = mResources.getString(R.string.shipped);//已发货，物流中
                    mTextSearchStream.setVisibility(View.VISIBLE);
                    mTextViewremoveordsder.setVisibility(View.GONE);
                    break;
                case 4:
                    statusStr = mResources.getString(R.string.received);//已签收
                    mTextViewremoveordsder.setVisibility(View.GONE);
                    mTextSearchStream.setVisibility(View.VISIBLE);

                    break;
                case 5:
                    statusStr = mResources.getString(R.string.quited);//已退货
                    // Status 5 also relabels and disables the return button before hiding it.
                    mTextViewremoveordsder.setText(mResources.getString(R.string.quited));
                    mTextViewremoveordsder.setEnabled(false);
                    mTextViewremoveordsder.setVisibility(View.GONE);
                    mTextSearchStream.setVisibility(View.GONE);

                    break;
            }
            textViewOrderStaue.setText(statusStr);

            //支付失败
            if (status == 9 && paystatus != 1 && !detailVOList.getParent().getPayType().equals("3")) {
                // Status 9 with pay status other than 1 shows the failure label in place of
                // statusStr, unless the parent's pay type is "3".
                textViewOrderStaue.setText(mResources.getString(R.string.fail));//支付失败

            }
        }
    }

    /**
     * 退单请求
     */
    private void postData(String orderId) {
        // Posts status 5 for the given order to the status endpoint through the shared request
        // client. The reply returns to httpRequestDidFinish with url as action and takes its
        // non-detail branch.
        try {
            if (request == null) {
                request = new AppsHttpRequest(mContext);
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("orderId", orderId);
            params.put("status", "5");
            if (loginDialog != null) {
                loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
            }
            request.post(this, url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An empty reply is ignored once the dialog closes, leaving the views as they were.
     */
    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
        onCancelLoadingDialog();
        if (TextUtils.isEmpty(responseData)) {
            return;
        }
        if (action.equals(mDetailUrl)) {
            try {
                // The reply is trimmed by MainTools.subString, then parsed with fastjson into
                // OrderDetailBean.
                mJsonString = MainTools.subString(responseData);
                detailVOList = JSON.parseObject(mJsonString, OrderDetailBean.class);
                if (detailVOList != null && detailVOList.getProductOrderVOList() != null && detailVOList.getProductOrderVOList().size() > 0) {
                    mAppOrderDetailVO.clear();
                    mAppOrderDetailVO.addAll(detailVOList.getProductOrderVOList());
                    // With a single product line there is nothing to expand, so the toggle row is
                    // hidden but keeps its space.
                    if (mAppOrderDetailVO.size() <= 1) {
                        mLinearLayout.setVisibility(View.INVISIBLE);
                    } else {
                        mLinearLayout.setVisibility(View.VISIBLE);
                    }
                    // Only the default entry flag -1 resets the shown rows to the first line. With
                    // another flag from setEnterFlag, mShowList is left as it was, which on the
                    // first reply means empty.
                    if (mAppOrderDetailVO.size() > 0 && enterFlag == -1) {
                        mShowList.clear();
                        mShowList.add(detailVOList.getProductOrderVOList().get(0));
                    }
                    mScrollView.setVisibility(View.VISIBLE);
                    mMicro_MallLayout1OrderDetailAdapter.setCount(mShowList);
                    mAppsEmptyView.setVisibility(View.GONE);
                } else {
                    mScrollView.setVisibility(View.GONE);
                    mAppsEmptyView.setVisibility(View.VISIBLE);
                    mAppsEmptyView.setEmptyShow();
                }
                // This second check overrides the visibility chosen above: any parsed bean, even
                // one without product lines, shows the scroll view and hides the empty view.
                if (detailVOList != null) {
                    mScrollView.setVisibility(View.VISIBLE);
                    mAppsEmptyView.setVisibility(View.GONE);
                    intShowView();
                } else {
                    mScrollView.setVisibility(View.GONE);
                    mAppsEmptyView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Any parse or display exception falls back to the empty view.
                e.printStackTrace();
                mScrollView.setVisibility(View.GONE);
                mAppsEmptyView.setVisibility(View.VISIBLE);
                mAppsEmptyView.setEmptyShow();
            }
        } else {
            // Every action other than mDetailUrl is handled as the return-order reply.
            try {//退单请求
                if (!TextUtils.isEmpty(responseData)) {
                    // The first five characters and the last one are dropped, and the rest is
                    // parsed as JSON; status 1 means the return was accepted.
                    String responsestr = responseData.substring(5, responseData.length() - 1);
                    JSONObject jsonobj = new JSONObject(responsestr);
                    int status = jsonobj.getInt("status");
                    if (status == 1) {
                        // Broadcasts an action made of updateorderstatus plus the app ID, so
                        // receivers registered for it can refresh. The dialog's single button then
                        // pops this fragment.
                        final String circle_action = "updateorderstatus" + AppsProjectInfo.getInstance(mContext).appID;
                        Intent mIntent = new Intent(circle_action);
                        mContext.sendBroadcast(mIntent);
                        final AppsDialogView appsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
                        appsDialogView.show();
                        appsDialogView.setDialogMessage(mResources.getString(R.string.quit_order_success));
                        appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
                            @Override
                            public void DialogLeftBTOnClick() {
                            }

                            @Override
                            public void DialogRigtBTOnClick() {
                            }

                            @Override
                            public void DialogOneButton() {
                                appsDialogView.DialgCancel();
                                navigationFragment.pop();
                            }

                            @Override
                            public void callBack() {

                            }
                        });
                    } else {//退订单失败
                        // Any status other than 1, or unparsable JSON below, shows the same
                        // failure dialog and keeps the fragment open.
                        alertdialogSubmitFaile(mResources.getString(R.string.quit_order_faile));
                    }
                }
            } catch (JSONException e) {
                alertdialogSubmitFaile(mResources.getString(R.string.quit_order_faile));
                e.printStackTrace();
            }
        }
    }

    /**
     * A failed return request only shows the failure dialog. Any other failure is taken as a
     * detail failure and shows the empty view.
     */
    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {
        onCancelLoadingDialog();
        if (action.equals(url)) {
            alertdialogSubmitFaile(mResources.getString(R.string.quit_order_faile));
            return;
        }
        mScrollView.setVisibility(View.GONE);
        mAppsEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.micro_layout1_totalvisible:
                // The toggle acts only with more than one product line. When expanded, it
                // collapses to the first line and shows the expand icon. When collapsed, it fills
                // mShowList with every line, shows the close icon and the hide text, then sets
                // isSHow.
                if (mAppOrderDetailVO != null && mAppOrderDetailVO.size() > 1) {
                    if (isSHow) {

                        if (mAppOrderDetailVO != null && mAppOrderDetailVO.size() > 0) {
                            mTextViewVisb.setText(mContext.getResources().getString(R.string.order_detail_visible));
                            mTextViewClose.setBackgroundResource(R.drawable.car_list_expand);
                            mShowList.clear();
                            mMicro_MallLayout1OrderDetailAdapter.notifyDataSetChanged();
                            if (mAppOrderDetailVO.size() > 1) {

                            } else {
                                mTextViewVisb.setText(mContext.getResources().getString(R.string.order_detail_visible));
                                if (mAppOrderDetailVO.size() > 0) {
                                    mLinearLayout.setVisibility(View.INVISIBLE);
                                }
                            }
                            mShowList.add(mAppOrderDetailVO.get(0));
                            isSHow = false;
                            mMicro_MallLayout1OrderDetailAdapter.setCount(mShowList);
                        }
                    } else {
                        mTextViewVisb.setText(mContext.getResources().getString(R.string.order_detail_visible));
                        mTextViewClose.setBackgroundResource(R.drawable.car_list_close);
                        if (mAppOrderDetailVO != null && mAppOrderDetailVO.size() > 1) {
                            mShowList.clear();
                            mTextViewVisb.setText(mContext.getResources().getString(R.string.order_detail_gone));
                            mMicro_MallLayout1OrderDetailAdapter.notifyDataSetChanged();
                            mShowList.addAll(mAppOrderDetailVO);
                            mMicro_MallLayout1OrderDetailAdapter.setCount(mShowList);
                            isSHow = true;
                        }
                    }
                }
                break;

            case R.id.textView_pay_order://支付订单

                String fixTitle = "";//主题
                if (request == null) {
                    request = new AppsHttpRequest(mContext);

                }
                // The subject is the trimmed, concatenated product names, URL-encoded as UTF-8, so
                // Tea Cup becomes Tea+Cup. On an encoding error it stays the empty string.
                try {//订单名称
                    byte[] subjectByte = title.trim().toString().getBytes("UTF-8");
                    String all = new String(subjectByte);
                    fixTitle = URLEncoder.encode(all, "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("jsoncallback", "vzmappcallback");
                params.put("projectId", AppsProjectInfo.getInstance(mContext).getAppID());// 项目ID
                params.put("subject", fixTitle);// 标题
                // total_amount is the server's total string as received, not the locally computed
                // sum.
                params.put("total_amount", detailVOList.getTotalMoney());
                // The trade number joins order number, orderId and the current time in
                // milliseconds with underscores, e.g. A1, 7 and 1000 give A1_7_1000, so each
                // attempt sends a different number.
                params.put("out_trade_no", detailVOList.getParent().getOrderNO() + "_" + orderId + "_" + System.currentTimeMillis());//商品订单号系统生成

                // Sent through the shared request client with an inline listener, so this reply
                // never reaches the fragment's own httpRequestDidFinish.
                String url = ServerUrL + "/AppAlipay/SpService";
                request.post(new AppsHttpRequest.AppsHttpRequestListener() {
                    @Override
                    public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
                        Log.v("------alipay---------", responseData);
                        try {
                            // Status "1" carries orderString, the signed order passed to the
                            // Alipay SDK; any other status is shown as a toast of statusMsg.
                            JSONObject jsonObject = new JSONObject(responseData);
                            String status = jsonObject.getString("status");
                            String statusMsg = jsonObject.getString("statusMsg");
                            if (status.equals("1")) {
                                Log.v("------alipay2222222---------", "成功");

                                final String orderInfo = jsonObject.getString("orderString");
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // payV2 blocks until the Alipay flow ends. Its result map
                                        // is posted to mHandler, which is bound to the looper of
                                        // the thread that built the fragment, where the toast is
                                        // shown.
                                        PayTask alipay = new PayTask(getActivity());
                                        Map<String, String> result = alipay.payV2(orderInfo, true);

                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                // 必须异步调用
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else {
                                Toast.makeText(mContext, "" + statusMsg, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // A network failure of the payment request only shows a failure toast; the
                    // order views are not touched.
                    @Override
                    public void httpRequestDidFail(AppsHttpRequest request, String action) {
                        Log.v("--1111----alipay---------", action);
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();


                    }
                }, url, params);

                break;
            // The return request is sent only after the user confirms with the left button; the
            // right button and the dialog's callBack just close it. Nothing happens without an
            // orderId.
            case R.id.textView_remove_order://退单
                if (!TextUtils.isEmpty(orderId)) {
                    final AppsDialogView appsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_TWO_BUTTONS);
                    appsDialogView.show();
                    appsDialogView.setDialogMessage(mResources.getString(R.string.sure_to_quit_order));
                    appsDialogView.setDialogLeftButText(R.string.sure);
                    appsDialogView.setDialogRightButText(R.string.quit);
                    appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
                        @Override
                        public void DialogLeftBTOnClick() {
                            appsDialogView.DialgCancel();
                            postData(orderId);
                        }

                        @Override
                        public void DialogRigtBTOnClick() {
                            appsDialogView.DialgCancel();
                        }

                        @Override
                        public void DialogOneButton() {
                        }

                        @Override
                        public void callBack() {
                            appsDialogView.DialgCancel();
                        }
                    });
                }
                break;

            // Opens a hybrid logistics page in VZHBWebView, passing the parent's id and create
            // date as URL-encoded query parameters. Any exception, such as a missing parent, is
            // swallowed and no page opens.
            case R.id.txt_search_stream://查看物流
                Bundle bundle1 = new Bundle();
                try {
                    String hybridUrl = "http://logistics.example/HybridH5/logistics.html";
                    String appOrderId = detailVOList.getParent().getId();
                    String orderTime = detailVOList.getParent().getCreateDate();
                    hybridUrl = hybridUrl + "?appOrderId=" + Uri.encode(appOrderId) + "&orderTime=" + Uri.encode(orderTime);
                    bundle1.putSerializable("url", hybridUrl);
                    VZHBWebView sbumitOrder = new VZHBWebView();
                    sbumitOrder.setArguments(bundle1);
                    navigationFragment.pushNext(sbumitOrder, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Message code for the payment result, and the only code mHandler acts on.
     */
    public static final int SDK_PAY_FLAG = 1;
    /**
     * Only the result status decides the toast: "9000" shows success, and every other value,
     * including null, shows failure. The result info string is read but does not affect the
     * outcome.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Shows a one-button dialog with the given message; the button only closes it, and the
     * fragment stays open.
     */
    private void alertdialogSubmitFaile(String title) {
        final AppsDialogView appsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
        appsDialogView.show();
        appsDialogView.setDialogMessage(title);
        appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
            @Override
            public void DialogLeftBTOnClick() {}

            @Override
            public void DialogRigtBTOnClick() {}

            @Override
            public void DialogOneButton() {
                appsDialogView.DialgCancel();
            }

            @Override
            public void callBack() {}
        });
    }

    /**
     * Shared by postData and the pay button, and created on first use by either.
     */
    AppsHttpRequest request;
    /**
     * Defaults to -1; any other value set before a detail reply stops that reply from resetting
     * mShowList to the first line.
     */
    private int enterFlag = -1;

    /**
     * 设置订单入口
     *
     * @param enterFlag
     */
    public void setEnterFlag(int enterFlag) {
        // Must be called before the detail reply arrives to affect which rows the first refresh
        // shows.
        this.enterFlag = enterFlag;
    }
}
