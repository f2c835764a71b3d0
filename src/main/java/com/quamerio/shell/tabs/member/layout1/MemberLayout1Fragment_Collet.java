package com.quamerio.shell.tabs.member.layout1;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The member's collection: the products collected on the product pages, read from the local
 * ShoppingCart table (type 1 = collected), newest first, one row "product name  ￥price".
 */
public class MemberLayout1Fragment_Collet extends AppsNormalFragment {

	private ListView listView;
	private View emptyView;

	public MemberLayout1Fragment_Collet() {
		super();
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
		List<String> rows = new ArrayList<String>();
		DatabaseHelper helper = new DatabaseHelper(mContext);
		try {
			Map<String, Object> where = new HashMap<String, Object>();
			where.put("type", 1);
			List<ShoppingCart> items = helper.getOrdersDao().queryForFieldValues(where);
			for (int i = items.size() - 1; i >= 0; i--) {
				ShoppingCart item = items.get(i);
				rows.add(item.getProductName() + "  ￥" + String.format("%.2f", item.getPrice()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
		listView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, rows));
		emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
