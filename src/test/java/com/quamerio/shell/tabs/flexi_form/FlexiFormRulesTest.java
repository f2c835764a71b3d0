/*
 * Tests the rules a flexi-form submit depends on, reusing the fields, submit and waitForDialog
 * helpers from FlexiFormTest. Each test begins with MerchantTabs.freshData, a cleared message
 * store and a new StandInServer. Tab 1014 rejects an empty name, a non-numeric phone and a bad
 * email, one dialog at a time, and sends nothing. Tab 1015's layout2 form is filled and submitted.
 * Layout1 is also built by reflection in branch mode to check that the shop field is prefilled.
 * Two optional widgets are built directly from JSON to check that empty or filled input passes.
 */
package com.quamerio.shell.tabs.flexi_form;

import static com.quamerio.shell.tabs.MerchantTabs.open;
import static com.quamerio.shell.tabs.MerchantTabs.top;
import static com.quamerio.shell.tabs.flexi_form.FlexiFormTest.fields;
import static com.quamerio.shell.tabs.flexi_form.FlexiFormTest.submit;
import static com.quamerio.shell.tabs.flexi_form.FlexiFormTest.waitForDialog;
import static com.quamerio.shell.tabs.flexi_form.Forms.dialogMessage;
import static com.quamerio.shell.tabs.flexi_form.Forms.type;
import static com.quamerio.shell.tabs.flexi_form.Forms.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.view.View;
import android.widget.Spinner;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.vo.nh.FlexiForm;
import com.quamerio.shell.tabs.MerchantTabs;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormBaseView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormIntroEmailView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormIntroTextareaView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormRadioView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormSinEdit;
import com.quamerio.stub.server.StandInServer;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** The checks a submit rests on, layout2's form, the shop's feedback form, and a one-option radio. */
@RunWith(RobolectricTestRunner.class)
public class FlexiFormRulesTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		MerchantTabs.freshData();
		// Clears the local message store, where submitted forms are recorded, so records from
		// earlier tests do not remain.
		Forms.freshMessageStore();
		server = StandInServer.start(StandInServer.DEFAULT_PORT);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void emptyRequiredBadNumberOrBadEmailIsRefusedAndNothingSent() throws Exception {
		AppsFragmentContainerActivity a = open("1014");
		// Waits until at least twelve form widgets exist; indices 2, 3 and 4 are the name, phone
		// and email fields.
		List<AppsFlexiFormBaseView> f = fields(a, 12);
		// With every field empty, the first rule that fails is the required name, so its message
		// is the one shown.
		submit(a);
		assertEquals("姓名不能为空", dialogMessage());
		// Dismissed before the next submit, so the next dialogMessage reads the new dialog.
		ShadowDialog.getLatestDialog().dismiss();
		type(f.get(2), "张三");
		// A name now passes, so the submit moves on to the phone rule and fails on the letters in
		// this value.
		type(f.get(3), "138abc");
		submit(a);
		assertEquals("手机号码只能填写数字", dialogMessage());
		ShadowDialog.getLatestDialog().dismiss();
		type(f.get(3), "13800000000");
		// With name and phone valid, a value with no @ fails the email format check.
		type(f.get(4), "zs-at-example");
		submit(a);
		assertEquals("邮箱格式不正确", dialogMessage());
		// Lets any pending work finish, so an empty list on the server shows that nothing was
		// sent.
		MerchantTabs.idle();
		assertTrue(server.flexiSubmissions("1014").isEmpty());
	}

	@Test
	public void layout2FormIsSubmitted() throws Exception {
		AppsFragmentContainerActivity a = open("1015");
		List<AppsFlexiFormBaseView> f = fields(a, 8);
		// two intro buttons, then name, email, a 3-option radio (buttons), a 4-option radio (spinner), textarea, camera
		assertEquals(View.VISIBLE, f.get(4).findViewById(R.id.flexiform_radiocontent2).getVisibility());
		// The four-option radio uses the relateLess container instead of buttons.
		assertEquals(View.VISIBLE, f.get(5).findViewById(R.id.relateLess).getVisibility());
		type(f.get(2), "李四");
		type(f.get(3), "ls@example.com");
		// Picking the third button makes its label the value the server stores under the
		// satisfaction field.
		f.get(4).findViewById(R.id.flexiform_radio3).performClick();
		type(f.get(6), "服务很好，等待时间有点长。");
		submit(a);
		waitForDialog(a.getString(R.string.sumbit_sucess));
		List<Map<String, Object>> kept = server.flexiSubmissions("1015");
		// Exactly one submission is stored, so a single submit is not sent twice.
		assertEquals(1, kept.size());
		assertEquals("不满意", ((Map<?, ?>) kept.get(0).get("fields")).get("满意度"));
	}

	@Test
	public void shopFeedbackFormPrefillsTheShop() throws Exception {
		AppsFragmentContainerActivity a = open("1014");
		// Builds layout1 through its (activity, int) constructor by reflection, as a caller
		// outside this package would.
		AppsFragment flexi = (AppsFragment) AppsCommonUtil.createInstanceByConstructor(
				"com.quamerio.shell.tabs.flexi_form.layout1.Flexi_FormLayout1Fragment",
				new Class<?>[] { AppsFragmentActivity.class, Integer.TYPE }, new Object[] { a, 0 });
		// The branch flag and branch name are set before the push, so they are in place when the
		// form builds its fields.
		flexi.getClass().getMethod("setIsFromBranch", boolean.class).invoke(flexi, true);
		flexi.getClass().getMethod("setBranchName", String.class).invoke(flexi, "西湖旗舰店");
		// fragmentInfo ties the new fragment to tab 1014's form definition.
		flexi.fragmentInfo = MerchantTabs.tab("1014");
		top(a).navigationFragment.pushNext(flexi, true);
		List<AppsFlexiFormBaseView> f = fields(a, 12);
		// The twelfth widget is the shop field, a single-line edit, prefilled with the branch name
		// passed in above.
		AppsFlexiFormSinEdit shop = (AppsFlexiFormSinEdit) f.get(11);
		assertEquals("西湖旗舰店", shop.SaveInputValue());
	}

	@Test
	public void optionalFieldsWithoutALimitMayStayEmptyOrBeFilled() throws Exception {
		// Neither field sets a required flag or a limit, so both are optional.
		List<FlexiForm> form = FlexiForm.createFromJSON(new JSONArray("[{\"id\":\"1\",\"inputType\":\"email\",\"inputLabel\":\"邮箱\"},"
				+ "{\"id\":\"2\",\"inputType\":\"textarea\",\"inputLabel\":\"备注\"}]"));
		AppsFlexiFormIntroEmailView email = new AppsFlexiFormIntroEmailView(RuntimeEnvironment.getApplication());
		// initView is called before SetFlexiFormValue so the views exist when the field definition
		// is bound to them.
		email.initView(1);
		email.SetFlexiFormValue(form.get(0));
		// An optional email left empty passes the check.
		assertTrue(email.isValidInput());
		type(email, "zs@example.com");
		// A well-formed address passes too.
		assertTrue(email.isValidInput());
		AppsFlexiFormIntroTextareaView note = new AppsFlexiFormIntroTextareaView(RuntimeEnvironment.getApplication());
		note.initView(1);
		note.SetFlexiFormValue(form.get(1));
		type(note, "请带安装工具");
		// A filled optional textarea passes.
		assertTrue(note.isValidInput());
	}
}
