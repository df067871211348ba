/*
 * Runs ModelGenerator.main with standard output captured as UTF-8. Checks that the printed model
 * source declares the techAgreement constant and its setter, and that a file ttttt.txt in the
 * working directory holds 21321.
 */
package com.code.epoch.core.mvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

public class ModelGeneratorTest {

	@Test
	public void mainPrintsTheModelSourceAndWritesItsTextFile() throws Exception {
		// Deleted first so the content read later can only come from this run, and deleted again
		// at the end.
		File text = new File("ttttt.txt");
		text.delete();
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			ModelGenerator.main(new String[0]);
		} finally {
			// Restored in finally so a failing main does not leave the console captured for later
			// tests.
			System.setOut(console);
		}
		String source = out.toString("UTF-8");
		assertTrue(source, source.contains("STR_TECHAGREEMENT = \"techAgreement\";") && source.contains(" setTechAgreement("));
		assertEquals("21321", new String(Files.readAllBytes(text.toPath()), "UTF-8"));
		text.delete();
	}
}
