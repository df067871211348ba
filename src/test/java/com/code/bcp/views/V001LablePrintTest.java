/*
 * Drives the label printing screen end to end on the event dispatch thread, through its private
 * buttons and fields looked up by name. Setup sends printer output to a temporary folder, writes
 * empty task files under c:, starts the Spring context and builds one screen that all tests share,
 * so each test sees whatever earlier tests left behind. Socket tests send '@@'-separated records,
 * with ',' between records, to port 8989, then poll for the form, the preview and the files to
 * change. Dialogs are opened through invokeLater so the test thread can find and dispose of them.
 */
package com.code.bcp.views;

import static com.code.TestSupport.field;
import static com.code.TestSupport.onEdt;
import static com.code.TestSupport.onEdtDo;
import static com.code.TestSupport.onEdtLater;
import static com.code.TestSupport.texts;
import static com.code.TestSupport.waitFor;
import static com.code.TestSupport.waitForDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.code.bcp.controller.C001Print;
import com.code.epoch.shell.application.CBeanFactory;

import java.awt.Dialog;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXImageView;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The label screen's jobs, driven through its own buttons as a user would. */
public class V001LablePrintTest {

	/**
	 * count="false" with one empty book is the task-file state with nothing pending, which the
	 * socket test waits to see again.
	 */
	private static final String EMPTY_BOOKS = "<books count=\"false\"><book/></books>";

	private static V001LablePrint screen;
	private static File printed;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void openScreen() throws Exception {
		// Every printed job is a file in this folder, so tests count the files to count print
		// jobs.
		printed = Files.createTempDirectory("printed").toFile();
		System.setProperty("label.printer.dir", printed.getPath());
		// Where c: is not a drive, mkdirs makes a relative folder of that name, so the same c:/
		// paths work on any system.
		new File("c:").mkdirs();
		Files.write(new File("c:/books.xml").toPath(), EMPTY_BOOKS.getBytes());
		Files.write(new File("c:/batchBooks.xml").toPath(), EMPTY_BOOKS.getBytes());
		// The context must be configured and loaded before the screen is built, because building
		// it may look up beans.
		CBeanFactory.initialize("applicationContext.xml");
		CBeanFactory.load();
		screen = onEdt(() -> new V001LablePrint());
	}

	private static <T> T part(String name) throws Exception {
		return field(screen, name);
	}

	private static void click(String button) throws Exception {
		JButton b = part(button);
		// doClick runs on the event dispatch thread and this call returns after the listeners
		// finish, so the assertions that follow see their effects.
		onEdtDo(b::doClick);
	}

	private static void send(String... lines) throws Exception {
		// println flushes each line, and closing the socket ends the message.
		try (Socket socket = new Socket("localhost", 8989);
				PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
			for (String line : lines) {
				out.println(line);
			}
		}
	}

	private static String[] printedJobs() {
		String[] names = printed.list();
		// Sorting gives a fixed order, because File.list promises none.
		Arrays.sort(names);
		return names;
	}

	@Test
	public void templatesListTheirStylesAndAStyleRebuildsItsFormAndSample() throws Exception {
		JComboBox<?> templates = part("mobanCob");
		JComboBox<?> styles = part("sizeCob");
		assertEquals("模板-1", templates.getItemAt(0));
		// These counts depend on the template folders present under template/moban.
		assertEquals(4, styles.getItemCount());

		// Switching style must rebuild the form: the standard style shows a production-date field,
		// and the simplified one drops it and shows an expiry-date field.
		onEdtDo(() -> styles.setSelectedItem("标准.label"));
		assertTrue(texts(screen.getContentPane()).contains("生产日期"));
		assertNotNull(((JXImageView) part("jxImageView")).getImage());

		onEdtDo(() -> styles.setSelectedItem("简化.label"));
		String form = texts(screen.getContentPane());
		assertTrue(form.contains("有效期"));
		assertFalse(form.contains("生产日期"));
	}

	@Test
	public void previewDrawsTheFormValuesAndWritesTestJpg() throws Exception {
		File sample = new File("template/moban/test.jpg");
		// The sample is deleted first, so a non-empty file proves the preview wrote it again.
		sample.delete();
		onEdtDo(() -> ((JTextField) part("proCodeTxf")).setText("W12345678"));
		// Clearing the view means a non-null image afterwards comes from this preview.
		onEdtDo(() -> ((JXImageView) part("jxImageView")).setImage((java.awt.Image) null));
		click("jImgBtn");
		assertTrue(sample.length() > 0);
		assertNotNull(((JXImageView) part("jxImageView")).getImage());
	}

