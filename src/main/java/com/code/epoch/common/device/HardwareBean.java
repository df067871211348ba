/*
 * Holds a MAC address and a disk ID, either of which may be left null.
 */
package com.code.epoch.common.device;

public class HardwareBean {
	private String macAddress;
	private String hardDiskID;

	public String getMacAddress() {
		return macAddress;
	}

	public String getHardDiskID() {
		return hardDiskID;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public void setHardDiskID(String hardDiskID) {
		this.hardDiskID = hardDiskID;
	}
}
