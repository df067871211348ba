/*
 * Shows a validation result as a 30-pixel bar. setTip maps the model's status to one of four
 * preloaded background textures and a matching icon, sets the message text and asks for a repaint.
 * paintComponent then fills the panel with the chosen texture before Swing paints the two labels
 * on top. The current texture is the only state that setTip and painting share, and it starts as
 * the INFO texture.
 */
package com.code.epoch.swing.tipbar;

import com.code.epoch.swing.common.SwingCommonUtils;
import com.code.epoch.swing.validation.ValidationModel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.TexturePaint;

import javax.swing.JLabel;

public class PlainTipbar extends AbstractTipbar {

    private final TexturePaint PAINT_TIPBKG_INFO = SwingCommonUtils.createTexturePaint("tipbar/plain/images/title-tip");
    private final TexturePaint PAINT_TIPBKG_OK = SwingCommonUtils.createTexturePaint("tipbar/plain/images/title-ok");
    private final TexturePaint PAINT_TIPBKG_WARNING = SwingCommonUtils.createTexturePaint("tipbar/plain/images/title-warning");
    private final TexturePaint PAINT_TIPBKG_ERROR = SwingCommonUtils.createTexturePaint("tipbar/plain/images/title-failed");
    /**
     * Texture that paintComponent fills with; only the four constants above are ever assigned to
     * it.
     */
    private TexturePaint usingPaintTipBkg;

    private JLabel jIconLabel = new JLabel(SwingCommonUtils.getIcon("tipbar/plain/images/tip"));
    private JLabel jMsgLabel = new JLabel();

    public PlainTipbar() {
        super();
        usingPaintTipBkg = PAINT_TIPBKG_INFO;
        initComponents();
    }

    @Override
    public void setTip() {
        // setTip turns the null into INFO with no message, so this restores the tip look and
        // clears the text.
        setTip(null);
    }

    @Override
    public void setTip(ValidationModel validModel) {
        if (validModel == null) {
            validModel = new ValidationModel(ValidationModel.ValidStatus.INFO, null);
        }

        // The status must not be null, because switching on a null enum throws
        // NullPointerException; a model from the no-argument constructor would do this. WARNING
        // and REQUIRED share the warning look.
        switch (validModel.getStatus()) {
            case INFO:
                usingPaintTipBkg = PAINT_TIPBKG_INFO;
                jIconLabel.setIcon(SwingCommonUtils.getIcon("tipbar/plain/images/tip"));
                break;

            case OK:
                usingPaintTipBkg = PAINT_TIPBKG_OK;
                jIconLabel.setIcon(SwingCommonUtils.getIcon("tipbar/plain/images/ok"));
                break;

            case WARNING:
            case REQUIRED:
                usingPaintTipBkg = PAINT_TIPBKG_WARNING;
                jIconLabel.setIcon(SwingCommonUtils.getIcon("tipbar/plain/images/warning"));
                break;

            case ERROR:
                usingPaintTipBkg = PAINT_TIPBKG_ERROR;
                jIconLabel.setIcon(SwingCommonUtils.getIcon("tipbar/plain/images/failed"));
                break;

            default:
                break;
        }

        jMsgLabel.setText(validModel.getValidMessage());
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        // 设置背景绘刷
        g2d.setPaint(usingPaintTipBkg);
        // Skips super.paintComponent, so the texture alone forms the background over the full
        // width and height.
        g2d.fillRect(0, 0, getWidth(), getHeight());
    }

    private void initComponents() {
        // With no layout manager the labels keep these fixed bounds: the icon spans x 15 to 35 and
        // the text starts at x 50, both 20 high at y 5, so 5 + 20 + 5 fills the 30-pixel height.
        // The preferred width of 0 leaves the width to the parent.
        this.setLayout(null);
        this.setPreferredSize(new Dimension(0, 30));

        // MSG LABEL
        jMsgLabel.setBounds(50, 5, 2000, 20);
        add(jMsgLabel);

        jIconLabel.setPreferredSize(new Dimension(20, 20));
        jIconLabel.setBounds(15, 5, 20, 20);
        add(jIconLabel);
    }
}
