/*
 * A mutable bean whose three strings start as "", so a fresh item reads empty values rather than
 * null.
 */
package com.renvenix.golo.inspection.model;

/**
 * OBD 数据流条目：名称、单位（文本库内容）、当前值
 */
public class SptExDataStreamIdItem {

	private String streamStr = "";
	private String streamTextIdContent = "";
	private String streamState = "";

	public String getStreamStr() {
		return streamStr;
	}

	public void setStreamStr(String streamStr) {
		this.streamStr = streamStr;
	}

	public String getStreamTextIdContent() {
		return streamTextIdContent;
	}

	public void setStreamTextIdContent(String streamTextIdContent) {
		this.streamTextIdContent = streamTextIdContent;
	}

	public String getStreamState() {
		return streamState;
	}

	public void setStreamState(String streamState) {
		this.streamState = streamState;
	}
}
