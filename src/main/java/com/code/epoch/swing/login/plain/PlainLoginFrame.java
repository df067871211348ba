/*
 * Builds a fixed-size login window with user name and password fields, an HTML-styled login
 * button, a logo area and a grey "forgot password" label, all on one null-layout panel. The login
 * button, or Enter through the default button, passes the user name text and the password
 * characters to the inherited startLogin. A listener on the "status" property shows the failure
 * cause, or a wrong-credentials message, when a LoginStatus reports FAILED. Pressing the forgot
 * label calls the controller's resetPassword.
 */
package com.code.epoch.swing.login.plain;

import com.code.epoch.swing.login.AbstractLoginController;
import com.code.epoch.swing.login.AbstractLoginFrame;
import com.code.epoch.swing.login.LoginStatus;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * 简单登陆框架，是在
 * <code>AbstractLoginFrame</code>
 * 基础之上展开的登陆框架
 * 用户可以直接使用，也可以继承
 * 之后实现更为特殊的功能
 *
 */

@SuppressWarnings("serial")
public class PlainLoginFrame extends AbstractLoginFrame {

    /**
     * These fields stay null until initComponents creates them.
     */
    private JButton jLoginBtn;
    private JLabel jUserNameLabel;
    private JLabel jPasswordLabel;
    private JLabel jResetPasswordLabel;
    private JTextField jUserNameField;
    private JPasswordField jPasswordField;
    private JLabel jLoginLogoLabel;

    /**
     * initComponents has to run before initActions, because initActions attaches listeners to the
     * button and label that initComponents creates.
     */
    public PlainLoginFrame(AbstractLoginController service) {
        super(service);
        initComponents();
        initActions();
        initEventHandling();
    }

    /**
     * 设置登陆样式中小安标区域的图标
     */
    public final void setLoginLogo(Icon loginLogo) {
        jLoginLogoLabel.setIcon(loginLogo);
    }

    @Override
    public final void setTitle(String customTitle) {
        // setTitle("X") produces "欢迎使用X，请您登录", and that includes any title set through this
        // frame's setTitle.
        super.setTitle("欢迎使用" + customTitle + "，请您登录");
    }

    private void initEventHandling() {
        // Only a FAILED LoginStatus reaches the dialog, and other new values pass through without
        // effect.
        this.addPropertyChangeListener("status", evt -> {
            if (evt.getNewValue() instanceof LoginStatus) {
                LoginStatus status = (LoginStatus) evt.getNewValue();
                if (status.getStatus() == LoginStatus.Status.FAILED) {
                    // A login refused without a cause shows the plain wrong-credentials message.
                    JOptionPane.showMessageDialog(null, null == status.getCause()
                            ? new AbstractLoginController.IllegalUserOrPswException().getMessage() : status.getCause().getMessage(),
                            "登录失败", JOptionPane.ERROR_MESSAGE);
                    // The password is cleared while the user name stays, so the user can retype
                    // only the password.
                    jPasswordField.setText(null);
                }
            }
        });
    }

    private void initActions() {
        // getText of the user name field reads what was typed, and the password goes through as a
        // char array.
        jLoginBtn.addActionListener(e -> this.startLogin(jUserNameField.getText(),
                jPasswordField.getPassword(), null));
        jResetPasswordLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // The reset runs on mousePressed, not on mouseClicked, which is left empty.
                service.resetPassword();
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                // A null foreground falls back to the parent's colour for as long as the pointer
                // stays over the label.
                jResetPasswordLabel.setForeground(null);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                jResetPasswordLabel.setForeground(new Color(200, 200, 200));
            }
        });
    }

    private void initComponents() {
        this.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        this.setIconImages(null);
        this.setResizable(false);
        // The frame cannot be resized, so this 430 by 225 size is the window size for the whole
        // session.
        this.setSize(430, 225);

        // The HTML wrapper sets the 14pt text size without needing a Font object.
        jLoginBtn = new JButton("<html><p style='font-size:14pt'>登 陆</p></html>");
        jLoginBtn.setBounds(160, 100, 80, 30);

        jUserNameLabel = new JLabel("<html><p style='font-size:14pt'>用户名：</p></html>");
        jUserNameLabel.setBounds(120, 30, 80, 15);

        jPasswordLabel = new JLabel("<html><p style='font-size:14pt'>密码：</p></html>");
        jPasswordLabel.setBounds(120, 60, 80, 15);

        jResetPasswordLabel = new JLabel("<html><p style='font-size:14pt'>忘记密码？</p></html>");
        // The label starts at x 260, which is 20 pixels right of the button's right edge (160 +
        // 80).
        jResetPasswordLabel.setBounds(260, 107, 100, 15);
        // This grey has to match the value in mouseExited.
        jResetPasswordLabel.setForeground(new Color(200, 200, 200));
        jResetPasswordLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));

        jUserNameField = new JTextField();
        jUserNameField.setBounds(200, 25, 150, 25);
        jUserNameField.setText(null);

        jPasswordField = new JPasswordField();
        jPasswordField.setBounds(200, 55, 150, 25);
        jPasswordField.setText(null);

        jLoginLogoLabel = new JLabel();
        jLoginLogoLabel.setBounds(10, 15, 100, 100);

        this.getRootPane().setDefaultButton(jLoginBtn);
        // With a null layout every control keeps the bounds set above.
        JPanel jBkgPnl = new JPanel();
        jBkgPnl.setLayout(null);

        jBkgPnl.add(jLoginBtn);
        jBkgPnl.add(jUserNameLabel);
        jBkgPnl.add(jPasswordLabel);
        jBkgPnl.add(jUserNameField);
        jBkgPnl.add(jPasswordField);
        jBkgPnl.add(jResetPasswordLabel);
        jBkgPnl.add(jLoginLogoLabel);
        this.getContentPane().add(jBkgPnl);
    }
}
