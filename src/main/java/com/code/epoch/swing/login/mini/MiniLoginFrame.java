/*
 * Builds a small fixed-layout login window with a password field, a logo area, an icon login
 * button and a grey "forgot password" label. Pressing the button, or Enter through the default
 * button, passes only the password to the inherited startLogin, with null for the user name and
 * the third argument. A listener on the "status" property shows an error dialog and empties the
 * password field when a LoginStatus reports FAILED. Pressing the forgot label calls the
 * controller's resetPassword.
 */
package com.code.epoch.swing.login.mini;

import com.code.epoch.swing.common.SwingCommonUtils;
import com.code.epoch.swing.login.AbstractLoginController;
import com.code.epoch.swing.login.AbstractLoginFrame;
import com.code.epoch.swing.login.LoginStatus;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/**
 * 简单登陆框架，是在
 * <code>AbstractLoginFrame</code>
 * 基础之上展开的登陆框架
 * 用户可以直接使用，也可以继承
 * 之后实现更为特殊的功能
 *
 */

@SuppressWarnings("serial")
public class MiniLoginFrame extends AbstractLoginFrame {

    private JPasswordField jPasswordField = new JPasswordField();

    private JButton jLoginBtn = new JButton();
    private JLabel jResetKeyLabel = new JLabel();
    private JLabel jLogoLabel = new JLabel();

    /**
     * Components get their bounds and the default button first, then the listeners are attached to
     * those same component objects.
     */
    public MiniLoginFrame(AbstractLoginController service) {
        super(service);
        initComponents();
        initActions();
        initEventHandling();
    }

    /**
     * 设置登陆样式中小安标区域的图标
     */
    public final void setLoginLogo(Icon loginLogo) {
        jLogoLabel.setIcon(loginLogo);
    }

    @Override
    public final void setTitle(String appCusTitle) {
        // Every title set on this frame is wrapped, so setTitle("X") shows "欢迎使用X，请您登录".
        super.setTitle("欢迎使用" + appCusTitle + "，请您登录");
    }

    private void initEventHandling() {
        // New values that are not a LoginStatus are ignored, and so is every status other than
        // FAILED.
        this.addPropertyChangeListener("status", evt -> {
            if (evt.getNewValue() instanceof LoginStatus) {
                LoginStatus status = (LoginStatus) evt.getNewValue();
                if (status.getStatus() == LoginStatus.Status.FAILED) {
                    // A login refused without a cause shows the plain wrong-credentials message.
                    JOptionPane.showMessageDialog(null, null == status.getCause()
                            ? new AbstractLoginController.IllegalUserOrPswException().getMessage() : status.getCause().getMessage(),
                            "登录失败", JOptionPane.ERROR_MESSAGE);
                    // Only the password is cleared after a failure, so the next attempt starts
                    // from an empty field.
                    jPasswordField.setText(null);
                }
            }
        });
    }

    private void initActions() {
        // This style has no user name field, so the user name argument is always null here.
        jLoginBtn.addActionListener(e -> this.startLogin(null, jPasswordField.getPassword(), null));
        jResetKeyLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // The reset runs on mousePressed; mouseClicked is left empty, so one click
                // triggers it only once.
                service.resetPassword();
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                // A null foreground makes the label take its parent's colour while the pointer is
                // over it.
                jResetKeyLabel.setForeground(null);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                jResetKeyLabel.setForeground(new Color(200, 200, 200));
            }
        });
    }

    private void initComponents() {
        this.setDefaultCloseOperation(EXIT_ON_CLOSE);
        this.setIconImage(null);
        this.setIconImages(null);
        this.setResizable(false);
        this.getRootPane().setDefaultButton(jLoginBtn);
        // A null layout means each component below keeps exactly the bounds given by setBounds.
        this.getContentPane().setLayout(null);
        this.setMinimumSize(new Dimension(380, 160));
        this.setLayout(null);

        this.add(jPasswordField);
        // The field spans x 130 to 316, leaving a 9-pixel gap before the button at x 325.
        jPasswordField.setBounds(130, 60, 186, 21);
        jPasswordField.setText(null);

        JLabel jLabel2 = new JLabel("请输入登录口令");
        jLabel2.setFont(new Font("宋体", Font.PLAIN, 14));
        jLabel2.setBounds(130, 30, 200, 15);
        this.add(jLabel2);

        // The 100 by 100 logo sits at the left, and the text column begins at x 130 to its right.
        jLogoLabel.setBounds(10, 15, 100, 100);
        this.add(jLogoLabel);

        // The button's centre at y 70 matches the centre of the 21-pixel-high field (60 + 10.5).
        jLoginBtn.setBounds(325, 57, 26, 26);
        jLoginBtn.setIcon(SwingCommonUtils.getIcon("login/mini/images/login"));
        this.add(jLoginBtn);

        jResetKeyLabel.setFont(new Font("宋体", Font.PLAIN, 14));
        // This grey must match the colour restored in mouseExited, or the label changes shade
        // after the first hover.
        jResetKeyLabel.setForeground(new Color(200, 200, 200));
        jResetKeyLabel.setText("忘记口令？");
        jResetKeyLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jResetKeyLabel.setBounds(240, 95, 70, 15);
        this.add(jResetKeyLabel);
    }

}
