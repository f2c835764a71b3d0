package com.quamerio.base.vo.nh;

import java.util.ArrayList;

/** A row of a picture grid: the pictures shown side by side. */
public class PhotoGalleryDetailVOList {

	private ArrayList<PhotoGalleryDetailVO> photoGalleryDetailVOList = new ArrayList<PhotoGalleryDetailVO>();

	public ArrayList<PhotoGalleryDetailVO> getPhotoGalleryDetailVOList() {
		return photoGalleryDetailVOList;
	}

	public void setPhotoGalleryDetailVOList(ArrayList<PhotoGalleryDetailVO> photoGalleryDetailVOList) {
		this.photoGalleryDetailVOList = photoGalleryDetailVOList;
	}
}
