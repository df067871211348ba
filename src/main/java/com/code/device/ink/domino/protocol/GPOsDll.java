package com.code.device.ink.domino.protocol;

import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Native;

public abstract interface GPOsDll extends Library {
	public static final GPOsDll INSTANCE = (GPOsDll) Native.loadLibrary("",
			GPOsDll.class);

	public abstract long mountMachineOnPort(int port,
			short machineType);

	public abstract boolean unmountMachineOnPort(int port);

	public abstract boolean OpenPort(int port);

	public abstract boolean InitMachine(int port);

	public abstract boolean PrintAsciiMessage(int port,
			String message, String options);

	public abstract boolean ClosePort(int port);

	public abstract boolean _SetMachineCallback(int port,
			Callback callback);
}
