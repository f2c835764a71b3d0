/*
 * Binds the team list to About_TeamListViewAdapter with the layout-1 cell and ignores item taps;
 * loading, paging and caching come from the base fragment.
 */
package com.quamerio.shell.tabs.about_team.layout1;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.vo.Pagination;
import com.quamerio.shell.tabs.about_team.base.AboutTeamLayoutBaseFragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.List;

public class About_TeamLayout1Fragment extends AboutTeamLayoutBaseFragment<Pagination.AboutTeamVO> {
	@Override 
	protected AppsBaseAdapter<Pagination.AboutTeamVO> getListViewAdapyer(List<Pagination.AboutTeamVO> aData) {
		return new About_TeamListViewAdapter(mContext, R.layout.adapter_tabs_about_team_layout1_cell,
				aData); 
	}
	@Override
	protected void onItemClick(Pagination.AboutTeamVO dataInfo) {
		return;
	} 

}
