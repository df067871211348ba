/*
 * Base for login back ends built on the SwingX LoginService. Subclasses supply authenticate. The
 * three nested exception types each carry a default message for bad credentials, an expired
 * password or a disabled user when they are built without a message of their own.
 */
package com.code.epoch.swing.login;

import org.jdesktop.swingx.auth.LoginService;

public abstract class AbstractLoginController extends LoginService
{
	public AbstractLoginController()
	{
		// In synchronous mode startAuthentication calls authenticate on the caller's thread rather
		// than on a background worker, so the password array is still intact while it is read.
		setSynchronous(true);
	}

	public abstract boolean authenticate(String name, char[] password, String server) throws Exception;
	
	/**
	 * By default this reports success without doing any work, and subclasses may override it.
	 */
	public boolean resetPassword()
	{
		return true;
	}	

	public static class IllegalUserOrPswException extends Exception
	{
		public IllegalUserOrPswException()
		{
			super("用户名或密码错误");
		}

		public IllegalUserOrPswException(String message)
		{
			super(message);
		}

		public IllegalUserOrPswException(Throwable cause)
		{
			super("用户名或密码错误", cause);
		}

		public IllegalUserOrPswException(String message, Throwable cause)
		{
			super(message, cause);
		}
	}

	public static class PasswordExpireException extends Exception
	{
		public PasswordExpireException()
		{
			super("用户已过期或失效，请修改密码");
		}

		public PasswordExpireException(String message)
		{
			super(message);
		}

		public PasswordExpireException(Throwable cause)
		{
			super("用户已过期或失效，请修改密码", cause);
		}

		public PasswordExpireException(String message, Throwable cause)
		{
			super(message, cause);
		}
	}
	
	public static class InvalidUserStatusException extends Exception
	{
		public InvalidUserStatusException()
		{
			super("用户已禁用，状态无效，请联系管理员");
		}

		public InvalidUserStatusException(String message)
		{
			super(message);
		}

		public InvalidUserStatusException(Throwable cause)
		{
			super("用户已禁用，状态无效，请联系管理员", cause);
		}

		public InvalidUserStatusException(String message, Throwable cause)
		{
			super(message, cause);
		}
	}
}
