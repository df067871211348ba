/*
 * JNA binding to a native printer library: INSTANCE is loaded when the interface is first used,
 * and each method calls the exported native function of the same name, with the port number as its
 * first argument.
 */
package com.code.device.ink.domino.protocol;

import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Native;

public interface GPOsDll extends Library {
	public static final GPOsDll INSTANCE = Native.loadLibrary("",
			GPOsDll.class);

	public long mountMachineOnPort(int port,
			short machineType);

	public boolean unmountMachineOnPort(int port);

	public boolean OpenPort(int port);

	public boolean InitMachine(int port);

	public boolean PrintAsciiMessage(int port,
			String message, String options);

	public boolean ClosePort(int port);

	public boolean _SetMachineCallback(int port,
			Callback callback);
}
