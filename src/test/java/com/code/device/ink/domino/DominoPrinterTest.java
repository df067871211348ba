/*
 * Drives the two ink-jet printer drivers end to end and compares the exact bytes they emit with
 * the frames Codenet builds for the same template and message. The network test accepts one
 * loopback connection on a background task and collects everything until the printer closes its
 * socket. The serial test points a port name at a temporary file through the javax.comm.ports
 * property and reads the file back. In both, setTemplate, print and closePrinter run in that
 * order, and the expected output is the template frame followed by one message frame per print.
 */
package com.code.device.ink.domino;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.code.device.ink.domino.protocol.Codenet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The ink-jet printer drivers against a loopback listener and a mapped serial port. */
public class DominoPrinterTest {

	/**
	 * Five fields, the first three empty. The same array goes to the driver and to
	 * Codenet.translateData, so the assertions hold whatever the slots mean.
	 */
	private static final String[] MESSAGE = { "", "", "", "abcd", "1234" };

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void netPrinterSendsTemplateAndMessageFramesAndCloses() throws Exception {
		// Port 0 lets the system pick a free port, which the driver gets back through
		// getLocalPort.
		try (ServerSocket listener = new ServerSocket(0)) {
			CompletableFuture<byte[]> received = CompletableFuture.supplyAsync(() -> {
				try (Socket peer = listener.accept(); InputStream in = peer.getInputStream()) {
					ByteArrayOutputStream all = new ByteArrayOutputStream();
					byte[] buffer = new byte[256];
					// Reads until end of stream, which comes only when the printer closes its
					// side, so received.get() also waits for closePrinter to have shut the
					// connection.
					for (int n; (n = in.read(buffer)) != -1;) {
						all.write(buffer, 0, n);
					}
					return all.toByteArray();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			DominoNetPrinter printer = new DominoNetPrinter("localhost", listener.getLocalPort());
			printer.setTemplate("7");
			printer.print(MESSAGE);
			printer.closePrinter();
			// Both sides are turned into bytes with the platform default charset, so the same
			// encoding of the concatenated frames is compared.
			assertArrayEquals((Codenet.getTemplateData("7") + Codenet.translateData(MESSAGE)).getBytes(), received.get());
		}
	}

	@Test
	public void comPrinterWritesFramesToTheMappedPortAndRejectsAnUnknownOne() throws Exception {
		File device = tmp.newFile("com7");
		// Maps COM7 onto the temporary file and leaves COM99 out of the mapping, so the COM99
		// constructor must throw.
		System.setProperty("javax.comm.ports", "COM7=" + device.getPath());
		try {
			new DominoComPrinter("COM99");
			fail("unknown port accepted");
		} catch (Exception e) {
			assertEquals("无效的端口号：COM99", e.getMessage());
		}
		DominoComPrinter printer = new DominoComPrinter("COM7");
		printer.setTemplate("3");
		printer.print(MESSAGE);
		printer.closePrinter();
		// a closed port is opened afresh for the next printer on it
		DominoComPrinter again = new DominoComPrinter("COM7");
		again.print(MESSAGE);
		again.closePrinter();
		// The second printer sets no template, so it adds only its message frame. The file then
		// holds template, message, message, which shows that the reopened port appends rather than
		// overwrites.
		assertEquals(Codenet.getTemplateData("3") + Codenet.translateData(MESSAGE) + Codenet.translateData(MESSAGE),
				new String(Files.readAllBytes(device.toPath())));
		assertTrue(device.length() > 0);
	}
}
