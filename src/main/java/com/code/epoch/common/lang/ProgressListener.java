/*
 * Callback that receives an integer progress value as work proceeds.
 */
package com.code.epoch.common.lang;

@FunctionalInterface
public interface ProgressListener {

	void progressing(int progress);

}
