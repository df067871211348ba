/*
 * Holds the current user's SessionInfo per thread and falls back to one process-wide global
 * instance when the calling thread has none set. getUserID and getUserIP read through that same
 * lookup.
 */
package com.code.epoch.core.common;

/**
 * 线程安全的用户会话信息
 * 没有设定过，使用默认全局会话信息
 * 
 */
public class Session  {
	private static ThreadLocal<SessionInfo> threadSession = new ThreadLocal<>();
	private static SessionInfo globalSession = new SessionInfo();
 	
	// ******************************************
	// 容器用于设置用户会话信息
	// ******************************************
	public static void setSessionInfo(SessionInfo sessionInfo) {
		threadSession.set(sessionInfo);
	}
	
	public static void setGlobalSessionInfo(SessionInfo sessionInfo) {
		globalSession = sessionInfo;
	}
	
	public static SessionInfo getSessionInfo() {
		SessionInfo sessionInfo = threadSession.get();
		// Setting null for a thread sends that thread back to the global session.
		return (sessionInfo == null) ? getGlobalSessionInfo() : sessionInfo;
	}
	
	public static SessionInfo getGlobalSessionInfo() {
		return globalSession;
	}
	
	public static String getUserID() {
		return getSessionInfo().getUserID();
	}
	
	public static String getUserIP() {
		return getSessionInfo().getUserIP();
	}
}
