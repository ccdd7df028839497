package com.ralsarex.lejia.obd.register.bean;

import java.io.Serializable;

/**
 * Serializable, so the whole object can be stored or passed as a serialized value. With no
 * serialVersionUID declared, the id is derived from the class shape. Adding or removing fields
 * therefore stops older serialized instances from being read back.
 */
public class ChooseStep implements Serializable {

	private String carId;

	/**
	 * Stays 0 until set, so an unset step cannot be told apart from step 0. The same holds for
	 * state.
	 */
	private int step;

	private String iconPath;
	private String brandId;
	private String brandName;

	/**
	 * Serialized along with this object. Any non-null value must therefore be Serializable, or
	 * writing this object throws NotSerializableException.
	 */
	private InsertCar insertCar;

	private String seriesName;
	private String typeYear;
	private int state;
	
	private String carTypeName;
	

	/**
	 * @return the carId
	 */
	public String getCarId() {
		return carId;
	}

	/**
	 * @param carId
	 *            the carId to set
	 */
	public void setCarId(String carId) {
		this.carId = carId;
	}

	/**
	 * @return the step
	 */
	public int getStep() {
		return step;
	}

	/**
	 * @param step
	 *            the step to set
	 */
	public void setStep(int step) {
		this.step = step;
	}

	/**
	 * @return the iconPath
	 */
	public String getIconPath() {
		return iconPath;
	}

	/**
	 * @param iconPath
	 *            the iconPath to set
	 */
	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	/**
	 * @return the brandId
	 */
	public String getBrandId() {
		return brandId;
	}

	/**
	 * @param brandId
	 *            the brandId to set
	 */
	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	/**
	 * @return the insertCar
	 */
	public InsertCar getInsertCar() {
		return insertCar;
	}

	/**
	 * @param insertCar
	 *            the insertCar to set
	 */
	public void setInsertCar(InsertCar insertCar) {
		this.insertCar = insertCar;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public String getTypeYear() {
		return typeYear;
	}

	public void setTypeYear(String typeYear) {
		this.typeYear = typeYear;
	}

	/**
	 * @return the state
	 */
	public int getState() {
		return state;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(int state) {
		this.state = state;
	}

	public String getCarTypeName() {
		return carTypeName;
	}

	public void setCarTypeName(String carTypeName) {
		this.carTypeName = carTypeName;
	}
	
	
}
