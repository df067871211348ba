/*
 * Base for a login window that forwards credentials to a controller and turns the controller's
 * login events into status property changes. setService installs the controller, falling back to
 * one that accepts every login. It also registers a listener that wraps each event in a new
 * LoginStatus and passes it to setStatus. A successful or cancelled login also hides and disposes
 * the frame. startLogin clears the password array after the attempt.
 */
package com.code.epoch.swing.login;

import java.awt.EventQueue;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;

import org.jdesktop.swingx.auth.LoginEvent;
import org.jdesktop.swingx.auth.LoginListener;
import org.jdesktop.swingx.plaf.basic.CapsLockSupport;

@SuppressWarnings("serial")
public abstract class AbstractLoginFrame extends JFrame
{
	public static final String PROPERTY_STATUS = "status";

	private LoginStatus status = new LoginStatus(LoginStatus.Status.NOT_STARTED);

	protected AbstractLoginController service;

	public AbstractLoginFrame(AbstractLoginController service)
	{
		setService(service);
	}

	public void setService(AbstractLoginController service)
	{
		this.service = service == null ? new NullLoginBusi() : service;
		// Each call adds another listener, so setting the same controller twice makes every event
		// arrive twice.
		addLoginListener(new LoginListenerImpl());
	}

	/**
	 * 设置登录状态
	 * 
	 * @param newStatus
	 */
	protected void setStatus(LoginStatus newStatus)
	{
		// The check compares references, and every event builds a new LoginStatus, so each event
		// fires a change.
		if (status != newStatus)
		{
			LoginStatus oldStatus = status;
			status = newStatus;
			firePropertyChange(PROPERTY_STATUS, oldStatus, newStatus);
		}
	}

	protected void addLoginListener(LoginListener l)
	{
		service.addLoginListener(l);
	}

	/**
	 * Returns {@code true} iff the JVM endorsed caps lock state is on.
	 * 
	 * @return true if the JVM reported capslock on.
	 */
	protected boolean isCapsLockOn()
	{
		return CapsLockSupport.getInstance().isCapsLockEnabled();
	}

	protected void addCapsLockOnListener(PropertyChangeListener l)
	{
		CapsLockSupport.getInstance().addPropertyChangeListener(l);
	}

	protected void startLogin(String name, char[] password, String server)
	{
		try
		{
			service.startAuthentication(name, password, server);
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			// This runs even when authentication throws, so the password must be non-null and the
			// caller's array is left all zeros.
			for (int i = 0; i < password.length; i++)
			{
				password[i] = 0;
			}
		}
	}

	// Used when no service is given: accepts every login
	private static final class NullLoginBusi extends AbstractLoginController
	{
		@Override
		public boolean authenticate(String name, char[] password, String server) throws Exception
		{
			return true;
		}

		@Override
		public boolean equals(Object obj)
		{
			return obj instanceof NullLoginBusi;
		}
	}

	protected class LoginListenerImpl implements LoginListener
	{
		@Override
		public void loginSucceeded(LoginEvent source)
		{
			// The frame is hidden and disposed before the status change fires, so status listeners
			// find it already closed.
			AbstractLoginFrame.this.setVisible(false);
			AbstractLoginFrame.this.dispose();
			AbstractLoginFrame.this.setStatus(new LoginStatus(LoginStatus.Status.SUCCEEDED, source.getCause()));
		}

		@Override
		public void loginStarted(LoginEvent source)
		{
			// With assertions enabled, these handlers fail unless they run on the event dispatch
			// thread.
			assert EventQueue.isDispatchThread();
			AbstractLoginFrame.this.setStatus(new LoginStatus(LoginStatus.Status.IN_PROGRESS, source.getCause()));
		}

		@Override
		public void loginFailed(LoginEvent source)
		{
			assert EventQueue.isDispatchThread();
			AbstractLoginFrame.this.setStatus(new LoginStatus(LoginStatus.Status.FAILED, source.getCause()));
		}

		@Override
		public void loginCanceled(LoginEvent source)
		{
			AbstractLoginFrame.this.setVisible(false);
			AbstractLoginFrame.this.dispose();
			AbstractLoginFrame.this.setStatus(new LoginStatus(LoginStatus.Status.CANCELLED, source.getCause()));
		}
	}
}
