/*
 * Lists the serial (COM) ports that javax.comm reports, dropping other port types such as parallel
 * ports.
 */
package com.code.epoch.common.device;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.comm.CommPortIdentifier;

public class PortUtils {

	/**
	 * 获取所有COM串口信息
	 */
	@SuppressWarnings("rawtypes")
	public static List<CommPortIdentifier> getComPortIdentifiers() {
		ArrayList<CommPortIdentifier> ports = new ArrayList<>();
		Enumeration portIDs = CommPortIdentifier.getPortIdentifiers();
		while (portIDs.hasMoreElements()) {
			CommPortIdentifier portId = (CommPortIdentifier) portIDs.nextElement();

			// The list is new on each call and may be empty.
			if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
				ports.add(portId);
			}
		}
		return ports;
	}
}
