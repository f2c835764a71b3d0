package com.quamerio.shell.tabs.flexi_form;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quamerio.apn.client.MessageDB;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** What the form and game tests share: a fresh message store, views by class, dialog texts. */
public final class Forms {

	private Forms() {
	}

	/** A mounted SD card and a MessageDB built anew (the store is a singleton). */
	public static void freshMessageStore() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Field instance = MessageDB.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** The views of that class under root, in layout order. */
	public static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> out = new ArrayList<T>();
		collect(root, type, out);
		return out;
	}

	private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
		if (type.isInstance(v))
			out.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), type, out);
	}

	/** Types text into the field's (first) text box. */
	public static void type(View field, String text) {
		views(field, EditText.class).get(0).setText(text);
	}

	/** The message of the dialog on top (AppsDialogView or the roulette dialogs). */
	public static String dialogMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing())
			return null;
		for (int id : new int[] { R.id.apps_dialog_message, R.id.times_message }) {
			View v = d.findViewById(id);
			if (v != null)
				return ((TextView) v).getText().toString();
		}
		return null;
	}
}
