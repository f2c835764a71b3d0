/*
 * Shows the cart rows of the local ShoppingCart table and keeps the list, the empty view and the
 * bottom sums in step with it. onCreate opens the DAO, and each onResume reloads the rows of type
 * TYPE_CAR into carList. Every amount change or delete writes through the DAO first, then calls
 * refreshView, which redraws the adapter and recomputes both sums from carList. carList is the one
 * list that the adapter, the sums and checkout all read. The helper opened in onCreate is closed
 * in onDestroy.
 */
package com.quamerio.base.lynx.car;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.j256.ormlite.dao.Dao;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shopping cart: the cart rows (type 2) of the local ShoppingCart table, each with its
 * picture, title, chosen properties, price and amount (- / + change and store the amount), a
 * delete button, and below the number of pieces and the total. "Check out" hands the rows to the
 * order confirmation (LynxProductListLayout1SubmitOrderCarFragment, argument ShoppingCartList).
 */
public class LynxProductListLayout1CarFragment extends AppsNormalFragment implements View.OnClickListener {

	/** The type of a cart row in the ShoppingCart table (1 is a favourite). */
	public static final int TYPE_CAR = 2;

	private Context mContext;
	private DatabaseHelper mDatabaseHelper;
	/**
	 * Stays null if getOrdersDao threw. loadCar then shows an empty cart.
	 */
	private Dao<ShoppingCart, Integer> ShoppingCartDao;
	/**
	 * One instance for the fragment's life. It is cleared and refilled in place, because
	 * CarAdapter reads it directly.
	 */
	private ArrayList<ShoppingCart> carList = new ArrayList<ShoppingCart>();
	private CarAdapter mAdapter;
	private ListView mListView;
	private AppsEmptyView mAppsEmptyView;
	private View mBottomBar;
	private TextView mTextViewNum;
	private TextView mTextViewTotal;

	/**
	 * Android needs a public no-argument constructor to recreate the fragment.
	 */
	public LynxProductListLayout1CarFragment() {
		super();
	}

	public LynxProductListLayout1CarFragment(AppsRootFragment root, int containerId) {
		super(root, containerId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Owned by this fragment and closed in onDestroy.
		mDatabaseHelper = new DatabaseHelper(mContext);
		try {
			ShoppingCartDao = mDatabaseHelper.getOrdersDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Created before any view exists, so onCreateView can attach it at once.
		mAdapter = new CarAdapter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_lynx_car_view, container, false);
		mListView = (ListView) view.findViewById(R.id.car_listView);
		mListView.setAdapter(mAdapter);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.car_emptyview);
		mBottomBar = view.findViewById(R.id.car_bottom_bar);
		mTextViewNum = (TextView) view.findViewById(R.id.car_total_num);
		mTextViewTotal = (TextView) view.findViewById(R.id.car_total_price);
		view.findViewById(R.id.car_submit).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(mContext.getString(R.string.micro_mall_shopingcar));
		// Reloading on every resume makes the list match the table each time the screen comes
		// back.
		loadCar();
	}

	@Override
	public void onDestroy() {
		mDatabaseHelper.close();
		super.onDestroy();
	}

