/*
 * Builds one static EpochShell from an XML manifest, then shows the login dialog and runs the
 * shell. initialize parses the manifest and checks its root against the bundled specification. For
 * version "1.0" it fills Version, the interceptor chains, the controllers, the view and image
 * locations and the Spring context location, then applies the look and feel. login and start read
 * the state that initialize leaves in the shell, so AppMain must call initialize, login and start
 * in that order. The static fields shell and specification are shared by every method here.
 */
package com.code.epoch.shell.application;

import com.code.epoch.common.resources.Specification;
import com.code.epoch.shell.EpochShell;
import com.code.epoch.shell.controllers.ControllerMapping;
import com.code.epoch.shell.controllers.impl.DefaultControllerMapping;
import com.code.epoch.shell.controllers.impl.DefaultMenuController;
import com.code.epoch.shell.interceptor.HandlerExecutionChain;
import com.code.epoch.shell.interceptor.HandlerInterceptor;
import com.code.epoch.shell.interceptor.impl.DefaultHandlerMapping;
import com.code.epoch.shell.interceptor.impl.DefaultShellInitializing;
import com.code.epoch.shell.interceptor.impl.DefaultViewInitializing;
import com.code.epoch.shell.views.ViewFactory;
import com.code.epoch.swing.common.ImageUtilsEx;
import com.code.epoch.swing.common.constants.FontConstants;
import com.code.epoch.swing.login.AbstractLoginController;
import com.code.epoch.swing.login.AbstractLoginFrame;

import java.awt.Font;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.SystemUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.jb2011.lnf.beautyeye.BeautyEyeLNFHelper;
import org.pushingpixels.substance.api.SubstanceLookAndFeel;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Application 应用程序启动加载的实现类
 * 
 */
public final class Application {

	/**操作日志载体*/
	private static final Log logger = LogFactory.getLog(Application.class);

	/**软件框架载体*/
	private static EpochShell shell;

	/**框架自身规范配置载体*/
	private static Specification specification;

	/**
	 * 程序应用初始化，将程序通过配置文件的配置加载到程序shell
	 * 
	 * @param path 应用程序配置清单文件路径
	 */
	static void initialize(URL path) {
		// The shell is created before anything else because every loader below writes into it.
		shell = new EpochShell();
		logger.info("创建EpochShell成功");
		Document appDocument;
		try {
			// If parsing fails, the program exits with status 0; the return after System.exit
			// keeps appDocument definitely assigned for the compiler.
			appDocument = new SAXReader().read(path);
		} catch (DocumentException e) {
			logger.error("应用程序配置文件加载错误", e);
			System.exit(0);
			return;
		}
		Element app_configuration = appDocument.getRootElement();
		if (!checkProjectRootElement(app_configuration)) {
			logger.error("应用程序配置文件版本错误，文件头非法");
			System.exit(0);
			return;
		}
		// Any other version skips all loaders but still reaches setSkin. loadResource supplies the
		// view config that setSkin and login read, and loadContext sets the location that start's
		// CBeanFactory.load uses.
		if ("1.0".equals(app_configuration.attributeValue("version"))) {
			loadVersion(app_configuration.element("version"));
			loadInterceptor(app_configuration.element("interceptor"));
			loadController(app_configuration.element("controller"));
			loadResource(app_configuration.element("resource"));
			loadContext(app_configuration.element("context-param"));
		}
		setSkin(ViewFactory.getViewLaF(shell.getViewCfgRootElement()));
	}

