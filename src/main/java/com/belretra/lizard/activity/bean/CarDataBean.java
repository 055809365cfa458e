/*
 * Pairs one carWord string with a list of CarModels. In toString the list is rendered by its own
 * toString, and through that by each element's toString.
 */
package com.belretra.lizard.activity.bean;

import java.util.List;

/**
 * 车信息数据bean
 * 
 */
public class CarDataBean {
	// 车首字母
	private String carWord;
	// 车的list集合信息
	private List<CarModels> carModelslist;

	public String getCarWord() {
		return carWord;
	}

	public void setCarWord(String carWord) {
		this.carWord = carWord;
	}

	public List<CarModels> getCarModelslist() {
		return carModelslist;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes made to that list show
	 * up here too.
	 */
	public void setCarModelslist(List<CarModels> carModelslist) {
		this.carModelslist = carModelslist;
	}

	public CarDataBean(String carWord, List<CarModels> carModelslist) {
		super();
		this.carWord = carWord;
		this.carModelslist = carModelslist;
	}

	public CarDataBean() {
		super();
	}

	@Override
	public String toString() {
		return "CarDataBean [carWord=" + carWord + ", carModelslist="
				+ carModelslist + "]";
	}

}
