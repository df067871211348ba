/*
 * Exercises the serial port utilities, with ports mapped to temporary files through
 * javax.comm.ports, and the hardware lookup against this machine's Linux files. A PortListener
 * opened on a mapped port passes arriving bytes to its registered consumers from another thread,
 * so the test polls until they arrive. The hardware test needs /sys/class/net and /etc/machine-id
 * to exist.
 */
package com.code.epoch.common.device;

import static com.code.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DeviceUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void portListenerHandsArrivingBytesToItsConsumers() throws Exception {
		File device = tmp.newFile("ttyS1");
		System.setProperty("javax.comm.ports", "COM1=" + device.getPath() + ",COM2=" + tmp.newFile("ttyS2").getPath());
		// Identifiers come back in the order the property lists them, so index 1 is COM2.
		assertEquals("COM2", PortUtils.getComPortIdentifiers().get(1).getName());
		try {
			// COM9 is not mapped, and the constructor ends in a NullPointerException with the
			// shown message.
			new PortListener("COM9", "test");
			fail("unknown port opened");
		} catch (NullPointerException e) {
			assertEquals("msg must not be null", e.getMessage());
		}

		PortListener listener = new PortListener("COM1", "test");
		AtomicReference<byte[]> received = new AtomicReference<>();
		listener.addPortDataConsumer(received::set);
		// Opening in append mode adds to the port file the way a device would, instead of
		// truncating it.
		try (FileOutputStream peer = new FileOutputStream(device, true)) {
			peer.write("scan:4711".getBytes());
		}
		waitFor("the data event", () -> received.get() != null);
		assertArrayEquals("scan:4711".getBytes(), received.get());
		listener.closePort();
	}

	@Test
	public void hardwareHoldsAMacAddressOfThisMachineAndTheDiskId() throws Exception {
		HardwareBean bean = HardwareUtils.getHardwareTolerantly();
		List<String> addresses = new ArrayList<>();
		try (DirectoryStream<Path> interfaces = Files.newDirectoryStream(Paths.get("/sys/class/net"))) {
			for (Path device : interfaces) {
				// Each interface's address, such as 0a:1b:2c:3d:4e:5f, becomes 0A-1B-2C-3D-4E-5F,
				// the form the bean uses.
				addresses.add(new String(Files.readAllBytes(device.resolve("address"))).trim().toUpperCase().replace(':', '-'));
			}
		}
		assertTrue(bean.getMacAddress(), bean.getMacAddress().matches("([0-9A-F]{2}-){5}[0-9A-F]{2}"));
		assertTrue(addresses.contains(bean.getMacAddress()));
		assertEquals(new String(Files.readAllBytes(Paths.get("/etc/machine-id"))).trim(), bean.getHardDiskID());
	}
}
