/*
 * Builds the main window body for the single-view mode. A menu bar and status bar surround nested
 * split panes holding the left pane, the main area with an optional tip bar, and the right pane.
 * The main area is one scroll pane whose viewport is swapped by setMainPane, both for the initial
 * ShellVM main-pane value and on every later change. Region visibility and size come from the
 * ViewFactory layout map and region components from ShellVM models; after construction, ShellVM
 * listeners drive side-pane expansion. It also applies an optional background colour and thin grey
 * separator borders.
 */
package com.code.epoch.shell.views;

import com.code.epoch.shell.mvc.AbstractView;
import com.code.epoch.shell.viewmodels.ShellVM;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * 主界面主体面板
 */
public class ViewPane extends JPanel {

	private JComponent         jMenubar;
	private JPanel             jTipbar;
	private JScrollPane 	   jMainSlPane;
	private JPanel             jLeftPane;
	private JPanel             jRightPane;
	private JPanel             jStatusbar;
	private JSplitPane         jLeftSplitPane   = new JSplitPane();
	private JSplitPane         jRightSplitPane  = new JSplitPane();
	private Map<String, String> initPropertyMap;

	public ViewPane(Map<String, String> viewMap) {
		this.initPropertyMap = viewMap;
		this.jMainSlPane = new JScrollPane();
		this.jLeftSplitPane = new JSplitPane();
		this.jRightSplitPane = new JSplitPane();
		this.initComponents();
		this.initActions();
		this.initEventHandling();
	}

	/**
	 * 左侧水平扩展方式
	 */
	private void setLeftpaneExpanded(Boolean isExpanded) {
		// Expanded restores the remembered divider position, seeded from the left pane's preferred
		// width; collapsed pins the divider at the left pane's current width and hides it so it
		// cannot be dragged.
		if(isExpanded){
			jLeftSplitPane.setDividerLocation(jLeftSplitPane.getLastDividerLocation());
			jLeftSplitPane.setDividerSize(5);
			jLeftSplitPane.setEnabled(true);
		}else{
			jLeftSplitPane.setDividerLocation(jLeftPane.getWidth());
			jLeftSplitPane.setDividerSize(0);
			jLeftSplitPane.setEnabled(false);
		} 
	}
	
	/**
	 * 右侧水平扩展方式
	 */
	private void setRightpaneExpanded(Boolean isExpanded) {
		// Before the first layout the split has no width: the divider is then left to the layout,
		// which gives the right pane its preferred width and the main area the rest.
		boolean laidOut = jRightSplitPane.getWidth() > 0;
		if(isExpanded){
			if (laidOut) jRightSplitPane.setDividerLocation(jRightSplitPane.getLastDividerLocation());
			jRightSplitPane.setDividerSize(5);
			jRightSplitPane.setEnabled(true);
		}else{
			// Pins the divider at the right pane's left edge, e.g. 800 - 200 = 600, so the pane
			// keeps its width but can no longer be resized.
			if (laidOut) jRightSplitPane.setDividerLocation(jRightSplitPane.getWidth() - jRightPane.getWidth());
			jRightSplitPane.setDividerSize(0);
			jRightSplitPane.setEnabled(false);
		} 
	}
	
	/**
	 * 初始化事件
	 */
	private void initEventHandling() {
		//设置主界面
		ShellVM.getMainPaneModel().addValueChangeListener(evt -> this.setMainPane(evt.getNewValue()));
		//左侧水平扩展方式
		ShellVM.getLeftpaneExpandedModel().addValueChangeListener(evt ->{
			setLeftpaneExpanded((Boolean) evt.getNewValue());
		});
		//右侧水平扩展方式
		ShellVM.getRightpaneExpandedModel().addValueChangeListener(evt ->{
			setRightpaneExpanded((Boolean) evt.getNewValue());
		});
	}

	/**
	 * 初始化动作（暂无）
	 */
	private void initActions() {}
	
	/**
	 * 设置主界面
	 */
	private void setMainPane(Object mainPane) {
		// An AbstractView contributes its content pane and any other Component is shown as is.
		// Anything else, null included, throws ClassCastException, also from the initial call in
		// initComponents.
		if(mainPane instanceof AbstractView) {
			jMainSlPane.setViewportView(((AbstractView)mainPane).getContentPane());
		}else if (mainPane instanceof Component){
			jMainSlPane.setViewportView((Component)mainPane);
		}else {
			throw new ClassCastException("设置主界面仅支持AbstractView对象或Component对象");
		}
	}

