/*
 * Builds the main window body for the multi-tab mode. An optional menu bar sits on top and a
 * status bar at the bottom, around nested split panes: left pane | (main tabs, optionally under a
 * tip bar | right pane). Which regions appear comes from the string map made by
 * ViewFactory.getViewLayout, and the region components come from ShellVM models. After assembly,
 * ShellVM listeners turn each new main-pane value into a new selected tab and apply expansion
 * changes of the side panes. Components are built before the listeners are registered, so a
 * listener never sees unassembled split panes.
 */
package com.code.epoch.shell.views;

import com.code.epoch.shell.mvc.AbstractView;
import com.code.epoch.shell.viewmodels.ShellVM;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * 主界面主体面板（多标签页）
 */
public class MultiViewPane extends JPanel {

	private JComponent         jMenubar;
	private JPanel             jTipbar;
	private JTabbedPane 	   jMainTabp;
	private JPanel             jLeftPane;
	private JPanel             jRightPane;
	private JPanel             jStatusbar;
	private JSplitPane         jLeftSplitPane   = new JSplitPane();
	private JSplitPane         jRightSplitPane  = new JSplitPane();
	/**
	 * Layout flags and sizes as strings; a missing flag key parses as false, so that region is
	 * left out.
	 */
	private Map<String, String> initPropertyMap;

	public MultiViewPane(Map<String, String> viewMap) {
		this.initPropertyMap = viewMap;
		this.jMainTabp = new JTabbedPane();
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
		// Expanded restores the remembered divider position (seeded from the left pane's preferred
		// width, e.g. 200) with a 5 px draggable divider. Otherwise the divider is pinned at the
		// left pane's current width, hidden and not draggable; before the first layout that width
		// is 0, so the divider goes to 0.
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
			// Pins the divider at the right pane's current left edge, e.g. a split 800 wide and a
			// pane 200 wide gives 600, so the pane keeps its width while the divider is hidden.
			if (laidOut) jRightSplitPane.setDividerLocation(jRightSplitPane.getWidth() - jRightPane.getWidth());
			jRightSplitPane.setDividerSize(0);
			jRightSplitPane.setEnabled(false);
		} 
	}
	
	/**
	 * 初始化事件
	 */
	private void initEventHandling() {
		//设置主界面：每次新增一个标签页并选中
		ShellVM.getMainPaneModel().addValueChangeListener(evt -> {
			Object mainPane = evt.getNewValue();
			if(mainPane instanceof AbstractView) {
				// Each new value adds another tab titled "1" and selects it; earlier tabs stay,
				// and values of other types are ignored.
				JScrollPane scrp = new JScrollPane (((AbstractView)mainPane).getContentPane());
				jMainTabp.addTab("1", scrp);
				jMainTabp.setSelectedComponent(scrp);
			}else if(mainPane instanceof JPanel) {
				JScrollPane scrp = new JScrollPane ((JPanel)mainPane);
				jMainTabp.addTab("1", scrp);
				jMainTabp.setSelectedComponent(scrp);
			}
		});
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

	private void initComponents() {
		//基本属性
		this.setLayout(new BorderLayout());
		// The width and height strings must parse as integers; an empty map from a non-1.0
		// configuration makes parseInt throw here.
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
		
		//初始化界面组件布局
		jLeftSplitPane.setBorder(null);
		jLeftSplitPane.setContinuousLayout(true);
		jLeftSplitPane.setDividerSize(5);
		jRightSplitPane.setBorder(null);
		jRightSplitPane.setContinuousLayout(true);
		// Resize weight 1 gives all extra width to the main area, so the right pane keeps its size
		// when the window grows.
		jRightSplitPane.setResizeWeight(1);
		jRightSplitPane.setDividerSize(5);

		//左侧面板
		if(Boolean.parseBoolean(initPropertyMap.get("leftpane"))) {
			jLeftPane = (JPanel)ShellVM.getLeftPaneModel().getValue();
			// Seeds the expanded position so the first expansion opens the left pane to its
			// preferred width.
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
		//是否显示TipBar区域
		if(Boolean.parseBoolean(initPropertyMap.get("tipbar"))) {
			JPanel jCenterPane = new JPanel(new BorderLayout());
			jTipbar = (JPanel)ShellVM.getTipbarModel().getValue();
			jCenterPane.add(jTipbar, BorderLayout.PAGE_START);
			jCenterPane.add(jMainTabp, BorderLayout.CENTER);
			jRightSplitPane.setLeftComponent(jCenterPane);
		}else {
			jRightSplitPane.setLeftComponent(jMainTabp);
		}
		
		this.add(jLeftSplitPane, BorderLayout.CENTER);
	}
}
