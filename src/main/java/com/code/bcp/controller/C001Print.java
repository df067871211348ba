/*
 * Builds label images from a map of field values and an encrypted Groovy template file, shows them
 * as previews and sends them to the default printer as JPEG print jobs. Template directories and
 * the size files inside them are listed into two selection lists, and choosing a template reloads
 * the size list. Each preview method copies the caller's values into a map m and adds a Data
 * Matrix image (two of them also add a Code 128 image). It then decrypts the script, caches it in
 * the shared fields filePath and script, and evaluates it with m bound to get the image. The print
 * methods call a preview method first and print only when it returns an image. Batch names are
 * read from an XML file at a fixed path, and can be reset in that same file.
 */
package com.code.bcp.controller;

import com.code.bcp.common.CLabelMarker;
import com.code.bcp.common.PrintRequestAttributeImp;
import com.code.bcp.service.ApplicationService;
import com.code.epoch.common.barcode.BarcodeUtils;
import com.code.epoch.common.cryptology.CryptUtils;
import com.code.epoch.shell.mvc.AbstractController;
import com.jgoodies.binding.list.SelectionInList;

import groovy.lang.GroovyShell;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttribute;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.FalseFileFilter;
import org.apache.commons.io.filefilter.PrefixFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.krysalis.barcode4j.impl.datamatrix.SymbolShapeHint;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Prototype scope makes Spring create a new instance for each lookup, so the cached script, the
 * selections and the paths belong to one instance only.
 */
@Controller
@Scope("prototype")
public class C001Print extends AbstractController {

    /**
     * Property names passed to firePropertyChange and used to look up value models and selection
     * lists, so they must match the getter and setter names.
     */
    public static final String LIST_MOBAN = "mobanList";
    public static final String LIST_SIZE = "sizeList";
    public static final String MOBAN = "moban";
    public static final String LIST_PORT = "portList";
    public static final String STR_PORT = "port";

    /**
     * Names of the template directories; postConstruct binds its selection to the value model for
     * MOBAN, so the selection and the moban property move together.
     */
    private SelectionInList<String> mobanList;
    private SelectionInList<String> sizeList;
    private String moban;

    /**
     * Base directory of the templates; sizePath is set to this plus "/" plus the selected
     * template, and size files are read from there.
     */
    private String mobanPath;
    private String sizePath;
    /**
     * Decrypted template script, cached together with filePath and reused by all three preview
     * methods until the path changes or a load fails.
     */
    private String script;

    /**
     * Not created in postConstruct, so it stays null until setPortList is called.
     */
    private SelectionInList<String> portList;
    private String port;

    /**
     * Path the cached script was read from; compared with the newly built path to decide whether
     * to decrypt again.
     */
    private String filePath;

    Document document;

    Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    @Autowired
    private ApplicationService applicationService;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void postConstruct() {
        // mobanList gets a selection holder bound to MOBAN before the listener is added, and
        // initEventHandling must run after this so that the list it looks up exists.
        mobanList = new SelectionInList();
        mobanList.setSelectionHolder(getValueModel(MOBAN));
        // sizeList keeps the default selection holder of SelectionInList, and the preview methods
        // read the chosen size file name from it.
        sizeList = new SelectionInList();
        initEventHandling();
    }

    private void initEventHandling() {
        // Reloads the size list each time the template selection changes; a change to null, as
        // when the list is cleared, is ignored so no path ending in "/null" is built.
        getSelectionInList(LIST_MOBAN).getSelectionHolder().addValueChangeListener(evt -> {
            if (evt.getNewValue() == null) {
                return;
            }
            // With mobanPath "template/moban" and selection "模板-1", this lists the files in
            // "template/moban/模板-1".
            initSizeList(getMobanPath() + "/" + evt.getNewValue());
            System.out.println(evt.getNewValue());
        });
    }

