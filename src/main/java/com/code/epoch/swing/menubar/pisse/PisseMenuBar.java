/*
 * Renders a 70-pixel bar with a textured background, a logo label that opens the popup menu, and
 * PisseShortcut panels laid out by group ID with absolute positioning. Through feedback, the bar
 * marks as selected exactly those shortcuts whose action command matches the id of a reported
 * MenuInfo.
 */
package com.code.epoch.swing.menubar.pisse;

import com.code.epoch.swing.common.SwingCommonUtils;
import com.code.epoch.swing.menubar.MainViewFeedback;
import com.code.epoch.swing.menubar.MenuInfo;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.TexturePaint;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class PisseMenuBar extends JPanel implements MainViewFeedback{
    private final TexturePaint PAINT_MENUPANE_LEFT = SwingCommonUtils.createTexturePaint("menubar/pisse/images/MenuPane");
    private final TexturePaint PAINT_MENUPANE_BKG = SwingCommonUtils.createTexturePaint("menubar/pisse/images/MenuPane_bkground");

    private JLabel jMenuLogoLabel = new JLabel();
    private JPopupMenu jMainMenu;
    private Icon iconMenuEntered;
    private ArrayList<PisseShortcut> shortcutsList;

    public PisseMenuBar(JPopupMenu popupMenu, ArrayList<PisseShortcut> listShortcuts) {
        this.jMainMenu = popupMenu;
        this.iconMenuEntered = SwingCommonUtils.getIcon("menubar/pisse/images/MenuLogo");
        this.shortcutsList = listShortcuts;
        initActions();
        initComponents();
    }

    @Override
    protected void paintComponent(Graphics g){
        Graphics2D g2d = (Graphics2D)g;

        int width = PAINT_MENUPANE_LEFT.getImage().getWidth();

        g2d.setPaint(PAINT_MENUPANE_LEFT);
        g2d.fillRect(0, 0, width, this.getHeight());

        // Translating shifts the texture anchor so the background tile starts at the left strip's
        // right edge instead of x=0; translating back restores the Graphics for later painting.
        g2d.translate(width, 0);
        g2d.setPaint(PAINT_MENUPANE_BKG);
        g2d.fillRect(0, 0, this.getWidth(), this.getHeight());
        g2d.translate(-width, 0);
    }

    private void initActions(){
        this.jMenuLogoLabel.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) { }

            @Override
            public void mouseEntered(MouseEvent e) {
                // (43, 43) is the label's bottom-right corner, given its 43x43 bounds; the menu
                // opens on hover as well as on press.
                jMainMenu.show(e.getComponent(), 43, 43);
                jMenuLogoLabel.setIcon(iconMenuEntered);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                // The logo icon only shows while the pointer is over the label.
                jMenuLogoLabel.setIcon(null);
            }

            @Override
            public void mousePressed(MouseEvent e) {
                jMainMenu.show(e.getComponent(), 43, 43);
            }

            @Override
            public void mouseReleased(MouseEvent e) { }
        });
    }

    private void initComponents(){
        this.setLayout(null);
        // Width 0 leaves horizontal sizing to the enclosing layout; only the height is requested.
        this.setPreferredSize(new Dimension(0, 70));

        this.jMenuLogoLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
        this.jMenuLogoLabel.setBounds(24 , 14, 43, 43);
        this.add(jMenuLogoLabel);
        for (PisseShortcut shortcut : this.shortcutsList){
            // x steps 70 per group ID from 250, e.g. group 2 lands at 390; 64-pixel shortcuts
            // leave 6-pixel gaps, and equal group IDs overlap.
            shortcut.setLocation(250 + 70 * shortcut.getGroupID(), 3);
            this.add(shortcut);
        }
    }

    @Override
    public void feedback(List<MenuInfo> menuInfoList) {
        for (PisseShortcut pisseShortcut : shortcutsList){
            // Shortcuts with no action command keep their selection state untouched.
            if (pisseShortcut.getActionCommand() != null){
                boolean isContained = false;
                for (MenuInfo menuInfo : menuInfoList){
                    if (pisseShortcut.getActionCommand().equals(menuInfo.getId())){
                        isContained = true;
                        break;
                    }
                }
                // An empty list deselects every shortcut that has a command.
                pisseShortcut.setSelected(isContained);
            }
        }
    }

}
