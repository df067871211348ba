/*
 * Renders Code 128 and Data Matrix barcodes with barcode4j into JPEG or SVG files under a given
 * directory, into an in-memory BufferedImage, or into an SVG DOM Document. The file writers create
 * the directory if it is absent, pass the name through FileUtilsEx.toWindowsFileName and return
 * the written path. Each method builds its own bean with fixed sizes in millimetres, so no state
 * is shared between calls. The two Code 128 raster methods paint over the library's text under the
 * bars and print a separate show string there.
 */
package com.code.epoch.common.barcode;

import com.code.epoch.common.resources.FileUtilsEx;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.IOUtils;
import org.krysalis.barcode4j.BarcodeDimension;
import org.krysalis.barcode4j.HumanReadablePlacement;
import org.krysalis.barcode4j.TextAlignment;
import org.krysalis.barcode4j.impl.code128.Code128Bean;
import org.krysalis.barcode4j.impl.datamatrix.DataMatrix;
import org.krysalis.barcode4j.impl.datamatrix.DataMatrixBean;
import org.krysalis.barcode4j.impl.datamatrix.SymbolShapeHint;
import org.krysalis.barcode4j.output.BarcodeCanvasSetupException;
import org.krysalis.barcode4j.output.bitmap.BitmapCanvasProvider;
import org.krysalis.barcode4j.output.java2d.Java2DCanvasProvider;
import org.krysalis.barcode4j.output.svg.SVGCanvasProvider;
import org.krysalis.barcode4j.tools.UnitConv;
import org.w3c.dom.Document;

public class BarcodeUtils {

    /**
     * Writes a 300 dpi black-and-white Code 128 JPEG named fileName.jpg under path that encodes
     * code but prints show beneath the bars. For example, code "M123456" with show "123456" scans
     * as the first and reads as the second. Bars are 8 mm high, with a 0.5 mm module width and a
     * 0.5 mm quiet zone.
     */
    public static String make128Jpg(String code, String show, String path, String fileName) throws Exception {
        int dpi = 300;
        File baseFile = new File(path);
        if (!baseFile.exists()) {
            baseFile.mkdirs();
        }
        fileName = FileUtilsEx.toWindowsFileName(fileName);
        File outputFile = new File(path + "/" + fileName + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(outputFile);
            BitmapCanvasProvider canvas = new BitmapCanvasProvider(
                    out, "image/jpeg", dpi, BufferedImage.TYPE_BYTE_BINARY, false, 0);

            Code128Bean barcode = new Code128Bean();
            barcode.setBarHeight(8);
            barcode.setModuleWidth(0.5d);
            barcode.setQuietZone(0.5d);
            barcode.setFontName("Arial");
            barcode.setFontSize(2.5);
            barcode.setMsgPosition(HumanReadablePlacement.HRP_BOTTOM);

            barcode.generateBarcode(canvas, code);

            BufferedImage img = canvas.getBufferedImage();
            Graphics2D g2d = img.createGraphics();
            double height = canvas.getDimensions().getHeight();
            double width = canvas.getDimensions().getWidth();
            // Paints over everything below the 8 mm bar height, where the library placed the
            // encoded text, converting the millimetre dimensions to pixels at the same 300 dpi as
            // the canvas.
            g2d.fillRect(0, UnitConv.mm2px(8, dpi), UnitConv.mm2px(width, dpi), UnitConv.mm2px(height-8, dpi));
            // Draws show left-aligned between x 0.5 and the full width at y 11, in the same Arial
            // size 2.5 the bean was given.
            canvas.deviceText(show, 0.5, width, 11, "Arial", 2.5, TextAlignment.TA_LEFT);
            // finish encodes the bitmap to out, so it has to come after the text is drawn.
            canvas.finish();
        } catch (Exception e) {
            // Deletes the partly written file and then rethrows the original exception.
            outputFile.delete();
            throw e;
        } finally {
            if (out != null)
                IOUtils.closeQuietly(out);
        }
        return outputFile.getPath();
    }

