/*
 * Top-level frame that hosts the shell's main body. It reads the layout map and takes a pane
 * already set in ShellVM, or else builds a tabbed or single main pane. It then sizes, centres and
 * titles the window, and keeps the title in step with ShellVM.
 */
package com.code.epoch.shell.views;

import com.code.epoch.shell.viewmodels.ShellVM;
import com.code.epoch.swing.common.ImageUtilsEx;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.dom4j.Element;

/**
 * APP外体框架
 */
public class ViewFrame extends JFrame{
	
	private JPanel viewPane;
	private Map<String, String>  viewMap;

	/**
	 * 界面构造
	 */
	public ViewFrame(Element viewCfgRootElement) {
		//界面相关初始化配置
		this.viewMap = ViewFactory.getViewLayout(viewCfgRootElement);
		// A pane preset in the view-pane model takes precedence; the multi flag only chooses when
		// none is set.
		this.viewPane =(JPanel) ShellVM.getViewPaneModel().getValue();
		if(this.viewPane == null) {
			if(Boolean.parseBoolean(viewMap.get("multi"))) {
				this.viewPane =new MultiViewPane(viewMap);
			}else {
				this.viewPane =new ViewPane(viewMap);
			}
		}
		this.initComponents();
		//设置监听
		this.initEventHandling();
	}
	
	/**
	 * 配置界面事件监听
	 */
	private void initEventHandling(){
		//标题变化
		ShellVM.getAppTitleModel().addValueChangeListener(evt ->{
			this.setTitle(String.valueOf(evt.getNewValue()));
		});
	}

	/**
	 * 初始化组件
	 */
	private void initComponents(){
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);
		this.setIconImage(ImageUtilsEx.getImage(viewMap.get("logo_icon")));
		this.setResizable(true);
		this.setTitle(ShellVM.getAppTitleModel().getString());
		if(Boolean.parseBoolean(viewMap.get("max"))) {
			this.setExtendedState(JFrame.MAXIMIZED_BOTH);
		}
		
		this.getContentPane().add(this.viewPane, BorderLayout.CENTER); 
		this.pack();   
        //屏幕居中显示
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = this.getSize();
        if (frameSize.height > screenSize.height) 
           frameSize.height = screenSize.height;      
            
        if (frameSize.width > screenSize.width) 
           frameSize.width = screenSize.width;
           
        // E.g. a 1000 by 700 frame on a 1920 by 1080 screen is placed at (460, 190); clamping puts
        // an oversized frame at the top-left corner rather than off-screen.
        this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
	}
}