	private void initComponents() {
		//基本属性
		this.setLayout(new BorderLayout());
		// An empty layout map gives null here and parseInt throws NumberFormatException, so the
		// map must come from a 1.0 configuration.
		this.setPreferredSize(new Dimension(Integer.parseInt(initPropertyMap.get("width")), Integer.parseInt(initPropertyMap.get("height"))));
		
		//菜单
		if(Boolean.parseBoolean(initPropertyMap.get("menubar"))) {
			jMenubar = (JComponent) ShellVM.getMenubarModel().getValue();
			this.add(jMenubar, BorderLayout.PAGE_START);
		}
		//窗口底部状态栏显示
		if(Boolean.parseBoolean(initPropertyMap.get("statusbar"))) {
			jStatusbar = (JPanel)ShellVM.getStatusbarModel().getValue();
			this.add(jStatusbar, BorderLayout.SOUTH);
		}
		
		//背景颜色
		Color mainBrg = null;
		try {
			//解析Html背景颜色
			mainBrg = Color.decode(initPropertyMap.get("bkgcolor"));
		} catch (NumberFormatException e) {
			mainBrg = null;
		}
		
		//初始化界面组件布局
		jLeftSplitPane.setBorder(null);
		jLeftSplitPane.setContinuousLayout(true);
		jLeftSplitPane.setDividerSize(5);
		jLeftSplitPane.setBackground(mainBrg);
		
		jRightSplitPane.setBorder(null);
		jRightSplitPane.setContinuousLayout(true);
		// Resize weight 1 sends all extra width to the main area, keeping the right pane's width
		// when the window grows.
		jRightSplitPane.setResizeWeight(1);
		jRightSplitPane.setDividerSize(5);
		jRightSplitPane.setBackground(mainBrg);

		//左侧面板
		if(Boolean.parseBoolean(initPropertyMap.get("leftpane"))) {
			jLeftPane = (JPanel)ShellVM.getLeftPaneModel().getValue();
			jLeftSplitPane.setLastDividerLocation(jLeftPane.getPreferredSize().width);
			//设置窗体大小变化的样式
			setLeftpaneExpanded(ShellVM.getLeftpaneExpandedModel().booleanValue());
		}else {
			jLeftSplitPane.setDividerSize(0);
			jLeftSplitPane.setEnabled(false);		
		}
		//右侧面板
		if(Boolean.parseBoolean(initPropertyMap.get("rightpane"))) {
			jRightPane = (JPanel)ShellVM.getRightPaneModel().getValue();
			//设置窗体大小变化的样式
			setRightpaneExpanded(ShellVM.getRightpaneExpandedModel().booleanValue());
		}else {
			jRightSplitPane.setDividerSize(0);
			jRightSplitPane.setEnabled(false);
		}
		
		//组装左右分割面板
		jLeftSplitPane.setLeftComponent(jLeftPane);
		jLeftSplitPane.setRightComponent(jRightSplitPane);
		
		jRightSplitPane.setRightComponent(jRightPane);
		// A 1 px grey line on the left edge of the right split separates the main area from the
		// left pane.
		jRightSplitPane.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0,new Color(153, 153, 153))); 
		//是否显示TipBar区域
		if(Boolean.parseBoolean(initPropertyMap.get("tipbar"))) {
			JPanel jCenterPane = new JPanel(new BorderLayout());
			jTipbar = (JPanel)ShellVM.getTipbarModel().getValue();
			jCenterPane.add(jTipbar, BorderLayout.PAGE_START);
			jCenterPane.add(jMainSlPane, BorderLayout.CENTER);
			jRightSplitPane.setLeftComponent(jCenterPane);
			
			jTipbar.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,new Color(153, 153, 153))); 
		}else {
			jRightSplitPane.setLeftComponent(jMainSlPane);
		}
		
		// A zero-thickness line border removes the scroll pane's default border.
		jMainSlPane.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0), 0));
		setMainPane(ShellVM.getMainPaneModel().getValue());
		this.add(jLeftSplitPane, BorderLayout.CENTER);
	}
}
