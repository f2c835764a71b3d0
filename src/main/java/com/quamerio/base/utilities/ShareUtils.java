package com.quamerio.base.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.quamerio.base.views.AppsShareItemsDialogView;
import com.quamerio.shell.base.share.AppsSinaWeiboEngine;
import com.quamerio.shell.base.share.AppsTencentWeiboEngine;
import com.quamerio.shell.base.share.AppsWeChatEngine;
import com.quamerio.shell.base.share.AppsWeiboEngine;
import com.quamerio.shell.base.share.AppsWeiboEngineListener;
import com.quamerio.zhongguorengongzhinengpingtai.R;
import com.quamerio.zhongguorengongzhinengpingtai.util.WXAPIUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

/**
 * The share menu (AppsShareItemsDialogView) and its items: Sina Weibo, Tencent Weibo, WeChat
 * friends (a chat, through WXAPIUtil) and Moments (AppsWeChatEngine), SMS, e-mail (the system's
 * share sheet) and cancel. A Weibo item signs in through its engine first and shares once the
 * engine says it can; the outcome shows as a toast.
 */
public class ShareUtils implements AppsWeiboEngineListener {
	private static ShareUtils instance;
	private Context context;
	/** The engine waiting to be signed in, and what it is to share then. */
	private AppsWeiboEngine pendingEngine;
	private String pendingContent;

	public static synchronized ShareUtils getInstance() {
		if (instance == null)
			instance = new ShareUtils();
		return instance;
	}

	private ShareUtils() {
	}

	/**
	 * Shows the share menu for content (subject: its title in e-mails). Without an activity to
	 * hold the menu, the system's share sheet opens straight away.
	 */
	public void showShareMenu(final Context ctx, final String subject, final String content) {
		this.context = ctx.getApplicationContext();
		if (!(ctx instanceof Activity)) {
			shareBySystem(ctx, subject, content);
			return;
		}
		final AppsShareItemsDialogView dialog = new AppsShareItemsDialogView(ctx);
		dialog.setDialogShareItemsBtClickinterfaceListen(new AppsShareItemsDialogView.DialogShareItemsBtClickinterfaceListen() {
			@Override
			public void callBack() {
				dialog.DialgCancel();
			}

			@Override
			public void DialogItems1OnClick() {
				dialog.DialgCancel();
				shareByWeibo(AppsSinaWeiboEngine.getInstance(ctx, ShareUtils.this),
						string(R.string.sina_weibo_app_key), string(R.string.sina_weibo_app_secret),
						string(R.string.sina_weibo_redirect_url), content);
			}

			@Override
			public void DialogItems2OnClick() {
				dialog.DialgCancel();
				shareByWeibo(AppsTencentWeiboEngine.getInstance(ctx, ShareUtils.this),
						string(R.string.tencent_weibo_app_key), string(R.string.tencent_weibo_app_secret),
						string(R.string.tencent_weibo_redirect_url), content);
			}

			@Override
			public void DialogItems3OnClick() {
				dialog.DialgCancel();
				WXAPIUtil.getInstance(ctx).openWXShare(SendMessageToWX.Req.WXSceneSession, subject, content,
						new WXTextObject(content));
			}

			@Override
			public void DialogItems4OnClick() {
				dialog.DialgCancel();
				AppsWeChatEngine.getInstance(ctx, ShareUtils.this).share(content);
			}

			@Override
			public void DialogItems5OnClick() {
				dialog.DialgCancel();
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
				intent.putExtra("sms_body", content);
				start(ctx, intent);
			}

			@Override
			public void DialogItems6OnClick() {
				dialog.DialgCancel();
				shareBySystem(ctx, subject, content);
			}

			@Override
			public void DialogItems7OnClick() {
				dialog.DialgCancel();
			}
		});
		dialog.show();
	}

	/** The system's share sheet with the subject and the text. */
	private void shareBySystem(Context ctx, String subject, String content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		start(ctx, Intent.createChooser(intent, ctx.getResources().getString(R.string.share)));
	}

	private void start(Context ctx, Intent intent) {
		if (!(ctx instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			ctx.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			toast(R.string.share_fail);
		}
	}

	/** Signs in through the engine; uCanShareHere then shares the content. */
	private void shareByWeibo(AppsWeiboEngine engine, String appKey, String appSecret, String redirectUrl,
			String content) {
		pendingEngine = engine;
		pendingContent = content;
		try {
			engine.authorize(appKey, appSecret, redirectUrl);
		} catch (Exception e) {
			e.printStackTrace();
			pendingEngine = null;
			toast(R.string.share_authorize_fail);
		}
	}

	private String string(int id) {
		return context.getResources().getString(id);
	}

	private void toast(int id) {
		if (context != null)
			Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void uShareSuccess() {
		toast(R.string.share_success);
	}

	@Override
	public void uShareFail() {
		toast(R.string.share_fail);
	}

	@Override
	public void uCanShareHere() {
		AppsWeiboEngine engine = pendingEngine;
		pendingEngine = null;
		if (engine != null)
			engine.share(pendingContent);
	}

	@Override
	public void oauthDidNotAuthorize() {
		toast(R.string.share_not_authorized);
	}

	@Override
	public void oauthDidAuthorizeSuccess(Object token) {
	}

	@Override
	public void oauthDidAuthorizeError(Object error) {
		pendingEngine = null;
		// WeChat's engine says "WeChat Not Installed" here and shows its own toast for it.
		if (!"WeChat Not Installed".equals(error))
			toast(R.string.share_authorize_fail);
	}

	@Override
	public void oauthDidAuthorizeCancel() {
		pendingEngine = null;
		toast(R.string.share_authorize_cancel);
	}
}
