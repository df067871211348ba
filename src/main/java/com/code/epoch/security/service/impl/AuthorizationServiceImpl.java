/*
 * Spring service in a read-only transaction that implements the credential check; authenticate
 * returns true for every username and password without reading either argument.
 */
package com.code.epoch.security.service.impl;

import com.code.epoch.security.service.AuthorizationService;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class AuthorizationServiceImpl implements AuthorizationService
{
	public boolean authenticate(String username, String password) throws Exception{
		return true;
	}

}
