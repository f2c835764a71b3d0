package com.quamerio.base.vo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a paged list as the server sends it: the page number (current, from 1), the total
 * number of items (count) and the items of this page.
 */
public class Pagination implements Serializable {
	private static final long serialVersionUID = 1L;

	private int current;
	private int count;
	private ArrayList<AboutTeamVO> aboutTeamPageList = new ArrayList<AboutTeamVO>();

	/** A page of tabs_getAboutTeamByPage: {current, count, list: [team members]}. */
	public static Pagination createAboutTeamFromJSON(JSONObject json) throws JSONException {
		Pagination page = new Pagination();
		page.current = json.optInt("current", 1);
		page.count = json.optInt("count", 0);
		JSONArray list = json.optJSONArray("list");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				page.aboutTeamPageList.add(AboutTeamVO.createFromJSON(list.getJSONObject(i)));
			}
		}
		return page;
	}

	public int getCurrent() {
		return current;
	}

	public int getCount() {
		return count;
	}

	public ArrayList<AboutTeamVO> getAboutTeamPageList() {
		return aboutTeamPageList;
	}

	/** A member of the merchant's team: name (title), job title, department e-mail, phone, photo. */
	public static class AboutTeamVO extends VO {
		private static final long serialVersionUID = 1L;

		private String title = "";
		private String jobTitle = "";
		private String departmentEmail = "";
		private String phone = "";
		private String picture1 = "";

		public static AboutTeamVO createFromJSON(JSONObject json) {
			AboutTeamVO vo = new AboutTeamVO();
			vo.title = json.optString("title", "");
			vo.jobTitle = json.optString("jobTitle", "");
			vo.departmentEmail = json.optString("departmentEmail", "");
			vo.phone = json.optString("phone", "");
			vo.picture1 = json.optString("picture1", "");
			return vo;
		}

		public String getTitle() {
			return title;
		}

		public String getJobTitle() {
			return jobTitle;
		}

		public String getDepartmentEmail() {
			return departmentEmail;
		}

		public String getPhone() {
			return phone;
		}

		public String getPicture1() {
			return picture1;
		}
	}

	/** A gallery of a gallery list: its id (photoGalleryId), by which its pictures are asked for. */
	public static class PhotoGalleryVO extends VO {
		private static final long serialVersionUID = 1L;

		private String photoGalleryId = "";

		public String getPhotoGalleryId() {
			return photoGalleryId;
		}
	}
}
