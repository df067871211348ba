package com.code.epoch.swing.tipbar;

import javax.swing.JPanel;

/**
 * 抽象的提示栏类。
 * <p>
 * 提示栏类 <code>AbstractTipbar</code> 是面向应用程序设计者的延拓性接口，面向用户的使用
 * 接口由 <code>TipHandler</code> 提供。应用程序设计者通过继承本类，可以实现自已的提示栏
 * UI风格。
 * </p>
 */
public abstract class AbstractTipbar extends JPanel implements TipHandler {
}
