/*
 * Title bar shown above the pages when the column is expanded, with a shrink handle on the left,
 * the page title in the middle and a row of label buttons on the right, on a 25 pixel high blue
 * background. Releasing the mouse on the handle fires "isShrink" from false to true on the shared
 * PropertyChangeSupport, and the owning column turns this into a shrink. Hovering over the handle
 * swaps its icon.
 */
package com.code.epoch.swing.column.slider;

import com.code.epoch.swing.button.EpochLabelButton;
import com.code.epoch.swing.common.SwingCommonUtils;
import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeSupport;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;

/**
 * 展开后的标题栏，用于切换不同页面
 */
@SuppressWarnings("serial")
public class SlideTitleBar extends JPanel {
	private static final String PROPERTY_SHRINK = "isShrink";
	private JLabel titleLabel = new JLabel();
	private JLabel shrinkLabel = new JLabel();
	private ButtonBarBuilder buttonBar = new ButtonBarBuilder();
	
	
	public SlideTitleBar(PropertyChangeSupport shrinkChangeSupport) {
		initComponents();
		initActions(shrinkChangeSupport);
	}
	
	private void initActions(PropertyChangeSupport shrinkChangeSupport){
		shrinkLabel.addMouseListener(new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// Fires on release; Swing delivers the release to the component that got the
				// press, so dragging off the handle before releasing still shrinks the column.
				shrinkChangeSupport.firePropertyChange(PROPERTY_SHRINK, false, true);
			}
			@Override
			public void mousePressed(MouseEvent e) {}
			@Override
			public void mouseExited(MouseEvent e) {
				// Hover highlight: entering shows the selected icon, and leaving restores the
				// plain one.
				shrinkLabel.setIcon(SwingCommonUtils.getIcon("column/pisse/images/shrink_handler_left"));
			}
			@Override
			public void mouseEntered(MouseEvent e) {
				shrinkLabel.setIcon(SwingCommonUtils.getIcon("column/pisse/images/shrink_handler_left_selected"));
			}
			@Override
			public void mouseClicked(MouseEvent e) {}
		});
	}
	
	
	public void setTitleIcon(Icon icon){
		titleLabel.setIcon(icon);
	}
	
	public void setTitleText(String titleText) {
		// Same wrapping as the shrunk bar: text without <html> becomes centered bold HTML.
		if(!StringUtils.contains(titleText, "<html>")) titleText = "<html><p align=\"center\"><strong>"+titleText+"</strong></p></html>";
		titleLabel.setText(titleText);
	}
	
	public void addLabelButton(EpochLabelButton labelButton){
		// Buttons are appended in call order at their fixed size, from left to right.
		buttonBar.addFixed(labelButton);
	}

	
	private void initComponents(){
		setBackground(new Color(26,127,203));
		setPreferredSize(new Dimension(0, 25));
		titleLabel.setForeground(Color.WHITE);
		// Columns are a 20 pixel handle, a title column that starts at zero width and takes all
		// spare space, the buttons at their preferred width, and a 5 pixel right margin.
		FormLayout layout = new FormLayout(
				"center:20px,center:0:grow,right:pref,5px",
				"center:25");
		CellConstraints cc = new CellConstraints();
		setLayout(layout);

		add(shrinkLabel, cc.xy(1, 1));
		add(titleLabel, cc.xy(2, 1));
		add(buttonBar.getContainer(), cc.xy(3, 1));
		
		shrinkLabel.setIcon(SwingCommonUtils.getIcon("column/pisse/images/shrink_handler_left"));
		shrinkLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}
	
}
