package com.quamerio.shell.home_page.base.lynx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.quamerio.stub.server.StandInServer;

/** The rules the Lynx lists rest on: product paging and filters, shop search, one shop. */
@RunWith(RobolectricTestRunner.class)
public class LynxServerRulesTest {

	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(18080);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	static JSONObject post(String action, String... fields) throws Exception {
		return new JSONObject(raw(action, fields));
	}

	/** The reply's body as sent. */
	static String raw(String action, String... fields) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i + 1 < fields.length; i += 2) {
			body.append(body.length() == 0 ? "" : "&").append(fields[i]).append('=')
					.append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/wc_mg/" + action + ".action").openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;)
			all.write(b, 0, n);
		return all.toString("UTF-8");
	}

	static String ids(JSONArray rows) throws Exception {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < rows.length(); i++)
			s.append(i == 0 ? "" : ",").append(rows.getJSONObject(i).getString("id"));
		return s.toString();
	}

	@Test
	public void productPagingCountsAllAndServesOnePage() throws Exception {
		// current 0 (the search screen's first request) is page 1
		JSONObject first = post("tabs_getZXProductListByCategory", "current", "0", "status", "2", "isGroup", "1");
		assertEquals(1, first.getInt("current"));
		assertEquals(5, first.getInt("count"));
		assertEquals("P1,P2,P3,P4,P5", ids(first.getJSONArray("pageInfoList")));
		JSONObject second = post("tabs_getZXProductListByCategory", "current", "2");
		assertEquals(2, second.getInt("current"));
		assertEquals(0, second.getJSONArray("pageInfoList").length());
	}

	@Test
	public void productFilters() throws Exception {
		assertEquals("P1,P4", ids(post("tabs_getZXProductListByCategory", "productName", "龙井").getJSONArray("pageInfoList")));
		assertEquals("P1,P3", ids(post("tabs_getZXProductListByCategory", "categoryCode", "C01").getJSONArray("pageInfoList")));
		assertEquals("P2,P5", ids(post("tabs_getZXProductListByCategory", "bigCateGoryCode", "C02").getJSONArray("pageInfoList")));
		assertEquals("P3,P5", ids(post("tabs_getZXProductListByCategory", "branchInfoId", "S2").getJSONArray("pageInfoList")));
		// "@" = any value of that key; an empty key list filters nothing
		assertEquals("P1,P4", ids(post("tabs_getProductListByAttribute", "attributekey", "产地,包装", "attributeValue", "杭州,@").getJSONArray("pageInfoList")));
		assertEquals("P4", ids(post("tabs_getProductListByAttribute", "attributekey", "包装", "attributeValue", "礼盒").getJSONArray("pageInfoList")));
		JSONObject none = post("tabs_getZXProductListByCategory", "productName", "咖啡");
		assertEquals(0, none.getInt("count"));
	}

	@Test
	public void shopSearchAndOneShop() throws Exception {
		JSONObject all = post("mctab_getAllBranchInfoByPage", "branchName", "", "current", "1");
		assertEquals(2, all.getInt("count"));
		JSONObject some = post("mctab_getAllBranchInfoByPage", "branchName", "普洱", "current", "1");
		assertEquals("S2", ids(some.getJSONArray("pageInfolist")));
		assertEquals("普洱茶庄", some.getJSONArray("pageInfolist").getJSONObject(0).getString("title"));

		JSONObject shop = post("tabs_getSingleBranchInfo", "tabContentId", "S1");
		assertEquals("西湖龙井旗舰店", shop.getString("branchName"));
		assertEquals(2, shop.getJSONArray("picArr").length());
		assertTrue(shop.getString("shareLink").endsWith("S1"));
		assertFalse(post("tabs_getSingleBranchInfo", "tabContentId", "S9").has("id"));
	}
}
