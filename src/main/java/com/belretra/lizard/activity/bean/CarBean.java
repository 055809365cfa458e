/*
 * Holds one car record as a plain mutable bean. Each field is filled either through the all-field
 * constructor or through the no-argument constructor followed by setters, and is read back through
 * the matching getter. Getters return exactly what was last stored; nothing is validated, trimmed
 * or derived. All fields are String or int, so as a Serializable class an instance can go through
 * standard Java serialization as a whole. toString lists every field in declaration order.
 */
package com.belretra.lizard.activity.bean;

import java.io.Serializable;

/**
 * 车辆bean
 * 
 */
public class CarBean implements Serializable{
	// 车牌号
	private String carLicense;
	// 车类型名称
	private String carModelName;
	// 车型号id
	private int carSeriesId;
	// 车型号名称
	private String carSeriesName;
	// 车展示名
	private String carShowNames;
	// 车颜色
	private String color;
	// 创建时间
	private String createDate;
	// 默认标记
	private int defaultFlag;
	// 删除标记
	private int deleteFlag;
	// 主键id
	private int id;
	// 照片路径
	private String picturePath;
	// 车图片路径
	private String modelPic;
	// 车辆省份简称
	private String provinceAbbr;
	// 拥有者id
	private int userId;
	// 车牌照图片
	private String licenseDetail;
	
	


	/**
	 * The fifteen arguments are assigned to the fields in declaration order. Many neighbouring
	 * parameters share the type String or int, so swapping two of them still compiles and silently
	 * stores the values in the wrong fields. Examples are carSeriesName and carShowNames, or id
	 * and userId.
	 */
	public CarBean(String carLicense, String carModelName, int carSeriesId,
			String carSeriesName, String carShowNames, String color,
			String createDate, int defaultFlag, int deleteFlag, int id,
			String picturePath, String modelPic, String provinceAbbr,
			int userId, String licenseDetail) {
		super();
		this.carLicense = carLicense;
		this.carModelName = carModelName;
		this.carSeriesId = carSeriesId;
		this.carSeriesName = carSeriesName;
		this.carShowNames = carShowNames;
		this.color = color;
		this.createDate = createDate;
		this.defaultFlag = defaultFlag;
		this.deleteFlag = deleteFlag;
		this.id = id;
		this.picturePath = picturePath;
		this.modelPic = modelPic;
		this.provinceAbbr = provinceAbbr;
		this.userId = userId;
		this.licenseDetail = licenseDetail;
	}

	/**
	 * Leaves every String field null and every int field, including id, defaultFlag and
	 * deleteFlag, at 0, so a bean built this way reads id 0 until setId is called.
	 */
	public CarBean() {
		super();
	}

	public String getCarLicense() {
		return carLicense;
	}

	public void setCarLicense(String carLicense) {
		this.carLicense = carLicense;
	}

	public String getCarModelName() {
		return carModelName;
	}

	public void setCarModelName(String carModelName) {
		this.carModelName = carModelName;
	}

	public int getCarSeriesId() {
		return carSeriesId;
	}

	public void setCarSeriesId(int carSeriesId) {
		this.carSeriesId = carSeriesId;
	}

	public String getCarSeriesName() {
		return carSeriesName;
	}

	public void setCarSeriesName(String carSeriesName) {
		this.carSeriesName = carSeriesName;
	}

	public String getCarShowNames() {
		return carShowNames;
	}

	public void setCarShowNames(String carShowNames) {
		this.carShowNames = carShowNames;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getDefaultFlag() {
		return defaultFlag;
	}

	public void setDefaultFlag(int defaultFlag) {
		this.defaultFlag = defaultFlag;
	}

	public int getDeleteFlag() {
		return deleteFlag;
	}

	/**
	 * Any int is accepted; this class enforces no particular set of flag values.
	 */
	public void setDeleteFlag(int deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPicturePath() {
		return picturePath;
	}

	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}

	public String getModelPic() {
		return modelPic;
	}

	public void setModelPic(String modelPic) {
		this.modelPic = modelPic;
	}

	public String getProvinceAbbr() {
		return provinceAbbr;
	}

	public void setProvinceAbbr(String provinceAbbr) {
		this.provinceAbbr = provinceAbbr;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getLicenseDetail() {
		return licenseDetail;
	}

	public void setLicenseDetail(String licenseDetail) {
		this.licenseDetail = licenseDetail;
	}

	/**
	 * Builds the text by string concatenation, so a null String field appears as the word null
	 * rather than raising an exception, while the int fields always print as numbers.
	 */
	@Override
	public String toString() {
		return "CarBean [carLicense=" + carLicense + ", carModelName="
				+ carModelName + ", carSeriesId=" + carSeriesId
				+ ", carSeriesName=" + carSeriesName + ", carShowNames="
				+ carShowNames + ", color=" + color + ", createDate="
				+ createDate + ", defaultFlag=" + defaultFlag + ", deleteFlag="
				+ deleteFlag + ", id=" + id + ", picturePath=" + picturePath
				+ ", modelPic=" + modelPic + ", provinceAbbr=" + provinceAbbr
				+ ", userId=" + userId + ", licenseDetail=" + licenseDetail
				+ "]";
	}
	

}
