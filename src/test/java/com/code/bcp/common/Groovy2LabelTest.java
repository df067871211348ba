/*
 * Converts a folder through Groovy2Label and back. A Groovy script that draws a 7-pixel-wide image
 * becomes a .label file. The print controller then loads that file as a template, and the test
 * checks the drawn width. Converting back must restore the script bytes unchanged.
 */
package com.code.bcp.common;

import static com.code.TestSupport.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.code.bcp.controller.C001Print;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Groovy2LabelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static void convert(File folder, boolean toLabel) throws Exception {
		// The conversion method is private and static, so it is called by reflection with no
		// target; the boolean picks the direction.
		call(Groovy2Label.class, null, "Groovy2LabelFiles", new Class<?>[] { File.class, boolean.class }, folder, toLabel);
	}

	@Test
	public void convertsAFolderToLabelsThatTheLabelScreenReadsAndBack() throws Exception {
		File folder = tmp.newFolder("模板-9");
		String script = "new java.awt.image.BufferedImage(7, 5, java.awt.image.BufferedImage.TYPE_INT_RGB) // 标签\n";
		File groovy = new File(folder, "x.groovy");
		Files.write(groovy.toPath(), script.getBytes(StandardCharsets.UTF_8));

		convert(folder, true);
		// The label is expected beside the script, with the same base name.
		File label = new File(folder, "x.label");
		C001Print controller = new C001Print();
		controller.postConstruct();
		controller.initSizeList(folder.getPath());
		controller.getSizeList().setSelection("x.label");
		Map<String, String> values = new HashMap<>();
		values.put("sizeValue", "x.label");
		BufferedImage image = controller.screenImagePreview(values);
		assertEquals(7, image.getWidth());

		// The script is deleted first, so the assertion proves the reverse conversion wrote it
		// again.
		groovy.delete();
		// Here the label file itself is passed, not its folder.
		convert(label, false);
		assertArrayEquals(script.getBytes(StandardCharsets.UTF_8), Files.readAllBytes(groovy.toPath()));
	}
}
