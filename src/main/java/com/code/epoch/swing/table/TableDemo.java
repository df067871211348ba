/*
 * Demonstrates TablePanel in a frame: a JXTable shows ten generated student rows with a row
 * header, and a control panel of checkboxes and lists changes the panel's header visibility,
 * editing, selection and toolbar position. The constructor must configure the table before init()
 * places the panel. It then gives the pager two pages and a callback that switches the table to
 * the second data set whenever a page is chosen in the pager.
 */
package com.code.epoch.swing.table;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.jdesktop.swingx.JXTable;

public class TableDemo extends JFrame {

	private TablePanel tableApp;
	private JTableHeader tableHeader;
	JPanel controlPanel;
	/**
	 * Field initializers run before the constructor body, so both arrays exist when the models are
	 * built; each testData call replaces that class's static student list.
	 */
	Object[][] data = testData.getData();
	private Object[][] data2 = testData.getData2();

	public TableDemo() {
		String[] columnName = { "c1", "c2", "c3", "c4", "c5"};
		// With five column names, DefaultTableModel trims each six-value row to its first five
		// values, so the pass flag is not shown.
		DefaultTableModel myData = new DefaultTableModel(data, columnName);
		DefaultTableModel myData2 = new DefaultTableModel(data2, columnName);
		// setTable must come before setDataModel and the getTable() calls, because those use the
		// panel's table field, which is null until then.
		tableApp = new TablePanel();
		tableApp.setTable(new JXTable());
		tableApp.setDataModel(myData);
		tableApp.getTable().setSortable(false);
		tableApp.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableApp.getTable().setVisibleColumnCount(2);
		tableApp.getTable().setVisibleRowCount(10);
		tableApp.getTable().setRowHeight(25);
		tableApp.getTable().setBackground(Color.WHITE);
		tableApp.getTable().setColumnControlVisible(true);
		tableApp.getTable().setHorizontalScrollEnabled(true);
		DefaultTableCellRenderer tabCellRendere = new DefaultTableCellRenderer();
		tabCellRendere.setHorizontalAlignment(SwingConstants.CENTER);
		tableApp.getTable().setDefaultRenderer(Object.class, tabCellRendere);
		// Runs after the model is set because RowHeaderTable takes its row count from the table at
		// this moment, which is 10 rows here; myData2 also has 10 rows.
		tableApp.setRowHeader(20);
		tableApp.setRowNameVis(true);
		tableHeader = tableApp.getTable().getTableHeader();
		tableHeader.setBackground(Color.WHITE);
		tableHeader.setReorderingAllowed(false);
		// The header's existing default renderer is reused and centered, then set back on the
		// header.
		DefaultTableCellRenderer headCellRendere = (DefaultTableCellRenderer) tableHeader.getDefaultRenderer();
		headCellRendere.setHorizontalAlignment(SwingConstants.CENTER);
		tableHeader.setDefaultRenderer(headCellRendere);
		init();
		// Two pages: page 2 shows myData2.
		tableApp.setTotalPages(2);
		// The callback runs from TablePanel.setCurrentPage each time the page combo box selects a
		// page, after the pager buttons have been enabled or disabled.
		tableApp.setPageChangeConsumer(currentPage -> {
			System.out.println("qiehuan" + currentPage);
			tableApp.setDataModel(myData2);
		});
	}

	public void init() {
		setTitle("测试窗口");
		setLayout(new BorderLayout());
		setSize(250, 500);
		setResizable(true);
		add(tableApp, BorderLayout.CENTER);
		controlPanel = new JPanel();
		controlPanel.setLayout(new FlowLayout());
		initControlPanel();
		add(controlPanel, BorderLayout.SOUTH);
	}

