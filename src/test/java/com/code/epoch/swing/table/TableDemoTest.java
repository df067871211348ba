/*
 * Opens the table demo and checks its table panel. The first page has ten rows, and the row header
 * is numbered 1 to 10; a header cell takes the table's selection background only on a selected
 * row. The next button moves to page two, which starts at the eleventh record. The three selection
 * modes set the table's row, column and cell selection flags.
 */
package com.code.epoch.swing.table;

import static com.code.TestSupport.field;
import static com.code.TestSupport.onEdt;
import static com.code.TestSupport.onEdtDo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;

import org.jdesktop.swingx.JXTable;
import org.junit.Test;

public class TableDemoTest {

	/**
	 * Renders one row-header cell the way the header table paints it, so its background can be
	 * compared with the table's selection colour.
	 */
	private static Component headerCell(JTable header, int row) {
		return header.prepareRenderer(header.getCellRenderer(row, 0), row, 0);
	}

	@Test
	public void showsRowsWithNumberedRowHeaderSwapsDataOnPageChangeAndSwitchesSelectionModes() throws Exception {
		TableDemo demo = onEdt(TableDemo::new);
		TablePanel panel = field(demo, "tableApp");
		JXTable table = panel.getTable();
		JTable header = field(panel, "rowHeaderTable");
		assertEquals(10, table.getRowCount());
		assertEquals(10, header.getRowCount());
		assertEquals("1", String.valueOf(header.getValueAt(0, 0)));
		assertEquals("10", String.valueOf(header.getValueAt(9, 0)));

		onEdtDo(() -> table.setRowSelectionInterval(2, 2));
		assertEquals(table.getSelectionBackground(), onEdt(() -> headerCell(header, 2).getBackground()));
		assertNotEquals(table.getSelectionBackground(), onEdt(() -> headerCell(header, 1).getBackground()));

		assertEquals("果然1", table.getValueAt(0, 0));
		onEdtDo(() -> ((JButton) field(panel, "nextbtn")).doClick());
		assertEquals(2, panel.getCurrentPage());
		// Ten records a page, so page 2 begins with record 11.
		assertEquals("果然11", table.getValueAt(0, 0));

		onEdtDo(() -> panel.setTableSelectModel(TablePanel.COLUMNSELECT));
		assertTrue(table.getColumnSelectionAllowed());
		assertFalse(table.getRowSelectionAllowed());
		onEdtDo(() -> panel.setTableSelectModel(TablePanel.CELLSELECT));
		assertTrue(table.getCellSelectionEnabled());
		onEdtDo(() -> panel.setTableSelectModel(TablePanel.ROWSELECT));
		assertTrue(table.getRowSelectionAllowed());
		assertFalse(table.getColumnSelectionAllowed());
		onEdtDo(demo::dispose);
	}
}