	@Test
	public void printSendsTheLabelWithTheCopyCountThatNeverFallsBelowOne() throws Exception {
		JTextField count = part("printNumValue");
		click("minusButton");
		// One minus click must leave 1 whatever the shared count was, which holds both from 2 and
		// at the floor of 1.
		assertEquals("1", count.getText());
		click("addButton");
		assertEquals("2", count.getText());
		int before = printed.list().length;
		click("jPrintButton");
		String[] jobs = printedJobs();
		assertEquals(before + 1, jobs.length);
		// The job file name carries the running job number and the copy count; with three earlier
		// files, this print is job4-copies2.jpg.
		assertTrue(Arrays.asList(jobs).contains("job" + jobs.length + "-copies2.jpg"));
		click("minusButton");
		assertEquals("1", count.getText());

		// content the DataMatrix refuses shows the error pane and prints nothing
		onEdtDo(() -> ((JTextField) part("proCodeTxf")).setText("轴承"));
		JButton print = part("jPrintButton");
		// The error pane is modal, so the click is queued with invokeLater instead of onEdtDo,
		// which would block on it.
		javax.swing.SwingUtilities.invokeLater(print::doClick);
		Dialog dialog = waitForDialog("出错了！"::equals);
		assertTrue(texts(dialog).contains("请确认条码内容中不包含中文"));
		onEdtDo(dialog::dispose);
		// The code is set back to plain ASCII so later tests can print.
		onEdtDo(() -> ((JTextField) part("proCodeTxf")).setText("W1"));
		// An unchanged count shows that the rejected content printed nothing.
		assertEquals(before + 1, printed.list().length);
	}

	@Test
	public void socketLineFillsTheFormAndPreviewThenTheFileIsEmptied() throws Exception {
		JTextField proCode = part("proCodeTxf");
		JTextField entName = part("entNameTxf");
		JTextField proDuctNum = part("proDuctNum");
		onEdtDo(() -> ((JXImageView) part("jxImageView")).setImage((java.awt.Image) null));
		// Fifteen fields: field 0 is the product code and field 11 is the product number.
		send("P9@@bearing@@B9@@@@ENT9@@C9@@2024@@131301@@3y@@NS@@pc@@S9@@E9@@FA@@Z9");
		// Both the first field and the twelfth field are waited for, so the whole record has been
		// applied.
		waitFor("the form", () -> "P9".equals(proCode.getText()) && "S9".equals(proDuctNum.getText()));
		// field 3 was empty and keeps its slot: field 4 is still the enterprise name
		assertEquals("ENT9", entName.getText());
		waitFor("the preview", () -> ((JXImageView) part("jxImageView")).getImage() != null);
		// After the record is shown, the file must go back to the empty count="false" state.
		waitFor("the emptied file", () -> new String(Files.readAllBytes(new File("c:/books.xml").toPath()), StandardCharsets.UTF_8)
				.contains("count=\"false\""));
	}

