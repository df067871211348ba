/*
 * Renders row-header cells so they look like column-header cells. A header row is highlighted when
 * the same row index is selected in the reference table. The constructor listens to the reference
 * table's selection model, so the header repaints whenever that selection changes.
 */
package com.code.epoch.swing.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 行表头渲染器：外观同表头，并跟随参照表的选中行
 */
class RowHeaderRenderer extends DefaultTableCellRenderer {

	private JTable refTable;

	public RowHeaderRenderer(JTable refTable, JTable rowHeader) {
		this.refTable = refTable;
		setHorizontalAlignment(JLabel.CENTER);
		// 参照表选中行变化时重绘行表头
		refTable.getSelectionModel().addListSelectionListener(e -> rowHeader.repaint());
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// false is passed for selection and focus, so the header table's own selection never
		// colours the cell; the colours are set below instead.
		super.getTableCellRendererComponent(table, value, false, false, row, column);
		setFont(UIManager.getFont("TableHeader.font"));
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		// The match is by index, so both tables must keep the same row count and order: selecting
		// reference row 2 highlights the header cell showing 3.
		if (refTable.isRowSelected(row)) {
			setBackground(refTable.getSelectionBackground());
			setForeground(refTable.getSelectionForeground());
		} else {
			setBackground(UIManager.getColor("TableHeader.background"));
			setForeground(UIManager.getColor("TableHeader.foreground"));
		}
		return this;
	}
}
