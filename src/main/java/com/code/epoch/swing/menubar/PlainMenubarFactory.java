/*
 * Turns the top-level entries of the loaded hidden root into a JMenuBar, and optionally adds an
 * icon pushed to the right edge. The menus come from either the XML resource named by the "path"
 * attribute of "config" or from a MenuInfo list.
 */
package com.code.epoch.swing.menubar;

import com.code.epoch.swing.common.ImageUtilsEx;
import com.jgoodies.binding.value.AbstractValueModel;

import java.awt.Component;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Element;

public class PlainMenubarFactory extends AbstractMenubarFactory {

    public PlainMenubarFactory() {
    }

    @Override
    public JMenuBar createMenubar(Element menuCfgElement,
                                  AbstractValueModel menuSelectedModel) {
        checkProjectRootElement(menuCfgElement);
        Element cfgElement = menuCfgElement.element("config");
        return getMenuBar(menuCfgElement,
                loadMenuInfo(cfgElement.attributeValue("path"),
                        menuSelectedModel));
    }

    @Override
    public JMenuBar createMenubar(Element menuCfgElement, List<MenuInfo> menuInfoList,
                                  AbstractValueModel menuSelectedModel) {
        checkProjectRootElement(menuCfgElement);
        return getMenuBar(menuCfgElement, loadMenuInfo(menuInfoList,
                menuSelectedModel));
    }

    private JMenuBar getMenuBar(Element menuCfgElement, JMenu menu) {
        JMenuBar menuBar = new JMenuBar();
        Element cfgElement = menuCfgElement.element("config");
        // getMenuComponents returns an array, so moving each component into the bar, which takes
        // it out of the menu, does not disturb the loop.
        for (Component menuComponent : menu.getMenuComponents()) {
            menuBar.add(menuComponent);
        }
        // A blank or missing icon attribute leaves the bar without the icon; otherwise the glue
        // takes up the free space and keeps the label at the right.
        if (StringUtils.isNotBlank(cfgElement.attributeValue("icon"))) {
            JLabel iconLabel = new JLabel(ImageUtilsEx.getIcon(cfgElement.attributeValue("icon")));
            iconLabel.setHorizontalAlignment(JLabel.RIGHT);
            menuBar.add(Box.createHorizontalGlue());
            menuBar.add(iconLabel);
        }
        return menuBar;
    }
}
