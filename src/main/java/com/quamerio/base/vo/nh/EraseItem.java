package com.quamerio.base.vo.nh;

/** One cell of the scratch card's grid: scratched or not. */
public class EraseItem {
	public boolean isErase = false;
}
