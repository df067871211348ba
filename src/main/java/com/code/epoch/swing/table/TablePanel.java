/*
 * Wraps a JXTable in a scroll pane with a paging toolbar below or above it. The toolbar labels
 * show the record count, page count and rows per page that callers set, and the combo box holds
 * page numbers 1 to totalPages. Every page move flows through the combo box: the buttons call
 * getSelectPage, which selects an item, and the item listener calls setCurrentPage. setCurrentPage
 * updates the button states and passes the page to the registered consumer. setTable must be
 * called before the methods that use the table.
 */
package com.code.epoch.swing.table;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.jdesktop.swingx.JXTable;

public class TablePanel extends JPanel {

	/**
	 * BOTTOM/TOP and the selection constants reuse the values 1 and 2, so each group is only
	 * meaningful to its own setter.
	 */
	public static final int BOTTOM = 1;
	public static final int TOP = 2;
	public static final int ROWSELECT = 1;
	public static final int COLUMNSELECT = 2;
	public static final int CELLSELECT = 3;

	// 表格面板

	private JPanel toolPanel;
	private JScrollPane scrollPane;
	private JXTable table;
	private JTableHeader tableHeader;
	private RowHeaderTable rowHeaderTable;
	// 工具面板属性

	private int totalNumber;
	private int totalPages = 1;
	private int pageRowNumber;
	/**
	 * Starts at 1 while the combo box has no selection, and changes only when setCurrentPage runs.
	 */
	private int currentPage = 1;
	private JComboBox<Integer> pagecbx;
	private JButton firstbtn;
	private JButton previousbtn;
	private JButton nextbtn;
	private JButton endbtn;
	private JLabel pageNumLab;
	private JLabel rowNumLab;
	private JLabel recordNumLab;
	/**
	 * Called with the new page number after each page change; it may be null.
	 */
	private Consumer<Integer> pageChangeConsumer;
	/**
	 * Created lazily and reused by setData only; setDataModel and getDataModel work on the table's
	 * model and ignore this field.
	 */
	private DefaultTableModel dataModel;

	public TablePanel() {

		initComponents();
		initActions();
	}

	private void initComponents() {

		// scrollpane的初始化
		setLayout(new BorderLayout());
		scrollPane = new JScrollPane();
		add(scrollPane, BorderLayout.CENTER);

		// JPanel的初始化
		toolPanel = new JPanel();
		toolPanel.setPreferredSize(new Dimension(250, 50));
		initToolPanel();
		add(toolPanel, BorderLayout.SOUTH);

	}

	// 初始化工具面板
	private void initToolPanel() {

		toolPanel.setLayout(new FlowLayout());

		JLabel totalLab = new JLabel("共");
		toolPanel.add(totalLab);

		recordNumLab = new JLabel();
		toolPanel.add(recordNumLab);
		JLabel recordLab = new JLabel("条记录");
		toolPanel.add(recordLab);

		JLabel pageTotalLab = new JLabel("共");
		toolPanel.add(pageTotalLab);
		pageNumLab = new JLabel();
		toolPanel.add(pageNumLab);
		JLabel pagelab = new JLabel("页");
		toolPanel.add(pagelab);

		JLabel pageRowNumLab = new JLabel("每页行数：");
		toolPanel.add(pageRowNumLab);
		rowNumLab = new JLabel();
		toolPanel.add(rowNumLab);

		JLabel curPagelabel = new JLabel("当前页：");
		toolPanel.add(curPagelabel);

		pagecbx = new JComboBox<>();
		toolPanel.add(pagecbx);

		firstbtn = new JButton();
		firstbtn.setBackground(Color.WHITE);
		firstbtn.setBorderPainted(false);
		firstbtn.setMargin(new Insets(0, 0, 0, 0));
		// The icon paths are resolved relative to this class's package on the classpath; if a
		// resource is absent, getResource returns null and the ImageIcon constructor throws, so
		// the panel cannot be built.
		firstbtn.setIcon(new ImageIcon(getClass().getResource("images/go-first")));
		toolPanel.add(firstbtn);

		previousbtn = new JButton();
		previousbtn.setBackground(Color.WHITE);
		previousbtn.setBorderPainted(false);
		previousbtn.setMargin(new Insets(0, 0, 0, 0));
		previousbtn.setIcon(new ImageIcon(getClass().getResource("images/go-previous")));
		toolPanel.add(previousbtn);

		nextbtn = new JButton();
		nextbtn.setBackground(Color.WHITE);
		nextbtn.setBorderPainted(false);
		nextbtn.setMargin(new Insets(0, 0, 0, 0));
		nextbtn.setIcon(new ImageIcon(getClass().getResource("images/go-next")));
		toolPanel.add(nextbtn);

		endbtn = new JButton();
		endbtn.setBackground(Color.WHITE);
		endbtn.setBorderPainted(false);
		endbtn.setMargin(new Insets(0, 0, 0, 0));
		endbtn.setIcon(new ImageIcon(getClass().getResource("images/go-last")));
		toolPanel.add(endbtn);

	}