    /**
     * Draws the same Code 128 layout as make128Jpg into a new RGB image instead of a file. The
     * size comes from calcDimensions including the quiet zone, converted to pixels at 300 dpi. The
     * graphics is then scaled by pixels per millimetre so the library draws in millimetres: a 40
     * mm wide symbol becomes about 472 px, roughly 11.8 px per mm.
     */
    public static BufferedImage make128Img(String code, String show) {
        int dpi = 300;
        Code128Bean barcode = new Code128Bean();
        barcode.setBarHeight(8);
        barcode.setModuleWidth(0.5d);
        barcode.setQuietZone(0.5d);
        barcode.setFontName("Arial");
        barcode.setFontSize(2.5);
        barcode.setMsgPosition(HumanReadablePlacement.HRP_BOTTOM);
        BarcodeDimension dim = barcode.calcDimensions(code);

        double mmWidth = dim.getWidthPlusQuiet();
        double mmHeight = dim.getHeightPlusQuiet();

        int pxWidth = UnitConv.mm2px(mmWidth, dpi);
        int pxHeight = UnitConv.mm2px(mmHeight, dpi);

        BufferedImage bi = new BufferedImage(pxWidth, pxHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = bi.createGraphics();
        Java2DCanvasProvider canvas = new Java2DCanvasProvider(g2d, 0);

        g2d.setBackground(Color.WHITE);
        g2d.setColor(Color.BLACK);
        // A new TYPE_INT_RGB image starts black, so the whole area is cleared to the white
        // background first.
        g2d.clearRect(0, 0, pxWidth, pxHeight);
        g2d.scale(pxWidth / mmWidth, pxHeight / mmHeight);

        barcode.generateBarcode(canvas, code);

        // Because of the scale above, these values are in millimetres. The height is truncated and
        // then raised by 1 so the cleared band reaches the bottom edge.
        int height = (int) canvas.getDimensions().getHeight()+1;
        int width = (int) canvas.getDimensions().getWidth();


        // Clears from the 8 mm bar height downward, erasing the encoded text before show is drawn
        // at y 11.
        g2d.clearRect(0, 8, width, height-8);
        canvas.deviceText(show, 0.5, width, 11, "Arial", 2.5, TextAlignment.TA_LEFT);

        return bi;
    }

    /**
     * Writes a Data Matrix JPEG at 700 dpi with a 0.5 mm module width and quiet zone; the shape
     * hint selects the symbol shape. The catch rethrows any exception while only IOException is
     * declared, which Java's precise rethrow permits for what this try can throw.
     */
    public static String makeMatrixJpg(String code, String path, String fileName, SymbolShapeHint shape) throws IOException {
        int dpi = 700;

        File baseFile = new File(path);
        if (!baseFile.exists()) {
            baseFile.mkdirs();
        }

        fileName = FileUtilsEx.toWindowsFileName(fileName);
        File outputFile = new File(path + "/" + fileName + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(outputFile);
            BitmapCanvasProvider canvas = new BitmapCanvasProvider(
                    out, "image/jpeg", dpi, BufferedImage.TYPE_BYTE_BINARY, false, 0);
            DataMatrix dataMatrix = new DataMatrix();
            DataMatrixBean barcode = dataMatrix.getDataMatrixBean();
            barcode.setBarHeight(0.5);
            barcode.setModuleWidth(0.5d);
            barcode.setQuietZone(0.5d);
            barcode.setShape(shape);
            barcode.generateBarcode(canvas, code);

            canvas.finish();
        } catch (Exception e) {
            outputFile.delete();
            throw e;
        }finally {
            IOUtils.closeQuietly(out);
        }
        return outputFile.getPath();
    }

    /**
     * In-memory counterpart of makeMatrixJpg. It sizes an RGB image from the symbol plus quiet
     * zone at 700 dpi, clears it to white, and scales the graphics so one user unit is one
     * millimetre before drawing.
     */
    public static BufferedImage makeMatrixImg(String code, SymbolShapeHint shape) {
        int dpi = 700;
        DataMatrix dataMatrix = new DataMatrix();
        DataMatrixBean barcode = dataMatrix.getDataMatrixBean();
        barcode.setBarHeight(0.5);
        barcode.setModuleWidth(0.5d);
        barcode.setQuietZone(0.5d);
        barcode.setShape(shape);
        BarcodeDimension dim = barcode.calcDimensions(code);
        double mmWidth = dim.getWidthPlusQuiet();
        double mmHeight = dim.getHeightPlusQuiet();
        int pxWidth = UnitConv.mm2px(mmWidth, dpi);
        int pxHeight = UnitConv.mm2px(mmHeight, dpi);
        BufferedImage bi = new BufferedImage(pxWidth, pxHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = bi.createGraphics();
        Java2DCanvasProvider canvas = new Java2DCanvasProvider(g2d, 0);

        g2d.setBackground(Color.WHITE);
        g2d.setColor(Color.BLACK);
        g2d.clearRect(0, 0, pxWidth, pxHeight);
        g2d.scale(pxWidth / mmWidth, pxHeight / mmHeight);
        barcode.generateBarcode(canvas, code);
        return bi;
    }
    /**
     * Writes the Data Matrix as an SVG file by serialising the canvas's DOM fragment through a
     * default TransformerFactory transformer into the file stream.
     */
    public static String makeMatrixSVG(String code, String path,String fileName,SymbolShapeHint shape) throws Exception{
        File baseFile = new File(path);
        if (!baseFile.exists()) {
            baseFile.mkdirs();
        }
        fileName = FileUtilsEx.toWindowsFileName(fileName);
        File outputFile = new File(path + "/" + fileName + ".svg");
        OutputStream out =new FileOutputStream(outputFile);
        try {
            SVGCanvasProvider svg = new SVGCanvasProvider( false, 0);
            DataMatrix dataMatrix = new DataMatrix();
            DataMatrixBean barcode = dataMatrix.getDataMatrixBean();
            barcode.setBarHeight(0.5);
            barcode.setModuleWidth(0.5d);
            barcode.setQuietZone(0.5d);
            barcode.setShape(shape);
            barcode.generateBarcode(svg, code);
            TransformerFactory factory = TransformerFactory.newInstance();
            Transformer trans = factory.newTransformer();
            Source src = new DOMSource(svg.getDOMFragment());
            Result res = new StreamResult(out);
            trans.transform(src, res);
        }finally {
            IOUtils.closeQuietly(out);
        }
        return outputFile.getPath();
    }


    /**
     * Returns the Data Matrix as a complete SVG Document instead of writing a file. The quiet zone
     * is switched off, so the drawing starts at the first module.
     */
    public static Document makeMatrixSVG(String code, SymbolShapeHint shape) throws BarcodeCanvasSetupException {
        SVGCanvasProvider svg = new SVGCanvasProvider( false, 0);
        DataMatrix dataMatrix = new DataMatrix();
        DataMatrixBean barcode = dataMatrix.getDataMatrixBean();
        barcode.setBarHeight(0.5);
        barcode.setModuleWidth(0.5d);
        barcode.doQuietZone(false);
        barcode.setShape(shape);
        barcode.generateBarcode(svg, code);
        return svg.getDOM();
    }

    /**
     * Returns a Code 128 SVG Document with 8 mm bars, 0.5 mm modules and no quiet zone. The
     * human-readable text is left at the library's settings rather than replaced by a show string.
     */
    public static Document make128SVG(String code) throws BarcodeCanvasSetupException {
        SVGCanvasProvider svg = new SVGCanvasProvider( false, 0);
        Code128Bean barcode = new Code128Bean();
        barcode.setBarHeight(8.0);
        barcode.setModuleWidth(0.5d);
        barcode.doQuietZone(false);
        barcode.generateBarcode(svg, code);
        return svg.getDOM();
    }
}
