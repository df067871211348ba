/*
 * One-column model whose cells show 1-based row numbers, so index 0 shows 1. The row count is
 * fixed when the model is built, and nothing here fires change events.
 */
package com.code.epoch.swing.table;

import javax.swing.table.AbstractTableModel;

/**
 * 行表头的数据模型：一列，行号1..n
 */
class RowHeaderTableModel extends AbstractTableModel {

	private int rowCount;

	public RowHeaderTableModel(int rowCount) {
		this.rowCount = rowCount;
	}

	@Override
	public int getRowCount() {
		return rowCount;
	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return rowIndex + 1;
	}
}
