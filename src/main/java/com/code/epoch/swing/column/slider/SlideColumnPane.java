/*
 * Builds a collapsible sidebar column. When expanded it shows a title bar above a SlidePane that
 * holds pages and animates between them. When shrunk it shows only a narrow SlideShrinkedBar on
 * the west edge. Both bars report clicks by firing an "isShrink" change through the single
 * PropertyChangeSupport this panel owns, and the panel swaps its children in response. Navigation
 * calls pass to the SlidePane and then copy the selected page's stored title into the title bar.
 * Once a value model is set, the expanded state flows through that model instead of going straight
 * to the layout.
 */
package com.code.epoch.swing.column.slider;

import com.code.epoch.common.lang.ValueModelHolder;
import com.code.epoch.swing.button.EpochLabelButton;
import com.code.epoch.swing.common.SwingCommonUtils;
import com.jgoodies.binding.value.AbstractValueModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * 滑动列，上面划块，下面是滑动面板，可装入任意组件。
 */
@SuppressWarnings("serial")
public class SlideColumnPane extends JPanel implements ValueModelHolder {
	private SlideShrinkedBar shrinkTitleBar;
	private SlideTitleBar titleBar;
	private SlidePane contentPane;
	
	/**
	 * Passed to both bars through their constructors, so their shrink and expand clicks arrive
	 * here as one event stream whose new value is true for shrink and false for expand.
	 */
	private PropertyChangeSupport shrinkChangeSupport = new PropertyChangeSupport(this);
	private AbstractValueModel expandValueModel;
	
	/**
	 * Kept so that setValueModel can detach the direct shrink handling that initActions installs.
	 */
	private PropertyChangeListener shrinkListener;
	
	
	
	public SlideColumnPane() {
		// The bars must exist before initComponents adds them, and initActions then starts
		// listening for their clicks.
		shrinkTitleBar = new SlideShrinkedBar(shrinkChangeSupport);
		titleBar = new SlideTitleBar(shrinkChangeSupport);
		contentPane = new SlidePane();
		initComponents();
		initActions();
	}
	
	
	@Override
	public void setValueModel(AbstractValueModel valueModel) {
		this.expandValueModel = valueModel;
		// From here on, clicks only write the model with the inverse of the shrink flag, and the
		// model's own listener below changes the layout, so clicks and outside changes to the
		// model take the same path.
		shrinkChangeSupport.removePropertyChangeListener(shrinkListener);
		shrinkChangeSupport.addPropertyChangeListener(evt->expandValueModel.setValue(!(Boolean)evt.getNewValue()));
		
		expandValueModel.addValueChangeListener(evt->shrink(!(Boolean)evt.getNewValue()));
		// Applies the model's current value at once; the model must hold a non-null Boolean, where
		// true means expanded.
		shrink(!expandValueModel.booleanValue());
	}
	
	
	@Override
	public AbstractValueModel getValueModel() {
		return expandValueModel;
	}
	
	
	/**
	 * 添加一个面板组件
	 * @param comp 子级面板
	 * @param title 子级面板的标题
	 */
	protected void addPane(JComponent comp, String title){
		contentPane.addPane(comp);
		// The title is stored on the page itself, and the bar shows the selected page's title,
		// which stays the first page's title as more pages are added.
		comp.putClientProperty("slidetitle",title);
		setTitleText((String)contentPane.getSelectedComponent().getClientProperty("slidetitle"));
	}

	/** 给标题添加标签按钮 */
	protected void addLabelButton(EpochLabelButton labelButton) {
		titleBar.addLabelButton(labelButton);
	}

	protected void setTitleText(String text) {
		titleBar.setTitleText(text);
	}

	/** 收缩转换 */
	private void shrink(boolean isShrink){
		// Shrunk: width 14 is set both as the current size and as the preferred size, so the
		// narrow strip appears even before the parent lays out again.
		if(isShrink){
			setSize(14, 0);
			setPreferredSize(new Dimension(14, 0));
			// Removing all children and re-adding one set swaps which bar is shown; revalidate and
			// repaint are needed because the children change after layout.
			removeAll();
			add(shrinkTitleBar,BorderLayout.WEST);
			revalidate();
			repaint();
		}else{
			// Expanded: restores the 200 pixel preferred width used at construction and re-adds
			// the title bar and the pages.
			setPreferredSize(new Dimension(200, 0));
			removeAll();
			add(titleBar,BorderLayout.NORTH);
			add(contentPane,BorderLayout.CENTER);
			revalidate();
			repaint();
		}
	}
	
