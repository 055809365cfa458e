/*
 * Holds one stored push message. The constructor fixes every field. Only isRead also has a setter,
 * so a loaded message can be marked read in memory.
 */
package com.belretra.lizard.activity.bean;

/**
 * 数据库里的一条推送消息, storageTime 是它在表里的键
 */
public class PushMessageBean {
	// 标题
	private String title;
	// 内容
	private String description;
	// 类型
	private String type;
	// 推送类型 "1".."6", 决定图标
	private String pushType;
	// 推送时间
	private String pushDate;
	// "0" 未读, "1" 已读
	private String isRead;
	// 存储时间
	private String storageTime;

	/**
	 * Arguments go in field order. Type and pushType are separate parameters even though
	 * PushMessageReceiver passes the same value for both.
	 */
	public PushMessageBean(String title, String description, String type, String pushType, String pushDate, String isRead, String storageTime) {
		super();
		this.title = title;
		this.description = description;
		this.type = type;
		this.pushType = pushType;
		this.pushDate = pushDate;
		this.isRead = isRead;
		this.storageTime = storageTime;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getType() {
		return type;
	}

	public String getPushType() {
		return pushType;
	}

	public String getPushDate() {
		return pushDate;
	}

	public String getIsRead() {
		return isRead;
	}

	/**
	 * Expects "0" or "1" as described on the field; other strings are stored without any check.
	 */
	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getStorageTime() {
		return storageTime;
	}

}
