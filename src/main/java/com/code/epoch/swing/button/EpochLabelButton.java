/*
 * Clickable icon. A mouse listener tracks hovering and sends ActionEvents to listeners kept in the
 * component's own listener list. Painting draws the background icon centred, only while hovered,
 * and then draws the main icon centred over it. The preferred size takes the larger icon in each
 * dimension, and a missing icon counts as zero.
 */
package com.code.epoch.swing.button;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * 标签式按钮：显示图标，鼠标悬停时在图标下显示背景图标，可用时单击触发动作
 */
public class EpochLabelButton extends JComponent {

	private Icon icon;
	private Icon background;
	private boolean hovered;

	public EpochLabelButton(Icon icon, Icon background) {
		this.icon = icon;
		this.background = background;
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				hovered = true;
				// A repaint is needed because only paintComponent shows or hides the background.
				repaint();
			}

			@Override
			public void mouseExited(MouseEvent e) {
				hovered = false;
				repaint();
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				// The check keeps a disabled button from firing, even though hovering still
				// changes its look.
				if (isEnabled()) {
					// The command string is null, so listeners can tell the source only from the
					// event's source.
					ActionEvent evt = new ActionEvent(EpochLabelButton.this, ActionEvent.ACTION_PERFORMED, null);
					for (ActionListener listener : listenerList.getListeners(ActionListener.class)) {
						listener.actionPerformed(evt);
					}
				}
			}
		});
	}

	public void addActionListener(ActionListener listener) {
		listenerList.add(ActionListener.class, listener);
	}

	@Override
	public Dimension getPreferredSize() {
		// For example, a 16x16 icon over a 24x20 background gives 24x20, and with both icons null
		// the size is 0x0.
		int width = Math.max(icon == null ? 0 : icon.getIconWidth(), background == null ? 0 : background.getIconWidth());
		int height = Math.max(icon == null ? 0 : icon.getIconHeight(), background == null ? 0 : background.getIconHeight());
		return new Dimension(width, height);
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (hovered && background != null) {
			// Centring is an integer halving of the spare space: a 24-wide background in a 40-wide
			// button is drawn at x = 8.
			background.paintIcon(this, g, (getWidth() - background.getIconWidth()) / 2, (getHeight() - background.getIconHeight()) / 2);
		}
		if (icon != null) {
			icon.paintIcon(this, g, (getWidth() - icon.getIconWidth()) / 2, (getHeight() - icon.getIconHeight()) / 2);
		}
	}
}