	/**
	 * 加载框架shell默认框架拦截器
	 */
	private static void loadDefaultInterceptor() {
		// 加载框架shell初始化拦截器
		DefaultHandlerMapping handlerMapping = new DefaultHandlerMapping();
		// A fresh mapping replaces any earlier one, and loadInterceptor then adds the configured
		// chains on top of these two defaults.
		shell.setHandlerMapping(handlerMapping);
		// 加载shell初始化处理器链
		HandlerExecutionChain shellInitializingChain = new HandlerExecutionChain(shell);
		shellInitializingChain.addInterceptor(new DefaultShellInitializing());
		handlerMapping.addHandler("shellInitializing", shellInitializingChain);
		logger.info("加载默认shell初始化拦截器成功，处理器映射请求：shellInitializing");
		// 加载视图初始化处理器链
		HandlerExecutionChain viewInitializingChain = new HandlerExecutionChain(shell);
		viewInitializingChain.addInterceptor(new DefaultViewInitializing());
		handlerMapping.addHandler("viewInitializing", viewInitializingChain);
		logger.info("加载默认shell初始化拦截器成功，处理器映射请求：viewInitializing");
	}

	/**
	 * 将程序通过配置元素加载框架拦截器链
	 * 
	 * @param interceptor 拦截器链配置元素
	 */
	@SuppressWarnings("unchecked")
	private static void loadInterceptor(Element interceptor) {
		// 加载shell默认拦截器链
		loadDefaultInterceptor();
		Iterator<Element> iter = interceptor.elementIterator("property");
		while (iter.hasNext()) {
			Element property = iter.next();
			// A name that already has a chain, such as "shellInitializing", reuses it, so
			// configured interceptors are appended after the default DefaultShellInitializing
			// instead of creating a new handler.
			HandlerExecutionChain handlerChain = shell.getHandlerMapping().getHandler(property.attributeValue("name"));
			if (handlerChain == null) {
				Object handler = null;
				// The handler attribute refers to a bean element found by ID inside this
				// interceptor element, and that bean's class is instantiated with its no-arg
				// constructor.
				Element bean = interceptor.elementByID(property.attributeValue("handler"));
				try {
					handler = Class.forName(bean.attributeValue("class")).newInstance();
				} catch (Exception e) {
					logger.error("加载处理器失败：" + property.attributeValue("handler"), e);
					// If the handler cannot be created, the whole property is skipped, including
					// its interceptor list.
					continue;
				}
				handlerChain = new HandlerExecutionChain(handler);
				shell.getHandlerMapping().addHandler(property.attributeValue("name"), handlerChain);
			}
			// Only children named "bean" count, and each must implement HandlerInterceptor. One
			// that fails is logged and skipped, while the rest are still added in document order.
			Iterator<Element> resourceIter = property.element("list").elementIterator();
			while (resourceIter.hasNext()) {
				Element bean = resourceIter.next();
				if ("bean".equals(bean.getName())) {
					try {
						HandlerInterceptor incpt = (HandlerInterceptor) Class.forName(bean.attributeValue("class")).newInstance();
						handlerChain.addInterceptor(incpt);
					} catch (Exception e) {
						logger.error("加载拦截器失败：" + bean.attributeValue("class"), e);
					}
				}
			}
			logger.info("加载处理器链路成功，映射请求：" + property.attributeValue("name"));
		}
	}

	/**
	 * 加载shell框架默认的菜单控制器
	 */
	private static void loadDefaultController() {
		// This starts a new mapping that holds only the built-in menu controller, and configured
		// controllers are added to it afterwards.
		DefaultControllerMapping ctrlMap = new DefaultControllerMapping();
		ctrlMap.addController("menuController/shell/default", new DefaultMenuController());
		shell.setControllerMapping(ctrlMap);
		logger.info("框架默认菜单控制器加载成功，控制器请求映射：menuController/shell/default");
	}