	public void initControlPanel() {

		TitledBorder titleborder = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK),
				"表格设置");
		controlPanel.setBorder(titleborder);

		// 是否显示列名checkbox设置
		JCheckBox columncbx = new JCheckBox();
		// FlowLayout places the panel's children itself, so these bounds, like the others in this
		// method, are replaced when the panel is laid out.
		columncbx.setBounds(45, 20, 25, 25);
		columncbx.setSelected(true);
		// ChangeListener also fires on rollover, press and arm, not only on selection, so the
		// handler may run several times with the same value; setColumnNameVis tolerates this.
		columncbx.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				tableApp.setColumnNameVis(columncbx.isSelected());
			}
		});
		controlPanel.add(columncbx);
		JLabel colNameLab = new JLabel("是否显示列名");
		colNameLab.setBounds(75, 20, 90, 25);
		controlPanel.add(colNameLab);

		// 是否显示行名checkbox设置
		JCheckBox rowcbx = new JCheckBox();
		rowcbx.setBounds(45, 50, 25, 25);
		rowcbx.setSelected(true);
		rowcbx.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				tableApp.setRowNameVis(rowcbx.isSelected());
			}
		});
		controlPanel.add(rowcbx);
		JLabel rowNameLab = new JLabel("是否显示行名");
		rowNameLab.setBounds(75, 50, 90, 25);
		controlPanel.add(rowNameLab);

		// 是否仅显示选择行
		JCheckBox selectcbx = new JCheckBox();
		selectcbx.setBounds(45, 80, 25, 25);
		controlPanel.add(selectcbx);
		JLabel displayLab = new JLabel("是否仅显示选择行");
		displayLab.setBounds(75, 80, 120, 25);
		controlPanel.add(displayLab);

		// 是否可编辑
		JCheckBox editorcbx = new JCheckBox();
		editorcbx.setBounds(190, 20, 25, 25);
		editorcbx.setSelected(true);
		editorcbx.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// Starts as editable because the checkbox is selected first and JXTable is
				// editable by default.
				tableApp.getTable().setEditable(editorcbx.isSelected());
			}
		});
		controlPanel.add(editorcbx);
		JLabel editorLab = new JLabel("是否可编辑");
		editorLab.setBounds(220, 20, 90, 25);
		controlPanel.add(editorLab);

		// 是否可多选
		JCheckBox mulSelcbx = new JCheckBox();
		mulSelcbx.setBounds(190, 50, 25, 25);
		controlPanel.add(mulSelcbx);
		mulSelcbx.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				if (mulSelcbx.isSelected()) {
					// Lets the user select several ranges of rows at once; unchecking returns to
					// the single selection set in the constructor.
					tableApp.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
				} else {
					tableApp.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				}
			}
		});
		JLabel mulSelLab = new JLabel("是否可多选");
		mulSelLab.setBounds(220, 50, 90, 25);
		controlPanel.add(mulSelLab);

		// 工具栏的位置选择
		String[] locate = { "底层", "顶层", "左侧", "右侧" };
		JList locateList = new JList<>(locate);
		locateList.setBounds(335, 20, 110, 110);
		locateList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// The index is -1 when the selection is cleared; only index 0 (bottom) and index 1
				// (top) map to a TablePanel position.
				int i = locateList.getSelectedIndex();
				if (i == 1) {
					tableApp.setToolPanelLoc(TablePanel.TOP);
					// setToolPanelLoc rebuilds the panel's children with removeAll and add, which
					// do not lay out again by themselves, so the frame is revalidated and
					// repainted.
					TableDemo.this.revalidate();
					TableDemo.this.repaint();
				} else if (i == 0) {
					tableApp.setToolPanelLoc(TablePanel.BOTTOM);
					TableDemo.this.revalidate();
					TableDemo.this.repaint();
				}
			}
		});
		TitledBorder locateTitle = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK),
				"工具栏的位置");
		locateList.setBorder(locateTitle);
		controlPanel.add(locateList);

		// 表格的选择模式
		String[] modes = { "行选择", "列选择", "单元格选择" };
		JList modeList = new JList<>(modes);
		modeList.setBounds(490, 20, 110, 110);
		modeList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// A ListSelectionListener can fire more than once per click, for example while the
				// selection is still adjusting; setting the same mode again has no further effect.
				int i = modeList.getSelectedIndex();
				if (i == 0) {
					tableApp.setTableSelectModel(TablePanel.ROWSELECT);
				}
				if (i == 1) {
					tableApp.setTableSelectModel(TablePanel.COLUMNSELECT);
				}
				if (i == 2) {
					tableApp.setTableSelectModel(TablePanel.CELLSELECT);
				}

			}
		});
		TitledBorder modeTitle = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK),
				"选择模式");
		modeList.setBorder(modeTitle);
		controlPanel.add(modeList);

	}

	public static void main(String[] args) {
		try {
			// The look and feel is set before any component is created so that all of them use it;
			// any failure is only printed.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			TableDemo tableDemo = new TableDemo();
			tableDemo.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
