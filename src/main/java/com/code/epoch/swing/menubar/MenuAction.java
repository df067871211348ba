/*
 * Swing action that, when fired, writes the source's action command into a shared value model, so
 * listeners on that model learn which entry was chosen.
 */
package com.code.epoch.swing.menubar;

import com.jgoodies.binding.value.AbstractValueModel;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * 继承的AbstractAction类，通过添加PropertyChangeListener来观测菜单事件的发生
 *
 */

@SuppressWarnings("serial")
public class MenuAction extends AbstractAction {

    private AbstractValueModel menuSelectedModel;

    public MenuAction(AbstractValueModel menuSelectedModel) {
        this.menuSelectedModel = menuSelectedModel;
    }

    public MenuAction(String name, AbstractValueModel menuSelectedModel) {
        super(name);
        this.menuSelectedModel = menuSelectedModel;
    }

    public MenuAction(String name, Icon icon,
                      AbstractValueModel menuSelectedModel) {
        super(name, icon);
        this.menuSelectedModel = menuSelectedModel;
    }

    /**
     * The listener goes on the shared model, so it hears selections from every action that uses
     * the same model, not only from this one.
     */
    public void addMenuClickedListener(PropertyChangeListener menuSelectedListener) {
        menuSelectedModel.addValueChangeListener(menuSelectedListener);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // For menu and shortcut items the command is the entry id.
        menuSelectedModel.setValue(e.getActionCommand());
    }
}
