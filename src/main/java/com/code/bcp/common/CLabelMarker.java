package com.code.bcp.common;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.io.IOException;

public class CLabelMarker {
    public enum Align {
        LEFT, CENTER, RIGHT, JUSTIFIED
    }

    private BufferedImage bi;
    private Graphics2D g2d;
    private int dpi = 200;
    private double mm2pxScale = dpi / 25.4; // 1px=1/200inch, 1inch=25.4mm

    /**
     * 构造函数
     * @param canvasWidth
     *            图片宽度，单位mm
     * @param canvasHeight
     *            图片高度，单位mm
     */
    public CLabelMarker(double canvasWidth, double canvasHeight) {
        bi = new BufferedImage(mm2px(canvasWidth), mm2px(canvasHeight), BufferedImage.TYPE_INT_RGB);
        g2d = bi.createGraphics();
        fillRect(0, 0, mm2px(canvasWidth), mm2px(canvasHeight));
        setColor(Color.BLACK);
    }

    /**
     * 绘制文字
     * @param str
     *            绘制字符串
     * @param x
     *            x轴位置，单位mm
     * @param y
     *            y轴位置，单位mm
     */
    public void drawString(String str, double x, double y) {
        g2d.drawString(str, mm2px(x), mm2px(y));
    }

    /**
     * 绘制文字
     * @param str
     *            绘制字符串
     * @param x1
     *            字符串起点x坐标
     * @param x2
     *            字符串终点x坐标
     * @param y
     *            y轴位置
     * @param align
     *            字符串对齐方式：LEFT、CENTER、RIGHT、JUSTIFIED
     */
    public void drawString(String str, double x1, double x2, double y, Align align) {
        if (str == null) {
            return;
        }
        FontMetrics fontM = g2d.getFontMetrics();
        switch (align) {
            case LEFT: {
                g2d.drawString(str, mm2px(x1), mm2px(y));
                break;
            }
            case RIGHT: {
                g2d.drawString(str, mm2px(x2) - fontM.stringWidth(str), mm2px(y));
                break;
            }
            case CENTER: {
                g2d.drawString(str, (mm2px(x1 + x2) - fontM.stringWidth(str)) / 2, mm2px(y));
                break;
            }
            case JUSTIFIED: {
                int totalCharWidth = 0;
                for (char s : str.toCharArray()) {
                    totalCharWidth += fontM.charWidth(s);
                }
                double space = 0;
                if (str.length() != 1) {
                    space = (mm2px(x2 - x1) - totalCharWidth) / (str.length() - 1.0);
                }
                double xPx = mm2px(x1);
                int yPx = mm2px(y);
                for (char s : str.toCharArray()) {
                    g2d.drawString("" + s, (float) xPx, yPx);
                    xPx = xPx + fontM.charWidth(s) + space;
                }
                break;
            }
        }
    }

    /**
     * 绘制文字
     * @param str
     *            绘制字符串
     * @param x
     *            字符串起点x坐标
     * @param y
     *            y轴位置
     * @param space
     *            字符间距
     */
    public void drawString(String str, double x, double y, double space) {
        int xPx = mm2px(x);
        int yPx = mm2px(y);
        int spacePx = mm2px(space);
        FontMetrics fontM = g2d.getFontMetrics();
        if (str != "" && str != null) {
            for (char s : str.toCharArray()) {
                g2d.drawString("" + s, xPx, yPx);
                xPx += fontM.charWidth(s) + spacePx;
            }
        }
    }

    /**
     * 绘制直线，线宽默认为1px
     * @param x1
     *            起点x坐标，单位mm
     * @param y1
     *            起点y坐标
     * @param x2
     *            终点x坐标
     * @param y2
     *            终点y坐标
     */
    public void drawLine(double x1, double y1, double x2, double y2) {
        g2d.drawLine(mm2px(x1), mm2px(y1), mm2px(x2), mm2px(y2));
    }

    /**
     * 绘制直线，可设置线宽
     * @param x1
     *            起点x坐标，单位mm
     * @param y1
     *            起点y坐标
     * @param x2
     *            终点x坐标
     * @param y2
     *            终点y坐标
     * @param width
     *            线宽(mm)
     */
    public void drawLine(double x1, double y1, double x2, double y2, double width) {
        Stroke oldStroke = g2d.getStroke(); //将原有画笔保存,以便还原
        Stroke newStroke = new BasicStroke(mm2px(width)); //设置画笔线宽
        g2d.setStroke(newStroke); //将新画笔应用到Graphics2D
        g2d.drawLine(mm2px(x1), mm2px(y1), mm2px(x2), mm2px(y2)); //画直线
        g2d.setStroke(oldStroke); //将原有画笔应用,恢复工作
    }

