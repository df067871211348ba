package com.code.epoch.security.service;

public interface AuthorizationService
{

	/**
	 * 身份验证
	 * @param username 用户名
	 * @param password 密码
	 * @return 成功/失败
	 */
	boolean authenticate(String username, String password)throws Exception;
        
}
