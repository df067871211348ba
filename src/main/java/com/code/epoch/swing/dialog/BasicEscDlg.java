/*
 * Base dialog that records how it was closed. The OK and Cancel buttons and the Escape key each
 * store a JOptionPane option and then dispose the dialog. showPopupDialog centers the dialog over
 * a shared owner frame, shows it and returns that option.
 */
package com.code.epoch.swing.dialog;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class BasicEscDlg extends JDialog
{
	/**
	 * This field is static, so one owner serves every dialog, and setOwner must run before
	 * construction because the constructor hands the owner to JDialog.
	 */
	protected static Frame owner;

	protected JButton jCancelBtn;

	protected JButton jOkBtn;

	/**
	 * 0确定 2取消 -1ESC
	 */
	protected int userOption = JOptionPane.CLOSED_OPTION;

	public BasicEscDlg()
	{
		this(true);
	}

	public BasicEscDlg(boolean modal)
	{
		super(owner, modal);

		jCancelBtn = new JButton(new AbstractAction("取 消")
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				dispose(JOptionPane.CANCEL_OPTION);
			}
		});
		jOkBtn = new JButton(new AbstractAction("确 定")
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				dispose(JOptionPane.OK_OPTION);
			}
		});
	}

	public static void setOwner(Component parent)
	{
		// The search starts at parent's container. When no Frame is found, or parent is null,
		// owner becomes null and showPopupDialog centers the dialog on the screen.
		Frame owner = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent);
		BasicEscDlg.owner = owner;
	}

	/**
	 * JDialog calls this from its own constructor, so Escape is bound before the body of any
	 * subclass constructor runs.
	 */
	@Override
	protected JRootPane createRootPane()
	{
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		JRootPane rootPane = new JRootPane();
		rootPane.registerKeyboardAction(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				dispose(JOptionPane.CLOSED_OPTION);
			}
		}, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		return rootPane;
	}

	public int showPopupDialog()
	{
		if (null != owner)
		{
			// With the owner at x 100 and 800 wide and a 400-wide dialog, x is 100 + (800 - 400) /
			// 2 = 300, so the dialog must be sized before this call.
			int x = owner.getX() + (owner.getWidth() - getWidth()) / 2;
			int y = owner.getY() + (owner.getHeight() - getHeight()) / 2;
			setLocation(x, y);
		} else
		{
			setLocationRelativeTo(null);
		}
		setVisible(true);
		return userOption;
	}

	public void dispose(int userOption)
	{
		// The option is stored before dispose, so a modal setVisible sees it once it returns.
		this.userOption = userOption;
		dispose();
	}
}
