package com.belretra.lizard.activity.bean;

import java.io.Serializable;

/**
 * Every field is a boxed type or a String and starts as null, so a missing id, type or flag shows
 * up as null, not 0.
 */
public class GoodsComboBean implements Serializable{
private Integer id;
private String comboTitle;
private String goodsDetail;
private String freeDetail;
/**
 * comboType and recommendFlag are Integers; comparing two of them with == compares references, and
 * Java caches Integer objects only from -128 to 127, so larger equal values can compare unequal.
 */
private Integer comboType;
private Integer recommendFlag;
private String comment;


/**
 * The four String parameters sit next to each other, so swapping two of them still compiles, and
 * no value is checked.
 */
public GoodsComboBean(Integer id, String comboTitle, String goodsDetail,
		String freeDetail, Integer comboType, Integer recommendFlag,
		String comment) {
	super();
	this.id = id;
	this.comboTitle = comboTitle;
	this.goodsDetail = goodsDetail;
	this.freeDetail = freeDetail;
	this.comboType = comboType;
	this.recommendFlag = recommendFlag;
	this.comment = comment;
}

public GoodsComboBean() {
	super();
}

/**
 * 获取id
 * @return id id
 */
public Integer getId() {
	return id;
}

/**
 * 设置id
 * @param id id
 */
public void setId(Integer id) {
	this.id = id;
}

/**
 * 获取comboTitle
 * @return comboTitle comboTitle
 */
public String getComboTitle() {
	return comboTitle;
}

/**
 * 设置comboTitle
 * @param comboTitle comboTitle
 */
public void setComboTitle(String comboTitle) {
	this.comboTitle = comboTitle;
}

/**
 * 获取goodsDetail
 * @return goodsDetail goodsDetail
 */
public String getGoodsDetail() {
	return goodsDetail;
}

/**
 * 设置goodsDetail
 * @param goodsDetail goodsDetail
 */
public void setGoodsDetail(String goodsDetail) {
	this.goodsDetail = goodsDetail;
}

/**
 * 获取freeDetail
 * @return freeDetail freeDetail
 */
public String getFreeDetail() {
	return freeDetail;
}

/**
 * 设置freeDetail
 * @param freeDetail freeDetail
 */
public void setFreeDetail(String freeDetail) {
	this.freeDetail = freeDetail;
}

/**
 * 获取comboType
 * @return comboType comboType
 */
public Integer getComboType() {
	return comboType;
}

/**
 * 设置comboType
 * @param comboType comboType
 */
public void setComboType(Integer comboType) {
	this.comboType = comboType;
}

/**
 * 获取recommendFlag
 * @return recommendFlag recommendFlag
 */
public Integer getRecommendFlag() {
	return recommendFlag;
}

/**
 * 设置recommendFlag
 * @param recommendFlag recommendFlag
 */
public void setRecommendFlag(Integer recommendFlag) {
	this.recommendFlag = recommendFlag;
}

/**
 * 获取comment
 * @return comment comment
 */
public String getComment() {
	return comment;
}

/**
 * 设置comment
 * @param comment comment
 */
public void setComment(String comment) {
	this.comment = comment;
}

@Override
public String toString() {
	return "GoodsComboBean [id=" + id + ", comboTitle=" + comboTitle
			+ ", goodsDetail=" + goodsDetail + ", freeDetail=" + freeDetail
			+ ", comboType=" + comboType + ", recommendFlag=" + recommendFlag
			+ ", comment=" + comment + "]";
}

}
