/*
 * Describes one car model by a String id, a name, a picture path and a carWord, plus a list of
 * CarSeries beneath it. All values are stored and returned unchanged. The id is a String here,
 * unlike the int ids in CarBean.
 */
package com.belretra.lizard.activity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 车的基本类型
 * 
 */
public class CarModels implements Serializable {
	// 车首字母
	private String carWord;
	// 车 id
	private String id;
	// 车型图片
	private String modelPic;
	// 车名字
	private String name;

	/**
	 * Holds the reference passed to the constructor or setter, not a copy. It stays null on a bean
	 * made with the no-argument constructor until set, so code that iterates it must check for
	 * null first.
	 */
	private List<CarSeries> carSerieslist;

	public String getCarWord() {
		return carWord;
	}

	public void setCarWord(String carWord) {
		this.carWord = carWord;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getModelPic() {
		return modelPic;
	}

	public void setModelPic(String modelPic) {
		this.modelPic = modelPic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CarSeries> getCarSerieslist() {
		return carSerieslist;
	}

	public void setCarSerieslist(List<CarSeries> carSerieslist) {
		this.carSerieslist = carSerieslist;
	}

	public CarModels(String carWord, String id, String modelPic, String name,
			List<CarSeries> carSerieslist) {
		super();
		this.carWord = carWord;
		this.id = id;
		this.modelPic = modelPic;
		this.name = name;
		this.carSerieslist = carSerieslist;
	}

	public CarModels() {
		super();
	}

	@Override
	public String toString() {
		return "CarModels [carWord=" + carWord + ", id=" + id + ", modelPic="
				+ modelPic + ", name=" + name + ", carSerieslist="
				+ carSerieslist + "]";
	}

}
