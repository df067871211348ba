/*
 * Base for JGoodies binding models that exposes the protected identity-aware firePropertyChange as
 * a final hook ModelAop can call from the same package.
 */
package com.code.epoch.core.mvc;

import com.jgoodies.binding.beans.Model;

/**
 * 抽象模型类，加入基本属性变化事件支持。
 * 请配合使用@PropertyChange 标签。
 */
public abstract class AbstractModel extends Model {
	
	// 供ModelAop调用，触发属性变化事件
	protected final void firePropertyChangeEx(String propertyName, Object oldValue, Object newValue, boolean checkIdentity) {
		firePropertyChange(propertyName, oldValue, newValue, checkIdentity);
	}
	
}
