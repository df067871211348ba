/*
 * Decorates the view inside a JLayer from a ValidationModel. When the view's validable client
 * property is Boolean.TRUE and the status is set, paint draws the status icon at the lower left,
 * tints the view on ERROR and puts the message in its tooltip. Any other property value clears the
 * background and tooltip.
 */
package com.code.epoch.swing.validation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.ImageObserver;

import javax.swing.JComponent;
import javax.swing.JLayer;
import javax.swing.plaf.LayerUI;

/**
 * This is a UI delegate that will add an overlap on top of a JComponent,
 * and will display icon that depends on the state of the validation.
 *
 * @see ValidationModel
 */
public class ValidLayerUI extends LayerUI<JComponent> {

    public static final String PROPERTY_VALIDABLE = "validable";
    /**
     * Static, so a change through setInvalidBackground affects every instance at its next paint.
     */
    public static Color invalidBackground = Color.PINK;

    private ValidationModel model;

    public ValidLayerUI(ValidationModel model) {
        if (model == null) {
            // A default model has a null status, so paint draws no icon until a status is set.
            model = new ValidationModel();
        }
        setModel(model);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);
        // Read from the layer before c becomes the view; with h = 30 the icon's top is drawn at y
        // = 21.
        int h = c.getHeight();

        if (c instanceof JLayer) {
            // 取嵌入视图
            c = (JComponent) ((JLayer) c).getView();
        }

        // 是否验证？
        if (!Boolean.TRUE.equals(c.getClientProperty(PROPERTY_VALIDABLE))) {
            c.setBackground(null);
            c.setToolTipText(null);
            return;
        }

        // 获取验证模型状态
        ValidationModel.ValidStatus status = model.getStatus();
        // Returns without touching the background or tooltip, so the view keeps what it had
        // before.
        if (status == null) {
            return;
        }

        // 获取验证状态对应的小图标
        Image img = ValidIcons.getSmallIcon(status).getImage();
        ImageObserver observer = ValidIcons.getSmallIcon(status).getImageObserver();
        // Draws on a copy and disposes it, leaving the caller's Graphics unchanged.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.drawImage(img, 0, h - 9, observer);
        g2.dispose();

        if (status == ValidationModel.ValidStatus.ERROR) {
            c.setBackground(invalidBackground);
        } else {
            c.setBackground(null);
        }
        c.setToolTipText(model.getValidMessage());
    }

    /**
     * Final because the constructor calls it.
     */
    public final void setModel(ValidationModel model) {
        this.model = model;
    }

    public static final void setInvalidBackground(Color invalidBackground) {
        ValidLayerUI.invalidBackground = invalidBackground;
    }
}
