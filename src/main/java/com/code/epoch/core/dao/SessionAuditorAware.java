/*
 * Supplies Spring Data auditing with the current user ID, taken from the thread's session or the
 * global one.
 */
package com.code.epoch.core.dao;

import com.code.epoch.core.common.Session;

import org.springframework.data.domain.AuditorAware;

public class SessionAuditorAware implements AuditorAware<String> {

	@Override
	public String getCurrentAuditor() {
		return Session.getUserID();
	}


}
