/*
 * Swing-side menu entry. It carries the same id, parent id, type code and request data as the
 * stored menu record, plus a loaded Icon, a tooltip, a boolean toggle flag and a slot for the
 * JMenuItem made from it.
 */
package com.code.epoch.swing.menubar;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * 菜单项信息，type：1子菜单，3分隔符，其他为菜单项
 */
public class MenuInfo {
	private String id;
	private String name;
	private Icon icon;
	private int type;
	private String request;
	private String url;
	private String toolTip;
	private boolean toggle;
	private String superId;
	/**
	 * Null until setjMenuItem is called.
	 */
	private JMenuItem jMenuItem;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getRequest() {
		return request;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setToolTip(String toolTip) {
		this.toolTip = toolTip;
	}

	public void setToggle(boolean toggle) {
		this.toggle = toggle;
	}

	public String getSuperId() {
		return superId;
	}

	public void setSuperId(String superId) {
		this.superId = superId;
	}

	public JMenuItem getjMenuItem() {
		return jMenuItem;
	}

	public void setjMenuItem(JMenuItem jMenuItem) {
		this.jMenuItem = jMenuItem;
	}
}
