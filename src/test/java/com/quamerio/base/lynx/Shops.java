package com.quamerio.base.lynx;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.TestScreens;
import com.quamerio.base.utilities.MainTools;

/** What the shop tests share: a tab stack to push shop screens on, the stand-in server, waiting for replies. */
public final class Shops extends TestScreens {

	private Shops() {
	}

	/** An empty tab root, for pushing the screens that are opened from other screens. */
	public static class Root extends AppsRootFragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return new TextView(getActivity());
		}
	}

	/** A container whose tab root is an empty Root. */
	public static AppsFragmentContainerActivity openStack() {
		return openContainer(Root.class.getName(), null, null, "layout18", "");
	}

	/** Posts the fields to the stand-in server's action and returns the reply body. */
	public static String post(String action, Map<String, String> fields) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			if (body.length() > 0)
				body.append('&');
			body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/wc_mg/" + action + ".action")
				.openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			bytes.write(buf, 0, n);
		in.close();
		return new String(bytes.toByteArray(), "UTF-8");
	}

	/** An order of member 2 submitted with the checkout's fields straight to the server: its reply. */
	public static JSONObject submitOrder() throws Exception {
		Map<String, String> f = new LinkedHashMap<String, String>();
		f.put("memberId", "2");
		f.put("personName", "张三");
		f.put("personMobilePhone", "13800000009");
		f.put("personAddress", "杭州市西湖区龙井路1号");
		f.put("postCode", "310000");
		f.put("payType", "0");
		f.put("productIds", "P1=M1,M2");
		f.put("amount", "2,1");
		f.put("prices", "10.00,20.00");
		f.put("modelName", "红色/XL,蓝色/L");
		f.put("productNames", "龙井茶");
		f.put("transportCost", "5.00");
		f.put("totalMoney", "45.00");
		f.put("jsoncallback", "vzmappcallback");
		return MainTools.subStringToJSONObject(post("tabs_saveTSCBranchInfoOrderWithQuantity", f));
	}
}
