/*
 * A mutable holder of one list of Photo_Gallery_FirstPictureVO entries, used as a single row.
 */
package com.quamerio.base.vo.nh;

import java.util.ArrayList;

/** A row of two entries of a level-2 gallery. */
public class Photo_Gallery_FirstPictureVOList {

	/**
	 * Starts empty, never null. The getter hands out this same list, so a caller that adds to it
	 * changes the row, and the setter replaces the list outright.
	 */
	private ArrayList<Photo_Gallery_FirstPictureVO> mPhoto_Gallery_FirstPictureVOList = new ArrayList<Photo_Gallery_FirstPictureVO>();

	public ArrayList<Photo_Gallery_FirstPictureVO> getmPhoto_Gallery_FirstPictureVOList() {
		return mPhoto_Gallery_FirstPictureVOList;
	}

	public void setmPhoto_Gallery_FirstPictureVOList(ArrayList<Photo_Gallery_FirstPictureVO> list) {
		this.mPhoto_Gallery_FirstPictureVOList = list;
	}
}
