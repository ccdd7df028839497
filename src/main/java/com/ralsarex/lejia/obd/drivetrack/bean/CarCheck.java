/*
 * Holds one vehicle check result: counts of normal, tested and abnormal indicators, a fault count,
 * an overall grade, a progress status and the detailed check data. It performs no calculation or
 * validation, so callers must keep the counts consistent with each other.
 */
package com.ralsarex.lejia.obd.drivetrack.bean;

import com.ralsarex.lejia.obd.carcheck.bean.CheckDatas;

import java.io.Serializable;

/**
 * 车辆指标检测实体
 */
public class CarCheck implements Serializable {
	private int normalNum; // 正常的综合指标个数
	private String beatNum; // 测试综合指标个数
	private int unusualNum; // 有异常的指标个数
	private int grade; // 车辆综合指标评分
	private int faultNumber;
	/**
	 * Because an int defaults to 0, a newly created object reads as check complete until
	 * setStatus(1) is called.
	 */
	private int status; // 状态 检测完成0，检测中1

	/**
	 * Java serialization of this object succeeds only if this reference is null or points to a
	 * Serializable object.
	 */
	private CheckDatas checkDatasVO;

	public int getNormalNum() {
		return normalNum;
	}

	public void setNormalNum(int normalNum) {
		this.normalNum = normalNum;
	}

	public String getBeatNum() {
		return beatNum;
	}

	public void setBeatNum(String beatNum) {
		this.beatNum = beatNum;
	}

	public int getUnusualNum() {
		return unusualNum;
	}

	public void setUnusualNum(int unusualNum) {
		this.unusualNum = unusualNum;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getFaultNumber() {
		return faultNumber;
	}

	public void setFaultNumber(int faultNumber) {
		this.faultNumber = faultNumber;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public CheckDatas getCheckDatasVO() {
		return checkDatasVO;
	}

	public void setCheckDatasVO(CheckDatas checkDatasVO) {
		this.checkDatasVO = checkDatasVO;
	}
}
