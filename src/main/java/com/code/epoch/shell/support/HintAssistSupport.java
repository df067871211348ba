/*
 * Routes input hints, which are ValidationModel values, to tip bars as keyboard focus moves, and
 * lets callers send a tip directly. Each JComponent keeps its hint and hintable flag as client
 * properties. One FocusChangeHandler listens to the current KeyboardFocusManager and passes the
 * nearest hint to the nearest TipHandler, or else to the shell's validation model. The static
 * suspendedNum counter lets callers skip a set number of upcoming focus changes.
 */
package com.code.epoch.shell.support;

import com.code.epoch.shell.application.CBeanFactory;
import com.code.epoch.shell.viewmodels.ShellVM;
import com.code.epoch.swing.tipbar.TipHandler;
import com.code.epoch.swing.validation.ValidationModel;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * 提示辅助工具类。从键盘处理程序中获取焦点改变事件。
 * 1.当焦点改变时，会向shell.Tipbar发送提示文本。
 * 2.如果当前焦点组件挂接在Tipbar上，将发送至对应的leaf Tipbar。
 * 3.有时需要前一次操作结束后焦点抓取，会返回最近操作对应的提示（错误）。
 * 此时需要抑制这样的焦点相关的提示。
 */
public class HintAssistSupport {
	
	private static final String INPUT_HINT_KEY = "inputHint";
	private static final String INPUT_HINTABLE_KEY = "inputHintable";
	/**
	 * One shared listener lets uninstall remove the instance that install added; it must be
	 * initialized before the static block runs, since static initializers execute in source order.
	 */
	private static FocusChangeHandler handler = new FocusChangeHandler();
	// 暂时不处理焦点抓取的次数
	private static int suspendedNum;
	
	static {
		installInputHintHandler();
		suspendedNum = 0;
	}
	
	public static ValidationModel getInputHint(JComponent comp){
		return (ValidationModel) comp.getClientProperty(INPUT_HINT_KEY);
	}
	
	public static void setInputHint(JComponent comp, ValidationModel hint){
		comp.putClientProperty(INPUT_HINT_KEY, hint);
	}
	
	public static void setHintable(JComponent comp, boolean hintable){
		comp.putClientProperty(INPUT_HINTABLE_KEY, hintable);
	}
	
	public static boolean isHintable(JComponent comp){
		Object obj = comp.getClientProperty(INPUT_HINTABLE_KEY);
		// An absent flag counts as hintable, so only an explicit false suppresses focus hints.
		return obj == null || (Boolean) obj;
	}
	
	public static void installInputHintHandler(){
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(handler);
	}
	
	public static void uninstallInputHintHandler(){
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(handler);
	}
	
	public static void setTip(Component component, ValidationModel tipInfo){
        TipHandler tipHandler = null;
        // 寻找对应的tip bar: 尝试IC或Shell
        Component p = component;
        // Climbs to the nearest TipHandler ancestor and stops at the JFrame, which is never itself
        // checked.
        while(p != null && !(p instanceof JFrame)){
        	if(p instanceof TipHandler){
        		tipHandler = (TipHandler)p;
        		break;
        	}
        	p = p.getParent();
        }
        if(tipHandler != null){
			tipHandler.setTip(tipInfo);
        } else {
        	// 寻找不到，统一到Shell的ValidationModel
        	ShellVM.getValidationModel().setValue(tipInfo);
        }
	}
	
	
	public static void suspendAutoFocusHint(){
		suspendedNum = 1;
	}
	
	/**
	 * Each call overwrites the counter rather than adding to it: suspendAutoFocusHint(2) followed
	 * by suspendAutoFocusHint() leaves 1, and zero or less disables skipping.
	 */
	public static void suspendAutoFocusHint(int number){
		suspendedNum = number;
	}
	
    /**
     * listen the focus changing, and pass the hint to TipBar.
     */
    private static class FocusChangeHandler implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();
            if (!"permanentFocusOwner".equals(propertyName)) {
                return;
            }
            
            // Each permanent focus change uses up one suspension, so with suspendedNum at 2 the
            // next two focus moves show no hint and the third does.
            if(suspendedNum > 0){
            	suspendedNum--;
            	return;
            }

            // find the focus owner
            Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            if (focusOwner == null) {
                return;
            }
            
            // A non-hintable owner blocks the whole lookup, even when one of its ancestors carries
            // a hint.
            if(focusOwner instanceof JComponent && !isHintable((JComponent)focusOwner)) {
            	return;
            }

            // find the hints up along the component hierarchy
            ValidationModel focusHint = null;
            TipHandler tipHandler = null;
            // The hint and the handler are searched independently, so they may sit on different
            // ancestors; the loop stops once both are found or when it reaches the JFrame.
            while (focusOwner != null && !(focusOwner instanceof JFrame)) {
                if (null==focusHint && focusOwner instanceof JComponent) {
                    focusHint = getInputHint((JComponent) focusOwner);
                }
                
                if (null==tipHandler && focusOwner instanceof TipHandler) {
                	tipHandler = (TipHandler)focusOwner;
                }
                
                if (null!=focusHint && null!=tipHandler) {
                    break;
                }

                focusOwner = focusOwner.getParent();
            }

            // update information
            if (focusHint != null) {
                // 寻找不到，统一到Shell的ValidationModel
                if(tipHandler != null){
                	// Reached only when a hint was found; with no hint up the chain nothing is
                	// sent and the current tip stays.
                	tipHandler.setTip(focusHint);
                }else{
                	ShellVM.getValidationModel().setValue(focusHint);
                }
            }
        }
    }
	
	
	public static String getTitleHint(Object view){
		return CBeanFactory.getPropertiesConfiguration().getString("Hint."+view.getClass().getSimpleName());
	}

	/**
	 * Extends the title-hint key with the number, so an OrderView with NO "3" reads
	 * Hint.OrderView.3.
	 */
	public static String getHintByNo(Object view, String NO){
		return CBeanFactory.getPropertiesConfiguration().getString("Hint."+view.getClass().getSimpleName()+"."+NO);
	}
	
}
