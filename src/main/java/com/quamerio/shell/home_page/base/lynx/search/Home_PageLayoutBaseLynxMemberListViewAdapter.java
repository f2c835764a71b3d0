package com.quamerio.shell.home_page.base.lynx.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.base.vo.SpecialPhotoInfoTabVO;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.List;

/**
 * Shops found by a search: picture, name and address.
 */
public class Home_PageLayoutBaseLynxMemberListViewAdapter extends BaseAdapter {

	private List<SQPageInfo> mList;
	private Context mContext;

	public Home_PageLayoutBaseLynxMemberListViewAdapter(List<SQPageInfo> list, Context context) {
		mList = list;
		mContext = context;
	}

	/** Shows this list from now on (the caller's own list is kept, not copied). */
	public void setCount(List<SQPageInfo> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_page_base_lynx_search_item, parent, false);
		SQPageInfo item = mList.get(position);
		((TextView) convertView.findViewById(R.id.lynx_search_item_title)).setText(item.getBranchName());
		((TextView) convertView.findViewById(R.id.lynx_search_item_sub)).setText(item.getAddress());
		ImageView image = (ImageView) convertView.findViewById(R.id.lynx_search_item_img);
		image.setImageResource(R.drawable.defuilt_img);
		String picture = item.getPic1();
		if (!TextUtils.isEmpty(picture))
			AppsImageLoader.imageload(mContext, image, picture);
		return convertView;
	}
}
