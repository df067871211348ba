/*
 * Builds a Swing label-printing screen and turns its form into string maps for the controller's
 * print and preview calls. initBindings has to run first, because the other init methods
 * dereference the components it creates. initComponents lays out a top bar (template, style, task
 * list, copy count), a split pane with a per-style form beside a JXImageView preview, and the
 * print, preview and batch buttons. The button actions and the style listener read the shared text
 * fields into maps keyed by field name plus sizeValue, while batch printing and the task combo
 * read rows of batchData instead. initEventHandling starts a ThreadNew thread holding the same
 * fields, plus a Server socket listener thread.
 */
package com.code.bcp.views;

import com.code.bcp.common.CommonUtils;
import com.code.bcp.common.Server;
import com.code.bcp.common.ThreadNew;
import com.code.bcp.controller.C001Print;
import com.code.epoch.shell.mvc.AbstractView;
import com.code.epoch.swing.common.ImageUtilsEx;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

import org.apache.batik.swing.JSVGCanvas;
import org.jdesktop.swingx.JXImageView;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * The type argument ties the inherited controller field to C001Print, so every controller call in
 * this view goes to that type.
 */
public class V001LablePrint extends AbstractView<C001Print>{

	
	private JComboBox mobanCob;
	private JComboBox sizeCob;
	private JLabel batchLabel;
	private JButton batchPrintBtn;
	private JComboBox batchCob;
	private JSVGCanvas svgCanvas;
	private JButton jPrintButton;
	private JButton jImgBtn;
	private JXImageView jxImageView;
	private JButton prePrintl;
	private JButton nextPrintl;
	/**
	 * Task rows from controller.getBatchData(), one per entry in batchCob and in the same order,
	 * so a combo index is a row index. Columns used: 0 proCode, 1 proName, 2 batchNo, 4 entName, 5
	 * contractNum, 6 dataPro, 7 entCode, 8 lastUseDate, 9 secretPro, 10 numPro, 11 proDuctNum, 12
	 * proDuctEnt, 13 valuePro, 14 zrPeople. A row shorter than 15 entries throws
	 * ArrayIndexOutOfBoundsException.
	 */
	String[][] batchData;
	private JButton jZoomInBtn;
    private JButton jResetImgBtn ;
    private JButton jZoomOutBtn;
    private JButton jTipBtn;
    private JButton addButton;
    private JButton minusButton;
    private JButton reloadbutton;
    
    //标准属性
    private JTextField entCodeTxf;
    private JTextField entNameTxf;
    private JTextField proNameTxf;
    private JTextField proCodeTxf;
    private JTextField batchNoTxf;
    private JTextField contractNumTxf;
    private JTextField lastUseDate;
    
    private JTextField secretPro;
    private JTextField valuePro;
    private JTextField numPro;
    private JTextField dataPro;
    private JTextField proDuctNum;
    private JTextField proDuctEnt;
    
    //设备属性
    private JTextField zrPeople;
   
    
    /**
     * Read-only display of num; only the add and minus buttons change it.
     */
    private JTextField printNumValue;
    private JTextField showFlag;
    
    /**
     * Copy count, set to 1 in initComponents. Add raises it without limit and minus lowers it but
     * never below 1: 3 becomes 2, while 1 stays 1.
     */
    private int num;
    
    
    /**
     * Last style name read from sizeCob; every action re-reads the combo before using it, so the
     * stored value only matters between reads.
     */
    String sizeValue = "";
    
    /**
     * Static, so one map is shared by all instances and reachable from any class without a
     * reference to the view.
     */
    public static  Map<String ,String> interfacemap= new HashMap<String, String>();
    

	@Override
	protected void initBindings() {

		// Templates are loaded from template/moban before the combo boxes bound to the
		// controller's "mobanList" and "sizeList" are created.
		controller.initMobans("template/moban");
		// Both combo boxes take their items and selection from the controller lists named here;
		// the sizeList selection holder is what the style listener in initComponents watches.
		mobanCob = createComboBox("mobanList");
		sizeCob = createComboBox("sizeList");
		// Not bound to the controller: its items are added by hand as 任务1..任务N for the batchData
		// rows, or as a single placeholder when there are none.
		batchCob = new JComboBox();
		svgCanvas = new JSVGCanvas();
		// Rotation by mouse is switched off; the canvas is otherwise only touched when a preview
		// comes back null.
		svgCanvas.setEnableRotateInteractor(false);
		jPrintButton = new JButton();
        jZoomInBtn = new JButton();
        jResetImgBtn  = new JButton();
        jZoomOutBtn = new JButton();
        jTipBtn = new JButton();
        jImgBtn = new JButton();
        reloadbutton = new JButton();
        batchLabel=new JLabel();
        addButton = new JButton();
        minusButton = new JButton();
        entCodeTxf = new JTextField();
        entNameTxf = new JTextField();
        proNameTxf = new JTextField();
        proCodeTxf = new JTextField();
        batchNoTxf = new JTextField();
        contractNumTxf = new JTextField();
        printNumValue = new JTextField();
        lastUseDate = new JTextField();
        valuePro = new JTextField();
        numPro = new JTextField();
        secretPro = new JTextField();
        dataPro = new JTextField();
        proDuctNum = new JTextField();
        proDuctEnt = new JTextField();
        
        zrPeople = new JTextField();
        showFlag = new JTextField();
        jxImageView = new JXImageView();
        prePrintl = new JButton();
        nextPrintl = new JButton();
        batchPrintBtn=new JButton();
        

		
	}

