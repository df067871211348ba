/*
 * Runtime-visible annotation, usable on types and on other annotations, that describes a dialog:
 * the class name to create (with a default basic dialog class), a required title, and modality,
 * which defaults to true.
 */
package com.code.epoch.shell.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ViewDialog {
	/**
	 * 设置域 dialog 对话框的类名
	 * 
	 */
	String beanclass() default "com.code.epoch.swing.dialog.BasicEscDlg";
	/**
	 * 设置域 dialog 逃逸窗口的标题内容           
	 * 
	 */
	String title();
	/**
	 * 设置域 dialog 逃逸窗口的模态属性           
	 * 
	 */
	boolean modal() default true;
}
