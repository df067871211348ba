/*
 * Callback that receives a list of MenuInfo entries.
 */
package com.code.epoch.swing.menubar;

import java.util.List;

public interface MainViewFeedback {
    void feedback(List<MenuInfo> menuInfoList);
}
