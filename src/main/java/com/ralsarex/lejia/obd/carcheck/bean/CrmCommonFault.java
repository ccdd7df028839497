package com.ralsarex.lejia.obd.carcheck.bean;

public class CrmCommonFault {
	/**
	 * 故障码描述(故障名称)
	 */
	private String dtcDesc;
	/**
	 * 故障代码
	 */
	private String dtcCode;
	/**
	 * 故障说明
	 */
	private String goloDtcHelp;
	/**
	 * 维修建议
	 */
	private String goloDtcAdvice;
	/**
	 * @return the goloDtcAdvice
	 */
	public String getGoloDtcAdvice() {
		return goloDtcAdvice;
	}
	/**
	 * @param goloDtcAdvice the goloDtcAdvice to set
	 */
	public void setGoloDtcAdvice(String goloDtcAdvice) {
		this.goloDtcAdvice = goloDtcAdvice;
	}
	/**
	 * @return the goloDtcHelp
	 */
	public String getGoloDtcHelp() {
		return goloDtcHelp;
	}
	/**
	 * @param goloDtcHelp the goloDtcHelp to set
	 */
	public void setGoloDtcHelp(String goloDtcHelp) {
		this.goloDtcHelp = goloDtcHelp;
	}
	/**
	 * @return the dtcDesc
	 */
	public String getDtcDesc() {
		return dtcDesc;
	}
	/**
	 * @param dtcDesc the dtcDesc to set
	 */
	public void setDtcDesc(String dtcDesc) {
		this.dtcDesc = dtcDesc;
	}
	/**
	 * @return the dtcCode
	 */
	public String getDtcCode() {
		return dtcCode;
	}
	/**
	 * @param dtcCode the dtcCode to set
	 */
	public void setDtcCode(String dtcCode) {
		this.dtcCode = dtcCode;
	}
}
