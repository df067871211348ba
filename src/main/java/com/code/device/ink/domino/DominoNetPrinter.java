/*
 * Drives a printer over a TCP socket: the constructor connects, runs initPrinter on the socket's
 * output stream and records success in initSuccess, which gates clear, print and setTemplate.
 * Those write Codenet-framed strings encoded with the platform default charset; closePrinter
 * closes the output stream and then the socket.
 */
package com.code.device.ink.domino;

import com.code.device.ink.domino.protocol.Codenet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class DominoNetPrinter extends DominoPrinter {

	// 网络连接通讯
	private Socket LinkSocket = null;
	private OutputStream netOut = null;
	private InputStream netIn = null;

	/**
	 * Becomes true only after both connecting and initPrinter succeed; a failing constructor
	 * rethrows, so no half-built instance is returned.
	 */
	private boolean initSuccess = false;

	public DominoNetPrinter(String ipAddressStr, int port) throws Exception {
		try {
			openConnection(ipAddressStr, port);
			initPrinter();
			initSuccess = true;
		} catch (Exception e) {
			initSuccess = false;
			throw e;
		}
	}

	@Override
	void initPrinter() throws Exception {
		netOut.write("".getBytes());
		netOut.write("".getBytes());
	}

	public void clear() throws Exception {
		if (!initSuccess) {
			throw new Exception("");
		}

		netOut.write("".getBytes());
		netOut.write("".getBytes());
	}

	@Override
	public void closePrinter() throws Exception {
		try {

			// The null checks let closing run after a partial connection; an IOException is
			// rethrown wrapped, with the original kept as its cause.
			if (netOut != null) {
				netOut.close();
			}
			if (LinkSocket != null) {
				LinkSocket.close();
			}

		} catch (IOException e) {
			throw new Exception("", e);
		}
	}

	private void openConnection(String IpAddressStr, int Port) throws Exception {
		LinkSocket = new Socket(IpAddressStr, Port);
		if (LinkSocket != null) {
			netOut = LinkSocket.getOutputStream();
			netIn = LinkSocket.getInputStream();
		}
		// A missing stream aborts construction, since the constructor rethrows whatever
		// openConnection throws.
		if (netOut == null || netIn == null) {
			throw new Exception("");
		}
	}

	/**
	 * 发送打印内容，失败时抛出异常，异常信息为具体失败信息
	 * 
	 * @param Message
	 *            String[]
	 * @throws Exception
	 */
	@Override
	public void print(String[] Message) throws Exception {
		if (!initSuccess) {
			throw new Exception("");
		}
		netOut.write(Codenet.translateData(Message).getBytes());
	}

	@Override
	public void setTemplate(String templateNum) throws Exception {
		if (!initSuccess) {
			throw new Exception("");
		}
		netOut.write(Codenet.getTemplateData(templateNum).getBytes());
	}

}
