/*
 * Dialog with a tip bar in the north slot and a scroll pane in the center. Callers supply the
 * center panel and change the bar's message through the TipHandler methods: one shows the stored
 * default model and the other shows the model it is given.
 */
package com.code.epoch.swing.dialog;

import com.code.epoch.swing.tipbar.AbstractTipbar;
import com.code.epoch.swing.tipbar.PlainTipbar;
import com.code.epoch.swing.tipbar.TipHandler;
import com.code.epoch.swing.validation.ValidationModel;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 简单对话框
 */
@SuppressWarnings("serial")
public class BasicTitleDlg extends BasicEscDlg implements TipHandler
{
	private AbstractTipbar titleBar;

	private JScrollPane middleScrp;

	ValidationModel defaultTitle;

	public BasicTitleDlg()
	{
		this(true);
	}

	public BasicTitleDlg(boolean modal)
	{
		super(modal);
		titleBar = new PlainTipbar();
		middleScrp = new JScrollPane();
		this.setLayout(new BorderLayout());
		this.getContentPane().add(titleBar, BorderLayout.NORTH);
		this.getContentPane().add(middleScrp, BorderLayout.CENTER);
		// A one-pixel grey top edge separates the scroll area from the bar above it.
		middleScrp.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(153, 153, 153)));
	}

	public void setTitleBar(AbstractTipbar titleBar)
	{
		// The current bar is removed first, so the north slot holds only the new one.
		this.getContentPane().remove(this.titleBar);
		this.titleBar = titleBar;
		this.getContentPane().add(titleBar, BorderLayout.NORTH);
	}

	public void setMiddlePane(JPanel middlePane)
	{
		this.middleScrp.setViewportView(middlePane);
		// Packing sizes the dialog to fit the panel, which showPopupDialog relies on when it
		// centers the dialog.
		this.pack();
	}

	public void setDefaultTitle(ValidationModel defaultTitle)
	{
		this.defaultTitle = defaultTitle;
	}

	@Override
	public void setTip()
	{
		titleBar.setTip(defaultTitle);
	}

	@Override
	public void setTip(ValidationModel tipInfo)
	{
		titleBar.setTip(tipInfo);
	}
}
