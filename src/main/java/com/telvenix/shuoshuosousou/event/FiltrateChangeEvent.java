package com.telvenix.shuoshuosousou.event;

/**
 * Posted by CoordinateDetailsActivity when a sort row is tapped. type 1 = release time,
 * 2 = views; isShow is the page (0 audio, 1 teletext, 2 video) so each list reacts only to its
 * own; sortMethod is "asc" or "desc".
 */
public class FiltrateChangeEvent {
	int type;
	int isShow;
	String sortMethod;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIsShow() {
		return isShow;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	public String getSortMethod() {
		return sortMethod;
	}

	public void setSortMethod(String sortMethod) {
		this.sortMethod = sortMethod;
	}
}
