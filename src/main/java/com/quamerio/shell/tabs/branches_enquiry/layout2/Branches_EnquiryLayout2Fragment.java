/*
 * Branch list screen built on Branches_Enquiry_BaseModuleFragment. It supplies the row adapter and
 * the action for a tapped row, and it can switch off loading more rows. A tapped branch opens
 * Branches_EnquiryLayout2_Detail_Fragment with that branch and the tab title.
 */
package com.quamerio.shell.tabs.branches_enquiry.layout2;

import android.os.Bundle;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.shell.tabs.branches_enquiry.base.Branches_Enquiry_BaseModuleFragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.List;

/**
 * 此类描述的是: 支行Layout2样式
 */

public class Branches_EnquiryLayout2Fragment extends Branches_Enquiry_BaseModuleFragment {
	 
	/**
	 * Clears the flag and the list view's pull-to-load together, so that both agree no more pages
	 * are loaded.
	 */
	public void setRefreshListViewLoadMoreEnable(){
		isLoadMoreEnable = false;
		m_vListView.setPullLoadEnable(false);
	}
	
	@Override
	protected void onItemClick(BranchesInfors dataInfo) {

		// Arguments are set before pushing, so the detail fragment finds the branch and the title
		// when it creates its view.
		Bundle bundle = new Bundle();
		bundle.putString("title", this.fragmentInfo.getTitle());
		bundle.putSerializable("mShowBranchesInfors",dataInfo);
		Branches_EnquiryLayout2_Detail_Fragment detail=new Branches_EnquiryLayout2_Detail_Fragment(
				navigationFragment,R.id.fragment_content);
		detail.setArguments(bundle);
		pushNext(detail, true);
	}
	
	@Override
	protected AppsBaseAdapter<BranchesInfors> getListViewAdapyer(List<BranchesInfors> lst) {
		return new Branches_EnquiryLayout2Adapter(mContext,R.layout.adapter_tabs_branches_enquiry_layout2_item,lst);
	}

}
