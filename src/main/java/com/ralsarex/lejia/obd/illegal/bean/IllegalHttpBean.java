/*
 * Response for a violation query that adds one generic page of results to the inherited status
 * code and message.
 */
package com.ralsarex.lejia.obd.illegal.bean;

import com.ralsarex.lejia.obd.bean.Page;
import com.ralsarex.lejia.obd.register.bean.Return;

/**
 * 违章查询返回
 */
public class IllegalHttpBean<T> extends Return {

	private Page<T> page;

	public Page<T> getPage() {
		return page;
	}

	public void setPage(Page<T> page) {
		this.page = page;
	}

}
