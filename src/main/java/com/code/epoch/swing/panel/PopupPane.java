/*
 * Slides a panel out from one edge of an owner component by growing its bounds a few pixels per
 * Swing Timer tick inside the root pane's popup layer. popup places a zero-size strip at the
 * chosen edge, starts the timer and registers a global AWT mouse listener; each tick calls
 * increase until another step would overshoot, then setPopupBounds snaps to the exact final
 * rectangle. A mouse press outside the pane's bounds, unless its source is on the no-vanish list,
 * calls vanish, which hides the pane and removes the global listener. While visible, the pane
 * follows the owner's moves and resizes.
 */
package com.code.epoch.swing.panel;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * 弹出式面板。分为四个方向弹出面板。<br>
 * 方向可设置，但只有在一定位置弹出的才有效。<br>
 * 位置和方向取值：1为上，2为左，3为下，4为右。<br>
 * 在左和右弹出的，只能向左或向右展开。<br>
 * 在上和下弹出的，只能向上或向下展开。<br>
 *
 */
public class PopupPane extends JPanel {
    /**
     * 每一次绘图的停滞时间
     */
    private static final int DEF_DELAY = 10;

    /**
     * 共多少帧动画
     */
    private static final int DEF_FRAMES = 20;

    /**
     * 每一次增加的长度
     */
    private int increment;

    /**
     * 共弹出多少像素
     */
    public static final int DEF_POPUP_DISTANCE = 250;

    /**
     * 延时间隔
     */
    private int delay;

    /**
     * 持续帧数
     */
    private int frames;

    /**
     * 弹出距离
     */
    private int popupDistance;

    /**
     * 弹出位置
     */
    private int location;

    /**
     * 弹出方向
     */
    private int orientation;



    /**
     * 用来制造动画
     */
    private Timer timer;

    /**
     * 拥有此控件的主界面
     */
    private JComponent owner;

    /**
     * 是否有嵌套的JLayeredPane容器
     */
    private boolean hasLayeredPane;

    /**
     * 用于监听全局的鼠标动作
     */
    private AWTEventListener eventListener;

    /**
     * 点击时不会使面板消失的对象列表
     */
    private ArrayList<Object> noVanishList;

    /**
     *
     * @param owner 拥有者控件
     * @param location 拥有者的弹出时出现的位置（1上，2左，3下，4右）。
     * @param orientation 弹出的方向（1上，2左，3下，4右）。<br>
     *                    弹出的方向必须与展开的位置配合好。<br>
     *                    位置在左或右时，方向只能是左或右；<br>
     *                    位置在上或下时，方向只能是上或下。<br>
     */
    public PopupPane(JComponent owner, int location, int orientation) {

        //检验数据范围
        if (location == 2 || location == 4) {
            // Left/right locations accept only orientations 2 or 4, top/bottom only 1 or 3; any
            // other location, including 0, is rejected.
            if (orientation != 2 && orientation != 4) {
                throw new IllegalArgumentException("location与orientation取值不合法");
            }
        } else if (location == 1 || location == 3) {
            if (orientation != 1 && orientation != 3) {
                throw new IllegalArgumentException("location与orientation取值不合法");
            }
        } else {
            throw new IllegalArgumentException("location与orientation取值不合法");
        }


        this.owner = owner;
        this.location = location;
        this.orientation = orientation;

        this.delay = DEF_DELAY;
        this.frames = DEF_FRAMES;
        // Goes through setPopupDistance so increment is derived from frames, which must already be
        // set: 250 / 20 gives 12 pixels per tick.
        this.setPopupDistance(DEF_POPUP_DISTANCE);

        noVanishList = new ArrayList<>();
        // Created once and kept in a field so vanish removes the same instance that popup
        // registered.
        eventListener = (AWTEvent event) -> {
            int evtType = event.getID();
            switch (evtType) {
                case MouseEvent.MOUSE_PRESSED:
                    //当点击在任何一个位置时都检验一下点击位置是否在弹出的面板上
                    MouseEvent evt = (MouseEvent) event;

                    //点击来源在不消失列表中，则不处理
                    if (noVanishList.contains(evt.getSource())) {
                        // A source on the list ends handling before any geometry check, so
                        // pressing it never hides the pane, even when it lies outside the bounds.
                        return;
                    }
                    //获取鼠标所在点相对于该PopupPane父容器的位置
                    Point p = SwingUtilities.convertPoint((Component) evt.getSource(), evt.getPoint(), getParent());

                    //判断该位置是否在PopupPane的边界内
                    boolean mouseOver = this.getBounds().contains(p);

                    //如果不在，则消失
                    if (!mouseOver) {
                        // Bounds are compared in the parent's coordinates, so a press on any child
                        // of the pane converts to a point inside them and keeps it open.
                        this.vanish();
                    }
                    break;
                default:
                // Motion and other mouse events arrive too, given the mask used in popup, but are
                // ignored here.
                return;
            }
        };

        // Each tick grows the pane by one increment; once increase refuses, the timer stops and
        // setPopupBounds replaces the stepped size, which can fall short of the distance, with the
        // exact one.
        this.timer = new Timer(this.delay, (ActionEvent e) -> {
            if (!PopupPane.this.increase()) {
                //如果加满了，就取消定时器
                PopupPane.this.timer.stop();
                PopupPane.this.setPopupBounds();
                return;
            }
        });

        //取消初始延时   初始延时时间是delay
        this.timer.setInitialDelay(0);

        // If the owner is not yet inside a window, adding to the layered pane is deferred to
        // popup.
        JRootPane jr = SwingUtilities.getRootPane(owner);
        if (jr == null) {
            hasLayeredPane = false;
        } else {
            jr.getLayeredPane().add(this, JLayeredPane.POPUP_LAYER);
            hasLayeredPane = true;
        }
        //设置默认模样
        this.setVisible(false);
        // Hidden until popup; the listeners that keep the pane aligned with the owner are attached
        // once here.
        this.initEventHandling();
    }

