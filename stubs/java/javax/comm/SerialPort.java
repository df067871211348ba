/*
 * Stand-in for javax.comm.SerialPort (Java Communications API, not served by any registry).
 * The port is a device file: what is written to the port is appended to the file, and bytes
 * appended to the file by another party after the port opened are read from the port and
 * announced to the listener as DATA_AVAILABLE events.
 */
package javax.comm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class SerialPort {

	public static final int DATABITS_8 = 8;
	public static final int STOPBITS_1 = 1;
	public static final int PARITY_NONE = 0;

	private final File device;
	private long readPosition;
	private OutputStream outputStream;
	private SerialPortEventListener listener;
	private volatile boolean notifyOnData;
	private volatile boolean open = true;

	SerialPort(File device) {
		this.device = device;
		this.readPosition = device.length();
	}

	public OutputStream getOutputStream() throws IOException {
		if (outputStream == null) {
			outputStream = new FileOutputStream(device, true);
		}
		return outputStream;
	}

	public InputStream getInputStream() {
		return new InputStream() {
			@Override
			public int read() throws IOException {
				byte[] one = new byte[1];
				return read(one, 0, 1) == 1 ? one[0] & 0xFF : -1;
			}

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				try (RandomAccessFile file = new RandomAccessFile(device, "r")) {
					file.seek(readPosition);
					int n = file.read(b, off, len);
					if (n > 0) {
						readPosition += n;
					}
					return n;
				}
			}

			@Override
			public int available() {
				return (int) Math.max(0, device.length() - readPosition);
			}
		};
	}

	public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity) {
		// A device file has no line settings; the parameters are accepted as they are.
	}

	public void addEventListener(SerialPortEventListener listener) {
		this.listener = listener;
		Thread watcher = new Thread(() -> {
			long announced = readPosition;
			while (open) {
				long length = device.length();
				if (notifyOnData && length > announced && length > readPosition) {
					announced = length;
					this.listener.serialEvent(new SerialPortEvent(this, SerialPortEvent.DATA_AVAILABLE));
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		}, "SerialPort " + device);
		watcher.setDaemon(true);
		watcher.start();
	}

	public void notifyOnDataAvailable(boolean enable) {
		this.notifyOnData = enable;
	}

	public void close() {
		open = false;
	}
}