	/** 加载程序控制器*/
	@SuppressWarnings("unchecked")
	private static void loadController(Element controller) {
		// 加载shell默认的默认控制器
		loadDefaultController();
		ControllerMapping ctrlMap = shell.getControllerMapping();
		Iterator<Element> iter = controller.elementIterator("property");
		while (iter.hasNext()) {
			Element property = iter.next();
			// Each key is the property name plus "/" plus the bean id. Without an id, the first
			// value of a RequestMapping declared directly on the class is used instead; for
			// example, name "menuController" with @RequestMapping("order") gives
			// "menuController/order". With neither an id nor the annotation, the key is the bare
			// property name.
			Iterator<Element> controllerIter = property.element("list").elementIterator();
			while (controllerIter.hasNext()) {
				Element bean = controllerIter.next();
				if ("bean".equals(bean.getName())) {
					String beanClass = bean.attributeValue("class");
					String mappingKey = property.attributeValue("name");
					try {
						Class<?> ctrlClass = Class.forName(beanClass);
						Object ctrlObj = ctrlClass.newInstance();
						if (StringUtils.isBlank(bean.attributeValue("id"))) {
							RequestMapping annotation = ctrlClass.getDeclaredAnnotation(RequestMapping.class);
							if (annotation != null) {
								mappingKey += "/" + annotation.value()[0];
							}
						} else {
							mappingKey += "/" + bean.attributeValue("id");
						}
						ctrlMap.addController(mappingKey, ctrlObj);
						logger.info("加载控制器成功，映射请求：" + mappingKey + "   bean：" + beanClass);
					} catch (Exception e) {
						// A failing bean is logged and skipped, and the remaining beans still
						// load.
						logger.error("加载控制器失败：" + beanClass, e);
					}
				}
			}
		}
	}

	/** 加载程序渲染资源*/
	@SuppressWarnings("unchecked")
	private static void loadResource(Element resource) {
		// 设置默认值
		String viewConfigLocation = "view.xml";
		String imagesURLPrefix = "";
		if (resource != null) {
			// 加载资源配置实体到框架
			Iterator<Element> iter = resource.elementIterator("property");
			while (iter.hasNext()) {
				Element property = iter.next();
				switch (property.attributeValue("name")) {
					case "viewConfigLocation":
						viewConfigLocation = property.attributeValue("value");
						break;
					case "imagesURLPrefix":
						imagesURLPrefix = property.attributeValue("value");
						break;
					default:
						logger.warn("未知的资源类型节点：" + property);
				}
			}
		}
		// The view file is resolved from the classpath root through the system class loader.
		shell.setView(ClassLoader.getSystemResource(viewConfigLocation));
		ImageUtilsEx.setImagesURLPrefix(imagesURLPrefix);
	}

	/** 加载程序版本配置*/
	@SuppressWarnings("unchecked")
	private static void loadVersion(Element version) {
		Iterator<Element> iter = version.elementIterator("property");
		while (iter.hasNext()) {
			Element property = iter.next();
			// Five names are recognized, and "curVersion" is stored in CUS_VERSION.
			switch (property.attributeValue("name")) {
				case "devVersion":
					Version.DEV_VERSION = property.attributeValue("value");
					break;
				case "symbol":
					Version.SYMBOL = property.attributeValue("value");
					break;
				case "curVersion":
					Version.CUS_VERSION = property.attributeValue("value");
					break;
				case "cusTitle":
					Version.CUS_TITLE = property.attributeValue("value");
					break;
				case "cusSimpleTitle":
					Version.CUS_SIMPLE_TITLE = property.attributeValue("value");
					break;
				default:
					logger.warn("未知的版本类型节点：" + property);
			}
		}
		// The print attribute defaults to "false", and only a value equal to "true" ignoring case
		// prints the version.
		if (Boolean.parseBoolean(version.attributeValue("print", "false"))) {
			Version.printVersion();
		}
	}

	/**
	 * 加载spring的ioc容器
	 * 
	 * @param context spring框架run配置元素
	 */
	private static void loadContext(Element context) {
		// The trimmed param-value is passed on only when param-name is exactly
		// "contextConfigLocation"; otherwise CBeanFactory is not initialized here.
		if ("contextConfigLocation".equals(context.elementText("param-name"))) {
			CBeanFactory.initialize(context.elementTextTrim("param-value"));
		}
	}

