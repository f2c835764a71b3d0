package com.quamerio.base.vo.nh;

/** A page request of the level-2 gallery screens (declared by them, not used). */
public class PageReq {
}
