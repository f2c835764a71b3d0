/*
 * Hosts an online chat screen: it gives its base fragment layout and view ids looked up by name,
 * and swaps in its own navigation bar with a toggle button. onAttach must run first, because every
 * lookup and view step reads the activity it stores. addNarbarView hides the navigation fragment's
 * button bar and drives the parent activity's tab bar only through reflection, calling each method
 * only if that class declares it. onDestroyView undoes those steps in turn. Each click flips the
 * toggle button's drawable, and the hideShow flag flips with it when a parent activity exists;
 * onAnimationEnd re-enables the button.
 */
package com.quamerio.shell.tabs.online_chat.layout1;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsMoreFragment;
import com.quamerio.base.utilities.AppsReflectionUtil;
import com.quamerio.base.vo.VO;
import com.quamerio.shell.tabs.online_chat.base.Online_ChatLayoutBaseFragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class Online_ChatLayout1Fragment<T extends VO> extends Online_ChatLayoutBaseFragment implements View.OnClickListener,Animation.AnimationListener {
	/**
	 * Set in onAttach; the id lookups and the nav-bar steps all read it, so none of them can run
	 * before the fragment is attached.
	 */
	private FragmentActivity mContext;
	/**
	 * Holds the navigationFragment seen in addNarbarView, so that onDestroyView restores the
	 * button bar on that same fragment.
	 */
	private AppsFragment mHomeAppsFragment;
	protected LinearLayout tabLayout;
	protected boolean hideTabBar = true;
	protected boolean animationFinished = true;
	private RelativeLayout navigationBarLayout;
	private View mView;
	private Button btnView;
	/**
	 * True while btnView shows the expand drawable. onClick swaps the drawable and flips this flag
	 * together.
	 */
	private boolean hideShow = false;
	private List<T> baseHomepage;
	/**
	 * Created once, on the first addNarbarView, and reused on later calls; it makes the bar view
	 * fill navigationBarLayout.
	 */
	RelativeLayout.LayoutParams lp;

	@Override
	protected int getLayout() {
		// The id is resolved by name at run time in the host's package; getIdentifier gives 0 when
		// no resource of that name and type exists.
		int layoutR = getResources().getIdentifier(
				"fragment_tabs_online_chat_layout1_main_view", "layout",
				mContext.getPackageName());
		return layoutR;
	}

	@Override
	protected int getListViewName() {
		int layoutR = getResources().getIdentifier("online_chat_list_view",
				"id", mContext.getPackageName());
		return layoutR;
	}

	@Override
	protected int getIncomingMsgCellLayout() {
		return mContext
				.getResources()
				.getIdentifier(
						"adapter_tabs_online_chat_layout1_cell_incoming",
						"layout", mContext.getPackageName());
	}

	@Override
	protected int getOutgoingMsgCellLayout() {
		return mContext
				.getResources()
				.getIdentifier(
						"adapter_tabs_online_chat_layout1_cell_outgoing",
						"layout", mContext.getPackageName());
	}
	

	@Override
	public void addNarbarView() {
		// Each reflective call below runs only if AppsReflectionUtil finds the method. Any
		// exception logs a trace and skips the rest of this block, so the later calls are lost
		// too.
		mHomeAppsFragment = navigationFragment;
		if (mHomeAppsFragment != null) {
			try {
				Method setRemoveBarBotton = AppsReflectionUtil
						.getDeclaredMethod(mHomeAppsFragment,
								"setRemoveBarBotton", boolean.class);
				if (setRemoveBarBotton != null) {
					setRemoveBarBotton.invoke(mHomeAppsFragment, true);
				}

				Method removeButtonBar = AppsReflectionUtil
						.getDeclaredMethod(mHomeAppsFragment, "removeButtonBar");
				if (removeButtonBar != null) {
					removeButtonBar.invoke(mHomeAppsFragment);
				}

				Method setMarginBootoom = AppsReflectionUtil
						.getDeclaredMethod(mHomeAppsFragment, "setMarginBootoom");
				if (setMarginBootoom != null) {
					setMarginBootoom.invoke(mHomeAppsFragment);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (lp == null) {
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
		}
		AppsFragmentActivity activity = (AppsFragmentActivity) mContext;
		navigationBarLayout = (RelativeLayout) activity
				.appsFragmentGetNavigationView();
		mView = LayoutInflater.from(mContext).inflate(R.layout.fragment_tabs_online_chat_layout1_main_view_nav, null);
		// When the activity has no parent activity, the bar view is inflated but never added, and
		// every tab-bar call below is skipped.
		AppsFragmentActivity activity_parent = (AppsFragmentActivity) mContext.getParent();
		if(activity_parent != null){
			navigationBarLayout.addView(mView, lp);
		}
		boolean b = false;
		btnView = (Button) mView.findViewById(R.id.btnNarbar);
		btnView.setOnClickListener(this);
		try {
			// More-tab case: the button starts in the unexpand state and the parent's hideTabBar
			// field is forced to false. Every other case starts with hideShow true and the expand
			// drawable.
			if (navigationFragment != null&&navigationFragment instanceof AppsMoreFragment && activity_parent != null) {
				hideShow = false;
				btnView.setBackgroundResource(R.drawable.unexpand);
				// Scans the parent's own declared fields and writes false, through setAccessible,
				// into each one named hideTabBar. Inherited fields are not searched.
				Field[] Fields = activity_parent.getClass()
						.getDeclaredFields();
				for(Field field : Fields){
					
					if(field.getName().equals("hideTabBar")){

						try {
							field.setAccessible(true);
							field.set(activity_parent, b);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				hideShow = true;
				btnView.setBackgroundResource(R.drawable.expand);
			}
			if(activity_parent != null){
				// Always selects tab "0" on the parent when the parent declares showTab(String).
				Method method_showTab = AppsReflectionUtil.getDeclaredMethod(activity_parent, "showTab", String.class);
				if(method_showTab != null){
					method_showTab.invoke(activity_parent, "0");
				}
			}
			if (navigationFragment != null&&navigationFragment instanceof AppsMoreFragment && activity_parent != null) {
				Method showTabBar = AppsReflectionUtil.getDeclaredMethod(activity_parent, "showOrHideTabBar",boolean.class);
				if (showTabBar != null) {
					showTabBar.invoke(activity_parent, b);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	}

	
	/*
	 * 当在更多界面点击button时，进行书签模板的隐藏
	 */
	public void show_or_hide() {
		// The flag passed to showOrHideTabBar is always false here, whatever hideShow holds. Only
		// the button drawable reflects the toggle.
		AppsFragmentActivity activity_parent = (AppsFragmentActivity) mContext.getParent();
		if(activity_parent != null){
			try {
				Method showTabBar2 = AppsReflectionUtil.getDeclaredMethod(activity_parent, "showOrHideTabBar",boolean.class);
				if (showTabBar2 != null) {
					showTabBar2.invoke(activity_parent, false);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		// Stays false until onAnimationEnd sets it back.
		animationFinished=false;
		
	}
	
	@Override
	public void onDestroyView() {
		this.onCancelLoadingDialog();
		// Reverses addNarbarView: restore the button bar, detach the bar view, then let the parent
		// re-show its tab bar.
		if (mHomeAppsFragment != null) {
			try {
				Method removeBarBotton = AppsReflectionUtil
						.getDeclaredMethod(mHomeAppsFragment, "showButtonBar");
				if (removeBarBotton != null) {
					removeBarBotton.invoke(mHomeAppsFragment);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (navigationBarLayout != null && mView != null) {
			navigationBarLayout.removeView(mView);
		}
		try {
			AppsFragmentActivity activity_parent = (AppsFragmentActivity) mContext
					.getParent();
			Method showTabBar_TM = AppsReflectionUtil.getDeclaredMethod(
					activity_parent, "showTabBar_TM");
			// showTabBar_TM is invoked only when both the parent and the method are present.
			if (activity_parent != null && showTabBar_TM != null) {
				showTabBar_TM.invoke(activity_parent);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnNarbar) {
			if (hideShow) {
				btnView.setBackgroundResource(R.drawable.unexpand);
			} else {
				btnView.setBackgroundResource(R.drawable.expand);
			}
			AppsFragmentActivity activity_parent = (AppsFragmentActivity) mContext
					.getParent();
			// The drawable above swaps on every click, but hideShow flips only when a parent
			// activity exists.
			if (activity_parent != null) {
				show_or_hide();
				if (hideShow) {
					hideShow = false;
				} else {
					hideShow = true;
				}
			}
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		animationFinished = true;
		// Makes the toggle button usable again once an animation reports its end.
		btnView.setEnabled(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is not a FragmentActivity.
		this.mContext = (FragmentActivity) activity;
	}

}
