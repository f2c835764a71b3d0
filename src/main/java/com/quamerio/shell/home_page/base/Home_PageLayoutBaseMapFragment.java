/*
 * Shows a map-template home page whose visible content is a popup listing the company name and
 * address from the HomePageinfor argument, and hides the host's button bar while the page is on
 * screen. onCreate must run first because it stores the activity, resources and marker drawable
 * that onCreateView and init rely on. onCreateView hides the bar through reflection, reads the
 * arguments and the cached user location, then adds a hidden popup that init fills in and makes
 * visible. onDestroyView shows the bar again, and onResume sets the title to the company name.
 */
package com.quamerio.shell.home_page.base;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.tabs.maps.AppsMapApplication;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsReflectionUtil;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.HomePageinfor;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.lang.reflect.Method;

/**
 * base_map 地图模板布局
 */
public class Home_PageLayoutBaseMapFragment extends AppsNormalFragment implements
        AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener {

    /**
     * Set in onCreate; onCreateView uses it to read the cached location and inflate the popup, so
     * it must not run first.
     */
    private FragmentActivity mContext;

    private String customizetabId;

    private HomePageinfor mHomePageinfor;

    private RelativeLayout map_mbase_linearlyout;

    View popView;

    private AppsFragment mHomeAppsFragment;

    private TextView textView1;

    private TextView textView2;

    private String mMapKey = "YOUR_MAP_KEY";

    Drawable marker;

    /**
     * Built only when both cached coordinates differ from the "0" default; otherwise it stays
     * null.
     */
    private BranchesInfors userLocationBranchesInfo;

    private Resources resources;

    private LinearLayout mapLinearLayout;

    private String weidu = "37.553407";

    private String jingdu = "121.387871";

    private String title;

    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {

    }

    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action, String response) {

    }

    @Override
    public void onCancelLoadingDialog() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 隐藏按钮栏目
        mHomeAppsFragment = navigationFragment;
        // Each host method is found by name, and a null lookup skips that call. Any exception is
        // printed, so the view is still created if the host lacks these methods.
        try {
            Method home_page_tabs_removeButtonBarMethod = AppsReflectionUtil.getDeclaredMethod(mHomeAppsFragment,
                    "removeButtonBar");
            if (home_page_tabs_removeButtonBarMethod != null) {
                home_page_tabs_removeButtonBarMethod.invoke(mHomeAppsFragment);
            }
            Method home_page_tabs_setuttomMethod = AppsReflectionUtil.getDeclaredMethod(mHomeAppsFragment,
                    "setMarginBootoom");
            if (home_page_tabs_setuttomMethod != null) {
                home_page_tabs_setuttomMethod.invoke(mHomeAppsFragment);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The layout is inflated without attaching it, and its root is later cast to ViewGroup to
        // hold the popup, so the root must be a ViewGroup.
        View view = inflater.inflate(R.layout.fragment_home_page_base_map, container, false);

        // The arguments bundle must be present, or this line throws; missing keys just give null
        // values.
        customizetabId = (String) getArguments().get("customizetabId");
        mHomePageinfor = (HomePageinfor) getArguments().get("mHomePageinfor");
        // Both reads fall back to "0". For example, a cached latitude with no cached longitude
        // gives lon "0", so no location object is made.
        String lat = (String) AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLatitude", "0",
                AppsLocalConfig.TYPE_STRING);
        String lon = (String) AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLongitude", "0",
                AppsLocalConfig.TYPE_STRING);
        if (!lat.equals("0") && !lon.equals("0")) {
            userLocationBranchesInfo = new BranchesInfors();
            userLocationBranchesInfo.setLatitude(lat);
            userLocationBranchesInfo.setLongitude(lon);
        }
        // initPopview must come before init, because init looks up views inside popView. The popup
        // starts GONE, so without HomePageinfor it is never shown.
        initPopview();
        ((ViewGroup) view).addView(popView);
        if (mHomePageinfor != null) {
            init();
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity and resources are captured before super.onCreate so that later lifecycle
        // steps can use them.
        mContext = getActivity();

        resources = getResources();

        // The cast requires the application class to be AppsMapApplication; any other class throws
        // ClassCastException here.
        AppsMapApplication app = (AppsMapApplication) mContext.getApplicationContext();
        marker = getResources().getDrawable(R.drawable.icon_location);

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        // mHomeAppsFragment is assigned only in onCreateView. This restores the bar that
        // onCreateView removed, using the same reflective lookup.
        if (mHomeAppsFragment != null) {
            Method method;
            try {
                method = AppsReflectionUtil.getDeclaredMethod(mHomeAppsFragment, "showButtonBar");
                if (method != null) {
                    method.invoke(mHomeAppsFragment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    private void initPopview() {
        // Inflated with no parent, so the popup takes no layout params from a container until it
        // is added to the page root.
        popView = mContext.getLayoutInflater().inflate(R.layout.fragment_home_page_base_map_view, null);
        popView.setVisibility(View.GONE);
    }

    public void init() {

        // Sizes the marker to its natural pixel size; without bounds, a Drawable draws nothing.
        marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());

        if (mHomePageinfor != null) {

            LinearLayout linearFullLayout = (LinearLayout) popView.findViewById(R.id.full_popview);
            textView1 = (TextView) popView.findViewById(R.id.full_map_company_name);
            textView2 = (TextView) popView.findViewById(R.id.full_map_company_adress);
            // The company name must not be null, or equals throws. When it is empty, the name view
            // is removed so only the address line shows.
            if (!mHomePageinfor.getCompanyName().equals("")) {
                textView1.setText(mHomePageinfor.getCompanyName());
            } else {
                linearFullLayout.removeView(textView1);
            }
            textView2.setText(mHomePageinfor.getAddress());

            popView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHomePageinfor != null) {
            // Runs on every resume, so the title is reapplied after returning from another screen.
            setTitle(mHomePageinfor.getCompanyName());
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
