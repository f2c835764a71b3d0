/*
 * Shows the merchant on a full-screen map page, with a panel holding its address and a navigation
 * button. onCreate takes the context and, on Android 6.0 and above, asks for fine location when it
 * is not yet granted. onCreateView reads the title, tab id and company passed by the about page
 * and builds the panel hidden. onResume fills the panel and shows it through init when a company
 * was passed. The navigation button builds a directions link from the stored user position to the
 * company and pushes it as a new page.
 */
package com.quamerio.shell.tabs.about_merchant.layout5;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.navilocation.NaviMapLinKFragment;
import com.quamerio.base.tabs.maps.AppsMapApplication;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.base.vo.nh.CompanyInfors;
import com.quamerio.zhongguorengongzhinengpingtai.R;

public class About_MerchantLayout5MapFragment extends AppsNormalFragment {

	
	private String mMapKey = "YOUR_BAIDU_MAP_KEY";
	 private String title;
	 
	 Drawable marker;
	 
	private String weidu ="37.553407";
    private String jingdu ="121.387871";
	
	private FragmentActivity mContext;
	private Resources resources;
	private LinearLayout mapLinearLayout;

	public About_MerchantLayout5MapFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.fragment_tabs_about_merchant_layout5_mapview,
				container, false);

		// 标题由上一界面传入
		title = (String) getArguments().get("title");
		// These keys match the ones the about page puts in its bundle. If the company is absent,
		// companyInfors is null and the panel stays hidden.
		customizetabId= (String) getArguments().get("customizetabId");
		companyInfors = (CompanyInfors) getArguments().get("companyInfors");
		//读取本地存储的经纬度
        String latitude = (String)AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLatitude", "0", AppsLocalConfig.TYPE_STRING);
        String longitude = (String)AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLongitude", "0", AppsLocalConfig.TYPE_STRING);
        // The user position is kept only when both stored values differ from the "0" default;
        // otherwise userLocationBranchesInfo stays null.
        if(!latitude.equals("0") && !longitude.equals("0")){
            userLocationBranchesInfo = new BranchesInfors();
            userLocationBranchesInfo.setLatitude(latitude);
            userLocationBranchesInfo.setLongitude(longitude);
        }
		// mContext was set in onCreate, which runs before onCreateView. The panel is added on top
		// of the root layout, which the cast requires to be a ViewGroup.
		initPopview();
		((ViewGroup) view).addView(popView);
		return view;
	}
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		mContext = getActivity();
		resources = getResources();
		
		AppsMapApplication mapApplication=(AppsMapApplication) mContext.getApplicationContext();
		// 构建图标marker
		marker = getResources().getDrawable(R.drawable.icon_location);
        // 6.0 及以上请求定位权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The fragment's own requestPermissions sends the result back to this fragment rather
            // than to its activity.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
            }
        }
	}
	void SearchButtonProcess() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	View popView;
	private RelativeLayout map_mbase_linearlyout;
	private TextView textView1;
	private TextView textView2;
	private String regionCity;
	private CompanyInfors companyInfors;
	private BranchesInfors userLocationBranchesInfo;// 用户导航的地址
    private String customizetabId;
	private void initPopview() {
		popView = mContext.getLayoutInflater().inflate(
				R.layout.activity_tabs_about_merchant_layout5_navi_fullmap,
				null);

		popView.findViewById(R.id.nav_button).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						//添加对导航的监听
						NaviButton();
					}
				});
		// The panel stays hidden until init shows it.
		popView.setVisibility(View.GONE);
	}

	public void NaviButton(){
		 /**
	     * 默认启动导航  根据当前位置计算
	     */
	    StringBuffer mStringBuffer = new StringBuffer();
	    String cityString = (String)AppsLocalConfig.readConfig(mContext, "cache.data", "UserCity", null, AppsLocalConfig.TYPE_STRING);
	    String locationLatitude = (String)AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLatitude", "0", AppsLocalConfig.TYPE_STRING);
	    String locationLongitude = (String)AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLongitude", "0", AppsLocalConfig.TYPE_STRING);
	    // With no stored position (as in onCreateView) there is no route to start from.
	    if (locationLatitude.equals("0") || locationLongitude.equals("0")) {
	        Toast.makeText(mContext, R.string.navi_failue, Toast.LENGTH_LONG).show();
	        return;
	    }
	    
	    // This link is built the same way as on the about page, except the destination name is
	    // title and the new page's title is fixed to "商铺".
	    mStringBuffer.append("http://api.map.baidu.com/direction?");
	    mStringBuffer.append("origin=latlng:");
	    mStringBuffer.append(locationLatitude);
	    mStringBuffer.append(",");
	    mStringBuffer.append(locationLongitude);
	    mStringBuffer.append("|name:我");
	    mStringBuffer.append("&destination=latlng:");
	    mStringBuffer.append(companyInfors.getLatitude());
	    mStringBuffer.append(",");
	    mStringBuffer.append(companyInfors.getLongitude());
	    mStringBuffer.append("|name:");
	    mStringBuffer.append(title);
	    mStringBuffer.append("&mode=driving&output=html&src=导航&region=quamerio");
	    String mString = mStringBuffer.toString();
	    
	    NaviMapLinKFragment mSLinkFragment = 
	            new NaviMapLinKFragment();
	    Bundle bundle = new Bundle();
	    bundle.putSerializable("title", "商铺");
	    bundle.putSerializable("link", mString);
	    mSLinkFragment.setArguments(bundle);
	    navigationFragment.pushNext(mSLinkFragment, true);
	    
	}
	public void init() { 
		// Bounds match the icon's own size, so a 48×48 drawable gets (0, 0, 48, 48).
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight());

			// The panel's full_map_company_name view shows the address rather than the name, and
			// the panel then becomes visible.
			if (companyInfors != null) {
				textView1=(TextView) popView.findViewById(R.id.full_map_company_name);
				textView1.setText(companyInfors.getAddress());
				
				popView.setVisibility(View.VISIBLE);

			}
	}

	@Override
	public void onResume() {
		super.onResume();

		if(companyInfors != null){
	          setTitle(companyInfors.getName());
	      }
		
		if (companyInfors!= null)
			init();
		// This call runs last, so the title argument replaces the company name set above; the
		// about page passes the company name for both.
		setTitle(title);
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