	/** Reads the cart rows from the table again and redraws the list and the sums. */
	public void loadCar() {
		// Clearing first means a failed query leaves an empty cart, not the old rows.
		carList.clear();
		if (ShoppingCartDao != null) {
			try {
				Map<String, Object> value = new HashMap<String, Object>();
				// Matches only rows whose type column is 2, so favourites (type 1) are left out.
				value.put("type", TYPE_CAR);
				carList.addAll(ShoppingCartDao.queryForFieldValues(value));
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// Runs even after a failure, so the empty view and the zero sums appear.
		refreshView();
	}

	/**
	 * Redraws the list, switches between the empty view and the bottom bar, and recomputes the
	 * sums from all of carList.
	 */
	private void refreshView() {
		mAdapter.notifyDataSetChanged();
		if (carList.isEmpty()) {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setEmptyContentShow();
			mAppsEmptyView.emptyTextView.setText(R.string.car_empty);
			mBottomBar.setVisibility(View.GONE);
		} else {
			mAppsEmptyView.setVisibility(View.GONE);
			mBottomBar.setVisibility(View.VISIBLE);
		}
		mTextViewNum.setText(String.valueOf(getTotalAmount(carList)));
		// Example: rows priced 12.50 x2 and 3.00 x1 give 3 pieces and ￥28.00. The "0.00" pattern
		// always prints two decimals.
		mTextViewTotal.setText("￥" + new DecimalFormat("0.00").format(getTotalPrice(carList)));
	}

	/** The number of pieces in the cart: the sum of the rows' amounts. */
	public static int getTotalAmount(List<ShoppingCart> list) {
		// An empty list gives 0.
		int num = 0;
		for (ShoppingCart car : list) {
			num += car.getAmount();
		}
		return num;
	}

	/** The cart's total: the sum of price times amount of the rows. */
	public static double getTotalPrice(List<ShoppingCart> list) {
		double total = 0;
		for (ShoppingCart car : list) {
			// The float price times the int amount is widened to double when added: 12.5*2 + 3.0*1
			// = 28.0.
			total += car.getPrice() * car.getAmount();
		}
		return total;
	}

	/** Sets a row's amount (at least 1) and stores it. */
	private void changeAmount(ShoppingCart car, int amount) {
		// Amounts below 1 are ignored, so minus on an amount of 1 does nothing. Removing a row
		// goes through the delete button.
		if (amount < 1) {
			return;
		}
		car.setAmount(amount);
		try {
			// Writes every column of the row found by id, not just amount.
			ShoppingCartDao.update(car);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		refreshView();
	}

	/** Asks, then removes the row from the cart table and the list. */
	private void deleteCar(final ShoppingCart car) {
		// Left button is "sure" and deletes. Right button is "quit" and only closes the dialog.
		final AppsDialogView dialog = new AppsDialogView(mContext, AppsDialogView.TYPE_TWO_BUTTONS);
		dialog.show();
		dialog.setDialogMessage(R.string.is_delete);
		dialog.setDialogLeftButText(R.string.sure);
		dialog.setDialogRightButText(R.string.quit);
		dialog.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
			@Override
			public void DialogLeftBTOnClick() {
				dialog.DialgCancel();
				try {
					// The row goes from the table first, then from the list.
					ShoppingCartDao.delete(car);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				// ShoppingCart does not override equals, so this removes this very object.
				carList.remove(car);
				refreshView();
			}

			@Override
			public void DialogRigtBTOnClick() {
				dialog.DialgCancel();
			}

			@Override
			public void DialogOneButton() {
			}

			@Override
			public void callBack() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.car_submit) {
			// An empty cart only shows a toast and goes nowhere.
			if (carList.isEmpty()) {
				Toast.makeText(mContext, R.string.car_empty, Toast.LENGTH_SHORT).show();
				return;
			}
			Bundle bundle = new Bundle();
			// A new ArrayList holding the same row objects, so later clears of carList do not
			// empty the checkout's argument.
			bundle.putSerializable("ShoppingCartList", new ArrayList<ShoppingCart>(carList));
			LynxProductListLayout1SubmitOrderCarFragment submit = new LynxProductListLayout1SubmitOrderCarFragment();
			submit.setArguments(bundle);
			navigationFragment.pushNext(submit, true);
		}
	}

	/** The rows of the cart. */
	private class CarAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return carList.size();
		}

		@Override
		public Object getItem(int position) {
			return carList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, since rows have no stable id here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row view when one is given.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_base_lynx_car_item, parent, false);
			}
			final ShoppingCart car = carList.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.car_item_image);
			// The default picture is set first, so a recycled view does not keep the previous
			// row's picture when there is no URL.
			image.setImageResource(R.drawable.defuilt_img);
			if (!TextUtils.isEmpty(car.getImageUrl())) {
				AppsBitmapUtils.setBitmapWithURL(image, car.getImageUrl(), 0, 0);
			}
			((TextView) convertView.findViewById(R.id.car_item_title)).setText(car.getTitle());
			StringBuilder property = new StringBuilder();
			if (!TextUtils.isEmpty(car.getDiscrible())) {
				// Parses the JSON string array and joins it with "/", e.g. ["red","XL"] becomes
				// "red/XL".
				List<String> discrible = JSON.parseArray(car.getDiscrible(), String.class);
				for (int i = 0; discrible != null && i < discrible.size(); i++) {
					if (i > 0) {
						property.append("/");
					}
					property.append(discrible.get(i));
				}
			}
			((TextView) convertView.findViewById(R.id.car_item_property)).setText(property.toString());
			((TextView) convertView.findViewById(R.id.car_item_price))
					.setText("￥" + new DecimalFormat("0.00").format(car.getPrice()));
			((TextView) convertView.findViewById(R.id.car_item_amount)).setText(String.valueOf(car.getAmount()));
			// Listeners are set again on every bind, so a recycled view acts on the row it now
			// shows, captured as the final car.
			convertView.findViewById(R.id.car_item_minus).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeAmount(car, car.getAmount() - 1);
				}
			});
			convertView.findViewById(R.id.car_item_plus).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeAmount(car, car.getAmount() + 1);
				}
			});
			convertView.findViewById(R.id.car_item_delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteCar(car);
				}
			});
			return convertView;
		}
	}
}