	@Override
	protected void initActions() {
		
		jZoomInBtn.setToolTipText("放大");
        jZoomOutBtn.setToolTipText("缩小");
        jResetImgBtn.setToolTipText("适应窗口");
        jTipBtn.setToolTipText("快捷键");
        reloadbutton.setToolTipText("刷新");
        addButton.setToolTipText("增加");
        minusButton.setToolTipText("减去");
        
        
        // The zoom buttons delegate straight to JXImageView's built-in actions, and the reset
        // button is bound to the view's rotate-clockwise action.
        jZoomInBtn.addActionListener(jxImageView.getZoomInAction());
        jZoomOutBtn.addActionListener(jxImageView.getZoomOutAction());
        jResetImgBtn.addActionListener(jxImageView.getRotateClockwiseAction());
        jTipBtn.addActionListener(  e->{
            JOptionPane.showMessageDialog(null, 
                        "在预览图上可使用下列鼠标键盘快捷操作：\n" +
                        "平移：Shift键 + 鼠标左键拖动\n" +
                        "缩小：Shift键 + 鼠标右键向上拖动\n" +
                        "放大：Shift键 + 鼠标右键向下拖动\n" +
                        "局部选择放大：Ctrl键 + 鼠标左键拖动矩形框选择局部后松开\n" +
                        "还原以适应窗口：Ctrl键 + Shift键 + 鼠标右键单击\n");
                  });
        
        //重载批量打印任务
        reloadbutton.addActionListener(evt -> {
        	// Reloads the rows and rebuilds the combo from scratch; removeAllItems first keeps the
        	// entries added in initComponents from being duplicated. Example: 3 rows give 任务1,
        	// 任务2, 任务3 and a label count of 3, while null or empty data gives the placeholder,
        	// which the task listener ignores.
        	batchData=controller.getBatchData();
        	if(batchData!=null&&batchData.length>0) {
        	// Once the task listener is registered, adding the first item to the emptied model
        	// selects it and fires a SELECTED event, so a reload with rows runs the task listener
        	// for task 1.
        	batchCob.removeAllItems();
           	 for(int i=0;i<batchData.length;i++) {
         		 batchCob.addItem("任务"+String.valueOf(i+1));
         	 }	 
           	 batchLabel.setText("任务列表("+String.valueOf(batchData.length)+")");
        	}else {
        		batchCob.removeAllItems();
        		batchCob.addItem("无打印任务可选择");
        		batchLabel.setText("任务列表("+String.valueOf(0)+")");
        		
        	}
        });
    
        
        //增加打印数量
        addButton.addActionListener(evt->{
        	num++;
        	printNumValue.setText(String.valueOf(num));
        });
        
        minusButton.addActionListener(evt->{
        	// At 1 or below only the display is reset to 1 and num is left as is, so the count
        	// never drops under 1.
        	if(num<=1){
        		printNumValue.setText(String.valueOf(1));
        	}else {
        		num--;
        		printNumValue.setText(String.valueOf(num));
        	}
        });
        
        
        //标签打印
        jPrintButton.addActionListener(evt -> {
					// Gathers the form into a fresh map: the 14 field values under their field
					// names, the style as sizeValue and the displayed copy count as num. The map
					// then goes to controller.labelPrint.
					Map<String, String> map = new HashMap<String, String>();
					String entCode = entCodeTxf.getText();
					String entName = entNameTxf.getText();
					String proName = proNameTxf.getText();
					String proCode = proCodeTxf.getText();
					String batchNo = batchNoTxf.getText();
					String contractNum = contractNumTxf.getText();
					String lastUseDate1 = lastUseDate.getText();
					String secretPro1 = secretPro.getText();
					String valuePro1 = valuePro.getText();
					String numPro1 = numPro.getText();
					String dataPro1 = dataPro.getText();
					String proDuctNum1 = proDuctNum.getText();
					String proDuctEnt1 = proDuctEnt.getText();
					String zrPeople1 = zrPeople.getText();
					// This local String shadows the int field num; it takes the count from the
					// read-only display, which the add and minus buttons keep equal to the field.
					String num = printNumValue.getText();
					
					  map.put("contractNum", contractNum);
					  map.put("entCode", entCode);//设备编码
					  map.put("entName", entName);
					  map.put("proName", proName);// 设备类型
					  map.put("proCode", proCode);//物料编码
					  map.put("batchNo", batchNo);
					  map.put("lastUseDate", lastUseDate1);  
					  map.put("secretPro", secretPro1);//涉密属性
					  map.put("valuePro", valuePro1);//资产属性
					  map.put("numPro", numPro1);
					  map.put("dataPro", dataPro1);
					  map.put("proDuctNum", proDuctNum1);//供应商编码
					  map.put("proDuctEnt", proDuctEnt1);
					  map.put("zrPeople",zrPeople1);
					  
					  // The style name is the selected item of the style combo box; with no selection
					  // toString() throws.
					  sizeValue = sizeCob.getSelectedItem().toString();
					  map.put("sizeValue",sizeValue);
					  map.put("num",num);
					
					controller.labelPrint(map);

				
				});
		
        //画图
		jImgBtn.addActionListener( evt -> {
					// Builds the same map as the print action but without a num entry;
					// controller.screenImagePreview renders it to an image.
					Map<String, String> map = new HashMap<String, String>();
					String entCode = entCodeTxf.getText();
					String entName = entNameTxf.getText();
					String proName = proNameTxf.getText();
					String proCode = proCodeTxf.getText();
					String batchNo = batchNoTxf.getText();
					String contractNum = contractNumTxf.getText();
					String lastUseDate1 = lastUseDate.getText();
					String secretPro1 = secretPro.getText();
					String valuePro1 = valuePro.getText();
					String numPro1 = numPro.getText();
					String dataPro1 = dataPro.getText();
					String proDuctNum1 = proDuctNum.getText();
					String proDuctEnt1 = proDuctEnt.getText();
					String zrPeople1 = zrPeople.getText();

					map.put("contractNum", contractNum);
					map.put("entCode", entCode);
					map.put("entName", entName);
					map.put("proName", proName);
					map.put("proCode", proCode);//物料编码
					map.put("batchNo", batchNo);
					map.put("lastUseDate", lastUseDate1);
					map.put("secretPro", secretPro1);
					map.put("valuePro", valuePro1);
					map.put("numPro", numPro1);
					map.put("dataPro", dataPro1);
					map.put("proDuctNum", proDuctNum1);
					map.put("proDuctEnt", proDuctEnt1);
					map.put("zrPeople",zrPeople1);
					sizeValue = sizeCob.getSelectedItem().toString();
					map.put("sizeValue",sizeValue);
					BufferedImage image = controller.screenImagePreview(map);
					// Each preview overwrites one JPEG under template/moban. When the controller
					// returns null, ImageIO.write throws IllegalArgumentException, which this
					// empty catch swallows, so the null case still reaches the else branch below.
					try (FileOutputStream out = new FileOutputStream("template/moban/test.jpg")) {
						ImageIO.write(image,"jpg", out);
					} catch (Exception e1) {
						
					}
					
					
					// A non-null image replaces the preview, and the zoom-out button is clicked in
					// code, which runs the view's zoom-out action once on the new image.
					if (image != null) {
						System.out.println("画图");
						jxImageView.setImage(image);
				        jZoomOutBtn.doClick();
					} else {
						System.out.println("画图失败");
						svgCanvas.setURI(null);
					}
		});
		
		
		//批量打印
		batchPrintBtn.addActionListener(	evt->{
			// A null or empty task list stops here with a message, before any print call or file
			// write.
			if(batchData==null||batchData.length==0) {
				JOptionPane.showMessageDialog(null,"无打印任务可选择,请确认");
				return;
			}
			// One map serves all rows: every key is rewritten on each pass, so no value carries
			// over from the previous row. Each row gets the current style, the current copy count
			// and its own labelPrint call, in row order.
			Map<String, String> map = new HashMap<String, String>();
			for (int i=0;i<batchData.length;i++) {

				map.put("contractNum", batchData[i][5]);
				map.put("entCode", batchData[i][7]);
				map.put("entName", batchData[i][4]);
				map.put("proName", batchData[i][1]);
				map.put("proCode", batchData[i][0]);//物料编码
				map.put("batchNo", batchData[i][2]);
				map.put("lastUseDate", batchData[i][8]);
				map.put("secretPro", batchData[i][9]);
				map.put("valuePro",batchData[i][13]);
				map.put("numPro", batchData[i][10]);
				map.put("dataPro",batchData[i][6]);
				map.put("proDuctNum", batchData[i][11]);
				map.put("proDuctEnt", batchData[i][12]);
				map.put("zrPeople", batchData[i][14]);
				map.put("sizeValue",sizeValue);
				sizeValue = sizeCob.getSelectedItem().toString();
				map.put("sizeValue",sizeValue);
				System.out.println(sizeValue+"你骗我");
				map.put("num",String.valueOf(num));
				controller.labelPrint(map);
			 }  
			// After all rows are sent, a small pretty-printed XML file is written with a books
			// root, count="false" and one empty book child; any failure while writing is ignored.
			try (FileOutputStream out = new FileOutputStream("c:/batchBooks.xml")) {
		 	     Element root = new Element("books").setAttribute("count", "false");
		 	     Document Doc = new Document(root);
		 	     Element elements = new Element("book");
		 	     root.addContent(elements);
		 	     Format format = Format.getPrettyFormat();
		 	     XMLOutputter XMLOut = new XMLOutputter(format);
		 	     XMLOut.output(Doc, out);
		    } catch (Exception e) {
	         }
			
		});
		
		
	}
	
