package com.quamerio.shell.tabs.lynxproductlist.layout1.vo;

import java.io.Serializable;

/**
 * An item of an order, as the order detail screen once kept it. The screen declares a list of
 * these but fills and reads none.
 */
public class AppOrderDetailVO implements Serializable {

	private static final long serialVersionUID = 1L;
}
