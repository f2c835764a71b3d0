package com.quamerio.shell.base.share;

/**
 * Base of the share engines: which engine it is (1 WeChat, 2 Tencent Weibo, 3 Sina Weibo).
 */
public class AppsBaseWeiboEngine {
	private int engineType;

	public void setEngineType(int engineType) {
		this.engineType = engineType;
	}

	public int getEngineType() {
		return engineType;
	}
}
