package com.ralsarex.lejia.obd.register.bean;

/**
 * <pre>
 * <b>Description:车类型信息(品牌下包含多个车型)</b>
 * </pre>
 */
public class CrmCarType {

	/**
	 * 车型名称.
	 */
	private String typeName;

	/**
	 * 车类型ID.
	 */
	private String typeId;

	/**
	 * 排量.
	 */
	private String sweptVolume;

	/**
	 * 年款.
	 */
	private String typeYear;

	/**
	 * @return the typeId
	 */
	public String getTypeId() {
		// Type ids are kept as strings, so any comparison must be by equals, not by number.
		return typeId;
	}

	/**
	 * @param typeId
	 *            the typeId to set
	 */
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	/**
	 * Displacement is kept as a string exactly as it was set. Nothing checks its format or range,
	 * so callers must not assume it parses as a number.
	 */
	public String getSweptVolume() {
		return sweptVolume;
	}

	public void setSweptVolume(String sweptVolume) {
		this.sweptVolume = sweptVolume;
	}

	public String getTypeYear() {
		return typeYear;
	}

	public void setTypeYear(String typeYear) {
		this.typeYear = typeYear;
	}

	/**
	 * @return the typeName
	 */
	public String getTypeName() {
		return typeName;
	}

	/**
	 * @param typeName
	 *            the typeName to set
	 */
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

}
