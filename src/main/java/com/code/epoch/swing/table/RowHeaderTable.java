/*
 * Builds a one-column table whose row count and row height are copied from another table, with the
 * given column width as its viewport width, for use as a scroll-pane row header.
 */
package com.code.epoch.swing.table;

import java.awt.Dimension;

import javax.swing.JTable;

/**
 * 行表头
 */
class RowHeaderTable extends JTable {

	public RowHeaderTable(JTable refTable, int columnWidth) {
		super(new RowHeaderTableModel(refTable.getRowCount()));
		setAutoResizeMode(AUTO_RESIZE_OFF);
		getColumnModel().getColumn(0).setPreferredWidth(columnWidth);
		setRowHeight(refTable.getRowHeight());		
        setDefaultRenderer(java.lang.Object.class, new RowHeaderRenderer(refTable,this));
        setPreferredScrollableViewportSize(new Dimension(columnWidth, 0));
	}

}
