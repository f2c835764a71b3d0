package com.quamerio.shell.tabs.member;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.shell.more.layout1.MoreLayout1Fragment;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_UserInformation;
import com.quamerio.stub.server.StandInServer;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** The member's details, opened from the More page's name (loginClick): shown, edited, stored by the server. */
@RunWith(RobolectricTestRunner.class)
public class MemberUserInfoTest {
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = Members.startServer();
		MainTools.setLogin(true, RuntimeEnvironment.getApplication());
		AppsLocalConfig.saveConfig(RuntimeEnvironment.getApplication(), "MicroMallloginFile", "memberId", "2001", 5, true);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Opens the details from the More page and waits until the member is shown. */
	private static EditText openDetails(final AppsFragmentContainerActivity a) throws Exception {
		Members.callBridge(a, "loginClick", null);
		Members.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				EditText s = (EditText) a.findViewById(R.id.member_info_surname);
				return a.GetCurrentFragment() instanceof MemberLayout1Fragment_UserInformation && s != null
						&& "张伟".equals(s.getText().toString());
			}
		});
		return (EditText) a.findViewById(R.id.member_info_address);
	}

	@Test
	public void updatedAddressIsStored() throws Exception {
		final AppsFragmentContainerActivity a = Members.openMore(MoreLayout1Fragment.class);
		Members.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				java.lang.reflect.Field f = MoreLayout1Fragment.class.getDeclaredField("mMemberVo");
				f.setAccessible(true);
				return f.get(a.rootFragment) != null;
			}
		});
		EditText address = openDetails(a);
		address.setText("北京市海淀区中关村大街1号");
		a.findViewById(R.id.member_info_save).performClick();
		Members.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "提交成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		a.GetCurrentFragment().navigationFragment.pop();
		Members.idle();
		EditText again = openDetails(a);
		assertEquals("北京市海淀区中关村大街1号", again.getText().toString());
	}
}
