/*
 * Carries one user's identity, a list of granted resource names checked through containsResource,
 * and a free-form attribute map; Session hands these instances out per thread. Neither collection
 * is synchronized, so one instance shared across threads, such as the global one, has no locking
 * of its own.
 */
package com.code.epoch.core.common;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 用户会话信息<br>
 * 封装在ThreadLocal中，业务层通过这个类来获取控制权限
 * 
 */
public class SessionInfo implements Serializable {
	
	public static final String SESSION_INFO = "session_info";
	
	private String userID;
	private String userName;
	private String userIP;
	
	private List<String> resourceList;  // 授权菜单列表，业务层判断权限
	
	private Map<String, Object> attributeMap = new HashMap<>();	 // 其他信息，利于扩展

	public SessionInfo() {
		resourceList = new LinkedList<>();
	}

	public Object getAttribute(String attrName) {
		return attributeMap.get(attrName);
	}
	
	public Object getAttribute(String attrName, Object defaultValue) {
		// getOrDefault returns the default only when the key is absent, so a key stored with null
		// still returns null.
		return attributeMap.getOrDefault(attrName, defaultValue);
	}
	
	public Object setAttribute(String attrName, Object value) {
		// Returns the value previously stored under the name, or null if there was none.
		return attributeMap.put(attrName, value);
	}
	
	public boolean containsAttribute(String attrName) {
		return attributeMap.containsKey(attrName);
	}
	
	public Object removeAttribute(String attrName) {
		return attributeMap.remove(attrName);
	}
	
	public void clearAttributes() {
		attributeMap.clear();
	}
	
	// 授权相关
	public void addResource(String resource) {
		resourceList.add(resource);
	}
	
	public void removeResource(String resource) {
		// Duplicates are allowed in the list, and this call drops only the first match.
		resourceList.remove(resource);
	}
	
	public boolean containsResource (String resource) {
		return resourceList.contains(resource);
	}
	
	public void clearResource() {
		resourceList.clear();
	}
	
	/**
	 * 清除会话对象信息
	 */
	public void clearSession() {
		// Resets the fields and empties the existing list and map in place, so references obtained
		// earlier from getResourceList see the clearing.
		this.setUserID(null);
		this.setUserIP(null);
		this.setUserName(null);
		
		clearResource();
		clearAttributes();
	}
	
	
	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserIP() {
		return userIP;
	}

	public void setUserIP(String userIP) {
		this.userIP = userIP;
	}

	public List<String> getResourceList() { return resourceList;	}

	/**
	 * Replaces the list object, and all resource methods then work on the supplied list.
	 */
	public void setResourceList(List<String> resourceList) { this.resourceList = resourceList; }

}
