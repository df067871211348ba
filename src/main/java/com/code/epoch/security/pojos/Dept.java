package com.code.epoch.security.pojos;

/**
 * 部门
 */
public class Dept 
{
	
}
