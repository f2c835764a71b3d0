package com.quamerio.base.vo.nh;

/** The first design of a gallery picture entry, kept declared by the gallery screens (not used: the comment at Photo_GalleryLayout5_Detail_Fragment says it was dropped). */
public class AppsPhotoInfors {
}
