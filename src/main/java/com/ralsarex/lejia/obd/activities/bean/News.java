/*
 * Holds one news item as five strings with a getter and setter each: title, type name, publish
 * time, title image address and page address. Nothing is parsed or checked here, so the publish
 * time stays text and any field is null until set.
 */
package com.ralsarex.lejia.obd.activities.bean;

/**
 * 资讯
 */
public class News {

	private String newsTitle;
	private String newsTypeName;
	private String publicTime;// yyyyMMddHHmmss
	private String titleImage;// 图片地址
	private String location;// 页面地址

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsTypeName() {
		return newsTypeName;
	}

	public void setNewsTypeName(String newsTypeName) {
		this.newsTypeName = newsTypeName;
	}

	public String getPublicTime() {
		return publicTime;
	}

	public void setPublicTime(String publicTime) {
		this.publicTime = publicTime;
	}

	public String getTitleImage() {
		return titleImage;
	}

	public void setTitleImage(String titleImage) {
		this.titleImage = titleImage;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

}
