package com.code.epoch.core.service;

/**
 * 公共业务的catch、接口class
 */
public interface ComService
{
}