	/**
	 * 启动应用程序
	 */
	static void start() {
		// Beans are loaded on the calling thread before any UI work is queued.
		CBeanFactory.load();
		final HandlerExecutionChain shellInitialChain = shell.getHandlerMapping().getHandler("shellInitializing");
		// This runs on the event thread after the login dialog task queued earlier by login.
		// Pre-handle, shell run, post-handle and completion happen in that order, with null
		// request and response arguments. A false pre-handle exits with status 0, and an exception
		// is passed to triggerAfterCompletion and logged without exiting.
		SwingUtilities.invokeLater(() -> {
			try {
				if (shellInitialChain.applyPreHandle(null, null)) {
					((EpochShell) shellInitialChain.getHandler()).run();
					shellInitialChain.applyPostHandle(null, null);
					shellInitialChain.triggerAfterCompletion(null, null, null);
				} else {
					System.exit(0);
				}
			} catch (Exception e) {
				shellInitialChain.triggerAfterCompletion(null, null, e);
				logger.error("框架初始化失败，程式可能退出", e);
			}
		});
	}

	/**登录*/
	@SuppressWarnings("unchecked")
	static void login() {
		// 分析登录配置信息
		Map<String, Element> elementMap = ViewFactory.getComponentBeans(shell.getViewCfgRootElement());
		// 获取登录对话框配置
		Element loginElement = elementMap.remove("loginDlg");
		// The login element is also detached from the view config's component element, and so is
		// the controller element further below.
		shell.getViewCfgRootElement().element("component").remove(loginElement);
		// 获取菜单栏配置
		shell.setMenubarElement(elementMap.remove("menubar"));
		// 加载登录对话框实体
		if (loginElement != null) {
			// 获取登录校验服务控制器类
			Iterator<Element> iter = loginElement.elementIterator("constructor-arg");
			Element controlElement = null;
			while (iter.hasNext()) {
				Element property = iter.next();
				// Only the first constructor-arg named "controller" is used. Its ref names another
				// component, which is taken out of the map and the tree, and the arg itself is
				// removed from the login element.
				if ("controller".equals(property.attributeValue("name"))) {
					controlElement = elementMap.remove(property.attributeValue("ref"));
					shell.getViewCfgRootElement().element("component").remove(controlElement);
					loginElement.remove(property);

					break;
				}
			}
			final Element finalControlElement = controlElement;
			// The dialog is built on the event thread, and any failure there ends the program with
			// status 0.
			SwingUtilities.invokeLater(() -> {
				try {
					shell.setLoginDlg((AbstractLoginFrame) loadLoginDlg(loginElement, finalControlElement));
				} catch (Exception e) {
					logger.error("登录对话框控件加载失败，程序退出", e);
					System.exit(0);
				}
			});
			logger.info("登录界面启动……");
		}
	}

	/**
	 * 加载登录对话框
	 * 
	 * @param loginElement 登录对话框配置元素
	 * @param controllerElement 登录校验的service执行器
	 */
	@SuppressWarnings("unchecked")
	private static Object loadLoginDlg(Element loginElement, Element controllerElement) throws Exception {
		Object service = null;
		// With no controller element, service stays null and null is passed to the constructor.
		if (controllerElement != null) {
			try {
				service = Class.forName(controllerElement.attributeValue("class")).newInstance();
				logger.info("创建登录服务成功：" + controllerElement.attributeValue("class"));
			} catch (Exception e) {
				logger.error("创建登录服务失败：" + controllerElement.attributeValue("class"), e);
				System.exit(0);
			}
		}
		// The login class needs a public constructor that takes a single AbstractLoginController.
		Object loginDlg = Class.forName(loginElement.attributeValue("class")).getConstructor(AbstractLoginController.class).newInstance(service);
		// The title comes from CUS_SIMPLE_TITLE, so loadVersion must already have run.
		BeanUtils.setProperty(loginDlg, "title", Version.getCusSimpleTitle());
		Iterator<Element> iter = loginElement.elementIterator("property");
		while (iter.hasNext()) {
			Element property = iter.next();
			switch (property.attributeValue("name")) {
				case "loginLogo":
					// The logo value is turned into an icon through ImageUtilsEx, which uses the
					// prefix set in loadResource. Any other property is set from its string value
					// by BeanUtils.
					BeanUtils.setProperty(loginDlg, "loginLogo", ImageUtilsEx.getIcon(property.attributeValue("value")));
					break;
				default:
					BeanUtils.setProperty(loginDlg, property.attributeValue("name"), property.attributeValue("value"));
			}
		}
		return loginDlg;
	}

