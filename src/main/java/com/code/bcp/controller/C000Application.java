/*
 * Spring controller bean holding application-level state: reset key, software and database
 * versions, secrecy level, progress, last-run and limit times, and an ApplicationService
 * reference. All of it is held in plain fields with getters and setters, and nothing here reads or
 * changes it beyond those accessors. initApp() does no work and reports success.
 */
package com.code.bcp.controller;

import com.code.bcp.service.ApplicationService;
import com.code.epoch.common.constants.BusiConstants;
import com.code.epoch.shell.mvc.AbstractController;

import org.springframework.stereotype.Controller;

@Controller
public class C000Application extends AbstractController {

	/**
	 * These constants are property names as strings, each matching one field below: secret,
	 * progress, resetKey, softwareVersion and databaseVersion.
	 */
	public static final String ENUM_SECRET = "secret";

	public static final String INT_PROGRESS = "progress";

	public static final String STR_RESETKEY = "resetKey";

	public static final String STR_SOFTWAREVERSION = "softwareVersion";

	public static final String STR_DATABASEVERSION = "databaseVersion";

	private String resetKey; // 重置口令
	private String softwareVersion; // 软件版本
	private String databaseVersion; // 数据库版本
	private BusiConstants.Secret secret; // 软件加密等级
	private int progress; // 进度
	private String lastRunTime; // 最后运行时间
	private String limitTime; // 期限时间
	/**
	 * No annotation in this class injects the service, so it is only set through setAppService().
	 */
	private ApplicationService appService;

	/**
	 * Always returns true, with no checks or side effects.
	 */
	public boolean initApp() {
		return true;
	}



	public String getResetKey() {
		return resetKey;
	}



	public void setResetKey(String resetKey) {
		this.resetKey = resetKey;
	}



	public String getSoftwareVersion() {
		return softwareVersion;
	}



	public void setSoftwareVersion(String softwareVersion) {
		this.softwareVersion = softwareVersion;
	}



	public String getDatabaseVersion() {
		return databaseVersion;
	}



	public void setDatabaseVersion(String databaseVersion) {
		this.databaseVersion = databaseVersion;
	}



	public BusiConstants.Secret getSecret() {
		return secret;
	}



	public void setSecret(BusiConstants.Secret secret) {
		this.secret = secret;
	}



	public int getProgress() {
		return progress;
	}



	public void setProgress(int progress) {
		this.progress = progress;
	}



	public String getLastRunTime() {
		return lastRunTime;
	}



	public void setLastRunTime(String lastRunTime) {
		this.lastRunTime = lastRunTime;
	}



	public String getLimitTime() {
		return limitTime;
	}



	public void setLimitTime(String limitTime) {
		this.limitTime = limitTime;
	}



	public ApplicationService getAppService() {
		return appService;
	}



	public void setAppService(ApplicationService appService) {
		this.appService = appService;
	}



}
