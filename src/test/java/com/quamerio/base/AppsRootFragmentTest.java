/*
 * Builds AppsFragmentContainerActivity from an intent whose fragment extra names the nested Root
 * class, then drives its rootFragment. pushNext stacks Page fragments, and onBackPressed and
 * popToRoot remove them. shown idles the main looper and reads the last child of fragment_content.
 * At the root, a back press is expected to show a dialog and leave the activity running.
 */
package com.quamerio.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.zhongguorengongzhinengpingtai.R;

/** A tab's stack: the root in its container, pushes on top, back pops, back at the root asks to exit. */
@RunWith(RobolectricTestRunner.class)
public class AppsRootFragmentTest {

	/**
	 * Public and static with an implicit no-argument constructor, so the container can create it
	 * from the class name in the intent. The title comes from the intent's title extra.
	 */
	public static class Root extends AppsRootFragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			TextView text = new TextView(getActivity());
			text.setText("root " + fragmentInfo.getTitle());
			return text;
		}
	}

	public static class Page extends AppsNormalFragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			TextView text = new TextView(getActivity());
			text.setText("page " + getArguments().getString("n"));
			return text;
		}
	}

	/**
	 * The n argument is the text Page shows, which lets shown tell pages apart.
	 */
	private static Page page(String n) {
		Page page = new Page();
		Bundle b = new Bundle();
		b.putString("n", n);
		page.setArguments(b);
		return page;
	}

	private static String shown(AppsFragmentContainerActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = (ViewGroup) activity.findViewById(R.id.fragment_content);
		// The last child is the view on top of the stack; every view here is a TextView.
		return ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString();
	}

	@Test
	public void pushPopAndBack() {
		Intent intent = new Intent();
		intent.putExtra("fragment", Root.class.getName());
		intent.putExtra("homePage", "layout18");
		intent.putExtra("title", "T");
		AppsFragmentContainerActivity activity = Robolectric.buildActivity(AppsFragmentContainerActivity.class, intent)
				.setup().get();
		AppsRootFragment root = activity.rootFragment;
		assertEquals("root T", shown(activity));
		assertTrue(root.isRoot());

		root.pushNext(page("1"), true);
		assertEquals("page 1", shown(activity));
		Page second = page("2");
		root.pushNext(second, false);
		assertEquals("page 2", shown(activity));
		assertFalse(root.isRoot());
		// The stack is Root, page 1, page 2. The expected values match positions counted from the
		// top: a Page at 0, Root at 2, and -1 for a class not on the stack.
		assertEquals(0, root.fragmentIsExist(Page.class));
		assertEquals(2, root.fragmentIsExist(Root.class));
		assertEquals(-1, root.fragmentIsExist(AppsMoreFragment.class));
		// A pushed page gets the root as its navigationFragment.
		assertEquals(second.navigationFragment, root);

		// Back pops only the top page, so page 1 shows again.
		activity.onBackPressed();
		assertEquals("page 1", shown(activity));
		root.pushNext(page("3"), true);
		// popToRoot removes both page 1 and page 3 in one call.
		root.popToRoot();
		assertEquals("root T", shown(activity));
		assertTrue(root.isRoot());

		// No dialog exists beforehand, so the one checked after the next back press comes from
		// that press.
		assertNull(ShadowDialog.getLatestDialog());
		activity.onBackPressed();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(activity.isFinishing());
	}
}
