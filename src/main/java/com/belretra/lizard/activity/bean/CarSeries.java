package com.belretra.lizard.activity.bean;

import java.io.Serializable;

/**
 * 车系: 属于一个车型 (CarModels), 随车型列表一起写进文件, 所以要 Serializable
 */
public class CarSeries implements Serializable {
	// 车系 id, 调用方用 Integer.parseInt 解析
	private String id;
	// 所属车型 id
	private String modelId;
	// 车系名字
	private String name;
	// 轴距 id
	private String wheelBaseId;

	/**
	 * A null or non-numeric id makes callers' Integer.parseInt throw.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * modelId and wheelBaseId have no getters, so only toString shows them.
	 */
	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setWheelBaseId(String wheelBaseId) {
		this.wheelBaseId = wheelBaseId;
	}

	@Override
	public String toString() {
		return "CarSeries [id=" + id + ", modelId=" + modelId + ", name=" + name
				+ ", wheelBaseId=" + wheelBaseId + "]";
	}

}
