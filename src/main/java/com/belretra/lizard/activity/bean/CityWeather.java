/*
 * Carries one city's weather text in eight String fields, each with a getter and setter, and a
 * toString that prints them all. No constructor is declared, so only the implicit no-argument one
 * exists, and every field starts as null until its setter runs.
 */
package com.belretra.lizard.activity.bean;

public class CityWeather {
	/**
	 * Accessor names copy the underscored field names, so callers use getCity_name and
	 * setCity_name rather than getCityName.
	 */
	private String city_name;
	private String city_time;
	private String city_day;
	private String city_tomorrow;
	private String city_aftertomorrow;
	/**
	 * The three weather strings are independent fields; no code here links them to city_day,
	 * city_tomorrow or city_aftertomorrow.
	 */
	private String city_oneweather;
	private String city_twoweather;
	private String city_threeweather;

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getCity_time() {
		return city_time;
	}

	public void setCity_time(String city_time) {
		this.city_time = city_time;
	}

	public String getCity_day() {
		return city_day;
	}

	public void setCity_day(String city_day) {
		this.city_day = city_day;
	}

	public String getCity_tomorrow() {
		return city_tomorrow;
	}

	public void setCity_tomorrow(String city_tomorrow) {
		this.city_tomorrow = city_tomorrow;
	}

	public String getCity_aftertomorrow() {
		return city_aftertomorrow;
	}

	public void setCity_aftertomorrow(String city_aftertomorrow) {
		this.city_aftertomorrow = city_aftertomorrow;
	}

	public String getCity_oneweather() {
		return city_oneweather;
	}

	public void setCity_oneweather(String city_oneweather) {
		this.city_oneweather = city_oneweather;
	}

	public String getCity_twoweather() {
		return city_twoweather;
	}

	public void setCity_twoweather(String city_twoweather) {
		this.city_twoweather = city_twoweather;
	}

	public String getCity_threeweather() {
		return city_threeweather;
	}

	public void setCity_threeweather(String city_threeweather) {
		this.city_threeweather = city_threeweather;
	}

	/**
	 * Concatenates the fields in declaration order, and any field never set prints as null.
	 */
	@Override
	public String toString() {
		return "CityWeather [city_name=" + city_name + ", city_time="
				+ city_time + ", city_day=" + city_day + ", city_tomorrow="
				+ city_tomorrow + ", city_aftertomorrow=" + city_aftertomorrow
				+ ", city_oneweather=" + city_oneweather
				+ ", city_twoweather=" + city_twoweather
				+ ", city_threeweather=" + city_threeweather + "]";
	}

}
