/*
 * A menu entry pairing a resource id with a label, optional content and a status number; it has no
 * setters, so it is read-only after construction.
 */
package com.ralsarex.lejia.obd.bean;

public class Menu {
	
	private int resId;
	private String text;
	private String content;
	/**
	 * stuats stays 0 and content stays null when one of the shorter constructors is used.
	 */
	private int stuats;

	public Menu(int resId, String text) {
		this.resId = resId;
		this.text = text;
	}
	
	public Menu(int resId, String text, String content) {
		this(resId, text);
		this.content = content;
	}
	
	public Menu(int resId, String text, String content, int stuats) {
		this.resId = resId;
		this.text = text;
		this.content = content;
		this.stuats = stuats;
	}

	public int getResId() {
		return resId;
	}
	
	public String getText() {
		return text;
	}

	public String getContent() {
		return content;
	}
	
	public int getStuats() {
		return stuats;
	}
	
}
