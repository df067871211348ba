/*
 * Opens serial ports by name through javax.comm and caches one ComPort per name in a static map,
 * so every caller asking for the same name shares one SerialPort and output stream. The
 * constructor scans the port identifiers for a serial port with that name, opens it and sets 19200
 * baud, 8 data bits, 1 stop bit and no parity; closePort removes the instance from the cache and
 * closes it.
 */
package com.code.device.ink.domino.protocol;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;

public class ComPort {

	private CommPortIdentifier portId;
	private SerialPort serialPort;
	private OutputStream outputStream;

	private static Map<String, ComPort> portMap = new HashMap<>();

	private ComPort(String portno) throws Exception {
		Enumeration portList = CommPortIdentifier.getPortIdentifiers();
		while (portList.hasMoreElements()) {
			portId = (CommPortIdentifier) portList.nextElement();
			if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
				if (portId.getName().equals(portno)) {
					serialPort = (SerialPort) portId.open("DominoPrinter",
							2000);
					outputStream = serialPort.getOutputStream();
					serialPort.setSerialPortParams(19200, SerialPort.DATABITS_8, SerialPort.STOPBITS_1,
							SerialPort.PARITY_NONE);
					return;
				}
			}
		}
		// Reached when no serial port has this name, including when the name belongs to a port
		// that is not serial.
		throw new Exception("无效的端口号：" + portno);
	}

	public static ComPort getComPort(String portno) throws Exception {
		ComPort comPort = portMap.get(portno);
		if (null == comPort) {
			comPort = new ComPort(portno);
			portMap.put(portno, comPort);
		}
		return comPort;
	}

	public void write(byte[] data) throws IOException {
		outputStream.write(data);
	}

	public void closePort() throws IOException {
		// Removing by value drops every map entry that points at this instance, so the next
		// getComPort builds a new port.
		portMap.values().remove(this);
		serialPort.close();
		if (null != outputStream) {
			outputStream.close();
		}
	}
}