	public static String flag = "true";
	
	@Override
	protected void initEventHandling() {
		
        // The setters run before thread.start(), and start() makes every write made before it
        // visible to the new thread, so all setter calls must stay ahead of start().
        ThreadNew threadNew = new ThreadNew();
        Thread thread=new Thread(threadNew);
        threadNew.setJxImageView(jxImageView);
        threadNew.setEntNameTxf(entNameTxf);
        threadNew.setBatchNoTxf(batchNoTxf);
        threadNew.setContractNumTxf(contractNumTxf);
        threadNew.setDataPro(dataPro);
        threadNew.setEntCodeTxf(entCodeTxf);
        threadNew.setLastUseDate(lastUseDate);
        threadNew.setNumPro(numPro);
        threadNew.setProCodeTxf(proCodeTxf);
        threadNew.setProDuctNum(proDuctNum);
        threadNew.setValuePro(valuePro);
        threadNew.setZrPeople(zrPeople);
        threadNew.setProNameTxf(proNameTxf);
        threadNew.setLastUseDate(lastUseDate);
        threadNew.setProDuctEnt(proDuctEnt);
        threadNew.setShowFlag(showFlag);
        threadNew.setSecretPro(secretPro);
        threadNew.setjZoomOutBtn(jZoomOutBtn);
        thread.start();
        // Runs the zoom-out action and then reloads the tasks. The reload comes before the item
        // listener below is added, so this first fill of the combo does not load a task into the
        // form.
        jZoomOutBtn.doClick();
        reloadbutton.doClick();
		
        batchCob.addItemListener(new ItemListener() {
		    @Override
		     public void itemStateChanged(ItemEvent e) {
		      // Only SELECTED is handled; the DESELECTED event that comes with each selection
		      // change is ignored, so one switch runs this body once.
		      if (e.getStateChange() == ItemEvent.SELECTED){
		       int index = batchCob.getSelectedIndex();
		       // When there are no tasks, the placeholder is the only item, so checking item 0 is
		       // enough to recognise the empty list.
		       if(batchCob.getItemAt(0).toString().equals("无打印任务可选择")) {
		    	   return;
		       }
			String value = proCodeTxf.getText();

			// repeatFlag counts rows whose column-0 code differs from the code field. It equals
			// batchData.length only when the current code matches no task, and only then is the
			// user asked before the form is overwritten. Example: with 3 rows and the field
			// matching row 2 it is 2, so there is no prompt; an empty field with no empty codes
			// gives 3 and the prompt appears.
			int repeatFlag=0;

			for (int i = 0; i < batchData.length; i++) {
				if (!batchData[i][0].equals(value)) {
					repeatFlag++;
						}
					}
			if (repeatFlag == batchData.length) {
				int intflag = JOptionPane.showConfirmDialog(null, "切换批量任务将覆盖当前图片信息,是否确认覆盖?");
				System.out.println(intflag);

				// showConfirmDialog returns 0 for Yes, 1 for No, 2 for Cancel and -1 when the
				// dialog is closed; only Yes goes on and overwrites.
				if (intflag != JOptionPane.YES_OPTION) {
					return;
				}
			}
			
			// The chosen row goes both into the preview map and into the text fields, so the form
			// then shows the task and a later single print uses it.
			Map<String, String> map = new HashMap<String, String>();
			changed=false;
			map.put("contractNum", batchData[index][5]);
			map.put("entCode", batchData[index][7]);
			map.put("entName", batchData[index][4]);
			map.put("proName", batchData[index][1]);
			map.put("proCode", batchData[index][0]);// 物料编码
			map.put("batchNo", batchData[index][2]);
			map.put("lastUseDate", batchData[index][8]);
			map.put("secretPro", batchData[index][9]);
			map.put("valuePro", batchData[index][13]);
			map.put("numPro", batchData[index][10]);
			map.put("dataPro", batchData[index][6]);
			map.put("proDuctNum", batchData[index][11]);//供应商编码
			map.put("proDuctEnt", batchData[index][12]);
			map.put("zrPeople", batchData[index][14]);//责任人
			sizeValue = sizeCob.getSelectedItem().toString();
			map.put("sizeValue", sizeValue);
			entCodeTxf.setText(batchData[index][7]);
			entNameTxf.setText(batchData[index][4]);
			proNameTxf.setText(batchData[index][1]);
			proCodeTxf.setText(batchData[index][0]);//物料编码
			batchNoTxf.setText(batchData[index][2]);
			contractNumTxf.setText(batchData[index][5]);
			lastUseDate.setText(batchData[index][8]);
			secretPro.setText(batchData[index][9]);
			valuePro.setText(batchData[index][13]);
			numPro.setText(batchData[index][10]);
			 dataPro.setText(batchData[index][6]);
			proDuctNum.setText(batchData[index][11]);//供应商编码
			proDuctEnt.setText(batchData[index][12]);
			zrPeople.setText(batchData[index][14]);
		    // The preview is rebuilt from the row map with the current style and then zoomed out
		    // once.
		    BufferedImage image =  controller.screenImagePreview(map);
		    jxImageView.setImage(image);
		    jZoomOutBtn.doClick();
			
		}
	}
		});
		
	   
		 // SocketListener is an inner class of Server, so it is created through a Server instance.
		 // It runs on its own thread, which lets this method return without waiting on it.
		 Server server = new Server();

		 Server.SocketListener socketListener = server.new SocketListener();

		 new Thread(socketListener).start();
		 
		
		
	}
	
	
	

	