    public void initMobans(String mobanPath) {
        // The path is stored before setList and setSelectionIndex(0) so that the change listener,
        // fired by the new selection, builds its path from the new base directory.
        setMobanPath(mobanPath);
        mobanList.setList(getMobans(mobanPath));
        // Selecting the first entry fires the listener and fills the size list; an empty list
        // leaves the selection unset and the size list as it was.
        if (mobanList.getSize() > 0) {
            mobanList.setSelectionIndex(0);
        }
    }

    public void initSizeList(String sizePath) {
        setSizePath(sizePath);
        sizeList.setList(getSizeList(getSizePath()));
        if (sizeList.getSize() > 0) {
            sizeList.setSelectionIndex(0);
        }
    }

    /**
     * 获取所有模板
     */
    public ArrayList<String> getMobans(String destPath) {
        // A missing directory gives an empty list rather than an exception from the listing call.
        File directory = new File(destPath);
        if (!directory.exists()) {
            return new ArrayList<>();
        }
        ArrayList<String> mobans = new ArrayList<>();
        // No files are kept, and directories are kept and searched only when their names start
        // with "模板", so nested matching directories are listed as well; Commons IO also places the
        // start directory itself in the result.
        Collection<File> files = FileUtils.listFilesAndDirs(directory, FalseFileFilter.INSTANCE, new PrefixFileFilter("模板"));
        files.forEach((file) -> mobans.add(file.getName()));
        // Drops the start directory, which comes first in the result, so only the subdirectory
        // names remain.
        mobans.remove(0);
        return mobans;
    }

    /**
     * 获取模板下面所有尺寸
     */
    public ArrayList<String> getSizeList(String destPath) {
        // A missing path gives an empty list, which leaves no size selected and makes the screen
        // previews return null.
        File sizeFile = new File(destPath);
        if (!sizeFile.exists()) {
            return new ArrayList<>();
        }
        ArrayList<String> types = new ArrayList<>();
        // Takes every file directly inside the directory but does not descend into subdirectories;
        // the start directory itself is also returned and is removed two lines below.
        Collection<File> files = FileUtils.listFilesAndDirs(sizeFile, TrueFileFilter.INSTANCE, FalseFileFilter.INSTANCE);
        files.forEach((file) -> types.add(file.getName()));
        types.remove(0);
        return types;
    }

