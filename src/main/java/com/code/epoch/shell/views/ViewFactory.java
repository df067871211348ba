/*
 * Reads the view configuration XML with dom4j and turns it into what the shell windows need: the
 * validated root element, the look-and-feel element, component bean elements keyed by id, and a
 * flat string map of layout settings. loadViewCfgXml must succeed first, since the other methods
 * take its root and none checks it for null. getViewLayout also pushes the initial side-pane
 * expansion into ShellVM, which the panes read when they are built.
 */
package com.code.epoch.shell.views;

import com.code.epoch.shell.application.Application;
import com.code.epoch.shell.viewmodels.ShellVM;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 界面配置
 */
public class ViewFactory {
	private final static Log logger = LogFactory.getLog(ViewFactory.class);
	
	/**
	 * 获取界面配置文件根节点
	 */
	public static Element loadViewCfgXml(URL viewXml){
		Document document = null;
		SAXReader reader = new SAXReader();
		try {
			//禁止解析外部实体
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			//解析器不支持时沿用默认设置
		}
		// A read failure and a root failing the project check both return null instead of
		// throwing, so callers must test for null.
		try {
			 document = reader.read(viewXml);
		}catch (DocumentException e) {
			logger.error("外部界面配置文件加载错误", e);
			return null;
		}

		Element root = document.getRootElement();
		if(checkProjectRootElement(root)){
			return root;
		}
		logger.error("外部界面配置文件版本错误，不可识读的配置文件");
		return null;
	}
	
	/**
	 * 获取界面LaF风格配置
	 */
	public static Element getViewLaF(Element viewCfgRootElement) {
		return viewCfgRootElement.element("laf");
	}
	
	/**
	 * 按id存放所有界面组件bean配置
	 */
	public static Map<String, Element> getComponentBeans(Element viewCfgRootElement) {
		List<Element> list = viewCfgRootElement.element("component").elements("bean");
		Map<String, Element> map = new HashMap<>(list.size());
		for(Element element : list) {
			// A later bean with the same id replaces an earlier one, and a bean without an id is
			// stored under the null key.
			map.put(element.attributeValue("id"), element);
		}
		return map;
	}

	/**
	 * 界面初始化参数配置
	 */
	public static Map<String, String> getViewLayout(Element viewCfgRootElement){
		Map<String, String> layoutMap = new HashMap<>();
		Element root = viewCfgRootElement;
		// Only version 1.0 fills the map; for any other version it comes back empty.
		if("1.0".equals(root.attributeValue("version"))) {
			Element size = root.element("size");
			Element logo = root.element("logo");
			Element layout = root.element("layout");
			Element menubar = layout.element("menubar");
			Element tipbar = layout.element("tipbar");
			Element leftpane = layout.element("leftpane");
			Element rightpane = layout.element("rightpane");
			Element statusbar = layout.element("statusbar");
			Element mainpane = layout.element("mainpane");

			// Absent attributes fall back to defaults: not maximised, every region shown, 1000 by
			// 670, single main pane, and "false" as background colour, which ViewPane cannot
			// decode and so treats as no colour.
			layoutMap.put("max", size.attributeValue("max", "false"));
			layoutMap.put("logo_icon", logo.attributeValue("icon"));
			
			layoutMap.put("menubar", (menubar.attributeValue("show", "true")));
			
			layoutMap.put("tipbar", (tipbar.attributeValue("show", "true")));
			
			layoutMap.put("leftpane", (leftpane.attributeValue("show", "true")));
			
			layoutMap.put("rightpane", (rightpane.attributeValue("show", "true")));
			
			layoutMap.put("statusbar", (statusbar.attributeValue("show", "true")));

			layoutMap.put("width", size.attributeValue("width", "1000"));
			layoutMap.put("height", size.attributeValue("height", "670"));
			
			//多标签页MainPane
			layoutMap.put("multi", mainpane.attributeValue("multi", "false"));
			
			layoutMap.put("bkgcolor", mainpane.attributeValue("bkgcolor", "false"));
			
			// Expansion is written into the shared models rather than the map; the panes read
			// these models during construction and listen to them afterwards.
			ShellVM.getLeftpaneExpandedModel().setValue(Boolean.parseBoolean(leftpane.attributeValue("expand", "true")));
			ShellVM.getRightpaneExpandedModel().setValue(Boolean.parseBoolean(rightpane.attributeValue("expand", "true")));
		}
		return layoutMap;
	}
	
	/**
	 * 校验界面配置XML内容
	 */
	private static boolean checkProjectRootElement(Element root){
		// The root must be named view and its project attribute must match the application's dev
		// title, ignoring case; a missing attribute fails the match.
		return root.getName().equals("view") && Application.getSpecification().getDevTitle().equalsIgnoreCase(root.attributeValue("project"));
	}
}