	private void initActions() {

		// JComboBox下拉框动作监听
		pagecbx.addItemListener(e -> {
			// Reacts only to SELECTED events, so the deselection caused by setSelectedIndex(-1) in
			// setTotalPages does not change the page.
			if (ItemEvent.SELECTED == e.getStateChange()) {
				setCurrentPage((Integer) pagecbx.getSelectedItem());
			}
		});
		// 首页按钮的动作监听
		firstbtn.addActionListener(e -> {
			getFirstPage();
		});

		// 上一页按钮的动作监听
		previousbtn.addActionListener(e -> {
			getPreviousPage();
		});

		// 下一页按钮的动作监听
		nextbtn.addActionListener(e -> {
			getNextPage();
		});

		// 尾页按钮的动作监听
		endbtn.addActionListener(e -> {
			getLastPage();
		});

	}

	/**
	 * 页面跳转逻辑
	 * 
	 * @param page 要跳转的页面
	 */
	public void getSelectPage(int page) {
		// The combo box fires an item event only when the item is found in its list and differs
		// from the current selection, so choosing the page already shown or a page outside
		// 1..totalPages changes nothing.
		pagecbx.setSelectedItem(page);
	}

	/**
	 * 首页按钮对应功能
	 */
	public void getFirstPage() {
		getSelectPage(1);
	}

	/**
	 * 尾页按钮对应功能
	 */
	public void getLastPage() {
		getSelectPage(totalPages);
	}

	/**
	 * 下一页按钮对应功能
	 */
	public void getNextPage() {
		// Example: with currentPage 1 and totalPages 2, page 2 is selected, and setCurrentPage(2)
		// then disables the next and last buttons.
		if (currentPage != totalPages) {
			getSelectPage(currentPage + 1);
		}
	}

	/**
	 * 上一页按钮对应功能
	 */
	public void getPreviousPage() {
		if (currentPage != 1) {
			getSelectPage(currentPage - 1);
		}
	}

	/**
	 * 设置表格并将其放入滚动面板
	 * 
	 * @param table 要设置的表格
	 */
	public void setTable(JXTable table) {
		this.table = table;
		scrollPane.setViewportView(table);
	}

	public JXTable getTable() {
		return table;
	}

	/**
	 * 设置是否显示列名
	 * 
	 * @param visible true显示 false不显示
	 * 
	 */
	public void setColumnNameVis(boolean visible) {

		if (visible == true) {
			// The header is fetched from the table each time, so it reflects whichever table
			// setTable installed last.
			tableHeader = table.getTableHeader();
			scrollPane.setColumnHeaderView(tableHeader);
		} else {
			scrollPane.setColumnHeaderView(null);
		}

	}

	/**
	 * 设置行名的宽度
	 * 
	 * @param columnWidth 给定的宽度
	 * 
	 */
	public void setRowHeader(int columnWidth) {
		// A new row header is built on each call, using the table's current row count and row
		// height; call it again after the row count changes.
		rowHeaderTable = new RowHeaderTable(table, columnWidth);
		scrollPane.setRowHeaderView(rowHeaderTable);

	}

	/**
	 * 设置是否显示行名
	 * 
	 * @param visible true显示 false不显示
	 *
	 */
	public void setRowNameVis(boolean visible) {
		if (visible == true) {
			// Puts back the header from the last setRowHeader call; before that call the field is
			// null and this clears the row header instead.
			scrollPane.setRowHeaderView(rowHeaderTable);
		} else {
			scrollPane.setRowHeaderView(null);
		}

	}

	/**
	 * 设置工具表的位置
	 *
	 * @param location 给定的值 底部或顶部
	 */
	public void setToolPanelLoc(int location) {
		// Other values leave the layout unchanged; the caller must revalidate and repaint after a
		// change.
		if (location == TOP) {
			removeAll();
			add(scrollPane, BorderLayout.CENTER);
			add(toolPanel, BorderLayout.NORTH);
		} else if (location == BOTTOM) {
			removeAll();
			add(scrollPane, BorderLayout.CENTER);
			add(toolPanel, BorderLayout.SOUTH);
		}

	}

