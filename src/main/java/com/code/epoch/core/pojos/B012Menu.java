/*
 * Serializable bean holding one menu entry. Its own id and a parent id link entries into a tree,
 * and a numeric type picks submenu, separator or plain item.
 */
package com.code.epoch.core.pojos;

/**
 * 菜单
 */
public class B012Menu extends BasePojo {

	private static final long serialVersionUID = 1L;

	private String id;//菜单ID
	private String image;//图标
	/**
	 * As a primitive int this defaults to 0, which the codes above treat as a plain menu item.
	 */
	private int type;//类型：1子菜单，3分隔符，其他菜单项
	private String name;//名称
	private String request;//请求
	private String des;//描述
	private String url;//视图类
	/**
	 * A boxed Integer, so it can be null; the Swing-side MenuInfo keeps the same flag as a
	 * primitive boolean.
	 */
	private Integer toggle;//是否开关项
	/**
	 * This holds the id of another entry, and the pair of fields is what links entries into a
	 * tree.
	 */
	private String superId;//上级菜单ID

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRequest() {
		return request;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Integer getToggle() {
		return toggle;
	}

	public void setToggle(Integer toggle) {
		this.toggle = toggle;
	}

	public String getSuperId() {
		return superId;
	}

	public void setSuperId(String superId) {
		this.superId = superId;
	}
}
