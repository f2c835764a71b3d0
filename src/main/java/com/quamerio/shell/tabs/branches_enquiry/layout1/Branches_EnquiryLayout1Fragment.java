/*
 * Loads this tab's branch list from the server and shows one branch in a pop-up card laid over the
 * fragment's layout. onResume calls initData only while mBranchesInforsList is null. initData
 * shows the loading dialog and posts the request, and the reply arrives in httpRequestDidFinish or
 * httpRequestDidFail, which both dismiss the dialog. A parsed, non-empty list hides the empty view
 * and calls init, which picks the branch at selectposition and fills the pop-up; in every other
 * case the empty view is shown. Tapping the pop-up pushes BranchesDetailFragment with that branch.
 */
package com.quamerio.shell.tabs.branches_enquiry.layout1;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.tabs.maps.AppsMapApplication;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 此类描述的是:支行查询样式一
 */
public class Branches_EnquiryLayout1Fragment extends AppsRootFragment implements
        AppsLoadingDialog.AppsLoadingDialogListener, View.OnClickListener,
        AppsHttpRequest.AppsHttpRequestListener {
    private FragmentActivity mContext; // 上下文引用
    private ArrayList<BranchesInfors> mBranchesInforsList; // 支行集合
    private BranchesInfors mShowBranchesInfors; // 显示的数据
    protected AppsHttpRequest request; // 网络请求类
    private String mUrl; // 当前网络请求链接
    protected AppsLoadingDialog loginDialog; // 加载进度弹出框
    private String mMapKey = "YOUR_MAP_KEY";
    /**
     * Index of the branch that init shows; init falls back to index 0 when this is past the end of
     * the list.
     */
    private int selectposition = 0;    //点击层的位置
    /**
     * Created in initPopview and attached in onCreateView; init reads its text views, so it must
     * exist before any response is handled.
     */
    View popView = null;	
    private AppsEmptyView mAppsEmptyView;    //空白背景
    private String ServerUrL="";

    Drawable marker=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
        // Read once here; initData builds the request URL from it.
        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
        // The fragment is passed as the dialog's AppsLoadingDialogListener, whose
        // onCancelLoadingDialog is implemented below.
        loginDialog = new AppsLoadingDialog(mContext,
                R.style.LoadingDialog, this);

        AppsMapApplication app = (AppsMapApplication) mContext
                .getApplicationContext();
      
         marker = getResources().getDrawable(R.drawable.icon_location);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_tabs_branches_enquiry_layout1_view,
                container, false);

        initView(view);

        // popView is added straight to the inflated root, so that root must be a ViewGroup; the
        // card starts GONE and appears only once init has a branch to show.
        initPopview();
        ((ViewGroup) view).addView(popView);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void initView(View view) {
        mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.map_emptyview_base);
    }

    private void initPopview() {
        popView = mContext.getLayoutInflater()
                .inflate(R.layout.base_branches_enquiry_may_layout1, null);
        popView.setVisibility(View.GONE);
        // onClick acts only when the tapped view's id is R.id.popview.
        popView.setOnClickListener(this);
    }

    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action,
            String responseData) {
        // An empty response only closes the dialog and keeps the list's previous value, so a list
        // that is still null is requested again on the next onResume.
        if (TextUtils.isEmpty(responseData)) {
            onCancelLoadingDialog();
            return;
        }
        if (responseData != null) {
            // A parse failure is printed and leaves mBranchesInforsList as it was, so the check
            // below then decides from the old value.
            try {
                JSONArray jsonArray = MainTools.subStringToJSONArray(responseData);
                mBranchesInforsList = BranchesInfors.createFromJSON(jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: three parsed branches hide the empty view and call init, while zero
            // branches or a null list show the empty content instead.
            if (mBranchesInforsList != null
                    && mBranchesInforsList.size() > 0) {
             mAppsEmptyView.setVisibility(View.GONE);
                init();
            }else{
             mAppsEmptyView.setVisibility(View.VISIBLE);
             mAppsEmptyView.setEmptyContentShow();
            }
        }
        onCancelLoadingDialog();

    }

    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {
        // A failed request always ends on the empty view and leaves the list untouched, so a null
        // list is fetched again on the next onResume.
        onCancelLoadingDialog();
        mAppsEmptyView.setVisibility(View.VISIBLE);
        mAppsEmptyView.setEmptyContentShow();
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.popview) {
            Bundle bundle = new Bundle();
            // The detail screen receives the branch the pop-up is showing and the tab title.
            bundle.putSerializable("mShowBranchesInfors", mShowBranchesInfors);
            bundle.putString("title", fragmentInfo.getTitle());

            BranchesDetailFragment detail = new BranchesDetailFragment(this, 0);
            pushNext(detail, true);
            detail.setArguments(bundle);
        }

    }

    public void init() {
         Drawable marker = getResources().getDrawable(R.drawable.icon_location);  //得到需要标记的图层  
         marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());  
  
        if (mBranchesInforsList != null && mBranchesInforsList.size() > 0) {
        	
        		if ( mBranchesInforsList.size()>0) {
        			// The bounds are computed over the whole list before a branch is picked.
        			selectAnnotations();
        								
        			// Example: with two branches, selectposition 0 shows the first one, and
        			// selectposition 5 also shows index 0 instead of throwing.
        			if (selectposition<mBranchesInforsList.size()) {
        				mShowBranchesInfors = mBranchesInforsList.get(selectposition);
					}else{
						mShowBranchesInfors = mBranchesInforsList.get(0);
					}						
				}
        	
        		if (mShowBranchesInfors!=null) {
				
        	
                     int x = marker.getIntrinsicWidth();  

                     TextView map_title = (TextView) popView.findViewById(R.id.map_title);
                     TextView map_bubbleText = (TextView) popView.findViewById(R.id.map_bubbleText);

                     map_title.setText(mShowBranchesInfors.getBranchName());
                     map_bubbleText.setText(mShowBranchesInfors.getAddress());
                     popView.setVisibility(View.VISIBLE);
        		 }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a resume with no stored list fetches; once any list is stored, coming back to this
        // fragment reuses it.
        if (mBranchesInforsList == null) initData();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 从网络获取数据
     */
    public void initData() {
        // The request object is created once and then reused by later calls.
        if (request == null) {
            request = new AppsHttpRequest(mContext);
        }
        Map<String, String> m_params = new HashMap<String, String>();
        m_params.put("customizeTabId", this.fragmentInfo.getCustomizeTabId());
        m_params.put("jsoncallback", "vzmappcallback");
        StringBuffer StringBuffer = new StringBuffer();
        // Example: a server value S gives the URL S/wc_mg/tabs_getAllBranchInfo.action.
        StringBuffer.append(ServerUrL);
        StringBuffer.append("/");
        StringBuffer.append("wc_mg");
        StringBuffer.append("/");
        StringBuffer.append("tabs_getAllBranchInfo.action");
        mUrl = StringBuffer.toString();
        // The dialog is shown before posting so that the onCancelLoadingDialog called by either
        // callback has something to close.
        if (loginDialog != null) {
            this.loginDialog.show(AppsCommonUtil.getString(mContext,
                    R.string.str_loading));
        }

        request.post(this, mUrl, m_params);
    }

    @Override
    public void onCancelLoadingDialog() {
        if (this.loginDialog != null) {
            this.loginDialog.dismiss();
        }
    }
    /**
     * 计算所有支行经纬度的范围
     */
   
    private void selectAnnotations(){
    	BranchesInfors BranchesInfors = null;
    	if (mBranchesInforsList!=null&&mBranchesInforsList.size()>0) {
    		BranchesInfors = mBranchesInforsList.get(0);
    		
    	
    	BranchesInfors xyBranchesInfors = mBranchesInforsList.get(0);
        // Each bound starts at its opposite extreme in microdegrees, so the first valid branch
        // replaces all four. For example, a single branch at latitude 31.5 and longitude 121.25
        // gives both latitude bounds 31500000 and both longitude bounds 121250000.
        int maxLatitude = -90000000;     
        int minLongitude = 180000000;     
        int minLatitude = 90000000;     
        int maxLongitude = -180000000;     
        
	
        for (int i = 0; i < mBranchesInforsList.size(); i++) {
			// A branch whose latitude or longitude is null or not a number throws in Float.valueOf
			// and is skipped, so the bounds stay as they were.
			try {
				BranchesInfors xybInfors=mBranchesInforsList.get(i);
				float latitude = Float.valueOf(xybInfors.getLatitude());
		        float longitude =Float.valueOf(xybInfors.getLongitude());
		        
		        // Degrees are scaled by 1e6 and the cast truncates toward zero, giving integer
		        // microdegrees.
		        int lat = (int) (latitude * 1e6);     
		        int lon = (int) (longitude * 1e6);   
		        
		        maxLatitude = Math.max(maxLatitude, lat);     
			    minLongitude = Math.min(minLongitude, lon);     
			    minLatitude = Math.min(minLatitude, lat);     
			    maxLongitude = Math.max(maxLongitude, lon);  
		        

			} catch (Exception e) {
			e.printStackTrace();
			}
		}
        
        Drawable marker = getResources().getDrawable(R.drawable.icon_location);  //得到需要标记的图层  
        marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());  

    	}
}
    
}
