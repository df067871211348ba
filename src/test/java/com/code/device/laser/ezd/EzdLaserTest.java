/*
 * Runs EzdLaser through its whole life: initialize, load an .ezd file, replace an object's text,
 * mark, stop, red light, pen parameters, preview bitmap and close. It also checks the messages of
 * the failing calls, each carrying the library's numeric error code. After close, the calls that
 * need the device fail with code 4.
 */
package com.code.device.laser.ezd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The laser marker driver against the stand-in native library. */
public class EzdLaserTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * fail throws an AssertionError, which is not an Exception, so a call that does not throw
	 * escapes the catch and fails the test instead of being compared as a message.
	 */
	private static void assertFails(String message, Call call) {
		try {
			call.run();
			fail("no exception");
		} catch (Exception e) {
			assertEquals(message, e.getMessage());
		}
	}

	/**
	 * Unlike Runnable, run may throw checked exceptions, so lambdas and method references over the
	 * laser's methods fit it.
	 */
	interface Call {
		void run() throws Exception;
	}

	@Test
	public void initialisesLoadsChangesTextMarksKeepsPenParametersAndCloses() throws Exception {
		File ezd = tmp.newFile("label.ezd");
		// The file names two objects, serial and name. setMarkText on serial succeeds, while an
		// unknown name gives error 18.
		Files.write(ezd.toPath(), "serial=0000\nname=part\n".getBytes());
		EzdLaser laser = new EzdLaser();
		laser.initialize("");
		laser.loadEzdFile(ezd.getPath());
		assertFails("运行出错，错误码--3：打开LMC1失败", () -> laser.loadEzdFile(new File(tmp.getRoot(), "missing.ezd").getPath()));
		laser.setMarkText("serial", "1234");
		assertFails("运行出错，错误码--18：找不到指定对象", () -> laser.setMarkText("nothing", "1"));
		laser.mark();
		laser.stopMark();
		laser.callRedLight();
		laser.setPenParam(2, 500, 80, 20);
		assertArrayEquals(new int[] { 2, 500, 80, 20 }, laser.getPenParam());
		File preview = new File(tmp.getRoot(), "preview.bmp");
		laser.getPrevBitmap(preview.getPath(), 4, 3);
		// A BMP header takes 54 bytes, so a longer file also holds pixel data.
		assertTrue(preview.length() > 54);
		laser.close();

		assertFails("运行出错，错误码--4：没有有效的lmc1设备", laser::mark);
		assertFails("运行出错，错误码--4：没有有效的lmc1设备", () -> laser.setMarkText("serial", "1"));
	}
}
