package com.quamerio.shell.more;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.quamerio.base.utilities.MainTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The my-center page's buttons of the More pages (the page calls JSBridge when the host registers
 * it, as in MoreLayout1). Calls come on the page's thread; each is carried out on the UI thread,
 * and a member's own button asks a visitor to sign in first. The page's fragment says what each does.
 */
public abstract class MoreCenterJSBridge {

	private final Activity mContext;

	protected MoreCenterJSBridge(Activity context) {
		mContext = context;
	}

	/** A top menu button (my_cart, my_group, my_coupon, menber_my, apply_join, bind_phone) of a member. */
	protected abstract void topMenu(String id);

	/** A function button: the More entry of that title. */
	protected abstract void myFunction(String tabTitle);

	/** The member's name tapped. */
	protected abstract void memberInformation();

	/** The member's head tapped. */
	protected abstract void avatar();

	protected abstract void logout();

	@JavascriptInterface
	public void topMemuMessage(String message) {
		try {
			final String id = new JSONObject(message).getString("id");
			asMember(new Runnable() {
				@Override
				public void run() {
					topMenu(id);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void myFunctionMessage(String message) {
		try {
			final String tabTitle = new JSONObject(message).getString("tabTitle");
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					myFunction(tabTitle);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void loginClick() {
		asMember(new Runnable() {
			@Override
			public void run() {
				memberInformation();
			}
		});
	}

	@JavascriptInterface
	public void avatarClick() {
		asMember(new Runnable() {
			@Override
			public void run() {
				avatar();
			}
		});
	}

	@JavascriptInterface
	public void logoutClick() {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				logout();
			}
		});
	}

	/** On the UI thread: the sign-in for a visitor, else the member's action. */
	private void asMember(final Runnable action) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!MainTools.isLogin(mContext)) {
					MainTools.LoginMember(mContext);
				} else {
					action.run();
				}
			}
		});
	}
}
