/*
 * Holds one menu group, with a caption, icon, role and app id, plus its list of menu entries, all
 * through getters and setters; configureBasePath hands a base path down to every entry.
 */
package com.welrozo.app.config.classes;

import java.util.ArrayList;
import java.util.List;

/**
 * A captioned group of menu entries of one application, shown to users holding its role.
 */
public class groupMenu {
	private String caption;
	private String icon;
	private String role;
	private String appId;
	/**
	 * Starts empty, so configureBasePath on a group with no menus does nothing.
	 */
	private List<menu> menus = new ArrayList<menu>();

	/**
	 * Each entry's url is prefixed in place, so a second call prefixes it again: with base /ctx
	 * and url /a, one call gives /ctx/a and two give /ctx/ctx/a.
	 */
	public void configureBasePath(String basePath) {
		for (menu item : menus) {
			item.configureBasePath(basePath);
		}
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public List<menu> getMenus() {
		return menus;
	}

	public void setMenus(List<menu> menus) {
		this.menus = menus;
	}
}
