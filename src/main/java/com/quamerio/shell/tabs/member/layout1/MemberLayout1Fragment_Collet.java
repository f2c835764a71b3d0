/*
 * Builds a read-only text list of the member's collected products and shops from the local
 * database. loadCollection runs on every resume and whenever the reload broadcast arrives. The
 * receiver is registered in onCreate and unregistered in onDestroy, so it lives as long as the
 * fragment. Each load opens a DatabaseHelper, queries both tables, closes the helper and sets a
 * new adapter. The empty view appears when there are no rows at all.
 */
package com.quamerio.shell.tabs.member.layout1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The logged-in member's collection: the products collected on the product pages, read from the
 * local ShoppingCart table (type 1 = collected), one row "title  ￥price", then the shops
 * collected on the shop pages (SQCollectDao's rows), each part under its heading, newest first.
 * It reloads when a shop page sends "<package> : reloadCollectListData".
 */
public class MemberLayout1Fragment_Collet extends AppsNormalFragment {

	private ListView listView;
	private View emptyView;
	private final BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadCollection();
		}
	};

	public MemberLayout1Fragment_Collet() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action string must match the sender's exactly, including the spaces around the
		// colon.
		mContext.registerReceiver(reloadReceiver, new IntentFilter(mContext.getPackageName() + " : reloadCollectListData"));
	}

	@Override
	public void onDestroy() {
		mContext.unregisterReceiver(reloadReceiver);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_member_layout1_collect, container, false);
		listView = (ListView) view.findViewById(R.id.member_collect_list);
		emptyView = view.findViewById(R.id.member_collect_empty);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(mContext.getString(R.string.member_collect_title));
		loadCollection();
	}

	private void loadCollection() {
		List<String> rows = new ArrayList<String>();
		DatabaseHelper helper = new DatabaseHelper(mContext);
		try {
			Map<String, Object> where = new HashMap<String, Object>();
			where.put("memberId", AppsLocalConfig.readConfig(mContext, "MicroMallloginFile", "memberId", null, AppsLocalConfig.TYPE_STRING));
			// Shops are queried before "type" is added, so only memberId filters them.
			List<SQPageInfo> shops = helper.getSQPageInfoDao().queryForFieldValuesArgs(where);
			where.put("type", 1);
			List<ShoppingCart> items = helper.getOrdersDao().queryForFieldValuesArgs(where);
			// A heading is added only for a part that has rows.
			if (!items.isEmpty())
				rows.add(mContext.getString(R.string.member_collect_products));
			// Iterates backwards, so rows the query returns as A, B, C are listed C, B, A.
			for (int i = items.size() - 1; i >= 0; i--) {
				ShoppingCart item = items.get(i);
				// For example, title "Tea" with price 12.5 gives "Tea  ￥12.50". String.format
				// follows the default locale, so some locales print a decimal comma.
				rows.add(item.getTitle() + "  ￥" + String.format("%.2f", item.getPrice()));
			}
			if (!shops.isEmpty())
				rows.add(mContext.getString(R.string.member_collect_shops));
			for (int i = shops.size() - 1; i >= 0; i--)
				rows.add(shops.get(i).getBranchName());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
		// A new adapter is set on each load, replacing the previous rows entirely.
		listView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, rows));
		emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
