/*
 * Facade that configures and launches a Swing application shell. Setters push the title, panels
 * and menubar into ShellVM's shared value models, while setView, setHandlerMapping and
 * setMenuActionListener store what initView needs later. run either builds the main window at once
 * or, when a login frame was set, waits until the shell status model holds the login-complete
 * value that setLoginDlg's listener writes after a successful login. Building the window runs the
 * viewInitializing handler chain around creating and showing a ViewFrame.
 */
package com.code.epoch.shell;

import com.code.epoch.common.lang.ValueModelHolder;
import com.code.epoch.shell.controllers.ControllerMapping;
import com.code.epoch.shell.interceptor.HandlerExecutionChain;
import com.code.epoch.shell.interceptor.HandlerMapping;
import com.code.epoch.shell.viewmodels.ShellVM;
import com.code.epoch.shell.views.ViewFactory;
import com.code.epoch.shell.views.ViewFrame;
import com.code.epoch.swing.login.AbstractLoginFrame;
import com.code.epoch.swing.login.LoginStatus;
import com.code.epoch.swing.menubar.MenuInfo;
import com.code.epoch.swing.tipbar.PlainTipbar;
import com.code.epoch.swing.validation.ValidationModel;

import java.beans.VetoableChangeListener;
import java.net.URL;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;

/**
 * 此类是框架的一个门面类<br>
 * 通过此类来初始化框架的相关配置
 */
public class EpochShell {
	private final Log logger = LogFactory.getLog(EpochShell.class);

	public static final String COMPONENT_LEFTPANE = "leftPane";

	public static final String COMPONENT_TIPBAR = "tipbar";

	public static final String COMPONENT_RIGHTPANE = "rightPane";

	public static final String COMPONENT_MENUBAR = "menubar";

	public static final String COMPONENT_STATUSBAR = "statusbar";

	/**
	 * Null means no login step, so run builds the main window right away.
	 */
	private AbstractLoginFrame loginFrame;

	/**
	 * 框架配置文件的根节点元素<br>
	 * 也是视图配置文件的根节点元素
	 */
	private Element viewCfgRootElement;
	private Element menubarElement;
	private Map<String, MenuInfo> allMenuInfo;

	private VetoableChangeListener menuActionListener;

	/**
	 * Must be set before the window is built: initView calls getHandler on it outside its try
	 * block.
	 */
	private HandlerMapping handlerMapping;

	private ControllerMapping controllerMapping;

	private JFrame viewFrame;

	public EpochShell() {

	}

	/**
	 * 启动框架程序 <br>
	 * 有登录对话框则在登录成功后，显示主界面；<br>
	 * 无登录对话框则直接显示主界面
	 */
	public void run() {
		// setLoginDlg must be called before run, since a null loginFrame here skips the wait. Each
		// call that takes the else branch adds one more listener.
		if ("登录完成".equals(ShellVM.getShellStatus().getValue()) || loginFrame == null) {
			// 初始化界面内容
			initView();
		} else if (loginFrame != null) {
			// This fires on every change to the status model, so initView runs each time the value
			// becomes the login-complete string again.
			ShellVM.getShellStatus().addValueChangeListener(evt -> {
				if ("登录完成".equals(evt.getNewValue())) {
					// 初始化界面内容
					initView();
				}

			});

		}
	}

	/**
	 * 初始化界面内容
	 */
	private void initView() {
		HandlerExecutionChain viewInitialChain = getHandlerMapping().getHandler("viewInitializing");
		try {
			// If the pre-handle step refuses, the process exits with status 0 and no window is
			// built.
			if (viewInitialChain.applyPreHandle(null, null)) {
				viewInitialChain.applyPostHandle(null, null);

				// 初始化事件处理机制
				initEventHandling();

				// 初始化框架界面的所有部件
				ViewFrame view = new ViewFrame(viewCfgRootElement);
				setViewFrame(view);
				view.setVisible(true);
				logger.info("框架界面显示……");
				// On success the completion callback gets a null exception; on failure the
				// exception is passed instead and the process keeps running.
				viewInitialChain.triggerAfterCompletion(null, null, null);
			} else {
				logger.warn("主界面初始化失败，程式退出");
				System.exit(0);
			}
		} catch (Exception e) {
			viewInitialChain.triggerAfterCompletion(null, null, e);
			logger.error("主界面初始化失败，程式可能退出", e);
		}
	}

	/**
	 * 初始化事件处理机制
	 */
	private void initEventHandling() {
		// 添加流程事件处理程序
		ShellVM.getInstance().getModel("shellModel").addVetoableChangeListener("menuAction", menuActionListener);

	}

	public final void setMenuActionListener(VetoableChangeListener menuActionListener) {
		this.menuActionListener = menuActionListener;
	}

	public HandlerMapping getHandlerMapping() {
		return handlerMapping;
	}

