package com.quamerio.base.lynx.car;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The rows of the order confirmation: for each shop a header row (titleFlag not -1: the shop's
 * name and its freight, or why it cannot deliver) followed by its item rows (title, chosen
 * properties, price, amount). Folded (choose status 1) only the first two rows show; unfolded
 * (2) all of them.
 */
public class LynxProductListLayout1SubmitOrderCarAdapter1 extends AppsMyBaseAdapter<ShoppingCart> {

	/** Only the first two rows show. */
	public static final int STATUS_TWO_LINES = 1;
	/** All rows show. */
	public static final int STATUS_ALL_LINES = 2;

	private LynxProductListLayout1SubmitOrderCarFragment fragment;
	private int chooseStatus = STATUS_TWO_LINES;

	public LynxProductListLayout1SubmitOrderCarAdapter1(List<ShoppingCart> listObject, Context mContext) {
		super(listObject, mContext);
	}

	public void setFragment(LynxProductListLayout1SubmitOrderCarFragment fragment) {
		this.fragment = fragment;
	}

	/** STATUS_TWO_LINES or STATUS_ALL_LINES. */
	public int getChooseStatus() {
		return chooseStatus;
	}

	/** Folds the list to its first two rows; the fold switch hides when there is nothing more. */
	public void showTwoLine() {
		chooseStatus = STATUS_TWO_LINES;
		notifyDataSetChanged();
		if (fragment != null) {
			if (listObject == null || listObject.size() <= 2) {
				fragment.invisibleControl();
			} else {
				fragment.dismmisListControl();
			}
		}
	}

	/** Unfolds the list to all its rows. */
	public void showAllLine() {
		chooseStatus = STATUS_ALL_LINES;
		notifyDataSetChanged();
		if (fragment != null) {
			fragment.showListControl();
		}
	}

	/** Shows the given rows. */
	public void setListShop(List<ShoppingCart> list) {
		listObject = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (listObject == null) {
			return 0;
		}
		return chooseStatus == STATUS_TWO_LINES ? Math.min(2, listObject.size()) : listObject.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShoppingCart car = listObject.get(position);
		DecimalFormat dFormat = new DecimalFormat("0.00");
		LayoutInflater inflater = LayoutInflater.from(mContext);
		if (car.getTitleFlag() != -1) {
			View view = inflater.inflate(R.layout.adapter_base_lynx_car_submit_shop, parent, false);
			((TextView) view.findViewById(R.id.submit_shop_name)).setText(car.getBranchName());
			TextView fee = (TextView) view.findViewById(R.id.submit_shop_fee);
			if (car.getCode() == null) {
				fee.setText("");
			} else if ("1".equals(car.getCode())) {
				double freight = Math.max(car.getTotalTransportFee(), car.getMinTransportFee());
				fee.setText(mContext.getString(R.string.order_freight_title) + "￥" + dFormat.format(freight));
			} else {
				fee.setText(car.getReason());
			}
			return view;
		}
		View view = inflater.inflate(R.layout.adapter_base_lynx_car_submit_item, parent, false);
		((TextView) view.findViewById(R.id.submit_item_title)).setText(car.getTitle());
		StringBuilder property = new StringBuilder();
		if (!TextUtils.isEmpty(car.getDiscrible())) {
			List<String> discrible = JSON.parseArray(car.getDiscrible(), String.class);
			for (int i = 0; discrible != null && i < discrible.size(); i++) {
				if (i > 0) {
					property.append("/");
				}
				property.append(discrible.get(i));
			}
		}
		((TextView) view.findViewById(R.id.submit_item_property)).setText(property.toString());
		((TextView) view.findViewById(R.id.submit_item_price)).setText("￥" + dFormat.format(car.getPrice()));
		((TextView) view.findViewById(R.id.submit_item_amount)).setText("x" + car.getAmount());
		return view;
	}
}
