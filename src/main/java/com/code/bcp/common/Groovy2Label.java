/*
 * Desktop tool that encrypts .groovy files into .label files, or decrypts .label files back into
 * .groovy, for one file or a whole folder tree. main builds a small window: the choose button
 * stores the selection in the static file field, and the run button passes it, with the radio
 * choice, to Groovy2LabelFiles. That method recurses through folders and calls enFile or deFile on
 * each matching file, and those run the file through DES via encrypt or decrypt with one fixed
 * password. A failure surfaces as an IllegalStateException carrying the file path, which the
 * window shows in an error dialog.
 */
package com.code.bcp.common;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

class Groovy2Label {
    /**
     * Set only by the choose button and read by the run button; it stays null until a selection is
     * approved, which the run handler checks first.
     */
    private static File file;

    public static void main(String[] args) throws Exception {
        // The window is built on the Swing event thread, and the listeners below also run there,
        // so a conversion blocks the window until it finishes.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                final JFrame jf = new JFrame("标签Groovy脚本--Label文件转化工具");
                final JPanel jp = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 20));
                final JRadioButton jG2LRBtn = new JRadioButton("Groovy转Label", true);
                final JRadioButton jL2GRBtn = new JRadioButton("Label转Groovy", false);
                // Grouping the two radio buttons makes them exclusive, so jG2LRBtn.isSelected()
                // alone decides the direction.
                final ButtonGroup group = new ButtonGroup();
                group.add(jG2LRBtn);
                group.add(jL2GRBtn);
                JButton jChooseFileBtn = new JButton("选择文件夹");
                final JTextField jPathTFld = new JTextField();
                jPathTFld.setPreferredSize(new Dimension(250, 28));
                JButton jDeFileBtn = new JButton("执行");

                jp.add(jG2LRBtn);
                jp.add(jL2GRBtn);
                jp.add(jPathTFld);
                jp.add(jChooseFileBtn);
                jp.add(jDeFileBtn);

                jf.getContentPane().add(jp);
                jf.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
                jf.setPreferredSize(new Dimension(400, 200));
                jf.setLocationRelativeTo(null);
                jf.pack();
                jf.setVisible(true);

                jChooseFileBtn.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        JFileChooser folderChooser = new JFileChooser("./");
                        // Both files and folders are accepted, since Groovy2LabelFiles handles
                        // either.
                        folderChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                        if (JFileChooser.APPROVE_OPTION != folderChooser.showOpenDialog(null)) {
                            return;
                        }
                        file = folderChooser.getSelectedFile();
                        jPathTFld.setText(file.getPath());
                    }
                });

                jDeFileBtn.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        if (null == file) {
                            JOptionPane.showMessageDialog(null, "请先选择文件", "请先选择文件", JOptionPane.INFORMATION_MESSAGE);
                        } else {
                            try {
                                Groovy2LabelFiles(file, jG2LRBtn.isSelected());
                                JOptionPane.showMessageDialog(null, "已成功转换", "转换完成", JOptionPane.INFORMATION_MESSAGE);
                            } catch (IllegalStateException ex) {
                                JOptionPane.showMessageDialog(null, ex.getMessage(), "转换失败", JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * true means groovy to label. The same fixed password is the key for every file in both
     * directions, so a .label only decrypts with the value it was encrypted with.
     */
    private static void Groovy2LabelFiles(File target, boolean groovyToLabel) {

        String password = "CHANGEME";
        //获得当前文件路径
        String path = target.getPath();
        //当前目标为文件
        if (target.isFile()) {
            // The suffix check has no dot, so any name ending in groovy matches; the last six
            // characters are swapped, e.g. dir/a.groovy becomes dir/a.label. Files that match
            // neither direction are skipped without notice.
            if (groovyToLabel && target.getName().endsWith("groovy")) {
                try {
                    enFile(path, path.substring(0, path.length() - 6) + "label", password);
                } catch (Exception e) {
                    throw new IllegalStateException(path, e);
                }
            } else if (!groovyToLabel && target.getName().endsWith("label")) {
                try {
                    // Drops the five-character label suffix, e.g. dir/a.label becomes
                    // dir/a.groovy; an existing file at that path is overwritten.
                    deFile(path, path.substring(0, path.length() - 5) + "groovy", password);
                } catch (Exception e) {
                    throw new IllegalStateException(path, e);
                }
            }
            //当前目标为文件夹
        } else if (target.isDirectory()) {
            File[] files;
            //获得当前目录下多有的文件和文件夹
            files = target.listFiles();
            // Each child is converted in turn, so subfolders are handled to any depth.
            for (int i = 0; i < files.length; i++) {
                //递归调用
                Groovy2LabelFiles(files[i], groovyToLabel);
            }
        }
    }

    //使用密钥加密
    public static byte[] encrypt(byte[] src, byte[] key) throws Exception {
        SecureRandom sr = new SecureRandom();
        // DESKeySpec takes the first 8 bytes of key and throws if fewer are given. Under the
        // standard provider's defaults the cipher pads its input, so 13 input bytes give 16 output
        // bytes.
        DESKeySpec dks = new DESKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
        return cipher.doFinal(src);
    }

    //使用密钥解密
    public static byte[] decrypt(byte[] src, byte[] key) throws Exception {
        SecureRandom sr = new SecureRandom();
        // Needs the whole ciphertext from encrypt and the same key bytes; a cut-off or differently
        // keyed input makes doFinal throw, and callers wrap that per file.
        DESKeySpec dks = new DESKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
        return cipher.doFinal(src);
    }

    //文件加密
    public static void enFile(String srcFile, String reFile, String password) throws Exception {

        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(reFile);
            // The buffer is sized from available(), which for a local file is normally its full
            // length, so one read usually holds the whole file and one ciphertext is written. An
            // empty file gives a zero-length buffer, read returns 0, and an empty .label is
            // produced.
            byte[] buff = new byte[in.available()];
            while (in.read(buff) > 0) {
                out.write(encrypt(buff, password.getBytes()));
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // Input is closed before output; the output file exists from the moment it is opened,
            // even if encryption then fails.
            try {
                if (null != in) {
                    in.close();
                }
                if (null != out) {
                    out.close();
                }
            } catch (IOException e) {
                throw e;
            }
        }
    }

    //文件解密
    public static void deFile(String srcFile, String reFile, String password) throws Exception {
        FileInputStream fin = null;
        FileOutputStream fout = null;
        try {
            fin = new FileInputStream(srcFile);
            fout = new FileOutputStream(reFile);
            // The whole .label is read into one buffer because the padded ciphertext has to be
            // decrypted in a single doFinal.
            byte[] debuff = new byte[fin.available()];
            while (fin.read(debuff) > 0) {
                fout.write(decrypt(debuff, password.getBytes()));
            }
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                if (null != fin) {
                    fin.close();
                }
                if (null != fout) {
                    fout.close();
                }
            } catch (IOException e) {
                throw e;
            }
        }
    }

    //文件解密
    public static byte[] deFile(String srcFile, String password) throws Exception {
        // Decrypts the same way as the file-to-file deFile but returns the plain bytes in memory
        // and writes no file.
        ByteArrayOutputStream byteWriter = new ByteArrayOutputStream();
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(srcFile);
            byte[] debuff = new byte[fin.available()];
            while (fin.read(debuff) > 0) {
                byteWriter.write(decrypt(debuff, password.getBytes()));
            }
            return byteWriter.toByteArray();
        } catch (Exception e) {
            throw e;
        } finally {
            if (null != fin) {
                fin.close();
            }
            if (null != byteWriter) {
                byteWriter.close();
            }
        }
    }
}