    /**
     * 弹出面板
     */
    public void popup() {


        //构造时尚未加入JLayeredPane的，弹出前再尝试加入
        if (!hasLayeredPane) {
            // A null root pane makes getLayeredPane throw, which is rethrown with a message
            // explaining that the owner must be inside a window.
            try {
                SwingUtilities.getRootPane(owner).getLayeredPane().add(this, JLayeredPane.POPUP_LAYER);
                hasLayeredPane = true;
            } catch (NullPointerException e) {
                throw new NullPointerException("弹出面板的拥有者owner没有被JLayeredPane包容。这可能是由于owner没有添加进有效的JFrame、JDialog等父窗口。");
            }
        }
        // Start bounds must be set before the timer runs, because increase grows whatever bounds
        // the pane currently has.
        this.setStartBounds();
        //显示出来，让它动起来
        this.setVisible(true);
        // A second popup while visible restarts the slide from the zero-size strip.
        this.timer.start();

        //设置弹出后，监听组件外的鼠标事件
        Toolkit.getDefaultToolkit().addAWTEventListener(this.eventListener,
                AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    /**
     * 消失面板
     */
    public void vanish() {
        // Bounds are left as they were; the next popup resets them through setStartBounds.
        this.setVisible(false);
        this.revalidate();
        this.repaint();
        //取消鼠标监听器
        Toolkit.getDefaultToolkit().removeAWTEventListener(this.eventListener);
    }

    /**
     * 面板是否弹出
     */
    public boolean isPoppedUp() {
        return this.isVisible();
    }

    /**
     * 设置弹出距离
     * @param popupDistance 具体弹出多少像素
     */
    public void setPopupDistance(int popupDistance) {
        this.popupDistance = popupDistance;
        // Integer division, so frames must be nonzero. The increment is at least 1 pixel, so a
        // distance smaller than frames still grows the pane and stops the timer.
        this.increment = Math.max(1, this.popupDistance / this.frames);
    }

    /**
     * Recomputes increment the same way as setPopupDistance, e.g. 250 over 50 frames gives 5
     * pixels; the timer takes the new delay for later ticks.
     */
    public void setDelayFrames(int delay, int frames) {
        this.delay = delay;
        this.frames = frames;
        this.increment = Math.max(1, this.popupDistance / this.frames);
        this.timer.setDelay(delay);
    }

    /**
     * Objects are matched against event sources with equals via ArrayList.contains; duplicates are
     * allowed and remove drops one occurrence at a time.
     */
    public void addNoVanishObj(Object obj){
        this.noVanishList.add(obj);
    }

    public void removeNoVanishObj(Object obj){
        this.noVanishList.remove(obj);
    }

    /**
     * 增长PopupPane面积，使之具有“滑出”动画的效果
     */
    private synchronized boolean increase() {

        // Returns false without changing bounds once another step would overshoot; otherwise
        // extends the side named by orientation.
        Rectangle rect = this.getBounds();

        switch (this.orientation) {
            case 1:
                // With distance 250 and increment 12, heights 0, 12, ..., 240 pass; at 240 the
                // test 240 > 238 stops growth after 20 steps, and setPopupBounds then sets 250.
                if (rect.height > this.popupDistance - increment) {
                    return false;
                }
                // Growing upward or leftward moves the origin back by the same amount, so the edge
                // nearest the owner stays fixed.
                rect.y = rect.y - this.increment;
                rect.height = rect.height + this.increment;
                break;
            case 2:
                if (rect.width > this.popupDistance - increment) {
                    return false;
                }

                rect.x = rect.x - this.increment;
                rect.width = rect.width + this.increment;
                break;
            case 3:
                //如果超过了弹出距离
                if (rect.height > this.popupDistance - increment) {
                    return false;
                }
                rect.height = rect.height + this.increment;
                break;
            case 4:
                if (rect.width > this.popupDistance - increment) {
                    return false;
                }
                rect.width = rect.width + this.increment;
                break;
            default:
                break;
        }

        this.setBounds(rect);
        this.revalidate();
        this.repaint();

        return true;
    }

    private synchronized void setStartBounds() {
        int x = 0, y = 0, width = 0, height = 0;

        //当前面板所属父容器和owner差距不知道多少层，需要转换坐标
        Point p = SwingUtilities.convertPoint(this.owner.getParent(), this.owner.getLocation(), this.getParent());

        // The start rectangle is a zero-thickness strip along the owner's chosen edge: full owner
        // width for top and bottom, full height for left and right.
        switch (location) {
            case 1:
                //上弹出
                width = this.owner.getWidth();
                height = 0;

                x = p.x;
                y = p.y;
                break;
            case 2:
                //左弹出
                height = this.owner.getHeight();
                width = 0;

                y = p.y;
                x = p.x;
                break;
            case 3:
                //下弹出
                width = this.owner.getWidth();
                height = 0;

                x = p.x;
                // Bottom and right strips start at the owner's far edge by adding its height or
                // width.
                y = p.y + this.owner.getHeight();
                break;
            case 4:
                //右弹出
                height = this.owner.getHeight();
                width = 0;

                y = p.y;
                x = p.x + this.owner.getWidth();
                break;
            default:
                break;
        }

        this.setBounds(x, y, width, height);
        this.revalidate();
        this.repaint();
    }

    /**
     * 设置弹出面板各个边界
     */
    private synchronized void setPopupBounds() {
        // Computes the final rectangle from the owner's current position, not from the animated
        // bounds, so it also serves to realign after the owner moves or resizes.
        int x = 0, y = 0, width = 0, height = 0;

        Point p = SwingUtilities.convertPoint(this.owner.getParent(), this.owner.getLocation(), this.getParent());

        switch (this.location) {
            case 1:
                //上弹出
                width = this.owner.getWidth();
                height = this.popupDistance;

                x = p.x;
                y = p.y;

                // Only orientation 1 moves y up; with orientation 3 the pane extends down from the
                // owner's top edge, over the owner itself.
                if (this.orientation == 1) {
                    //上弹出且弹出方向朝上
                    y = y - this.popupDistance;
                }

                break;
            case 2:
                //左弹出
                height = this.owner.getHeight();
                width = this.popupDistance;

                y = p.y;
                x = p.x;

                if (this.orientation == 2) {
                    x = x - this.popupDistance;
                }

                break;
            case 3:
                //下弹出
                width = this.owner.getWidth();
                height = this.popupDistance;

                x = p.x;
                y = p.y + this.owner.getHeight();

                // Location 3 with orientation 3 keeps y at the owner's bottom edge so the pane
                // hangs below it.
                if (this.orientation == 1) {
                    //下弹出且弹出方向朝上
                    y = y - this.popupDistance;
                }

                break;
            case 4:
                //右弹出
                height = this.owner.getHeight();
                width = this.popupDistance;

                y = p.y;
                x = p.x + this.owner.getWidth();

                // Example: owner at x=100, width 80, distance 250: orientation 4 gives x=180,
                // orientation 2 gives x=-70, spanning leftward over the owner.
                if (this.orientation == 2) {
                    x = x - this.popupDistance;
                }

                break;
            default:
                break;
        }

        this.setBounds(x, y, width, height);
        this.revalidate();
        this.repaint();
    }


    private void initEventHandling() {

        //消费自身的鼠标事件，避免传递给下层组件
        this.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                e.consume();
            }

            @Override
            public void mousePressed(MouseEvent e) {
                e.consume();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                e.consume();
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                e.consume();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                e.consume();
            }
        });