    /**
     * 图形预览
     */
    public BufferedImage imagePreview(Map<String, String> valueMap) {
        // Without a selected size file there is no script to run, so no image is made.
        if (sizeList.getSelectionHolder().getValue() == null) {
            return null;
        }

        // Map bound as m in the script; the script reads its fields by these keys, and a key
        // missing from valueMap is stored as null.
        Map<String, Object> m = new HashMap<>(16);
        m.put("ENT", "示例单位");
        try {
            // A missing or unreadable logo file is only printed and leaves LOGO unset; the preview
            // still goes on.
            m.put("LOGO", ImageIO.read(new File("images/AVIC.png")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        m.put("NAME", valueMap.get("proName"));
        m.put("M", valueMap.get("entCode"));
        m.put("W", valueMap.get("proCode"));
        m.put("S", valueMap.get("batchNo"));
        m.put("T", valueMap.get("contractNum"));
        m.put("lastUseDate", valueMap.get("lastUseDate"));
        //保密期限
        m.put("secretPro", valueMap.get("secretPro"));
        m.put("valuePro", valueMap.get("valuePro"));
        m.put("numPro", valueMap.get("numPro"));
        m.put("dataPro", valueMap.get("dataPro"));
        m.put("proDuctNum", valueMap.get("proDuctNum"));
        m.put("proDuctEnt", valueMap.get("proDuctEnt"));
        m.put("secretPro", valueMap.get("secretPro"));
        m.put("valuePro", valueMap.get("valuePro"));
        m.put("numPro", valueMap.get("numPro"));
        m.put("zrPeople", valueMap.get("zrPeople"));

        // The size file name chooses the Data Matrix text; with proCode "P1" and batchNo "B2",
        // "标准.label" gives "P1@@B2@@" and an unknown name gives "P1@@B2". A null value is joined
        // in as the text "null".
        String sizeValue = valueMap.get("sizeValue");
        String printValue = "";
        //判断样式尺寸的不同生成二维码的内容
        if ("产品.label".equals(sizeValue)) {
            printValue = valueMap.get("entCode");
        } else if ("样式一.label".equals(sizeValue)) {
            printValue = valueMap.get("proCode") + "@@" + valueMap.get("proDuctEnt") + "@@" + valueMap.get("proDuctNum");
        } else if ("标准.label".equals(sizeValue)) {
            printValue = valueMap.get("proCode") + "@@" + valueMap.get("batchNo") + "@@";
        } else {
            printValue = valueMap.get("proCode") + "@@" + valueMap.get("batchNo");
        }

        System.out.println("二维码内容" + printValue);

        try {
            // A failure from either barcode call is shown with a hint about Chinese text and ends
            // the preview with null.
            m.put("UID", BarcodeUtils.makeMatrixImg(printValue, SymbolShapeHint.FORCE_SQUARE));
            m.put("M1D", BarcodeUtils.make128Img("M" + valueMap.get("proCode"), ""));
        } catch (Exception e) {
            showException(e, "请确认条码内容中不包含中文");
            return null;
        }

        // A new shell is made per call, so only m and the script text carry over into the
        // evaluation.
        GroovyShell gs = new GroovyShell(this.getClass().getClassLoader());
        gs.setProperty("m", m);
        ByteArrayOutputStream byteWriter = new ByteArrayOutputStream();
        FileInputStream fin = null;

        // Built from the size directory and the selected file name, for example
        // "template/moban/模板-1/标准.label".
        String tmpFilePath = getSizePath() + "/" + sizeList.getSelectionHolder().getValue();
        System.out.println(tmpFilePath);
        // The file is decrypted only when a different file is selected or no script is cached, so
        // repeated previews of one label reuse the text.
        if (!tmpFilePath.equals(filePath) || script == null) {
            filePath = tmpFilePath;
            try {
                File file = new File(tmpFilePath);
                fin = new FileInputStream(file);
                // The buffer size comes from available(), and each chunk read into it is decrypted
                // with the fixed key bytes and appended in order.
                byte[] debuff = new byte[fin.available()];
                while (fin.read(debuff) > 0) {
                    byteWriter.write(CryptUtils.decrypt(debuff, "CHANGEME".getBytes()));
                }
                // The decrypted bytes are decoded as UTF-8 to get the script text.
                script = new String(byteWriter.toByteArray(), "UTF-8");
            } catch (Exception e) {
                // Clearing script on failure forces the next call to read the file again even if
                // the path is unchanged.
                showException(e, "A073-C030");
                script = null;
                return null;
            } finally {
                try {
                    if (null != fin) {
                        fin.close();
                    }
                    byteWriter.close();
                } catch (IOException e) {
                    showException(e, "A150-C030");
                }
            }
        }
        // Whatever the script returns must be a BufferedImage, or this cast throws
        // ClassCastException; errors raised while the script runs are not caught here.
        BufferedImage image = (BufferedImage) gs.evaluate(script);
        return image;
    }

    public boolean labelPrint(Map<String, String> valueMap) {
        // The label is built through the selection-based preview, so it fails, and no job is sent,
        // in every case where that preview returns null.
        BufferedImage bi = imagePreview(valueMap);
        if (null == bi) {
            return false;
        }
        // Pixel sizes are converted to millimetres and only printed to the console; the print area
        // below uses fixed values.
        Double width = new CLabelMarker(1.0, 1.0).px2mm(bi.getWidth());
        Double high = new CLabelMarker(1.0, 1.0).px2mm(bi.getHeight());
        System.out.println(width);
        System.out.println(high);
        PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();
        DocFlavor flavor = DocFlavor.INPUT_STREAM.JPEG;
        PrintServiceLookup.lookupPrintServices(flavor, pras);
        PrintService defaultService = PrintServiceLookup.lookupDefaultPrintService();
        // Fixed printable area of 100 by 70 mm, placed 10 mm from the left and 35 mm from the top.
        MediaPrintableArea mediaPrintableArea = new MediaPrintableArea(10, 35, 100, 70, MediaPrintableArea.MM);
        pras.add(mediaPrintableArea);
        // The copy count is parsed outside the try block, so a missing or non-numeric num throws
        // NumberFormatException to the caller.
        int i = Integer.parseInt(valueMap.get("num"));
        pras.add(new Copies(i));
        // When no default printer exists nothing is printed and the method still returns true.
        PrintService service = PrintServiceLookup.lookupDefaultPrintService();
        if (service != null) {
            try {
                //创建打印作业
                ByteArrayOutputStream imageOutStream = new ByteArrayOutputStream();
                // The image is encoded as JPEG in memory to match the INPUT_STREAM.JPEG flavor of
                // the document.
                ImageIO.write(bi, "jpg", imageOutStream);
                byte[] buf = imageOutStream.toByteArray();
                InputStream in = new ByteArrayInputStream(buf);
                DocPrintJob job = defaultService.createPrintJob();
                DocAttributeSet das = new HashDocAttributeSet();
                new PrintRequestAttributeImp(100f, 70f, MediaPrintableArea.MM);
                Doc doc = new SimpleDoc(in, flavor, das);
                job.print(doc, pras);
            } catch (Exception e) {
                // A failure while encoding or printing is shown with its code and reported as
                // false.
                showException(e, "A081-C030");
                return false;
            }
        }
        return true;
    }

    public BufferedImage screenImagePreview(Map<String, String> valueMap) {
        // Preview for the screen: unlike imagePreview it adds no Code 128 image, and it makes the
        // Data Matrix only when sizeValue is given.
        if (sizeList.getSelectionHolder().getValue() == null) {
            return null;
        }
        Map<String, Object> m = new HashMap<>(16);
        m.put("ENT", "示例单位");
        try {
            m.put("LOGO", ImageIO.read(new File("images/AVIC.png")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        m.put("NAME", valueMap.get("proName"));
        m.put("M", valueMap.get("entCode"));
        m.put("W", valueMap.get("proCode"));
        m.put("S", valueMap.get("batchNo"));
        m.put("T", valueMap.get("contractNum"));
        m.put("lastUseDate", valueMap.get("lastUseDate"));
        //保密期限
        m.put("secretPro", valueMap.get("secretPro"));
        m.put("valuePro", valueMap.get("valuePro"));
        m.put("numPro", valueMap.get("numPro"));
        m.put("dataPro", valueMap.get("dataPro"));
        m.put("proDuctNum", valueMap.get("proDuctNum"));
        m.put("proDuctEnt", valueMap.get("proDuctEnt"));
        m.put("secretPro", valueMap.get("secretPro"));
        m.put("valuePro", valueMap.get("valuePro"));
        m.put("numPro", valueMap.get("numPro"));
        m.put("zrPeople", valueMap.get("zrPeople"));

        String sizeValue = valueMap.get("sizeValue");
        String printValue = "";
        // With a null sizeValue no UID entry is added, so the script runs without it.
        if (sizeValue != null) {


            //判断样式尺寸的不同生成二维码的内容
            if (sizeValue.equals("产品.label")) {
                System.out.println(valueMap.get("entCode"));
                printValue = valueMap.get("entCode");
            } else if (sizeValue.equals("样式一.label")) {
                printValue = valueMap.get("proCode") + "@@" + valueMap.get("proDuctEnt") + "@@" + valueMap.get("proDuctNum");
            } else if (sizeValue.equals("标准.label")) {
                // Here "标准.label" gives "P1@@B2", without the trailing "@@" that imagePreview
                // adds.
                printValue = valueMap.get("proCode") + "@@" + valueMap.get("batchNo");
            } else {
                printValue = valueMap.get("proCode") + "@@" + valueMap.get("batchNo");
            }
            // An empty text, such as an empty entCode for "产品.label", is replaced by one space
            // before it is encoded; a null entCode would throw a NullPointerException at this
            // call.
            if (printValue.equals("")) {
                printValue = " ";
            }
            System.out.println("二维码内容" + printValue);

            try {
                m.put("UID", BarcodeUtils.makeMatrixImg(printValue, SymbolShapeHint.FORCE_SQUARE));
            } catch (Exception e) {
                showException(e, "请确认条码内容中不包含中文");
                return null;
            }
        }


        GroovyShell gs = new GroovyShell(this.getClass().getClassLoader());
        gs.setProperty("m", m);
        ByteArrayOutputStream byteWriter = new ByteArrayOutputStream();
        FileInputStream fin = null;
        // Uses the same path building and cache as imagePreview, so the two methods share one
        // cached script.
        String tmpFilePath = getSizePath() + "/" + sizeList.getSelectionHolder().getValue();
        if (!tmpFilePath.equals(filePath) || script == null) {
            filePath = tmpFilePath;
            try {
                File file = new File(tmpFilePath);
                fin = new FileInputStream(file);
                byte[] debuff = new byte[fin.available()];
                while (fin.read(debuff) > 0) {
                    byteWriter.write(CryptUtils.decrypt(debuff, "CHANGEME".getBytes()));
                }
                script = new String(byteWriter.toByteArray(), "UTF-8");
            } catch (Exception e) {
                showException(e, "A073-C030");
                script = null;
                return null;
            } finally {
                try {
                    if (null != fin) {
                        fin.close();
                    }
                    byteWriter.close();
                } catch (IOException e) {
                    showException(e, "A150-C030");
                }
            }
        }
        BufferedImage image = (BufferedImage) gs.evaluate(script);
        return image;
    }


    /**
     * 按固定模板目录生成预览图
     */
    public BufferedImage interfaceImagePreview(Map<String, String> valueMap) {
        // Builds the image from a fixed template directory named by sizeValue instead of the list
        // selections, and also passes num to the script.
        Map<String, Object> m = new HashMap<>(16);
        m.put("ENT", "示例单位");
        try {
            m.put("LOGO", ImageIO.read(new File("images/AVIC.png")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        m.put("NAME", valueMap.get("proName"));
        m.put("M", valueMap.get("entCode"));
        m.put("W", valueMap.get("proCode"));
        m.put("S", valueMap.get("batchNo"));
        m.put("T", valueMap.get("contractNum"));
        m.put("lastUseDate", valueMap.get("lastUseDate"));
        //保密期限
        m.put("secretPro", valueMap.get("secretPro"));
        m.put("valuePro", valueMap.get("valuePro"));
        m.put("numPro", valueMap.get("numPro"));
        m.put("dataPro", valueMap.get("dataPro"));
        m.put("proDuctNum", valueMap.get("proDuctNum"));
        m.put("proDuctEnt", valueMap.get("proDuctEnt"));
        m.put("secretPro", valueMap.get("secretPro"));
        m.put("valuePro", valueMap.get("valuePro"));
        m.put("numPro", valueMap.get("numPro"));
        m.put("zrPeople", valueMap.get("zrPeople"));
        m.put("num", valueMap.get("num"));

        // sizeValue is the receiver of equals below, so a missing sizeValue throws
        // NullPointerException.
        String sizeValue = valueMap.get("sizeValue");
        String printValue = "";

        //判断样式尺寸的不同生成二维码的内容
        if (sizeValue.equals("产品.label")) {
            printValue = valueMap.get("entCode");
        } else if (sizeValue.equals("样式一.label")) {
            printValue = valueMap.get("proCode") + "@@" + valueMap.get("proDuctEnt") + "@@" + valueMap.get("proDuctNum");
        } else if (sizeValue.equals("标准.label")) {
            printValue = valueMap.get("proCode") + "@@" + valueMap.get("batchNo");
        } else {
            printValue = valueMap.get("proCode") + "@@" + valueMap.get("batchNo");
        }

        try {
            m.put("UID", BarcodeUtils.makeMatrixImg(printValue, SymbolShapeHint.FORCE_SQUARE));
        } catch (Exception e) {
            showException(e, "请确认条码内容中不包含中文");
            return null;
        }
        // Created outside the try block, so a failure of the Code 128 call goes straight to the
        // caller.
        m.put("M1D", BarcodeUtils.make128Img("M" + valueMap.get("proCode"), ""));


        GroovyShell gs = new GroovyShell(this.getClass().getClassLoader());
        gs.setProperty("m", m);
        ByteArrayOutputStream byteWriter = new ByteArrayOutputStream();
        FileInputStream fin = null;

        // A sizeValue of "../x.label" resolves outside the template directory and is refused by
        // the check on the next line.
        String tmpFilePath = "template/moban/模板-1/"+sizeValue;
        // The check runs before the cache test, so a refused name never becomes filePath.
        if (!isInsideDirectory(new File("template/moban/模板-1"), new File(tmpFilePath))) {
            showException(new IOException("模板文件不在模板目录内: " + sizeValue), "A073-C030");
            return null;
        }
        // This path shares the cache fields with the other previews, so switching between them
        // reloads the script only when the built paths differ.
        if (!tmpFilePath.equals(filePath) || script == null) {
            filePath = tmpFilePath;
            try {
                File file = new File(tmpFilePath);
                fin = new FileInputStream(file);
                byte[] debuff = new byte[fin.available()];
                while (fin.read(debuff) > 0) {
                    byteWriter.write(CryptUtils.decrypt(debuff, "CHANGEME".getBytes()));
                }
                script = new String(byteWriter.toByteArray(), "UTF-8");
            } catch (Exception e) {
                showException(e, "A073-C030");
                script = null;
                return null;
            } finally {
                try {
                    if (null != fin) {
                        fin.close();
                    }
                    byteWriter.close();
                } catch (IOException e) {
                    showException(e, "A150-C030");
                }
            }
        }
        BufferedImage image = (BufferedImage) gs.evaluate(script);
        return image;
    }

    private static boolean isInsideDirectory(File baseDir, File file) {
        try {
            // Both paths are made canonical, resolving ".." and links, and Path.startsWith
            // compares whole name elements, so "template/moban/模板-10" is not inside
            // "template/moban/模板-1"; an IOException counts as outside.
            return file.getCanonicalFile().toPath().startsWith(baseDir.getCanonicalFile().toPath());
        } catch (IOException e) {
            return false;
        }
    }

    public boolean labelPrintNew(Map<String, String> valueMap) {
        // Uses the fixed-directory preview, so the label depends on valueMap alone and not on the
        // list selections.
        BufferedImage bi = interfaceImagePreview(valueMap);
        if (null == bi) {
            return false;
        }
        // The printable area is sized from the image; the millimetre values are cut to whole
        // numbers, so 49.8 mm becomes 49.
        Double width = new CLabelMarker(1.0, 1.0).px2mm(bi.getWidth());
        Double high = new CLabelMarker(1.0, 1.0).px2mm(bi.getHeight());

        System.out.println(width+"1111");
        System.out.println(high);
        PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();
        DocFlavor flavor = DocFlavor.INPUT_STREAM.JPEG;
        //查找打印服务
        PrintServiceLookup.lookupPrintServices(flavor, pras);
        //获取默认的打印服务
        PrintService defaultService = PrintServiceLookup.lookupDefaultPrintService();

        if (defaultService != null) {
            System.out.println("打印机名称" + defaultService.getName());
        }

        // MediaPrintableArea throws IllegalArgumentException when a size is zero or less, as for
        // an image under 1 mm; this happens outside the try block.
        PrintRequestAttribute attr = new MediaPrintableArea(0, 0,width.intValue(),high.intValue(), MediaPrintableArea.MM);
        PrintRequestAttributeSet pras1 = new HashPrintRequestAttributeSet(attr);
        // As in labelPrint, a missing or non-numeric num throws NumberFormatException to the
        // caller.
        int i = Integer.parseInt(valueMap.get("num"));
        pras1.add(new Copies(i));
        PrintService service = PrintServiceLookup.lookupDefaultPrintService();
        if (service != null) {
            try {
                //创建打印作业
                ByteArrayOutputStream imageOutStream = new ByteArrayOutputStream();
                ImageIO.write(bi, "jpg", imageOutStream);
                byte[] buf = imageOutStream.toByteArray();
                InputStream in = new ByteArrayInputStream(buf);
                // The job comes from the same default service that was checked for null just
                // above.
                DocPrintJob job = service.createPrintJob();
                DocAttributeSet das = new HashDocAttributeSet();
                // A fixed 100 by 70 mm attribute is added to the document attributes, while the
                // request attributes in pras1 carry the area taken from the image.
                PrintRequestAttributeImp imp = new PrintRequestAttributeImp(100f, 70f, MediaPrintableArea.MM);
                das.add(imp);
                Doc doc = new SimpleDoc(in, flavor, das);
                job.print(doc, pras1);
            } catch (Exception e) {
                showException(e, "A081-C030");
                return false;
            }
        }
        // True also when no default printer is found and nothing is sent.
        return true;
    }


    /**
     * 获取打印批次数据，以数组形式返回
     */
    public String[][] getBatchData() {

        // 定义二维数组
        String[][] batchData = null;
        // 批次数据名称所存的位置
        int k = -1;
        // 批次数据id所存的位置
        int g = -1;

        // Reads names grouped by id from the XML file at a fixed path; each row is one id and each
        // column one of its names.
        Element element = null;
        File f = new File("c:/batchBooks.xml");
        DocumentBuilder db = null;
        DocumentBuilderFactory dbf = null;
        try {
            // 返回DocumentBuilderFactory的一个实例
            dbf = DocumentBuilderFactory.newInstance();
            // 禁止解析外部实体
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // These features stop the parser from loading external general and parameter entities.
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // 从DocumentBuilderFactory实例中，获得DocumentBuilder的一个实例
            db = dbf.newDocumentBuilder();

            // 解析XML文档结构
            Document dt = db.parse(f);

            // 获取文档根节点
            element = dt.getDocumentElement();
            // 获取根节点count属性的值，为false时返回null
            if (element.getAttribute("count").equals("false")) {
                // A count attribute of "false", as written by resetBatchBooks, means there is no
                // batch data.
                return null;
            }

            // 通过文档调用getElementsByTagName("id")，来获取所有名称为id的元素的一个NodeList，通过getLength来获得id的个数
            NodeList idChildNodes = dt.getElementsByTagName("id");
            // 测试数据，获取id的个数
            System.out.println("总共有多少条数据" + idChildNodes.getLength());
            // 判断id的个数，如果id的个数为0则证明XML文档没有写入数据，返回null。
            if (idChildNodes.getLength() == 0) {
                // No id element anywhere in the document also means no data.
                return null;
            }

            // 获取根节点的所有子节点，保存在childNode中
            NodeList childNode = element.getChildNodes();

            // 根据id的个数创建二维数组，并且为每个id预留30个空间
            batchData = new String[idChildNodes.getLength()][30];
            // The array is sized by every id element in the document, but only direct children of
            // the root are filled in; with two id children holding three names each, the result is
            // String[2][30] with columns 0 to 2 set and the rest null.
            System.out.println(childNode.getLength());
            // 通过遍历获取到批次信息名称以及批次信息id
            for (int i = 0; i < childNode.getLength(); i++) {
                org.w3c.dom.Node node1 = childNode.item(i);
                // 判断node1的名称是否为id，如果为id则证明它是批次信息的id
                if (node1.getNodeName().equals("id")) {
                    // g moves to the next row for each id and k is reset, so each id fills its row
                    // from column 0.
                    g++;
                    k = -1;
                    // 获取id下面所有子节点
                    NodeList nodeDetail = node1.getChildNodes();
                    // 打印当前节点下的节点个数
                    System.out.println("当前节点下的节点个数" + nodeDetail.getLength());
                    // 遍历id下所有的子节点
                    for (int j = 0; j < nodeDetail.getLength(); j++) {
                        org.w3c.dom.Node detail = nodeDetail.item(j);
                        // 判断子节点的名称是不是name，如果是就证明它为批次信息名称
                        if (detail.getNodeName().equals("name")) {
                            // More than 30 names under one id throws
                            // ArrayIndexOutOfBoundsException, which the catch below turns into a
                            // partly filled result.
                            k++;
                            // 获取批次信息名称
                            batchData[g][k] = detail.getTextContent();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is only printed; the result is null if it came before the array was
            // made, and otherwise the rows filled so far.
            e.printStackTrace();
        }
        return batchData;
    }

    /**
     * Overwrites the batch file with an empty book element and count="false", so getBatchData
     * returns null afterwards.
     */
    public void resetBatchBooks() {
        try {
            org.jdom.Element root = new org.jdom.Element("books").setAttribute("count", "false");
            org.jdom.Document Doc = new org.jdom.Document(root);

            org.jdom.Element elements = new org.jdom.Element("book");
            root.addContent(elements);

            org.jdom.output.Format format = org.jdom.output.Format.getPrettyFormat();
            org.jdom.output.XMLOutputter XMLOut = new org.jdom.output.XMLOutputter(format);
            // try-with-resources closes the stream even when writing fails, and the failure is
            // then printed by the outer catch.
            try (java.io.FileOutputStream out = new java.io.FileOutputStream("c:/batchBooks.xml")) {
                XMLOut.output(Doc, out);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SelectionInList<String> getMobanList() {
        return mobanList;
    }

    /**
     * Setters of this kind fire a change under the matching constant so that bound views see the
     * new list.
     */
    public void setMobanList(SelectionInList<String> newValue) {
        SelectionInList<String> oldValue = mobanList;
        this.mobanList = newValue;
        firePropertyChange(LIST_MOBAN, oldValue, newValue);
    }

    public SelectionInList<String> getSizeList() {
        return sizeList;
    }

    public void setSizeList(SelectionInList<String> newValue) {
        SelectionInList<String> oldValue = sizeList;
        this.sizeList = newValue;
        firePropertyChange(LIST_SIZE, oldValue, newValue);
    }

    public String getMoban() {
        return moban;
    }

    public void setMoban(String newValue) {
        String oldValue = this.moban;
        this.moban = newValue;
        firePropertyChange(MOBAN, oldValue, newValue);
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        String oldValue = this.port;
        this.port = port;
        firePropertyChange(STR_PORT, oldValue, port);
    }

    public SelectionInList<String> getPortList() {
        return portList;
    }

    public void setPortList(SelectionInList<String> portList) {
        SelectionInList<String> oldValue = this.portList;
        this.portList = portList;
        firePropertyChange(LIST_PORT, oldValue, portList);
    }

    public String getMobanPath() {
        return mobanPath;
    }

    /**
     * These two path properties fire under literal names, as they have no constants.
     */
    public void setMobanPath(String newValue) {
        String oldValue = mobanPath;
        this.mobanPath = newValue;
        firePropertyChange("mobanPath", oldValue, newValue);
    }

    public String getSizePath() {
        return sizePath;
    }

    public void setSizePath(String newValue) {
        String oldValue = sizePath;
        this.sizePath = newValue;
        firePropertyChange("sizePath", oldValue, newValue);
    }
}
