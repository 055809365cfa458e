package com.belretra.lizard.activity.bean;

/**
 * 通知消息 (只有 NoticationMsgAdapter 读它)
 */
public class NoticationMessageBean {
	// 消息 id
	private String msg_id;
	// 消息时间
	private String msg_time;
	// 消息标题
	private String msg_title;
	// 消息内容
	private String msg_content;

	/**
	 * There is no setter or constructor, so every getter returns null unless the fields are filled
	 * some other way.
	 */
	public String getMsg_id() {
		return msg_id;
	}

	public String getMsg_time() {
		return msg_time;
	}

	public String getMsg_title() {
		return msg_title;
	}

	public String getMsg_content() {
		return msg_content;
	}

}