    /**
     * 绘制虚线
     * @param x1
     *            起点x坐标，单位mm
     * @param y1
     *            起点y坐标
     * @param x2
     *            终点x坐标
     * @param y2
     *            终点y坐标
     * @param dashs
     *            未使用，虚线格式固定为1mm线段、0.6mm间隙
     */
    public void drawLine(double x1, double y1, double x2, double y2, String dashs) {
        Stroke oldStroke = g2d.getStroke(); //将原有画笔保存,以便还原
        float dash[] = { 1.0f, 0.6f };
        for (int i = 0; i < dash.length; i++) {
            dash[i] = mm2px(dash[i]);
        }
        Stroke newStroke = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
        g2d.setStroke(newStroke); //将新画笔应用到Graphics2D
        g2d.drawLine(mm2px(x1), mm2px(y1), mm2px(x2), mm2px(y2)); //画直线
        g2d.setStroke(oldStroke); //将原有画笔应用,恢复工作
    }

    /**
     * 绘制图片
     * @param img
     *            要绘制的图片
     * @param x
     *            图片左上角x坐标，单位mm
     * @param y
     *            图片左上角y坐标
     * @throws IOException
     */
    public void drawImage(Image img, double x, double y) throws IOException {
        g2d.drawImage(img, mm2px(x), mm2px(y), null);
    }

    /**
     * 绘制图片
     * @param img
     *            要绘制的图片
     * @param x
     *            图片左上角x坐标，单位mm
     * @param y
     *            图片左上角y坐标
     * @param width
     *            图片宽，单位mm
     * @param height
     *            图片高，单位mm
     * @throws IOException
     */
    public void drawImage(Image img, double x, double y, double width, double height) throws IOException {
        g2d.drawImage(img, mm2px(x), mm2px(y), mm2px(width), mm2px(height), null);
    }

    /**
     * 以原比例绘制图片，以传入的长宽的小比例进行绘制
     * @param img
     *            要绘制的图片
     * @param x
     *            图片左上角x坐标，单位mm
     * @param y
     *            图片左上角y坐标
     * @param width
     *            图片宽，单位mm
     * @param height
     *            图片高，单位mm
     * @throws IOException
     */
    public void drawImageKeepRatio(Image img, double x, double y, double width, double height) throws IOException {
        double imgWidth = img.getWidth(null);
        double imgHeight = img.getHeight(null);
        double ratio = imgWidth / imgHeight;
        if (ratio > width / height) {
            height = width / ratio;
        } else {
            width = height * ratio;
        }
        g2d.drawImage(img, mm2px(x), mm2px(y), mm2px(width), mm2px(height), null);
    }

    /**
     * 绘制填充矩形
     * @param x
     *            起点x坐标，单位mm
     * @param y
     *            起点y坐标
     * @param width
     *            矩形宽度
     * @param height
     *            矩形高度
     */
    public void fillRect(double x, double y, double width, double height) {
        g2d.fillRect(mm2px(x), mm2px(y), mm2px(width), mm2px(height));
    }

    /**
     * 设置画布背景色
     * @param color
     *            背景颜色
     */
    public void setBackground(Color color) {
        g2d.setBackground(color);
    }

    /**
     * 设置画笔颜色
     * @param color
     *            颜色
     */
    public void setColor(Color color) {
        g2d.setColor(color);
    }

    /**
     * 设置画笔
     * @param s
     */
    public void setStroke(Stroke s) {
        g2d.setStroke(s);
    }

    /**
     * 设置字体
     * @param name
     *            字体名称
     * @param style
     *            字体风格，有 Font.PLAIN(正常)、Font.BOLD(粗体)、 Font.ITALIC(斜体)
     * @param size
     *            字体大小，单位px
     */
    public void setFont(String name, int style, int size) {
        g2d.setFont(new Font(name, style, size));
    }

    /**
     * 设置像素密度（默认dpi=200）
     * @param dpi
     */
    public void setDpi(int dpi) {
        this.dpi = dpi;
        this.mm2pxScale = dpi / 25.4;
    }

    /**
     * 获得生成的图片
     * @return
     */
    public BufferedImage getBufferedImage() {
        return bi;
    }

    /**
     * 将mm转进px
     * @param mm
     * @return px
     */
    private int mm2px(double mm) {
        return (int) Math.round(mm2pxScale * mm);
    }

    /**
     * 将px转进mm
     * @param px
     * @return mm
     */
    public double px2mm(int px) {
        return px / mm2pxScale;
    }
}
