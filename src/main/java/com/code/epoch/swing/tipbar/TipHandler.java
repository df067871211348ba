/*
 * Declares the two setTip calls through which callers update a tip bar.
 */
package com.code.epoch.swing.tipbar;

import com.code.epoch.swing.validation.ValidationModel;

/**
 * 提示栏体接口类。
 */
public interface TipHandler {

    public void setTip(ValidationModel validModel);

    public void setTip();
}
