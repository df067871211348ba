/*
 * Builds the main window's menubar and connects menu actions when the view initialises. The
 * factory class comes from the menubar element. Entries come either from the current user's menu
 * records in the database or from the factory given only the element. One listener turns a
 * selected menu id into a controller call and can veto the selection. A second listener tells the
 * menubar which entries point at the view now shown in the main pane. afterCompletion sets the
 * shell status text.
 */
package com.code.epoch.shell.interceptor.impl;

import com.code.epoch.core.common.Session;
import com.code.epoch.core.pojos.B012Menu;
import com.code.epoch.security.service.UserService;
import com.code.epoch.shell.EpochShell;
import com.code.epoch.shell.application.CBeanFactory;
import com.code.epoch.shell.interceptor.adapter.ShellHandlerInterceptor;
import com.code.epoch.shell.viewmodels.ShellVM;
import com.code.epoch.swing.common.ImageUtilsEx;
import com.code.epoch.swing.menubar.AbstractMenubarFactory;
import com.code.epoch.swing.menubar.MainViewFeedback;
import com.code.epoch.swing.menubar.MenuInfo;

import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DefaultViewInitializing extends ShellHandlerInterceptor {

    private final Log logger = LogFactory.getLog(DefaultViewInitializing.class);

    @Autowired
    UserService userService;

    @Override
    public boolean preHandle(EpochShell shell) throws Exception {
        Element menuElement = shell.getMenubarElement();
        final AbstractMenubarFactory menubarFactory = (AbstractMenubarFactory) Class.forName(menuElement
                .attributeValue("class")).newInstance();
        // 指定是否从数据库中获取菜单配置
        if (null == shell.getMenubarElement().element("config").attributeValue("path")) {
            // The field is overwritten with the bean from CBeanFactory, and the menu list is read
            // through that bean.
            userService = CBeanFactory.getBean(UserService.class);
            List<B012Menu> menuList = userService.getUserMenuList(Session.getUserID());

            List<MenuInfo> menuInfoList = new ArrayList<>();
            menuList.forEach(menu -> {
                MenuInfo menuInfo = new MenuInfo();
                menuInfo.setId(menu.getId());
                menuInfo.setIcon(ImageUtilsEx.getIcon(menu.getImage()));
                menuInfo.setType(menu.getType());
                menuInfo.setName(menu.getName());
                menuInfo.setRequest(menu.getRequest());
                menuInfo.setToolTip(menu.getDes());
                menuInfo.setUrl(menu.getUrl());
                // A null toggle and a toggle of 0 both give a non-toggle entry. Any other number,
                // such as 1, gives a toggle entry.
                menuInfo.setToggle(menu.getToggle() != null && menu.getToggle() != 0);
                menuInfo.setSuperId(menu.getSuperId());
                menuInfoList.add(menuInfo);
            });
            shell.setMenubar(menubarFactory.createMenubar(menuElement, menuInfoList, ShellVM.getMenuActionModel()));
        } else {
            shell.setMenubar(menubarFactory.createMenubar(menuElement, ShellVM.getMenuActionModel()));
        }
        shell.setMenuActionListener(evt -> {
            // The event's new value is the menu id. An unknown id throws IllegalArgumentException
            // before any controller runs.
            final String menuID = (String) evt.getNewValue();
            logger.info("菜单事件触发：" + menuID);
            MenuInfo info = menubarFactory.getMenuInfo(menuID);
            if (null == info) {
                throw new IllegalArgumentException("不存在的菜单项");
            }
            Object result = null;
            try {
                // The request is prefixed with the controller name, so request "open" becomes
                // "menuController/open", and the menu url is passed with it. A failing controller
                // is only logged, which leaves result null.
                result = shell.getControllerMapping().doControl("menuController/" + info.getRequest(), info.getUrl());
            } catch (Exception e) {
                logger.error("执行菜单命令失败", e);
            }
            // Only a Boolean false vetoes the event. Null, true or any other result lets it
            // proceed.
            if (result instanceof Boolean && !(boolean) result) {
                throw new PropertyVetoException("菜单事件中止", evt);
            }
        });

        // The shown view's fully qualified class name is compared with each menu entry's url.
        // Matching entries are sent to the menubar, and the list may be empty when none match. A
        // null view is ignored, and a menubar that is not a MainViewFeedback receives nothing.
        ShellVM.getMainPaneModel().addValueChangeListener((evt)->{
            Object mainView = evt.getNewValue();
            if (mainView == null) return;
            String url = mainView.getClass().getName();
            Object menubar = ShellVM.getMenubarModel().getValue();
            ArrayList<MenuInfo> menuInfoList = new ArrayList<>();
            if (menubar instanceof MainViewFeedback) {
                menubarFactory.getMenuInfoMap().values().forEach(menuInfo->{
                    if (url.equals(menuInfo.getUrl())) {
                        menuInfoList.add(menuInfo);
                    }
                });
                ((MainViewFeedback)menubar).feedback(menuInfoList);
            }
        });
        return true;
    }

    @Override
    public void afterCompletion(EpochShell shell, Exception ex) throws Exception {
        // The status is set whether or not ex is set. The text equals ShellModel.STATUS_INIT_END.
        ShellVM.getShellStatus().setValue("主界面初始化完成");
    }
}
