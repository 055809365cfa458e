/*
 * Holds three title and number pairs as plain Strings, filled either through the six-argument
 * constructor or through setters. Nothing parses the numbers or relates a title to its number.
 */
package com.belretra.lizard.activity.bean;

import java.io.Serializable;

public class OtherOrderCardBean implements Serializable {
	private String washtitle;
	/**
	 * The number is kept as a String, so a value such as "3" is never checked to be numeric and
	 * cannot be summed without parsing.
	 */
	private String washNumber;
	private String beautytitle;
	private String beautyNumber;
	private String maintaintitle;
	private String maintainNumber;
	
	/**
	 * Arguments alternate title then number for each pair; since all six are Strings, a misordered
	 * call still compiles.
	 */
	public OtherOrderCardBean(String washtitle, String washNumber,
			String beautytitle, String beautyNumber, String maintaintitle,
			String maintainNumber) {
		super();
		this.washtitle = washtitle;
		this.washNumber = washNumber;
		this.beautytitle = beautytitle;
		this.beautyNumber = beautyNumber;
		this.maintaintitle = maintaintitle;
		this.maintainNumber = maintainNumber;
	}

	/**
	 * Leaves all six fields null.
	 */
	public OtherOrderCardBean() {
		super();
	}

	public String getWashtitle() {
		return washtitle;
	}

	public void setWashtitle(String washtitle) {
		this.washtitle = washtitle;
	}

	public String getWashNumber() {
		return washNumber;
	}

	public void setWashNumber(String washNumber) {
		this.washNumber = washNumber;
	}

	public String getBeautytitle() {
		return beautytitle;
	}

	public void setBeautytitle(String beautytitle) {
		this.beautytitle = beautytitle;
	}

	public String getBeautyNumber() {
		return beautyNumber;
	}

	public void setBeautyNumber(String beautyNumber) {
		this.beautyNumber = beautyNumber;
	}

	public String getMaintaintitle() {
		return maintaintitle;
	}

	public void setMaintaintitle(String maintaintitle) {
		this.maintaintitle = maintaintitle;
	}

	public String getMaintainNumber() {
		return maintainNumber;
	}

	public void setMaintainNumber(String maintainNumber) {
		this.maintainNumber = maintainNumber;
	}

	/**
	 * Prints the six fields in constructor order, showing "null" for unset ones.
	 */
	@Override
	public String toString() {
		return "OtherOrderCardBean [washtitle=" + washtitle + ", washNumber="
				+ washNumber + ", beautytitle=" + beautytitle
				+ ", beautyNumber=" + beautyNumber + ", maintaintitle="
				+ maintaintitle + ", maintainNumber=" + maintainNumber + "]";
	}
	
}
