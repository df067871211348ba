/*
 * A 64x64 clickable tile with an icon, a caption taken from the action's NAME and a background
 * image that reflects hover and selection. A mouse press forwards to the wrapped MenuAction with
 * the group ID as the event id and the action command as the command. The press itself does not
 * change selection, which is set from outside, for instance by PisseMenuBar.feedback.
 */
package com.code.epoch.swing.menubar.pisse;

import com.code.epoch.swing.common.SwingCommonUtils;
import com.code.epoch.swing.menubar.MenuAction;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PisseShortcut extends JPanel {
    private JLabel jBackgroundLabel;
    private JLabel jIconLabel;
    private JLabel jTextLabel;
    private MenuAction pressAction;
    private String actionCommand;
    private int iGroupID;
    private boolean selected = false;
    private Icon iconPressed;
    private Icon iconEntered;
    private Icon iconExited;

    public PisseShortcut(MenuAction pressAction) {
        this.pressAction = pressAction;
        this.jTextLabel = new JLabel((String) pressAction.getValue(Action.NAME));
        this.jIconLabel = new JLabel();
        this.jBackgroundLabel = new JLabel();
        this.iconPressed = SwingCommonUtils.getIcon("menubar/pisse/images/MenuBtnImg_click");
        this.iconEntered = SwingCommonUtils.getIcon("menubar/pisse/images/MenuBtnImg_hover");
        this.iconExited = null;
        initComponents();
        initActions();
    }

    public String getActionCommand() {
        return actionCommand;
    }

    @Override
    public void setName(String name) {
        this.jTextLabel.setText(name);
    }

    public void setIcon(Icon icon) {
        this.jIconLabel.setIcon(icon);
    }

    public final int getGroupID() {
        return iGroupID;
    }

    public final void setGroupID(int iGroupID) {
        this.iGroupID = iGroupID;
    }

    public final void setActionCommand(String actionCommand) {
        this.actionCommand = actionCommand;
    }

    public final boolean isSelected() {
        return selected;
    }

    /**
     * Selection pins the background: the pressed image when selected, no image otherwise, and the
     * hover handlers leave it alone while selected.
     */
    public final void setSelected(boolean selected) {
        this.selected = selected;
        if (selected) {
            this.jBackgroundLabel.setIcon(iconPressed);
        } else {
            this.jBackgroundLabel.setIcon(iconExited);
        }
    }

    private void initActions() {
        this.addMouseListener(new MouseListener() {
            @Override
            public void mouseReleased(MouseEvent e) {
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // Fires on press rather than click, so the action runs even if the pointer is
                // released elsewhere.
                pressAction.actionPerformed(new ActionEvent(this, iGroupID, actionCommand));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                if (!isSelected()) {
                    jBackgroundLabel.setIcon(iconExited);
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                if (!isSelected()) {
                    jBackgroundLabel.setIcon(iconEntered);
                }
            }

            @Override
            public void mouseClicked(MouseEvent e) {
            }
        });
    }

    private void initComponents() {
        // setSize rather than a preferred size, since the parent bar uses a null layout and only
        // sets locations.
        this.setSize(new Dimension(64, 64));
        this.setLayout(null);
        this.setOpaque(false);

        jIconLabel.setHorizontalAlignment(JLabel.CENTER);
        jIconLabel.setBounds(12, 4, 40, 40);
        this.add(jIconLabel);

        jTextLabel.setHorizontalAlignment(JLabel.CENTER);
        jTextLabel.setBounds(0, 45, 64, 15);
        this.add(jTextLabel);

        // Added last so it has the highest child index; Swing paints later-added children beneath
        // earlier ones, keeping icon and caption on top of the background.
        jBackgroundLabel.setBounds(0, 0, 64, 64);
        this.add(jBackgroundLabel);
    }
}
