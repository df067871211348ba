/*
 * Pairs a login phase with an optional cause. No setters change it after construction, and a fresh
 * instance is built for each login event.
 */
package com.code.epoch.swing.login;

public class LoginStatus
{
	public static enum Status
	{
		/**
		 * Valid status.
		 */
		NOT_STARTED, IN_PROGRESS, FAILED, CANCELLED, SUCCEEDED
	}

	private Throwable cause;
	private Status status;

	public LoginStatus(Status status)
	{
		this(status, null);
	}

	public LoginStatus(Status status, Throwable cause)
	{
		this.status = status;
		this.cause = cause;
	}

	public Throwable getCause()
	{
		return cause;
	}

	public Status getStatus()
	{
		return status;
	}
}
