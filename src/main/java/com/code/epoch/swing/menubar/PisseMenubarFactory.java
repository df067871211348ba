/*
 * Builds a PisseMenuBar from the popup menu of the loaded hidden root plus shortcut buttons listed
 * in the configuration element. The menus are loaded first, because each shortcut is resolved by
 * looking up its id in menuInfoMap. Shortcuts use their own MenuAction on the same value model,
 * with the menu id as command, so a shortcut and its menu item report the same selection.
 */
package com.code.epoch.swing.menubar;

import com.code.epoch.swing.common.ImageUtilsEx;
import com.code.epoch.swing.menubar.pisse.PisseMenuBar;
import com.code.epoch.swing.menubar.pisse.PisseShortcut;
import com.jgoodies.binding.value.AbstractValueModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;

import org.dom4j.Element;

public class PisseMenubarFactory extends AbstractMenubarFactory {

    protected String menuLogoLocation;

    public PisseMenubarFactory() {

    }

    @Override
    public JComponent createMenubar(Element menuCfgElement,
                                    AbstractValueModel menuSelectedModel) {
        checkProjectRootElement(menuCfgElement);
        Element cfgElement = menuCfgElement.element("config");
        // loadMenuInfo runs as an argument, so menuInfoMap is already filled when getPisseMenubar
        // reads it; the "path" attribute of "config" names the menu resource.
        return getPisseMenubar(menuCfgElement, menuSelectedModel, loadMenuInfo(cfgElement.attributeValue("path"),
                menuSelectedModel));
    }

    @Override
    public JComponent createMenubar(Element menuCfgElement, List<MenuInfo> menuInfoList,
                                    AbstractValueModel menuSelectedModel) {
        checkProjectRootElement(menuCfgElement);
        return getPisseMenubar(menuCfgElement, menuSelectedModel, loadMenuInfo(menuInfoList,
                menuSelectedModel));
    }

    private PisseMenuBar getPisseMenubar(Element menuCfgElement,
                                         AbstractValueModel menuSelectedModel, JMenu menu) {
        Iterator<Element> iter = menuCfgElement.elementIterator("property");
        ArrayList<PisseShortcut> shortcutList = new ArrayList<>(16);
        while (iter.hasNext()) {
            Element property = iter.next();
            // Only a property named "shortcuts" is handled. A property without a name attribute
            // makes this switch throw a NullPointerException.
            switch (property.attributeValue("name")) {
                case "shortcuts":
                    // Only resolved ids take a number, so shortcut ids [a, unknown, b] get group
                    // ids 0 and 1, and the count restarts for each "shortcuts" property.
                    int groupID = 0;
                    Iterator<Element> shortcutIter = property.element("list").elementIterator("shortcut");
                    while (shortcutIter.hasNext()) {
                        Element shortcut = shortcutIter.next();
                        MenuInfo menuInfo = getMenuInfo(shortcut.attributeValue("id"));
                        // A shortcut whose id matches no loaded menu entry is dropped without
                        // notice.
                        if (menuInfo != null) {
                            MenuAction menuAction = new MenuAction(
                                    menuInfo.getName(), menuSelectedModel);
                            PisseShortcut jShortcut = new PisseShortcut(
                                    menuAction);
                            jShortcut.setGroupID(groupID++);
                            // The icon comes from the shortcut element, not from the menu entry.
                            jShortcut.setIcon(ImageUtilsEx.getIcon(shortcut.attributeValue("icon")));
                            jShortcut.setActionCommand(shortcut
                                    .attributeValue("id"));
                            shortcutList.add(jShortcut);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // The root's popup menu holds the top-level entries.
        return new PisseMenuBar(menu.getPopupMenu(), shortcutList);
    }
}
