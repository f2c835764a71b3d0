package com.quamerio.base.vo.nh;

/** A promotion entry, declared by the level-2 gallery list (not used). */
public class Promotions {
}
