/*
 * Spring service in a read-only transaction that implements the menu lookup; it ignores userID and
 * returns a new, empty, mutable ArrayList on each call.
 */
package com.code.epoch.security.service.impl;

import com.code.epoch.core.pojos.B012Menu;
import com.code.epoch.security.service.UserService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class UserServiceImpl implements UserService
{
	public List<B012Menu> getUserMenuList(String userID){
		List<B012Menu> userMenuList = new ArrayList<>();
		return userMenuList;
	}

}
