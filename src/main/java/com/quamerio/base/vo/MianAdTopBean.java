package com.quamerio.base.vo;

import java.io.Serializable;

/** An advertisement picture of the Lynx home (tabs_getIndexDetail2 / 3): its image, the link it opens, its title (info lines) and, for the middle blocks, which block (1 to 3) it belongs to. */
public class MianAdTopBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String image;
	private String url;
	private String type;
	private String title;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
