/*
 * Holds one page of a paged result: the items, their count, the total page count and a last-page
 * flag. The fields are set independently, so nothing here keeps numberOfElements equal to the
 * content size.
 */
package com.ralsarex.lejia.obd.bean;

import java.util.ArrayList;

/**
 * 分页数据
 */
public class Page<T> {

	private ArrayList<T> content;
	private int numberOfElements;// 本页条数
	private int totalPages;// 总页数
	private boolean lastPage;// 是否最后一页

	public ArrayList<T> getContent() {
		return content;
	}

	public void setContent(ArrayList<T> content) {
		this.content = content;
	}

	public int getNumberOfElements() {
		return numberOfElements;
	}

	public void setNumberOfElements(int numberOfElements) {
		this.numberOfElements = numberOfElements;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public boolean isLastPage() {
		return lastPage;
	}

	public void setLastPage(boolean lastPage) {
		this.lastPage = lastPage;
	}

}
