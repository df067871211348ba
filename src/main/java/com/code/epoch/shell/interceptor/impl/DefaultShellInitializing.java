/*
 * Builds the shell's panels from the view configuration before the shell starts. It first creates
 * one bean by reflection for each configured component element. It then fills each bean's
 * properties from its property child elements, resolving ref attributes against the beans made in
 * the first pass. Finally it hands the beans keyed leftPane, rightPane, tipbar and statusbar to
 * the shell. afterCompletion only logs a failure passed to it.
 */
package com.code.epoch.shell.interceptor.impl;

import com.code.epoch.shell.EpochShell;
import com.code.epoch.shell.interceptor.adapter.ShellHandlerInterceptor;
import com.code.epoch.shell.views.ViewFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;

public class DefaultShellInitializing extends ShellHandlerInterceptor {

    private static final Log logger = LogFactory.getLog(DefaultShellInitializing.class);

    @Override
    public boolean preHandle(EpochShell shell) throws Exception {

        // 创建界面元素
        final Map<String, Element> elementMap = ViewFactory.getComponentBeans(shell.getViewCfgRootElement());
        // Every bean is created before any property is set, so a ref can name a component declared
        // later in the configuration.
        Map<String, Object> beanMap = new HashMap<String, Object>(elementMap.size());
        elementMap.forEach((key, element) -> {
            Object bean = null;
            try {
                bean = Class.forName(element.attributeValue("class")).newInstance();
                logger.info("创建组件实例成功：" + element.attributeValue("class"));
            } catch (Exception e) {
                logger.error("创建组件实例失败："+ element.attributeValue("class"), e);
            }
            beanMap.put(key, bean);
        });

        // 配置界面元素
        beanMap.forEach((key, bean)->{
            Iterator<Element> proIter = elementMap.get(key).elementIterator("property");
            while (proIter.hasNext()) {
                Element property = proIter.next();
                try {
                    // A value attribute is set from its string through BeanUtils conversion. A ref
                    // attribute gets the other bean, or null for an unknown key. With neither
                    // attribute the property is set to null. A failing property is logged and the
                    // remaining properties are still applied.
                    if (null != property.attributeValue("value")) {
                        BeanUtils.setProperty(bean, property.attributeValue("name"), property.attributeValue("value"));
                    } else if (null != property.attributeValue("ref")) {
                        BeanUtils.setProperty(bean, property.attributeValue("name"), beanMap.get(property
                                .attributeValue("ref")));
                    } else {
                        BeanUtils.setProperty(bean, property.attributeValue("name"), null);
                    }
                    logger.info("框架界面组件设置成功：" + key);
                } catch (Exception e) {
                    logger.error("框架界面组件设置失败：" + key, e);
                }
            }
        });

        // Each of these four beans must be a JPanel or the cast fails. A key that was never
        // configured gives null instead.
        shell.setLeftPane((JPanel) beanMap.get("leftPane"));
        shell.setRightPane((JPanel) beanMap.get("rightPane"));
        shell.setTipbar((JPanel) beanMap.get("tipbar"));
        shell.setStatusbar((JPanel) beanMap.get("statusbar"));

        return true;
    }

    @Override
    public void afterCompletion(EpochShell shell, Exception ex) throws Exception {
        if (ex != null) {
            logger.error("框架初始化失败，程式可能退出", ex);
        }
    }
}
