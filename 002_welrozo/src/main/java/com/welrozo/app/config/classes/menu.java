package com.welrozo.app.config.classes;

/**
 * One menu entry of a /menus JSON file, shown to users holding its role.
 */
public class menu {
	private String caption;
	private String url;
	private String icon;
	private String role;

	public void configureBasePath(String basePath) {
		url = basePath + url;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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
}