	/** 框架自身规范校验*/
	private static boolean checkProjectRootElement(Element root) {
		try {
			// The specification is read again from the classpath on every call and cached in the
			// static field.
			specification = new Specification(Application.class.getResource("/com/code/epoch/shell/specification.xml"));
		} catch (DocumentException e) {
			logger.error("无法加载shell框架specification.xml", e);
		}
		// The root must be named "app-configuration", and its project attribute must match the
		// specification's dev title ignoring case.
		return root.getName().equals("app-configuration") && specification.getDevTitle().equalsIgnoreCase(root.attributeValue("project"));
	}

	/**设置软件的界面皮肤*/
	@SuppressWarnings("unchecked")
	private static void setSkin(Element viewLaF) {
		// Without a laf element, the default look is kept and window decoration is left unchanged.
		if (viewLaF == null) {
			return;
		}
		Iterator<Element> iter = viewLaF.elementIterator("property");
		// Decoration is turned on for any laf element, even one with an unknown style.
		JFrame.setDefaultLookAndFeelDecorated(true);
		JDialog.setDefaultLookAndFeelDecorated(true);
		switch (viewLaF.attributeValue("style")) {
			case "substance":
				while (iter.hasNext()) {
					Element property = iter.next();
					switch (property.attributeValue("name")) {
						case "class":
							// The skin is applied on the event thread, and only the "class"
							// property is read.
							SwingUtilities.invokeLater(() -> SubstanceLookAndFeel.setSkin(property.attributeValue("value")));
							break;
						default:
							logger.warn("界面外观配置遇到未知的laf属性节点：" + property);
					}
				}
				break;
			case "beautyeye":
				try {
					System.setProperty("sun.java2d.noddraw", "true");
					// The fixed 12pt plain font goes on every key in FONT_KEYS on Windows 7,
					// Windows 8, or Windows with an OS version above 6.2; for example, "10.0"
					// parses to 10.0, which passes.
					if (SystemUtils.IS_OS_WINDOWS_7 || SystemUtils.IS_OS_WINDOWS_8
						|| (SystemUtils.IS_OS_WINDOWS && Float.parseFloat(SystemUtils.OS_VERSION) > 6.2f)) {
						// windows7及以上系统统一使用微软雅黑字体
						for (String fontKey : FontConstants.FONT_KEYS) {
							UIManager.put(fontKey, new Font("微软雅黑", Font.PLAIN, 12));
						}
					}
					// UIManager settings are put before launch so that the look and feel picks
					// them up, and any exception leaves the previous look in place.
					UIManager.put("RootPane.setupButtonVisible", false);
					BeautyEyeLNFHelper.launchBeautyEyeLNF();
				} catch (Exception e) {
					// 外观加载失败时忽略，沿用默认外观
				}
				break;
			case "windows":
				try {
					// The look and feel is set by class name, and a failure is only printed.
					UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				logger.warn("不可识别的界面配置元素laf属性style：" + viewLaF.attributeValue("style"));
		}
	}

	/**
	 * 返回应用程序框架载体实例
	 * 
	 * @return EpochShell
	 */
	public static EpochShell getShell() {
		return shell;
	}

	/**
	 * 返回框架自身规范配置
	 * 
	 * @return specification
	 */
	public static Specification getSpecification() {
		return specification;
	}

}
