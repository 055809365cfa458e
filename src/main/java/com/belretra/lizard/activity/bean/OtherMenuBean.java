/*
 * Carries one service menu entry as a mutable, serializable set of eleven properties with getters,
 * setters and a toString. Values come in through the positional constructor or through setters
 * after the empty one. None of the methods validates or converts anything.
 */
package com.belretra.lizard.activity.bean;

import java.io.Serializable;

public class OtherMenuBean implements Serializable {
	private Integer serverId;//服务項目id
	private String serverName;//服务名称
	private String abbreviatedName;//服务简称
	/**
	 * Boxed, so a missing price is null; callers that unbox it must check first.
	 */
	private Double defaultPrice;
	private Integer serverTime;
	private String serverInfo;
	private Integer serverType;
	private String bigPic;//件品项目大图
	private String smallPic;
	/**
	 * Both flags accept any Integer or null; the class gives no meaning to their values.
	 */
	private Integer indexFlag;
	private Integer deleteFlag;
	/**
	 * Leaves all eleven fields null for filling through setters.
	 */
	public OtherMenuBean(){
		
	}
	/**
	 * Positional, in declaration order; the adjacent String parameters serverName and
	 * abbreviatedName, or bigPic and smallPic, can be swapped without a compile error.
	 */
	public OtherMenuBean(Integer serverId, String serverName,
			String abbreviatedName, Double defaultPrice, Integer serverTime,
			String serverInfo, Integer serverType, String bigPic,
			String smallPic, Integer indexFlag, Integer deleteFlag) {
		super();
		this.serverId = serverId;
		this.serverName = serverName;
		this.abbreviatedName = abbreviatedName;
		this.defaultPrice = defaultPrice;
		this.serverTime = serverTime;
		this.serverInfo = serverInfo;
		this.serverType = serverType;
		this.bigPic = bigPic;
		this.smallPic = smallPic;
		this.indexFlag = indexFlag;
		this.deleteFlag = deleteFlag;
	}
	public Integer getServerId() {
		return serverId;
	}
	public void setServerId(Integer serverId) {
		this.serverId = serverId;
	}
	public String getServerName() {
		return serverName;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public String getAbbreviatedName() {
		return abbreviatedName;
	}
	public void setAbbreviatedName(String abbreviatedName) {
		this.abbreviatedName = abbreviatedName;
	}
	public Double getDefaultPrice() {
		return defaultPrice;
	}
	public void setDefaultPrice(Double defaultPrice) {
		this.defaultPrice = defaultPrice;
	}
	public Integer getServerTime() {
		return serverTime;
	}
	public void setServerTime(Integer serverTime) {
		this.serverTime = serverTime;
	}
	public String getServerInfo() {
		return serverInfo;
	}
	public void setServerInfo(String serverInfo) {
		this.serverInfo = serverInfo;
	}
	public Integer getServerType() {
		return serverType;
	}
	public void setServerType(Integer serverType) {
		this.serverType = serverType;
	}
	public String getBigPic() {
		return bigPic;
	}
	public void setBigPic(String bigPic) {
		this.bigPic = bigPic;
	}
	public String getSmallPic() {
		return smallPic;
	}
	public void setSmallPic(String smallPic) {
		this.smallPic = smallPic;
	}
	public Integer getIndexFlag() {
		return indexFlag;
	}
	public void setIndexFlag(Integer indexFlag) {
		this.indexFlag = indexFlag;
	}
	public Integer getDeleteFlag() {
		return deleteFlag;
	}
	public void setDeleteFlag(Integer deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
	/**
	 * Lists all eleven fields in declaration order, printing "null" for any that are unset.
	 */
	@Override
	public String toString() {
		return "OtherMenuBean [serverId=" + serverId + ", serverName="
				+ serverName + ", abbreviatedName=" + abbreviatedName
				+ ", defaultPrice=" + defaultPrice + ", serverTime="
				+ serverTime + ", serverInfo=" + serverInfo + ", serverType="
				+ serverType + ", bigPic=" + bigPic + ", smallPic=" + smallPic
				+ ", indexFlag=" + indexFlag + ", deleteFlag=" + deleteFlag
				+ "]";
	}
	
}
