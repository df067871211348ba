package com.code.epoch.swing.panel;

/**
 * 可伸缩组件的标记接口
 */
public interface Shrinkable {
}
