package com.belretra.lizard.activity.bean;

/**
 * 左侧菜单的一行: 图标和标题
 */
public class LeftMenuItem {
	// 图标 drawable 资源 id
	private int icon;
	// 标题
	private String title;

	/**
	 * Immutable. HomeActivity swaps in a new item to change an icon.
	 */
	public LeftMenuItem(int icon, String title) {
		super();
		this.icon = icon;
		this.title = title;
	}

	public int getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

}