	@Override
	protected void initComponents() {
		

		// The content pane holds one FormLayout panel with six rows in this order: title, top bar,
		// second title, the growing split pane, a 5dlu gap and the button row.
		getContentPane().setLayout(new BorderLayout());
		getContentPane().setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
		FormLayout mainLayout = new FormLayout("fill:pref:grow(1.0)",
				"15dlu, fill:pref, 20dlu, fill:pref:grow(1.0), 5dlu, fill:pref");
		PanelBuilder mainBuilder = new PanelBuilder(mainLayout);
		CellConstraints cc = new CellConstraints();
		mainBuilder.addSeparator(CommonUtils.getTitleStyle("标签模板选择"), cc.xy(1, 1));
		
		
		
		
       //顶部面板
		JPanel topPanel = new JPanel();
		topPanel.setPreferredSize(new Dimension(750, 30));
		// With a null layout each child is placed only by its setBounds call; the preferred sizes
		// set on the children do not position them.
		topPanel.setLayout(null);
		
		JLabel jMobanLabel = new JLabel();
		jMobanLabel.setText("标签类型");
		jMobanLabel.setPreferredSize(new Dimension(80, 22));
		topPanel.add(jMobanLabel);
		jMobanLabel.setBounds(10, 5, 60, 22);
		
		mobanCob.setPreferredSize(new Dimension(180, 22));
		topPanel.add(mobanCob);
		mobanCob.setBounds(80, 5, 150, 22);


		JLabel jSizeLabel = new JLabel();
		jSizeLabel.setText("标印样式");
		jSizeLabel.setPreferredSize(new Dimension(80, 22));
		topPanel.add(jSizeLabel);
		jSizeLabel.setBounds(235, 5, 60, 22);


		sizeCob.setPreferredSize(new Dimension(150, 22));
		topPanel.add(sizeCob);
		sizeCob.setBounds(305, 5, 150, 22);
		
		
		batchLabel.setText("任务列表");
		batchLabel.setPreferredSize(new Dimension(80, 22));
		topPanel.add(batchLabel);
		batchLabel.setBounds(470, 5, 80, 22);
		
		batchCob.setPreferredSize(new Dimension(180, 22));
		topPanel.add(batchCob);
		batchCob.setBounds(550, 5, 150, 22);
		
		reloadbutton.setPreferredSize(new Dimension(10, 22));
		reloadbutton.setBounds(710, 5, 22, 22);
		reloadbutton.setIcon(ImageUtilsEx.getIcon("busi/reload.png"));
		topPanel.add(reloadbutton);
		
		JLabel printNum = new JLabel();
		printNum.setText("打印份数");
		printNum.setPreferredSize(new Dimension(80, 22));
		topPanel.add(printNum);
		printNum.setBounds(740, 5, 60, 22);
		
		
	
		addButton.setBounds(840, 5, 22, 22);
		addButton.setIcon(ImageUtilsEx.getIcon("busi/add.png"));
		addButton.setBorderPainted(false);
		topPanel.add(addButton);
		
		
		// The counter starts at 1 here, so num and its display begin in step.
		num=1;
		printNumValue.setPreferredSize(new Dimension(30, 22));
		printNumValue.setText(String.valueOf(num));
		printNumValue.setEditable(false);
		printNumValue.setBounds(820, 5, 25, 22);
		topPanel.add(printNumValue);
		
		minusButton.setBounds(800, 5, 22, 22);
		minusButton.setIcon(ImageUtilsEx.getIcon("busi/CheckHalf.png"));
		minusButton.setBorderPainted(false);
		topPanel.add(minusButton);
		
		// show(false) hides the tip and reset buttons; they stay in the toolbar and keep their
		// actions but cannot be clicked.
		jTipBtn.show(false);
		jResetImgBtn.show(false);
		// This is the first fill of the task combo. Unlike the reload action, an empty array
		// passes this test, so it adds no items and shows a count of 0 without the placeholder.
		batchData=controller.getBatchData();
		if(batchData!=null&&batchData.length>=0) {
		for(int i=0;i<batchData.length;i++) {
		 batchCob.addItem("任务"+String.valueOf(i+1));
		}	 
		batchLabel.setText("任务列表("+String.valueOf(batchData.length)+")");
		}else {
			batchCob.addItem("无打印任务可选择");
			batchLabel.setText("任务列表("+String.valueOf(0)+")");
		}
        mainBuilder.add(topPanel, cc.xy(1, 2));
        
      //标签与预览面板
        mainBuilder.addSeparator(CommonUtils.getTitleStyle("标签详细及预览"), cc.xy(1, 3));
        // The form goes on the left and the image preview on the right; true turns on continuous
        // layout while the divider is dragged.
        JSplitPane centerPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
        centerPanel.setDividerSize(6);
       
        
        
        // The layout has two columns, label and field, with a 4dlu gap between them. Nine 20dlu
        // field rows alternate with eight 2dlu separator rows, which leaves room for up to nine
        // fields. Every style branch below reuses this same layout object.
        FormLayout layout1 = new FormLayout("left:50dlu,4dlu,80dlu:grow(0.5)",
        		"20dlu, 2dlu,20dlu, 2dlu,20dlu, 2dlu,20dlu, 2dlu,20dlu, 2dlu,20dlu, 2dlu,20dlu, 2dlu,20dlu, 2dlu,20dlu");
		CellConstraints cc1 = new CellConstraints();
		
		  PanelBuilder builder1 = new PanelBuilder(layout1);
		  // The initial form shows five fields; the style listener replaces it when the style
		  // selection changes.
		  builder1.addLabel("平台合同编号", cc1.xy(1, 1)); 
		  builder1.add(proCodeTxf, cc1.xy(3, 1));
		  
		  
		  builder1.addSeparator(null, cc1.xyw(1, 2, 3));
		  builder1.addLabel("采购企业", cc1.xy(1, 3));
		  builder1.add(proNameTxf, cc1.xy(3, 3)); 
		  builder1.addSeparator(null, cc1.xyw(1, 4, 3));
		  builder1.addLabel("供应商", cc1.xy(1, 5));
		  builder1.add( batchNoTxf, cc1.xy(3, 5));
		  builder1.addSeparator(null, cc1.xyw(1, 6, 3));
		  builder1.addLabel("采购企业编号", cc1.xy(1, 7));
		  builder1.add( proDuctEnt, cc1.xy(3, 7));
		  builder1.addSeparator(null, cc1.xyw(1, 8, 3));
		  builder1.addLabel("供应商编号", cc1.xy(1, 9));
		  builder1.add( proDuctNum, cc1.xy(3, 9));
		  builder1.addSeparator(null, cc1.xyw(1, 10, 3));
    
        
    
        // jPanel1 is the one container that every style rebuild clears and refills, so the split
        // pane keeps the same left component throughout.
        JPanel jPanel1 = new JPanel();
        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.add(builder1.build());
        
        
        
      //中间面板选择监听 
        controller.getSelectionInList("sizeList").getSelectionHolder().addValueChangeListener(evt->{
         	// The map starts with fixed sample values, and each branch below replaces a sample
         	// only when the matching field has text, so the preview mixes typed and sample values.
         	// Example: under 产品.label, a typed device code replaces the sample entCode, while an
         	// empty device-type field keeps the sample proName.
         	Map<String, String> map = new HashMap<String, String>();
        	changed=false;
          	map.put("contractNum", "T20160307");
			map.put("entCode", "131301");
			map.put("entName", "示例单位");
			map.put("proName", "标准件");
			map.put("proCode", "");//物料编码
			map.put("batchNo", "P20160826");
			map.put("lastUseDate", "3年");
			map.put("secretPro", "非密");
			map.put("valuePro", "固定资产");
			map.put("numPro", "件");
			map.put("dataPro", "2013年");
			map.put("proDuctNum", "JK5514200");//供应商编码
			map.put("proDuctEnt", "示例单位");
			map.put("secretPro", "非密");
			map.put("valuePro", "固定资产");
			map.put("numPro", "件");
			map.put("zrPeople","张三");
		
			
			// A null new value (selection cleared) returns before any form or preview change.
			if (evt.getNewValue() == null) {
				return;
			}
			
            // The branch is chosen from the selected style, the one the event reports.
            sizeValue = sizeCob.getSelectedItem().toString();
            System.out.println(sizeValue+"test");
            // Four style names have branches. Each clears jPanel1, lays out that style's fields
            // with the shared layout1 and puts the panel back as the split pane's left side. Any
            // other name leaves the form unchanged and the map without a sizeValue entry.
            if (sizeValue.equals("产品.label")) {
			    map.put("sizeValue", "产品.label");
			    jPanel1.removeAll();
			    PanelBuilder builder2 = new PanelBuilder(layout1);
			    // Setting empty text on an empty field changes nothing; only the else branch,
			    // which copies the typed value into the map, has an effect. The same pattern
			    // repeats for every field below.
			    if(entCodeTxf.getText().equals("")) {
			    	entCodeTxf.setText("");
			    }else {
			    	map.put("entCode", entCodeTxf.getText());
			    }
			    builder2.addLabel("设 备 码", cc1.xy(1, 1)); 
			    builder2.add(entCodeTxf, cc1.xy(3, 1));
			   
			    builder2.addSeparator(null, cc1.xyw(1, 2, 3));
			    if(proNameTxf.getText().equals("")) {
			    	proNameTxf.setText("");
			    }else {
			    	map.put("proName", proNameTxf.getText());
			    }
			    builder2.addLabel("设备类型", cc1.xy(1, 3));
			    builder2.add(proNameTxf, cc1.xy(3, 3));
			    
			    builder2.addSeparator(null, cc1.xyw(1, 4, 3));
			    if(batchNoTxf.getText().equals("")) {
			    	batchNoTxf.setText("");
			    }else {
			    	map.put("batchNo",batchNoTxf.getText());
			    }
			    builder2.addLabel("所属单位", cc1.xy(1, 5));
			    builder2.add(batchNoTxf, cc1.xy(3, 5));
			    
			    builder2.addSeparator(null, cc1.xyw(1, 6, 3));
			    if(zrPeople.getText().equals("")) {
			    	zrPeople.setText("");
			    }else {
			    	map.put("zrPeople", zrPeople.getText());
			    }
			    builder2.addLabel("责任人", cc1.xy(1, 7));
			    builder2.add(zrPeople, cc1.xy(3, 7));
			    
			 
			    builder2.addSeparator(null, cc1.xyw(1, 8, 3));
			    if(secretPro.getText().equals("")) {
			    	secretPro.setText("");
			    }else {
			    	map.put("secretPro",secretPro.getText());
			    }
			    builder2.addLabel("涉密属性", cc1.xy(1, 9));
			    builder2.add(secretPro, cc1.xy(3, 9));
			    
			    
			    builder2.addSeparator(null, cc1.xyw(1, 10, 3));
			    if(valuePro.getText().equals("")) {
			    	valuePro.setText("");
			    }else {
			    	map.put("valuePro",valuePro.getText());
			    }
			    builder2.addLabel("资产属性", cc1.xy(1, 11));
			    builder2.add(valuePro, cc1.xy(3, 11));
			    
			    builder2.addSeparator(null, cc1.xyw(1, 12, 3));
			    if(numPro.getText().equals("")) {
			    	numPro.setText("");
			    }else {
			    	map.put("numPro",numPro.getText());
			    }
			    builder2.addLabel("计量属性", cc1.xy(1, 13));
			    builder2.add(numPro, cc1.xy(3, 13));
			    
			    builder2.addSeparator(null, cc1.xyw(1, 14, 3));
			   
			    jPanel1.add(builder2.build());
		     	// Adding with JSplitPane.LEFT replaces whatever the left component was, which here
		     	// is the same jPanel1.
		     	centerPanel.add(jPanel1, JSplitPane.LEFT);
            }else if (sizeValue.equals("标准.label")) {
			    map.put("sizeValue", "标准.label");
			    jPanel1.removeAll();
			    PanelBuilder builder3 = new PanelBuilder(layout1);
			    
			    if(proCodeTxf.getText().equals("")) {
			    	proCodeTxf.setText("");
			    }else {
			    	map.put("proCode", proCodeTxf.getText());
			    }
			    builder3.addLabel("物料号", cc1.xy(1, 1)); 
			    builder3.add(proCodeTxf, cc1.xy(3, 1));
			    
			   
			    builder3.addSeparator(null, cc1.xyw(1, 2, 3));
			    if(proNameTxf.getText().equals("")) {
			    	proNameTxf.setText("");
			    }else {
			    	map.put("proName", proNameTxf.getText());
			    }
			    builder3.addLabel("物品名称", cc1.xy(1, 3));
			    builder3.add(proNameTxf, cc1.xy(3, 3));
			    
			    builder3.addSeparator(null, cc1.xyw(1, 4, 3));
			    if(batchNoTxf.getText().equals("")) {
			    	batchNoTxf.setText("");
			    }else {
			    	map.put("batchNo",batchNoTxf.getText());
			    }
			    builder3.addLabel("生产批次", cc1.xy(1, 5));
			    builder3.add(batchNoTxf, cc1.xy(3, 5));
			    
			    builder3.addSeparator(null, cc1.xyw(1, 6, 3));
			    if(proDuctEnt.getText().equals("")) {
			    	proDuctEnt.setText("");
			    }else {
			    	map.put("proDuctEnt", proDuctEnt.getText()); 
			    }
			    builder3.addLabel("生产厂家", cc1.xy(1, 7));
			    builder3.add(proDuctEnt, cc1.xy(3, 7));
			 
			    builder3.addSeparator(null, cc1.xyw(1, 8, 3));
			    if(proDuctNum.getText().equals("")) {
			    	proDuctNum.setText("");
			    }else {
			    	map.put("proDuctNum", proDuctNum.getText());
			    }
			    builder3.addLabel("型   号", cc1.xy(1, 9));
			    builder3.add(proDuctNum, cc1.xy(3, 9));
			    
			    builder3.addSeparator(null, cc1.xyw(1, 10, 3));
			    if(dataPro.getText().equals("")) {
			    	dataPro.setText("");
			    }else {
			    	map.put("dataPro", dataPro.getText()); 
			    }
			    builder3.addLabel("生产日期", cc1.xy(1, 11));
			    builder3.add(dataPro, cc1.xy(3, 11));
			    
			    builder3.addSeparator(null, cc1.xyw(1, 12, 3));
			    if(lastUseDate.getText().equals("")) {
			    	lastUseDate.setText("");
			    }else {
			    	map.put("lastUseDate",lastUseDate.getText());
			    }
			    builder3.addLabel("有效期", cc1.xy(1, 13));
			    builder3.add( lastUseDate, cc1.xy(3, 13));
			    builder3.addSeparator(null, cc1.xyw(1, 14, 3));

			    jPanel1.add(builder3.build());
			    centerPanel.add(jPanel1, JSplitPane.LEFT);
	        }else if (sizeValue.equals("样式一.label")) {
			    map.put("sizeValue", "样式一.label");
			    jPanel1.removeAll();
			    PanelBuilder builder3 = new PanelBuilder(layout1);
			    if(proCodeTxf.getText().equals("")) {
			    	proCodeTxf.setText("");
			    }else {
			    	map.put("proCode", proCodeTxf.getText());
			    }
			    builder3.addLabel("平台合同编号", cc1.xy(1, 1)); 
			    builder3.add(proCodeTxf, cc1.xy(3, 1));
			   
			    builder3.addSeparator(null, cc1.xyw(1, 2, 3));
			    if(proNameTxf.getText().equals("")) {
			    	proNameTxf.setText("");
			    }else {
			    	map.put("proName", proNameTxf.getText());
			    }
			    builder3.addLabel("采购企业", cc1.xy(1, 3));
			    builder3.add( proNameTxf, cc1.xy(3, 3));
			    
			    builder3.addSeparator(null, cc1.xyw(1, 4, 3));
			    if(batchNoTxf.getText().equals("")) {
			    	batchNoTxf.setText("");
			    }else {
			    	map.put("batchNo", batchNoTxf.getText());
			    }
			    builder3.addLabel("供应商", cc1.xy(1, 5));
			    builder3.add( batchNoTxf, cc1.xy(3, 5));
			    
			    builder3.addSeparator(null, cc1.xyw(1, 6, 3));
			    if(proDuctEnt.getText().equals("")) {
			    	proDuctEnt.setText("");
			    }else {
			    	map.put("proDuctEnt", proDuctEnt.getText());
			    }
			    builder3.addLabel("采购企业编号", cc1.xy(1, 7));
			    builder3.add(proDuctEnt, cc1.xy(3, 7));
			 
			    builder3.addSeparator(null, cc1.xyw(1, 8, 3));
			    if(proDuctNum.getText().equals("")) {
			    	proDuctNum.setText("");
			    }else {
			    	map.put("proDuctNum",proDuctNum.getText());
			    }
			    builder3.addLabel("供应商编号", cc1.xy(1, 9));
			    builder3.add(proDuctNum, cc1.xy(3, 9));
			    
			    builder3.addSeparator(null, cc1.xyw(1, 10, 3));

			    jPanel1.add(builder3.build());
			    centerPanel.add(jPanel1, JSplitPane.LEFT);
	        }
			else if (sizeValue.equals("简化.label")) {
			    map.put("sizeValue", "简化.label");
			    jPanel1.removeAll();
			    PanelBuilder builder3 = new PanelBuilder(layout1);
			    if(proCodeTxf.getText().equals("")) {
			    	proCodeTxf.setText("");
			    }else {
			    	map.put("proCode", proCodeTxf.getText());
			    }
			    builder3.addLabel("物料号", cc1.xy(1, 1)); 
			    builder3.add(proCodeTxf, cc1.xy(3, 1));
			
			    
			    builder3.addSeparator(null, cc1.xyw(1, 2, 3));
			    if(proNameTxf.getText().equals("")) {
			    	proNameTxf.setText("");
			    }else {
			    	map.put("proName", proNameTxf.getText());
			    }
			    builder3.addLabel("物品名称", cc1.xy(1, 3));
			    builder3.add( proNameTxf, cc1.xy(3, 3));
			    
			    
			    builder3.addSeparator(null, cc1.xyw(1, 4, 3));
			    if(batchNoTxf.getText().equals("")) {
			    	batchNoTxf.setText("");
			    }else {
			    	map.put("batchNo", batchNoTxf.getText());
			    }
			    builder3.addLabel("生产批次", cc1.xy(1, 5));
			    builder3.add(batchNoTxf, cc1.xy(3, 5));
			 
			    builder3.addSeparator(null, cc1.xyw(1, 6, 3));
			    if(lastUseDate.getText().equals("")) {
			    	lastUseDate.setText("");
			    }else {
			    	map.put("lastUseDate",lastUseDate.getText());
			    }
			    builder3.addLabel("有效期", cc1.xy(1, 7));
			    builder3.add(lastUseDate, cc1.xy(3, 7));
			    builder3.addSeparator(null, cc1.xyw(1, 8, 3));
			    jPanel1.add(builder3.build());
			    centerPanel.add(jPanel1, JSplitPane.LEFT);
	       }
            // Follows the same preview steps as the preview button, except that the view's
            // background is set to light gray before the image is shown.
            BufferedImage image = controller.screenImagePreview(map);	
   			try (FileOutputStream out = new FileOutputStream("template/moban/test.jpg")) {
   				ImageIO.write(image, "jpg", out);
   			} catch (Exception e1) {
   			}
			
			if (image != null) {
				System.out.println("画图11");
				jxImageView.setBackground(Color.LIGHT_GRAY);
				jxImageView.setImage(image);
			    jZoomOutBtn.doClick();
			} else {
				System.out.println("画图失败");
				svgCanvas.setURI(null);
			}
			
			
			
        });
        
				
		
		System.out.println("1111");
		// Puts the initial form into the split pane; later style changes refill this same panel.
		centerPanel.add(jPanel1, JSplitPane.LEFT);

		// 右侧预览面板
		JPanel jPanel2 = new JPanel();
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.setPreferredSize(new Dimension(364, 10));
		jPanel2.setLayout(new BorderLayout());

		JPanel svgPanel = new JPanel();
		svgPanel.setPreferredSize(new Dimension(364, 20));
		// The toolbar buttons sit right-aligned above the preview, in the order zoom in, zoom out,
		// reset, tip.
		svgPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		jZoomInBtn.setIcon(ImageUtilsEx
				.getIcon("busi/zoom-in.png"));
		jZoomInBtn.setBorderPainted(false);
		jZoomInBtn.setMargin(new Insets(0, 0, 0, 0));
		svgPanel.add(jZoomInBtn);
		
		jZoomOutBtn.setIcon(ImageUtilsEx
				.getIcon("busi/zoom-out.png"));
		jZoomOutBtn.setBorderPainted(false);
		jZoomOutBtn.setMargin(new Insets(0, 0, 0, 0));
		svgPanel.add(jZoomOutBtn);
		
		jResetImgBtn.setIcon(ImageUtilsEx
				.getIcon("busi/rescan.png"));
		jResetImgBtn.setBorderPainted(false);
		jResetImgBtn.setMargin(new Insets(0, 0, 0, 0));
		svgPanel.add(jResetImgBtn);
		
		jTipBtn.setIcon(ImageUtilsEx
				.getIcon("busi/gtk-about.png"));
		jTipBtn.setBorderPainted(false);
		jTipBtn.setMargin(new Insets(0, 0, 0, 0));
		svgPanel.add(jTipBtn);
		jPanel2.add(svgPanel, BorderLayout.NORTH);

		// The preview takes the centre of jPanel2, so it grows with the right side of the split
		// pane.
		jxImageView.setPreferredSize(new Dimension(250, 250));
		jxImageView.isEditable();
		jPanel2.add(jxImageView, BorderLayout.CENTER);
		centerPanel.add(jPanel2, JSplitPane.RIGHT);

		mainBuilder.add(centerPanel, cc.xy(1, 4));


		JPanel bottomPanel = new JPanel();
		bottomPanel.setPreferredSize(new Dimension(500, 35));
		// The buttons are centred with 50px gaps; anniuJPanel is added first as an empty
		// sub-panel.
		bottomPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 50, 0));

		JPanel anniuJPanel = new JPanel();

		anniuJPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		bottomPanel.add(anniuJPanel);

		// setDefButtonStyle receives each button's caption and icon path; the buttons' listeners
		// were attached in initActions.
		CommonUtils.setDefButtonStyle(jPrintButton, "标签打印", "busi/document-print.png");
		bottomPanel.add(jPrintButton);

		CommonUtils.setDefButtonStyle(jImgBtn, "图像预览", "busi/insert-image.png");
		bottomPanel.add(jImgBtn);
		
		CommonUtils.setDefButtonStyle(batchPrintBtn, "批量打印", "busi/view-sort-ascending.png");
		bottomPanel.add(batchPrintBtn);
		
		mainBuilder.add(bottomPanel, cc.xy(1, 6));
		JPanel mainPanel = mainBuilder.build();

		getContentPane().add(mainPanel);
		
	}
	private boolean changed;
	
}
