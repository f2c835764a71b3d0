/*
 * Carries the data of one tab or screen. It can be passed both as Serializable and as Parcelable.
 * The Parcelable form writes all ten strings and then the index, and CREATOR reads them back in
 * the same order. Every string field starts empty rather than null.
 */
package com.quamerio.base.vo;

import java.io.Serializable;

/**
 * One tab or screen: the fragment class and the tab data it is opened with.
 */
public class AppsFragmentInfo implements Serializable, android.os.Parcelable {
	private static final long serialVersionUID = 1L;

	/** Parcelable too: the More pages read a list of tabs from the intent extra "fragmentList". */
	public static final android.os.Parcelable.Creator<AppsFragmentInfo> CREATOR = new android.os.Parcelable.Creator<AppsFragmentInfo>() {
		@Override
		public AppsFragmentInfo createFromParcel(android.os.Parcel in) {
			// Fields must be read in exactly the order writeToParcel writes them. Moving one line
			// on either side shifts every value after it.
			AppsFragmentInfo info = new AppsFragmentInfo();
			info.customizeTabId = in.readString();
			info.className = in.readString();
			info.title = in.readString();
			info.sysTabName = in.readString();
			info.sysTabNameTag = in.readString();
			info.homePage = in.readString();
			info.layout = in.readString();
			info.flexiformlist = in.readString();
			info.color = in.readString();
			info.searchBarColor = in.readString();
			// The index comes last on both sides, after the ten strings.
			info.index = in.readInt();
			return info;
		}

		@Override
		public AppsFragmentInfo[] newArray(int size) {
			return new AppsFragmentInfo[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 means no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(android.os.Parcel out, int flags) {
		out.writeString(customizeTabId);
		out.writeString(className);
		out.writeString(title);
		out.writeString(sysTabName);
		out.writeString(sysTabNameTag);
		out.writeString(homePage);
		out.writeString(layout);
		out.writeString(flexiformlist);
		out.writeString(color);
		out.writeString(searchBarColor);
		// Writing the int last matches the final readInt in createFromParcel.
		out.writeInt(index);
	}
	/**
	 * Empty defaults mean the getters return "" for anything never set. A setter given null can
	 * still store null.
	 */
	private String customizeTabId = "";
	private String className = "";
	private String title = "";
	private String sysTabName = "";
	private String sysTabNameTag = "";
	private String homePage = "";
	private String layout = "";
	private String flexiformlist = "";
	private String color = "";
	private String searchBarColor = "";
	private int index;

	public AppsFragmentInfo() {
	}

	/**
	 * Fields not passed in, such as layout, color and index, keep their defaults.
	 */
	public AppsFragmentInfo(String customizeTabId, String className, String title, String sysTabName, String homePage) {
		this.customizeTabId = customizeTabId;
		this.className = className;
		this.title = title;
		this.sysTabName = sysTabName;
		this.homePage = homePage;
	}

	public String getCustomizeTabId() { return customizeTabId; }
	public void setCustomizeTabId(String customizeTabId) { this.customizeTabId = customizeTabId; }
	public String getClassName() { return className; }
	public void setClassName(String className) { this.className = className; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getSysTabName() { return sysTabName; }
	public void setSysTabName(String sysTabName) { this.sysTabName = sysTabName; }
	public String getSysTabNameTag() { return sysTabNameTag; }
	public void setSysTabNameTag(String sysTabNameTag) { this.sysTabNameTag = sysTabNameTag; }
	public String getHomePage() { return homePage; }
	public void setHomePage(String homePage) { this.homePage = homePage; }
	public String getLayout() { return layout; }
	public void setLayout(String layout) { this.layout = layout; }
	public String getFlexiformlist() { return flexiformlist; }
	public void setFlexiformlist(String flexiformlist) { this.flexiformlist = flexiformlist; }
	public String getColor() { return color; }
	public void setColor(String color) { this.color = color; }
	public String getSearchBarColor() { return searchBarColor; }
	public void setSearchBarColor(String searchBarColor) { this.searchBarColor = searchBarColor; }
	/**
	 * index has no setter, so only a parcel read changes it from 0.
	 */
	public int getIndex() { return index; }
}