	/**
	 * 设置表格的选取模式
	 *
	 * @param selectmodel 给定的值 行选取，列选取，单元格选
	 */
	public void setTableSelectModel(int selectmodel) {

		if (selectmodel == ROWSELECT) {
			setSelectMode(table, true, false);
		} else if (selectmodel == COLUMNSELECT) {
			setSelectMode(table, false, true);
		} else if (selectmodel == CELLSELECT) {
			// JTable.setCellSelectionEnabled(true) allows both row and column selection, which is
			// how cell mode differs from the row and column modes.
			table.setCellSelectionEnabled(true);
		}

	}

	public void setSelectMode(JXTable table, boolean row, boolean column) {
		table.setRowSelectionAllowed(row);
		table.setColumnSelectionAllowed(column);
	}

	public JPanel getToolPanel() {
		return toolPanel;
	}

	public int getTotalNumber() {
		return totalNumber;
	}

	public void setTotalNumber(int totalNumber) {
		this.totalNumber = totalNumber;
		recordNumLab.setText("" + totalNumber);
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		pageNumLab.setText("" + totalPages);
		this.totalPages = totalPages;
		// comboBox页码初始化
		Vector<Integer> v = new Vector<>();
		// Builds the page list 1..totalPages; for 0 or a negative value it is empty and the combo
		// box has no pages.
		for (int i = 1; i <= totalPages; i++) {
			v.add(i);
		}
		pagecbx.setModel(new DefaultComboBoxModel<>(v));

		// A non-empty DefaultComboBoxModel selects its first item, so the selection is cleared
		// here and no page is active until a button or the combo box chooses one.
		pagecbx.setSelectedIndex(-1);
	}

	public int getPageRowNumber() {
		return pageRowNumber;
	}

	public void setPageRowNumber(int pageRowNumber) {
		this.pageRowNumber = pageRowNumber;
		rowNumLab.setText("" + pageRowNumber);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
		// Chooses the button states: page 1 of 3 disables first/previous, page 3 of 3 disables
		// next/last, page 1 of 1 disables all four, and page 2 of 3 enables all four.
		if (currentPage == 1 && currentPage != totalPages) {
			firstbtn.setEnabled(false);
			previousbtn.setEnabled(false);
			nextbtn.setEnabled(true);
			endbtn.setEnabled(true);
		} else if (currentPage != 1 && currentPage == totalPages) {
			firstbtn.setEnabled(true);
			previousbtn.setEnabled(true);
			nextbtn.setEnabled(false);
			endbtn.setEnabled(false);
		} else if (currentPage == 1 && currentPage == totalPages) {
			firstbtn.setEnabled(false);
			previousbtn.setEnabled(false);
			nextbtn.setEnabled(false);
			endbtn.setEnabled(false);
		} else {
			firstbtn.setEnabled(true);
			previousbtn.setEnabled(true);
			nextbtn.setEnabled(true);
			endbtn.setEnabled(true);
		}
		// The consumer runs after the buttons are updated, so it sees the new page already shown
		// in the toolbar.
		if (null != pageChangeConsumer) {
			pageChangeConsumer.accept(currentPage);
		}
	}

	public Consumer<Integer> getPageChangeConsumer() {
		return pageChangeConsumer;
	}

	public void setPageChangeConsumer(Consumer<Integer> pageChangeConsumer) {
		this.pageChangeConsumer = pageChangeConsumer;
	}

	public DefaultTableModel getDataModel() {
		// The cast requires the table's model to be a DefaultTableModel, as set by setDataModel or
		// setData.
		return (DefaultTableModel) table.getModel();
	}

	public void setDataModel(DefaultTableModel dataModel) {
		table.setModel(dataModel);
	}

	public void setColumnControlVisible(boolean b) {
		table.setColumnControlVisible(b);
	}
	

	public void setData(Object[][] data, Object[] columnName) {
		// The same model is reused on later calls; setDataVector replaces its rows and columns in
		// place before the model is set on the table.
		if (null == dataModel) {
			dataModel = new DefaultTableModel();
		}
		dataModel.setDataVector(data, columnName);
		table.setModel(dataModel);
		this.repaint();
	}

	

}
