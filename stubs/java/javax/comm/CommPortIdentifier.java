/*
 * Stand-in for javax.comm.CommPortIdentifier (Java Communications API, not served by any registry).
 * Serial ports are a device: the ports listed are the ones named by the system property
 * "javax.comm.ports", a comma-separated list of NAME=device-file pairs, e.g. COM1=/tmp/com1.
 */
package javax.comm;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

public class CommPortIdentifier {

	public static final int PORT_SERIAL = 1;

	private final String name;
	private final File device;

	private CommPortIdentifier(String name, File device) {
		this.name = name;
		this.device = device;
	}

	public static Enumeration getPortIdentifiers() {
		Vector<CommPortIdentifier> ports = new Vector<>();
		for (String pair : System.getProperty("javax.comm.ports", "").split(",")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				ports.add(new CommPortIdentifier(pair.substring(0, eq).trim(), new File(pair.substring(eq + 1).trim())));
			}
		}
		return ports.elements();
	}

	public String getName() {
		return name;
	}

	public int getPortType() {
		return PORT_SERIAL;
	}

	public SerialPort open(String appName, int timeout) {
		return new SerialPort(device);
	}
}
