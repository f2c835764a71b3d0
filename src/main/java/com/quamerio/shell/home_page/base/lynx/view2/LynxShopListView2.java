/*
 * Shows up to five branch entries from the bean in a home-page list, with a button that opens a
 * merchant fragment. init inflates the layout once, wires the button and turns off pull loading.
 * showUi reads the branch list from the bean set through setmMianBean, so it has to run after a
 * bean is supplied. Each call refills a private list, hands it to the adapter and rebinds the list
 * view. The more button navigates only when the bean's first product class carries a code.
 */
package com.quamerio.shell.home_page.base.lynx.view2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsExpansListView;
import com.quamerio.base.vo.MianBean;
import com.quamerio.base.vo.ProductCategoryBean;
import com.quamerio.base.vo.ShopNameListBean;
import com.quamerio.shell.home_page.base.lynx.view.LynxBaseView;
import com.quamerio.shell.tabs.lynxabout_merchant.layout1.LynxAbout_MerchantLayout1Fragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;

public class LynxShopListView2 extends LynxBaseView implements View.OnClickListener{
	private View view;
	private Button btn_more;
	private AppsExpansListView listview;
	/**
	 * Holds the branches currently shown, at most five. It is cleared and refilled on every
	 * showUi, so entries from an earlier bean never linger.
	 */
	private ArrayList<ShopNameListBean> arrayList;//分店的集合
	/**
	 * Kept for building the adapter and for MainTools when the button is clicked.
	 */
	private Context context;
	private Home_PageLayoutLynxShopListAdapter adapter;

	public LynxShopListView2(Context context, AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mAppsRootFragment=mAppsRootFragment;
		this.context=context;
		init();
	}
	
	public LynxShopListView2(Context context,AttributeSet attrs, AppsRootFragment mAppsRootFragment) {
		super(context,attrs);
		this.mAppsRootFragment=mAppsRootFragment;
		this.context=context;
		init();
		
	}
	
	@Override
	public void init() {
		view = ((LayoutInflater) mMainActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.fragment_home_page_base_shop_list_view2, null);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		btn_more=(Button)view.findViewById(R.id.home_shop_btn_more);
		listview=(AppsExpansListView)view.findViewById(R.id.home_shop_list_listview);
		arrayList=new ArrayList<ShopNameListBean>();
		addView(view, params);
		btn_more.setOnClickListener(this);
		// With pull-up loading off, the list shows only what showUi puts into it.
		listview.setPullLoadEnable(false);
	}
	
	@Override
	public void showUi() {
		arrayList.clear();
		// The adapter is built only on the first call. Later calls reuse it and pass the new list
		// through setCount.
		if(adapter==null){
			adapter = new Home_PageLayoutLynxShopListAdapter(mMianBean.getBranchInfoList(), context);
		}
		
		// Branches are copied only when the first entry exists and has a non-empty id. Otherwise
		// the adapter receives an empty list.
		if(mMianBean!=null&&mMianBean.getBranchInfoList()!=null&&mMianBean.getBranchInfoList().size()>0
				&&mMianBean.getBranchInfoList().get(0)!=null&&!TextUtils.isEmpty(mMianBean.getBranchInfoList().get(0).getId())){
			
			// Caps the count at five: 8 branches give 5, 3 branches give 3.
			int size=mMianBean.getBranchInfoList().size()<=5?mMianBean.getBranchInfoList().size():5;
			for(int i=0;i<size;i++){
				arrayList.add(mMianBean.getBranchInfoList().get(i));
			}
		}
		adapter.setCount(arrayList);
		// Setting the adapter again on every call rebinds the list view to the refreshed data.
		listview.setAdapter(adapter);
	}
	
	@Override
	public void setmMianBean(MianBean mMianBean) {
		super.setmMianBean(mMianBean);
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.home_shop_btn_more:
			// The button does nothing unless the bean has a first product class with a non-null
			// code. The code itself is not passed on.
			if(mMianBean!=null&&mMianBean.getProductClass()!=null
					&&mMianBean.getProductClass().size()>0&&mMianBean.getProductClass().get(0)!=null&&mMianBean.getProductClass().get(0).getCode()!=null){
				LynxAbout_MerchantLayout1Fragment mFragment_product = new LynxAbout_MerchantLayout1Fragment();
				mAppsRootFragment.navigationFragment.pushNext(mFragment_product,
						true);
				mFragment_product.fragmentInfo=MainTools.getLynxShopNameListFragmentInfo(context);
			}
			
			break;

		default:
			break;
		}
	}

}
