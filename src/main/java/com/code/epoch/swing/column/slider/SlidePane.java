/*
 * Holds an ordered list of pages and shows one at a time in a panel with no layout manager, so
 * every page's bounds are set by hand. Normally only the selected page is a child. A slide adds
 * the next page just outside one edge, and a Swing Timer moves both pages one step per tick until
 * the new page is within a step of the left edge. It then removes the old page and snaps the new
 * one to fill the panel. A show and resize listener keeps the selected page filling the panel.
 */
package com.code.epoch.swing.column.slider;

import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * 滑块面板<br>
 * 切换不同页面的动画效果
 */
@SuppressWarnings("serial")
public class SlidePane extends JPanel {
	/**
	 * Timer delay in milliseconds between animation steps.
	 */
	private static final int DELAY = 10;
	
	/**
	 * Each step moves the pages by one twentieth of the panel width.
	 */
	private static final int FRAMES = 20;

	private ArrayList<JComponent> sliders = new ArrayList<JComponent>();
	/**
	 * -1 while no page has been added; otherwise the index of the page that is shown or is sliding
	 * in.
	 */
	private int selectedIndex = -1;
	//动画
	private Timer animation;
	
	
	public SlidePane() {
		setLayout(null);
		initEventHandling();
	}


	/** 添加一个页面 */
	public void addPane(JComponent comp){
		sliders.add(comp);
		// Only the first page becomes a child right away; later pages are added when they are
		// selected.
		if(selectedIndex == -1){
			selectedIndex = 0;
			add(comp);
			repaint();
		}
	}
	
	
	/**
	 * 不带动画地直接选中某一页面
	 * @param selectedIndex 要选中的页面序号
	 */
	public void setSelectedPane(int selectedIndex) {
		// Needs at least one page and an index in range; it moves the pages straight, with no
		// animation.
		if(selectedIndex==this.selectedIndex) return;
		int oldSelectedIndex = this.selectedIndex;
		remove(sliders.get(oldSelectedIndex));
		add(sliders.get(selectedIndex));
		setCompBounds(sliders.get(selectedIndex));
		revalidate();
		repaint();
		this.selectedIndex = selectedIndex;
	}
	
	
	
	/** 
	 * 带动画地切换到某一页面
	 * @param selectedIndex 要选中的页面序号
	 */
	public void slideTo(int selectedIndex) {
		// A call made while a slide is running is ignored, so the index stays where it is.
		if(animation!=null && animation.isRunning()) return;
		int orientation;
		// A higher index moves the content left, so the new page comes in from the right.
		if(selectedIndex > this.selectedIndex) orientation = SwingConstants.LEFT;
		else if(selectedIndex < this.selectedIndex) orientation = SwingConstants.RIGHT;
		else return;
		JComponent oldComp = sliders.get(this.selectedIndex);
		JComponent newComp = sliders.get(selectedIndex);
		slide(oldComp,newComp,orientation);
		// The index changes as the animation starts, not when it ends.
		this.selectedIndex = selectedIndex;
	}


	/** 
	 * 带动画地切换到下一个页面
	 * @return 是否到头
	 */
	public boolean slideToNext(){
		// Returns true when the last page is selected after the call, whether or not a slide
		// started.
		if(selectedIndex < sliders.size()-1) slideTo(selectedIndex+1);
		if(selectedIndex==sliders.size()-1) return true;
		else return false;
	}


	/** 
	 * 带动画地切换到的上一个页面
	 * @return 是否到头
	 */
	public boolean slideToPrevious(){
		if(selectedIndex > 0) slideTo(selectedIndex-1);
		if(selectedIndex==0) return true;
		else return false;
	}


	/** 获取面板数量 */
	public int getSliderCount() {
		return sliders.size();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	public JComponent getSelectedComponent(){
		return sliders.get(selectedIndex);
	}


	/**
	 * 动画切换面板
	 * @param oldComp 切换前的面板
	 * @param newComp 切换后的面板
	 * @param orientation 左/右
	 */
	private void slide(JComponent oldComp, JComponent newComp, int orientation) {
		Rectangle rect = getBounds();
		
		switch (orientation) {
			case SwingConstants.LEFT:
				// Places the incoming page, sized like the panel, one panel width outside the
				// right or left edge.
				newComp.setBounds(rect.width, 0, rect.width, rect.height);
				break;
			case SwingConstants.RIGHT:
				newComp.setBounds(-rect.width, 0, rect.width, rect.height);
				break;
		}
		add(newComp);
		revalidate();
		repaint();
		
		animation = new Timer(DELAY, e -> slideAnimate(oldComp, newComp, orientation));
		animation.start();
	}
	
	private synchronized void slideAnimate(JComponent oldComp, JComponent newComp, int orientation){
		Rectangle rect = getBounds();
		
		// Step width, at least one pixel. For a width of 200, dx is 10: the new page starts at x
		// 200 and moves 19 times to x 10, and on the 20th tick x is at most 10, so the timer stops
		// and the page snaps to x 0.
		int dx = Math.max(1, (int) (rect.getWidth() / FRAMES));
		switch (orientation) {
			case SwingConstants.LEFT:
				if(newComp.getLocation().x <= dx){
					animation.stop();
					remove(oldComp);
					setCompBounds(newComp);
					return;
				}
				
				oldComp.setLocation(oldComp.getLocation().x - dx, 0);
				newComp.setLocation(newComp.getLocation().x - dx, 0);
				break;
				
			case SwingConstants.RIGHT:
				// Mirror of the left case: the incoming page starts at minus the width and stops
				// once it is within one step of x 0.
				if(newComp.getLocation().x >= -dx){
					animation.stop();
					remove(oldComp);
					setCompBounds(newComp);
					return;
				}
				
				oldComp.setLocation(oldComp.getLocation().x + dx, 0);
				newComp.setLocation(newComp.getLocation().x + dx, 0);
				break;
		}
	}
	
	/**
	 * Fills the whole panel, since with a null layout nothing else sizes the page.
	 */
	private void setCompBounds(JComponent comp){
		comp.setBounds(0, 0, getSize().width,getSize().height);
	}
	
	
	private void initEventHandling(){
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				// 还没有页面时无需调整
				if(selectedIndex < 0) return;
				// Refits the selected page when the panel is shown, because the null layout never
				// resizes it.
				setCompBounds(sliders.get(selectedIndex));
				revalidate();
				repaint();
			}
			public void componentResized(ComponentEvent e) {
				if(selectedIndex < 0) return;
				// Same refit on every resize, which also applies to a page that is still sliding
				// in.
				setCompBounds(sliders.get(selectedIndex));
				revalidate();
				repaint();
			}
			
		});
	}
}
