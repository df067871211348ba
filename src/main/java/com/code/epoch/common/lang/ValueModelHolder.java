/*
 * Implemented by objects that keep a JGoodies value model through a setter and getter.
 */
package com.code.epoch.common.lang;

import com.jgoodies.binding.value.AbstractValueModel;

public interface ValueModelHolder {
	void setValueModel(AbstractValueModel valueModel);
	AbstractValueModel getValueModel();
}
