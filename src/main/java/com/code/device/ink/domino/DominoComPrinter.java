/*
 * Drives a printer over a serial port shared through ComPort: the constructor gets the port and
 * runs initPrinter, and the initSuccess flag gates clear, print and setTemplate, which write
 * Codenet-framed bytes to that port.
 */
package com.code.device.ink.domino;

import com.code.device.ink.domino.protocol.Codenet;
import com.code.device.ink.domino.protocol.ComPort;

public class DominoComPrinter extends DominoPrinter {
	private ComPort comPort = null;
	/**
	 * Becomes true only once initPrinter returns; on failure the constructor rethrows, so no
	 * instance is handed out with it false.
	 */
	private boolean initSuccess = false;

	public DominoComPrinter(String portno) throws Exception {
		comPort = ComPort.getComPort(portno);
		try {
			initPrinter();
			initSuccess = true;
		} catch (Exception e) {
			initSuccess = false;
			throw e;
		}
	}

	@Override
	void initPrinter() throws Exception {
		comPort.write("".getBytes());
		comPort.write("".getBytes());
	}

	public void clear() throws Exception {
		if (!initSuccess) {
			throw new Exception("");
		}

		comPort.write("".getBytes());
		comPort.write("".getBytes());
	}

	@Override
	public void closePrinter() throws Exception {
		// Closing also drops the port from ComPort's cache, so a later lookup of the same name
		// opens it again.
		comPort.closePort();
	}

	@Override
	public void print(String[] Message) throws Exception {
		if (!initSuccess) {
			throw new Exception("");
		}
		comPort.write(Codenet.translateData(Message).getBytes());
	}

	@Override
	public void setTemplate(String templateNum) throws Exception {
		if (!initSuccess) {
			throw new Exception("");
		}
		comPort.write(Codenet.getTemplateData(templateNum).getBytes());
	}
}
