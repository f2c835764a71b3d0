/*
 * Covers the member login screen that MainTools.LoginMember opens, against a server started before
 * each test and stopped after it. type fills both fields and presses the login button. The first
 * test checks that empty fields are refused with a toast at once while a wrong password is refused
 * only after the server answers. The second checks what a successful login writes to local config,
 * and that logout on a reopened screen clears it.
 */
package com.quamerio.shell.tabs.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1ContainerActivity;
import com.quamerio.stub.server.StandInServer;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** The login screen that MainTools.LoginMember opens: refusals, login kept, logout. */
@RunWith(RobolectricTestRunner.class)
public class MemberLoginTest {
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = Members.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void type(MemberLayout1ContainerActivity a, String name, String password) {
		((EditText) a.findViewById(R.id.member_login_name)).setText(name);
		((EditText) a.findViewById(R.id.member_login_password)).setText(password);
		a.findViewById(R.id.member_login_button).performClick();
	}

	@Test
	public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
		MemberLayout1ContainerActivity a = Members.openLogin();
		assertEquals("会员登录", ((TextView) a.findViewById(R.id.titleTextView)).getText().toString());
		// Empty fields are refused without waiting: the toast is already there when the call
		// returns.
		type(a, "", "123456");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type(a, "13800000001", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		// A wrong password needs the server's answer, so the toast is awaited here rather than
		// read at once.
		type(a, "13800000001", "wrong");
		Members.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// After the refusal the member is still logged out and the login screen stays open.
		assertFalse(MainTools.isLogin(a));
		assertFalse(a.isFinishing());
	}

	@Test
	public void loginIsKeptAndLogoutClearsIt() throws Exception {
		final MemberLayout1ContainerActivity a = Members.openLogin();
		type(a, "13800000001", "123456");
		// A successful login finishes the activity, so isFinishing is the sign that the server
		// answered.
		Members.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return a.isFinishing();
			}
		});
		assertTrue(MainTools.isLogin(a));
		// The member id and name go to MicroMallloginFile, and the server's token goes to
		// tokenFile.
		assertEquals("2001", AppsLocalConfig.readConfig(a, "MicroMallloginFile", "memberId", null, AppsLocalConfig.TYPE_STRING));
		assertEquals("张伟", AppsLocalConfig.readConfig(a, "MicroMallloginFile", "savemUsername", null, AppsLocalConfig.TYPE_STRING));
		assertEquals("token-2001", AppsLocalConfig.readConfig(a, "tokenFile", "token", null, AppsLocalConfig.TYPE_STRING));
		assertFalse(MainTools.MicromallLogin);

		// opened again while logged in: the member and the logout button
		MemberLayout1ContainerActivity b = Members.openLogin();
		// Opened while logged in, the same screen shows the member's details instead of the form.
		assertEquals(View.VISIBLE, b.findViewById(R.id.member_info_layout).getVisibility());
		assertEquals("张伟", ((TextView) b.findViewById(R.id.member_info_name)).getText().toString());
		b.findViewById(R.id.member_logout_button).performClick();
		// Logout clears both the login flag and the stored memberId, and the login form is visible
		// again.
		assertFalse(MainTools.isLogin(b));
		assertEquals(null, AppsLocalConfig.readConfig(b, "MicroMallloginFile", "memberId", null, AppsLocalConfig.TYPE_STRING));
		assertEquals(View.VISIBLE, b.findViewById(R.id.member_login_form).getVisibility());
	}
}
