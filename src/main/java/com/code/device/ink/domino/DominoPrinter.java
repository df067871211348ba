/*
 * Abstract contract for the serial, socket and native-library printers: package-private
 * initPrinter plus public setTemplate, print and closePrinter.
 */
package com.code.device.ink.domino;

/**
 * 米马打印机操作接口，对现行设备统一操作标准
 *  
 */
public abstract class DominoPrinter {

	abstract void initPrinter() throws Exception;

	public abstract void setTemplate(String templateNum) throws Exception;

	public abstract void print(String[] Message) throws Exception;

	public abstract void closePrinter() throws Exception;
}