	public void setHandlerMapping(HandlerMapping handlerMapping) {
		this.handlerMapping = handlerMapping;
	}

	public ControllerMapping getControllerMapping() {
		return controllerMapping;
	}

	public void setControllerMapping(ControllerMapping controllerMapping) {
		this.controllerMapping = controllerMapping;
	}

	/**
	 * 设置框架界面的标题
	 * 
	 * @param title
	 */
	public void setAppTitle(String title) {
		ShellVM.getAppTitleModel().setValue(title);
	}

	/**
	 * 设置主要区域的面板
	 * 
	 * @param mainPane
	 */
	public void setMainPane(JPanel mainPane) {
		ShellVM.getMainPaneModel().setValue(mainPane);
	}

	/**
	 * 设置框架界面的菜单条
	 * 
	 * @param menuBar
	 */
	public void setMenubar(JComponent menuBar) {
		ShellVM.getMenubarModel().setValue(menuBar);

	}

	/**
	 * 设置框架界面的提示条<br>
	 * 是框架界面上最下侧的一个条,主要作用，显示一些错误信息、提示信息等
	 */
	public void setTipbar(JPanel tipBar) {
		ShellVM.getTipbarModel().setValue(tipBar);

		// tipBar must be a PlainTipbar; each validation change casts it and shows the new
		// ValidationModel, so any other panel type throws ClassCastException in this listener.
		ShellVM.getValidationModel().addValueChangeListener(evt -> {
			((PlainTipbar) tipBar).setTip((ValidationModel) evt.getNewValue());
		});

	}

	/**
	 * 设置框架界面的左侧面板
	 * 
	 * @param leftPane
	 */
	public void setLeftPane(JPanel leftPane) {
		ShellVM.getLeftPaneModel().setValue(leftPane);
		// A left pane that holds a value model gets bound to the shared expanded-state model.
		if (leftPane instanceof ValueModelHolder) {
			((ValueModelHolder) leftPane).setValueModel(ShellVM.getLeftpaneExpandedModel());
		}
	}

	/**
	 * 设置框架界面的右侧面板
	 * 
	 * @param rightPane
	 */
	public void setRightPane(JPanel rightPane) {
		ShellVM.getRightPaneModel().setValue(rightPane);
	}

	/**
	 * 设置框架界面的状态条<br>
	 * .是框架界面最下面的一条
	 * 
	 * @param statusbar
	 */
	public void setStatusbar(JPanel statusbar) {
		ShellVM.getStatusbarModel().setValue(statusbar);

	}

	/**
	 * 设置框架的登录界面<br>
	 * 当设置了登录界面后，登录成功后<br>
	 * 会显示主要界面
	 * 
	 * @param loginFrame
	 */
	public void setLoginDlg(AbstractLoginFrame loginFrame) {
		this.loginFrame = loginFrame;
		// A null argument centers the frame on the screen; the frame is shown here, before run is
		// called.
		loginFrame.setLocationRelativeTo(null);
		loginFrame.setVisible(true);
		loginFrame.addPropertyChangeListener("status", evt -> {
			if (evt.getNewValue() instanceof LoginStatus) {
				LoginStatus status = (LoginStatus) evt.getNewValue();
				// Only a SUCCEEDED LoginStatus moves the shell status forward; other values of the
				// status property are ignored.
				if (status.getStatus() == LoginStatus.Status.SUCCEEDED) {
					this.logger.info("登录成功");
					ShellVM.getShellStatus().setValue("登录完成");
				}
			}
		});

	}

	public AbstractLoginFrame getLoginFrame() {
		return loginFrame;
	}

	public void setViewPane(JPanel viewPane) {
		ShellVM.getViewPaneModel().setValue(viewPane);
	}

	/**
	 * 设置框架的界面配置文件URL
	 * 
	 * @param url
	 */
	public void setView(URL url) {
		// Must be called before the window is built, because initView builds the ViewFrame from
		// this root element.
		this.viewCfgRootElement = ViewFactory.loadViewCfgXml(url);
	}

	public Element getViewCfgRootElement() {
		return viewCfgRootElement;
	}

	public Map<String, MenuInfo> getAllMenuInfo() {
		return allMenuInfo;
	}

	public void setAllMenuInfo(Map<String, MenuInfo> allMenuInfo) {
		this.allMenuInfo = allMenuInfo;
	}

	public Element getMenubarElement() {
		return menubarElement;
	}

	public void setMenubarElement(Element menubarElement) {
		this.menubarElement = menubarElement;
	}

	/**
	 * initView calls this with the frame it creates, so this field stays null until the window
	 * exists.
	 */
	public void setViewFrame(JFrame viewFrame) {
		this.viewFrame = viewFrame;
	}

	public JFrame getViewFrame() {
		return viewFrame;
	}
}
