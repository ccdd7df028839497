/*
 * Holds one carousel headline as three strings with a getter and setter each and no checks: a
 * title, an image address and a page address. Any field is null until set.
 */
package com.ralsarex.lejia.obd.activities.bean;

/**
 * 热点资讯（轮播）
 */
public class HotNews {

	private String newsTitle;
	private String hotImage;// 图片地址
	private String location;// 页面地址

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getHotImage() {
		return hotImage;
	}

	public void setHotImage(String hotImage) {
		this.hotImage = hotImage;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

}