	@Test
	public void tasksFromASeveralRecordLineAreListedChosenAndBatchPrinted() throws Exception {
		// two lines on one connection: the second replaces the first
		send("X1@@x@@B1@@@@E@@C@@2024@@131301@@3y@@NS@@pc@@S1@@E1@@FA@@Z1,X2@@x@@B2@@@@E@@C@@2024@@131301@@3y@@NS@@pc@@S2@@E2@@FA@@Z2",
				"T1@@n1@@B1@@@@E@@C@@2024@@131301@@3y@@NS@@pc@@S1@@E1@@FA@@Z1,T2@@n2@@B2@@@@E@@C@@2024@@131301@@3y@@NS@@pc@@S2@@E2@@FA@@Z2");
		// Seeing T2 shows that the file now holds the second line's records.
		waitFor("the task file", () -> new String(Files.readAllBytes(new File("c:/batchBooks.xml").toPath()), StandardCharsets.UTF_8)
				.contains("T2"));
		// the form already shows task 1, so choosing a task asks nothing
		onEdtDo(() -> ((JTextField) part("proCodeTxf")).setText("T1"));
		click("reloadbutton");
		JComboBox<?> tasks = part("batchCob");
		assertEquals(2, tasks.getItemCount());
		// Tasks are listed with 1-based names, so index 1 is the second task.
		assertEquals("任务2", tasks.getItemAt(1));

		// Selecting a task loads its record into the form, with field 0 and field 11 checked
		// below.
		onEdtDo(() -> tasks.setSelectedIndex(1));
		assertEquals("T2", ((JTextField) part("proCodeTxf")).getText());
		assertEquals("S2", ((JTextField) part("proDuctNum")).getText());

		int before = printed.list().length;
		click("batchPrintBtn");
		// Batch printing makes one job per task, so two tasks add two files.
		assertEquals(before + 2, printed.list().length);
		click("reloadbutton");
		// After the batch, the list shows a placeholder rather than being empty.
		assertEquals("无打印任务可选择", tasks.getItemAt(0));

		// a task file written without line breaks keeps every field of each task in place
		StringBuilder compact = new StringBuilder("<books count=\"true\">");
		for (int task = 1; task <= 2; task++) {
			compact.append("<id num=\"").append(task - 1).append("\">");
			// Splitting "B@@@@E" yields an empty string, so an empty name element keeps field 3's
			// slot. Each task has 15 fields: S1 is at index 11 and Z1 at index 14.
			for (String name : ("T" + task + "@@n@@B@@@@E@@C@@2024@@131301@@3y@@NS@@pc@@S" + task + "@@E@@FA@@Z" + task).split("@@")) {
				compact.append("<name>").append(name).append("</name>");
			}
			compact.append("</id>");
		}
		Files.write(new File("c:/batchBooks.xml").toPath(), compact.append("</books>").toString().getBytes());
		String[][] read = new C001Print().getBatchData();
		// The empty file is restored before the assertions, so a failure does not leave tasks for
		// later tests.
		Files.write(new File("c:/batchBooks.xml").toPath(), EMPTY_BOOKS.getBytes());
		assertEquals("S1", read[0][11]);
		assertEquals("T2", read[1][0]);
		assertEquals("Z2", read[1][14]);
	}

	@Test
	public void zoomButtonsScaleThePreviewAndTheHelpButtonShowsTheShortcuts() throws Exception {
		JXImageView view = part("jxImageView");
		double scale = view.getScale();
		click("jZoomInBtn");
		assertTrue(view.getScale() > scale);
		click("jZoomOutBtn");
		click("jZoomOutBtn");
		// One zoom-in and two zoom-outs must end below the starting scale.
		assertTrue(view.getScale() < scale);

		JButton help = part("jTipBtn");
		javax.swing.SwingUtilities.invokeLater(help::doClick);
		// The help dialog's title is not checked; any showing dialog is accepted.
		Dialog dialog = waitForDialog(title -> true);
		assertTrue(texts(dialog).contains("平移"));
		onEdtDo(dialog::dispose);
	}

	@Test
	public void aTemplateThatCannotBeReadShowsTheErrorPaneAndGivesNoImageNorPrint() throws Exception {
		// A throwaway template folder holds one good template, one that is not DES data and one
		// that is empty.
		File folder = tmp.newFolder("模板-坏");
		Files.copy(new File("template/moban/模板-1/产品.label").toPath(), new File(folder, "产品.label").toPath());
		Files.write(new File(folder, "坏.label").toPath(), "not a DES file".getBytes());
		new File(folder, "空.label").createNewFile();
		C001Print controller = new C001Print();
		controller.postConstruct();
		controller.initSizeList(folder.getPath());
		Map<String, String> values = new HashMap<>();
		values.put("entCode", "131301");
		values.put("num", "1");
		values.put("sizeValue", "产品.label");
		controller.getSizeList().setSelection("产品.label");
		// The good template is read first, so the controller already has a template it could
		// wrongly reuse.
		assertNotNull(controller.screenImagePreview(values));

		// the template read before is not drawn in place of the one that failed
		values.put("sizeValue", "坏.label");
		controller.getSizeList().setSelection("坏.label");
		// The read error opens a modal dialog, so the preview is started with onEdtLater and the
		// test waits for the dialog.
		CompletableFuture<BufferedImage> image = onEdtLater(() -> controller.screenImagePreview(values));
		Dialog dialog = waitForDialog("模板读取失败"::equals);
		assertTrue(texts(dialog).contains("A073-C030"));
		onEdtDo(dialog::dispose);
		// The preview must return null after the error, not the earlier image.
		assertNull(image.get(20, TimeUnit.SECONDS));

		// an empty template gives no image, so nothing is printed
		values.put("sizeValue", "空.label");
		controller.getSizeList().setSelection("空.label");
		// The print runs off the event dispatch thread, and the timeout keeps the test from
		// hanging if the print never returns.
		assertFalse(CompletableFuture.supplyAsync(() -> controller.labelPrint(values)).get(20, TimeUnit.SECONDS));
	}
}
