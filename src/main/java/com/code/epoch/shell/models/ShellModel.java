/*
 * Holds the shell's observable state: the current menu action, the validation model, the window
 * title and a status text. Every setter fires a property change so that bound views update. The
 * menu action setter first offers the new value to vetoable listeners and drops it when any of
 * them vetoes.
 */
package com.code.epoch.shell.models;

import com.code.epoch.core.mvc.AbstractModel;
import com.code.epoch.shell.application.Version;
import com.code.epoch.swing.validation.ValidationModel;

import java.beans.PropertyVetoException;

public class ShellModel extends AbstractModel {

    public static final String STATUS_INIT_END = "主界面初始化完成";
    public static final String STATUS_LOGIN_END = "登录完成";

    public static final String STR_MENUACTION = "menuAction";
    public static final String OBJ_VALIDMODEL = "validModel";
    public static final String STR_APPTITLE = "appTitle";
    public static final String STR_STATUS = "status";

    private String menuAction;
    private ValidationModel validModel;
    private String appTitle = Version.getCusTitle();
    private String status;

    /**
     * The title starts as Version.getCusTitle(). When that is null, the constructor puts a fixed
     * default title in its place.
     */
    public ShellModel() {
        if (appTitle == null) {
            appTitle = "示例桌面应用";
        }
    }

    /**
     * 获取菜单事件。
     *
     * @return 菜单事件。
     */
    public final String getMenuAction() {
        return menuAction;
    }

    /**
     * 设置菜单事件。
     *
     * @param newValue 菜单事件。
     */
    public final void setMenuAction(final String newValue) {
        // A veto leaves the stored action unchanged and fires no property change.
        try {
            // Both events pass null as the old value rather than the stored action, so listeners
            // cannot use oldValue to see the previous action.
            this.fireVetoableChange(STR_MENUACTION, null, newValue);
        } catch (PropertyVetoException e) {
            // 菜单事件否决
            return;
        }
        this.menuAction = newValue;
        this.firePropertyChange(STR_MENUACTION, null, newValue);
    }

    public final ValidationModel getValidModel() {
        return validModel;
    }

    public final void setValidModel(final ValidationModel newValue) {
        ValidationModel oldValue = this.validModel;
        this.validModel = newValue;
        this.firePropertyChange(OBJ_VALIDMODEL, oldValue, newValue);
    }


    /**
     * 获取框架标题
     */
    public final String getAppTitle() {
        return appTitle;
    }

    /**
     * 设置框架标题
     */
    public final void setAppTitle(final String newValue) {
        String oldValue = this.appTitle;
        this.appTitle = newValue;
        this.firePropertyChange(STR_APPTITLE, oldValue, newValue);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(final String newValue) {
        String oldValue = this.status;
        this.status = newValue;
        this.firePropertyChange(STR_STATUS, oldValue, newValue);
    }
}