        //只要拥有者的大小和位置变化，就跟着变化
        this.owner.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // Realigns only while visible; mid-animation this jumps to the final bounds, and
                // the next tick finds the size complete and stops the timer.
                if(PopupPane.this.isVisible()) {
                    PopupPane.this.setPopupBounds();
                }
            }

            @Override
            public void componentMoved(ComponentEvent e) {
                if(PopupPane.this.isVisible()) {
                    PopupPane.this.setPopupBounds();
                }
            }
        });
    }

    //演示程序
    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            JFrame jf = new JFrame();

            JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));

            JTextField tf = new JTextField("23123123123123");
            // One pane starts at the text field's top edge and grows downward, the other at the
            // panel's left edge growing rightward; both join the frame's layered pane on their
            // first popup.
            PopupPane tt = new PopupPane(tf, 1, 3);
            PopupPane oo = new PopupPane(p, 2, 4);

            tt.setBackground(Color.red);
            oo.setBackground(Color.red);

            tt.add(new JTextField("123123"));
            oo.setLayout(new BorderLayout());
            oo.add(new JScrollPane(new JList(new String[]{"123", "4324"})), BorderLayout.CENTER);


            p.add(new JButton(new AbstractAction("弹出tt") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    tt.popup();
                }
            }));
            p.add(new JButton(new AbstractAction("弹出oo") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    oo.popup();
                }
            }));
            p.add(tf);

            jf.getContentPane().add(p);
            jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            jf.setSize(new Dimension(600, 400));
            jf.setVisible(true);
        });
    }
}
