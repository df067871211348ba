/*
 * Checks that a tipbar repainted with a short tip leaves no pixels of a longer earlier tip behind.
 * It compares the repainted image with the same tip painted onto a fresh blank image.
 */
package com.code.epoch.swing.tipbar;

import static com.code.TestSupport.onEdt;
import static com.code.TestSupport.onEdtDo;
import static org.junit.Assert.assertArrayEquals;

import com.code.epoch.swing.validation.ValidationModel;
import com.code.epoch.swing.validation.ValidationModel.ValidStatus;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class PlainTipbarTest {

	private static int[] paint(PlainTipbar tipbar, BufferedImage screen) {
		Graphics g = screen.getGraphics();
		tipbar.paint(g);
		g.dispose();
		// Paints the tipbar onto the given image and returns all its pixels in row order, width
		// times height values (here 400 × 30 = 12000).
		return screen.getRGB(0, 0, screen.getWidth(), screen.getHeight(), null, 0, screen.getWidth());
	}

	@Test
	public void aNewTipIsDrawnOverNothingOfTheOldOne() throws Exception {
		PlainTipbar tipbar = onEdt(PlainTipbar::new);
		tipbar.setSize(400, 30);
		BufferedImage screen = new BufferedImage(400, 30, BufferedImage.TYPE_INT_RGB);
		onEdtDo(() -> tipbar.setTip(new ValidationModel(ValidStatus.ERROR, "a long first message WWWWWWWWWWWWWWWW")));
		onEdt(() -> paint(tipbar, screen));
		onEdtDo(() -> tipbar.setTip(new ValidationModel(ValidStatus.OK, "short")));
		int[] repainted = onEdt(() -> paint(tipbar, screen));
		// The reference is the short tip painted on a new image, which starts all black; any
		// leftover of the long message would make the two arrays differ.
		assertArrayEquals(onEdt(() -> paint(tipbar, new BufferedImage(400, 30, BufferedImage.TYPE_INT_RGB))), repainted);
	}
}
