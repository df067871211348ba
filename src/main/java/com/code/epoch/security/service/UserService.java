/*
 * Gives the menu entries for a user, looked up by user id.
 */
package com.code.epoch.security.service;

import com.code.epoch.core.pojos.B012Menu;

import java.util.List;

public interface UserService
{
	List<B012Menu> getUserMenuList(String userID);
}
