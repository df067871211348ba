/*
 * Narrow vertical strip shown when the column is shrunk, with a handle icon at the top and a white
 * title over the same blue background as the title bar. Pressing the handle fires "isShrink" from
 * true to false on the PropertyChangeSupport passed in, and the owning column reads this as a
 * request to expand.
 */
package com.code.epoch.swing.column.slider;

import com.code.epoch.swing.common.SwingCommonUtils;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeSupport;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;

/**
 * 收缩后的Slide列，只显示竖着的一小条，作为展开的handler
 */
@SuppressWarnings("serial")
public class SlideShrinkedBar extends JPanel {
	private static final String PROPERTY_SHRINK = "isShrink";
	private JLabel shrinkLabel = new JLabel();
	private JLabel titleLabel = new JLabel();

	public SlideShrinkedBar(PropertyChangeSupport shrinkChangeSupport) {
		initComponents();
		initActions(shrinkChangeSupport);
	}

	public void setTitleText(String titleText) {
		// Plain text is wrapped as centered bold HTML, and text that already contains <html> is
		// used as given. A null title is wrapped too and shows as the word null.
		if(!StringUtils.contains(titleText, "<html>")) titleText = "<html><p align=\"center\"><strong>"+titleText+"</strong></p></html>";
		titleLabel.setText(titleText);
	}
	
	public void setTitleIcon(Icon titleIcon){
		titleLabel.setIcon(titleIcon);
	}

	private void initActions(PropertyChangeSupport shrinkChangeSupport) {
		shrinkLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Because the old and new values differ, the event always fires; the new value
				// false means expand.
				shrinkChangeSupport.firePropertyChange(PROPERTY_SHRINK, true, false);
			}
		});
	}

	private void initComponents(){
		setBackground(new Color(26,127,203));
		// One 15 pixel column, with a 25 pixel row for the handle and then a growing row. The
		// title spans both rows, so it also covers the handle's cell.
		FormLayout layout = new FormLayout(
				"center:15px",
				"25px, pref:grow");
		CellConstraints cc = new CellConstraints();
		setLayout(layout);

		add(shrinkLabel, cc.xy(1, 1));
		add(titleLabel, cc.xywh(1, 1, 1, 2));
		
		shrinkLabel.setIcon(SwingCommonUtils.getIcon("column/pisse/images/shrink_handler_right"));
		shrinkLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
		titleLabel.setForeground(Color.WHITE);
	}
}
