/*
 * Builds a tree of Swing menus either from a flat MenuInfo list or from an XML resource whose root
 * is "menubar". Both paths hang the entries under a hidden root JMenu, which a subclass turns into
 * its own bar. They also record each menu and item in menuInfoMap by id, so entries can be looked
 * up once loading ends. Every entry gets a MenuAction that shares one value model, so choosing an
 * entry writes its action command into that model. Subclasses supply the two createMenubar
 * variants.
 */
package com.code.epoch.swing.menubar;

import com.code.epoch.swing.common.ImageUtilsEx;
import com.jgoodies.binding.value.AbstractValueModel;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public abstract class AbstractMenubarFactory {

    /**
     * Keyed by menu id and filled by both loaders. A repeated id replaces the earlier entry, and
     * this class never clears the map.
     */
    protected Map<String, MenuInfo> menuInfoMap = new HashMap<>();

    public abstract JComponent createMenubar(Element menuCfgElement,
                                             AbstractValueModel menuSelectedModel);

    public abstract JComponent createMenubar(Element menuCfgElement,
                                             List<MenuInfo> menuInfoList, AbstractValueModel menuSelectedModel);

    /**
     * Returns null for an id that is unknown or not loaded yet.
     */
    public MenuInfo getMenuInfo(String menuID) {
        return menuInfoMap.get(menuID);
    }

    public Map<String, MenuInfo> getMenuInfoMap() {
        // Hands out the map itself, so changes made by the caller affect later lookups.
        return menuInfoMap;
    }

    /**
     * Entries can come in any order: a child listed before its parent attaches in a later pass.
     * Attached entries are removed from the caller's list, and any whose parent never appears stay
     * in it.
     */
    protected JMenu loadMenuInfo(List<MenuInfo> menuInfoList,
                                 AbstractValueModel menuSelectedModel) {
        JMenu menu = new JMenu();
        // Trace for [B under A, A at top]: pass one skips B and attaches A (residual 2 to 1), pass
        // two attaches B, and pass three attaches nothing, so 2 equals 2 and the loop stops.
        int beginResidual = menuInfoList.size(), endResidual = 0;
        // repeat passes until a pass attaches no further entries
        while (beginResidual != endResidual) {
            endResidual = beginResidual;
            for (int i = 0; i < menuInfoList.size(); ) {
                MenuInfo menuInfo = menuInfoList.get(i);
                String superId = menuInfo.getSuperId();
                JComponent jParent = null;
                // A null or empty super id puts the entry at the top level of the hidden root.
                if (StringUtils.isEmpty(superId)) {
                    jParent = menu;
                } else if (menuInfoMap.containsKey(superId)) {
                    jParent = menuInfoMap.get(superId).getjMenuItem();
                }
                if (jParent != null) {
                    // Type 3 is a separator, which never enters the map, so it cannot be a parent
                    // or be looked up.
                    if (menuInfo.getType() == 3) {
                        jParent.add(new JPopupMenu.Separator());
                    } else {
                        MenuAction menuAction = new MenuAction(
                                menuInfo.getName(), menuInfo.getIcon(),
                                menuSelectedModel);
                        JMenuItem menuItem;
                        if (menuInfo.getType() == 1) {
                            menuItem = new JMenu(menuAction);
                        } else {
                            menuItem = new JMenuItem(menuAction);
                            // Leaf items carry their id as the action command, so MenuAction
                            // writes that id into the shared model.
                            menuItem.setActionCommand(menuInfo.getId());
                        }
                        menuInfo.setjMenuItem(menuItem);
                        // Storing the entry before later entries are scanned lets children that
                        // come after it attach in the same pass.
                        menuInfoMap.put(menuInfo.getId(), menuInfo);
                        jParent.add(menuItem);
                    }
                    // i is not advanced, because removing the entry shifts the next one into
                    // position i.
                    menuInfoList.remove(i);
                    endResidual--;
                } else {
                    i++;
                }
            }
        }
        return menu;
    }

    /**
     * Returns an empty menu, after an error dialog, when the file cannot be found or parsed, so
     * the bar is built without menus. It also returns an empty menu when the root is not
     * "menubar".
     */
    protected JMenu loadMenuInfo(String xmlFile,
                                 AbstractValueModel menuSelectedModel) {
        Document document;
        try {
            // The name is resolved against the system class path, so it is a resource path, not a
            // file system path.
            URL url = ClassLoader.getSystemResource(xmlFile);
            if (null == url) {
                // A missing resource goes to the same error dialog as a parse failure, with the
                // resource name as its message.
                throw new DocumentException(xmlFile);
            }
            document = new SAXReader()
                    .read(url);
        } catch (DocumentException e) {
            JOptionPane.showMessageDialog(null, "错误代码：MenubarFactory-0000\n"
                    + "外部菜单定义文件加载错误\n" + e.getMessage(), "读文件错误",
                    JOptionPane.ERROR_MESSAGE);
            return new JMenu();
        }
        Element root = document.getRootElement();
        if (!checkProjectRootElement(root)) {
            return new JMenu();
        } else {
            JMenu menu = new JMenu();
            // A null menuID on the root gives top-level elements a null super id.
            menu.putClientProperty("menuID", null);
            processMenuItem(root, menu, menuSelectedModel);
            return menu;
        }
    }

    private void processMenuItem(Element elementMenu, JComponent jParentMenu,
                                 AbstractValueModel menuSelectedModel) {
        // Walks the child elements in document order and recurses depth-first into each "menu".
        Iterator<Element> rootMenus = elementMenu.elementIterator();
        while (rootMenus.hasNext()) {
            Element itemNode = rootMenus.next();
            boolean isMenu = itemNode.getName().equals("menu");
            boolean isMenuItem = itemNode.getName().equals("menuitem");
            boolean isSeparator = itemNode.getName().equals("separator");
            // Any element that is not "separator" or "menu" is built as a plain item.
            if (isSeparator) {
                jParentMenu.add(new JPopupMenu.Separator());
                continue;
            }
            MenuInfo menuInfo = createMenuInfo(itemNode);
            MenuAction menuAction = new MenuAction(menuInfo.getName(), menuInfo.getIcon(), menuSelectedModel);
            JMenuItem menuItem;
            if (isMenu) {
                menuItem = new JMenu(menuAction);
                menuItem.setActionCommand(itemNode.attributeValue("id"));
                // The super id comes from the parent's menuID client property, which is set before
                // recursing.
                menuInfo.setSuperId((String) jParentMenu.getClientProperty("menuID"));
                menuInfo.setType(1);
            } else {
                menuItem = new JMenuItem(menuAction);
                menuItem.setActionCommand(itemNode.attributeValue("id"));
                menuInfo.setSuperId((String) jParentMenu.getClientProperty("menuID"));
                menuInfo.setRequest(itemNode.elementText("request"));
                menuInfo.setUrl(itemNode.elementText("url"));
                menuInfo.setType(2);
            }
            menuInfo.setjMenuItem(menuItem);
            // A duplicate id overwrites the map entry, but the earlier item stays visible in the
            // menu.
            menuInfoMap.put(itemNode.attributeValue("id"), menuInfo);
            menuItem.setToolTipText(itemNode.attributeValue("tooltip"));
            jParentMenu.add(menuItem);
            if (isMenu) {
                // This has to be set before the recursive call, because the children read it as
                // their super id.
                menuItem.putClientProperty("menuID", itemNode
                        .attributeValue("id"));
                processMenuItem(itemNode, menuItem, menuSelectedModel);
            }
        }
    }

    private MenuInfo createMenuInfo(Element itemNode) {
        MenuInfo menuInfo = new MenuInfo();
        menuInfo.setSuperId(null);
        menuInfo.setId(itemNode.attributeValue("id"));
        menuInfo.setName(itemNode.attributeValue("text"));
        menuInfo.setToolTip(itemNode.attributeValue("tooltip"));
        menuInfo.setIcon(ImageUtilsEx.getIcon(itemNode.attributeValue("icon", null)));
        // toggle is true only for the exact text "true"; a missing attribute counts as "false".
        menuInfo.setToggle(itemNode.attributeValue("toggle", "false").equals("true"));
        menuInfo.setRequest(null);
        menuInfo.setUrl(null);
        return menuInfo;
    }

    /**
     * Subclasses may override this to accept another root name.
     */
    protected boolean checkProjectRootElement(Element root) {
        return root.getName().equals("menubar");
    }
}