	/** 不带动画地直接切换到某一页面 */
	@SuppressWarnings("unused")
	public void setSelectedPane(int selectedIndex) {
		contentPane.setSelectedPane(selectedIndex);
	}
	
	/**带动画地切换到某一页面*/
	public void slideTo(int selectedIndex) {
		contentPane.slideTo(selectedIndex);
		// SlidePane sets its new index when a slide starts, and keeps the old one while a slide is
		// running or when the index is unchanged, so the title matches the page actually selected.
		setTitleText((String)contentPane.getSelectedComponent().getClientProperty("slidetitle"));
	}
	
	/** 
	 * 带动画地切换到下一个页面
	 * @return 是否到头
	 */
	public boolean slideToNext(){
		// Returns true when the last page is now selected; with four pages at index 2, it slides
		// to 3 and returns true.
		boolean isEnd = contentPane.slideToNext();
		setTitleText((String)contentPane.getSelectedComponent().getClientProperty("slidetitle"));
		return isEnd;
	}

	/** 带动画地切换到的上一个页面 
	 * @return 是否到头*/
	public boolean slideToPrevious(){
		// Returns true when the first page is now selected.
		boolean isHome = contentPane.slideToPrevious();
		setTitleText((String)contentPane.getSelectedComponent().getClientProperty("slidetitle"));
		return isHome;
	}

	public int getSliderCount() {
		return contentPane.getSliderCount();
	}

	public SlideShrinkedBar getShrinkTitleBar() {
		return shrinkTitleBar;
	}

	public SlideTitleBar getTitleBar() {
		return titleBar;
	}


	private void initActions() {
		// Until a value model is set, a click shrinks or expands the panel directly with the
		// event's new value.
		shrinkListener = evt->shrink((Boolean)evt.getNewValue());
		shrinkChangeSupport.addPropertyChangeListener(shrinkListener);
	}

	private void initComponents() {
		// Same 200 pixel width as the expanded state in shrink; a zero minimum size lets a parent
		// squeeze the column.
		setPreferredSize(new Dimension(200,0));
		setMinimumSize(new Dimension(0,0));
		setLayout(new BorderLayout());
		add(titleBar,BorderLayout.NORTH);
		add(contentPane,BorderLayout.CENTER);
	}
	
	
	/**
	 * Demo window with four pages and previous/next buttons in the title bar.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(()->{
			SlideColumnPane test = new SlideColumnPane();
			JPanel p1 = new JPanel();
			JPanel p2 = new JPanel();
			p1.add(new JTextField("这是第一页"));
			p2.add(new JLabel("这是第二页"));
			test.addPane(p1, "第1页");
			test.addPane(p2, "第2页");
			test.addPane(new JScrollPane(new JList<String>(new String[]{"这是第三页","456","789","456","789","456","789","456","789"})), "第3页");
			test.addPane(new JScrollPane(new JList<String>(new String[]{"这是第四页","abc","abc","abc","abc","abc"})), "第4页");
			
			EpochLabelButton preBtn = new EpochLabelButton(SwingCommonUtils.getIcon("column/slider/images/previous.png"),
					SwingCommonUtils.getIcon("column/slider/images/slide_btn_bk.png"));
			EpochLabelButton nextBtn = new EpochLabelButton(SwingCommonUtils.getIcon("column/slider/images/next.png"),
					SwingCommonUtils.getIcon("column/slider/images/slide_btn_bk.png"));
			
			test.addLabelButton(preBtn);
			test.addLabelButton(nextBtn);
			// The column starts on the first page, so the previous button starts disabled.
			preBtn.setEnabled(false);
			
			preBtn.addActionListener(e -> {
				// Each click disables its own button once the end it moves toward is reached, and
				// re-enables the other button.
				preBtn.setEnabled(!test.slideToPrevious());
				nextBtn.setEnabled(true);
			});
			
			nextBtn.addActionListener(e -> {
				nextBtn.setEnabled(!test.slideToNext());
				preBtn.setEnabled(true);
			});
			
			JFrame j = new JFrame();
			j.add(test);
			j.setSize(300,400);
			j.setVisible(true);
			j.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		});
		
	}
	
	
}
