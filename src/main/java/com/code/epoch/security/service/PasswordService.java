package com.code.epoch.security.service;

/**
 * 口令模板的catch、接口class
 */
public interface PasswordService
{

}
