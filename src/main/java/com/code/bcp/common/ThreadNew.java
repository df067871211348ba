/*
 * Background task that polls c:/books.xml once a second and shows each record it finds in a set of
 * text fields and a label preview image built by C001Print. Each poll, readBooks() joins the text
 * of every name element under book elements into one "@@"-separated string and stores it in
 * printlnValue, which run() then reads on the same thread. Text fields and preview values come
 * from fixed positions in that string. After showing a record, run() overwrites the file with an
 * empty books document, so later polls find nothing until new data is written.
 */
package com.code.bcp.common;

import com.code.bcp.controller.C001Print;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jdesktop.swingx.JXImageView;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//类实现Runnable接口，作为线程的任务
public class ThreadNew implements Runnable {
	
	/**
	 * Polls c:/books.xml once a second, shows the values of its name elements in the text fields
	 * and the label preview, then empties the file. run() only handles data while nodeSize is
	 * non-zero.
	 */
	int nodeSize = 1; 

	private JTextField entCodeTxf;//企业代码
	private JTextField proNameTxf;//产品名
	private JTextField proCodeTxf;//产品代码 
	private JTextField showFlag;
	
	private JTextField secretProTxf;//保密期限正面
	
	//放大按钮
	public JButton jZoomOutBtn;

	public JTextField getShowFlag() {
		return showFlag;
	}
	public void setShowFlag(JTextField showFlag) {
		this.showFlag = showFlag;
	}
	public JTextField getSecretProTxf() {
		return secretProTxf;
	}
	public void setSecretProTxf(JTextField secretProTxf) {
		this.secretProTxf = secretProTxf;
	}
	public JTextField getEntCodeTxf() {
		return entCodeTxf;
	}
	public void setEntCodeTxf(JTextField entCodeTxf) {
		this.entCodeTxf = entCodeTxf;
	}
	public JTextField getProNameTxf() {
		return proNameTxf;
	}
	public void setProNameTxf(JTextField proNameTxf) {
		this.proNameTxf = proNameTxf;
	}
	public JTextField getProCodeTxf() {
		return proCodeTxf;
	}
	public void setProCodeTxf(JTextField proCodeTxf) {
		this.proCodeTxf = proCodeTxf;
	}
	public JTextField getBatchNoTxf() {
		return batchNoTxf;
	}
	public void setBatchNoTxf(JTextField batchNoTxf) {
		this.batchNoTxf = batchNoTxf;
	}
	public JTextField getContractNumTxf() {
		return contractNumTxf;
	}
	public void setContractNumTxf(JTextField contractNumTxf) {
		this.contractNumTxf = contractNumTxf;
	}
	public JTextField getLastUseDate() {
		return lastUseDate;
	}
	public void setLastUseDate(JTextField lastUseDate) {
		this.lastUseDate = lastUseDate;
	}
	public JTextField getSecretPro() {
		return secretPro;
	}
	public void setSecretPro(JTextField secretPro) {
		this.secretPro = secretPro;
	}
	public JTextField getValuePro() {
		return valuePro;
	}
	public void setValuePro(JTextField valuePro) {
		this.valuePro = valuePro;
	}
	public JTextField getNumPro() {
		return numPro;
	}
	public void setNumPro(JTextField numPro) {
		this.numPro = numPro;
	}
	public JTextField getDataPro() {
		return dataPro;
	}
	public void setDataPro(JTextField dataPro) {
		this.dataPro = dataPro;
	}
	public JTextField getProDuctNum() {
		return proDuctNum;
	}
	public void setProDuctNum(JTextField proDuctNum) {
		this.proDuctNum = proDuctNum;
	}
	public JTextField getProDuctEnt() {
		return proDuctEnt;
	}
	public void setProDuctEnt(JTextField proDuctEnt) {
		this.proDuctEnt = proDuctEnt;
	}
	public JTextField getZrPeople() {
		return zrPeople;
	}
	public void setZrPeople(JTextField zrPeople) {
		this.zrPeople = zrPeople;
	}
	public String getPrintlnValue() {
		return printlnValue;
	}
	public void setPrintlnValue(String printlnValue) {
		this.printlnValue = printlnValue;
	}
	public JButton getjZoomOutBtn() {
		return jZoomOutBtn;
	}
	public void setjZoomOutBtn(JButton jZoomOutBtn) {
		this.jZoomOutBtn = jZoomOutBtn;
	}
	public JXImageView getJxImageView() {
		return jxImageView;
	}
	public void setJxImageView(JXImageView jxImageView) {
		this.jxImageView = jxImageView;
	}
	/**
	 * Leaves every component null. run() calls methods on the image view and on each text field
	 * except showFlag and secretProTxf, so those must be set before the thread starts or the first
	 * record throws NullPointerException.
	 */
	public ThreadNew() {}
	
	private JTextField entNameTxf;//企业名称
	public JTextField getEntNameTxf() {
		return entNameTxf;
	}
	public void setEntNameTxf(JTextField entNameTxf) {
		this.entNameTxf = entNameTxf;
	}
	private JTextField batchNoTxf;//产品批号
	private JTextField contractNumTxf;//生产合同编号
	private JTextField lastUseDate;//有效期
	private JTextField secretPro;//保密期限
	private JTextField valuePro;//生产数量
	private JTextField numPro;//包装规格
	private JTextField dataPro;//生产日期
	private JTextField proDuctNum;//生产批号
	private JTextField proDuctEnt;//生产企业代码
	private JTextField zrPeople;//责任人
	
	private JXImageView jxImageView;//图片

	@Override 
	//Runnable接口中的方法，新线程运行这个方法
	public void run() {  
		// Loops until the process ends. An interrupt during sleep is only printed, so it does not
		// stop the polling.
		while (true) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				
				e.printStackTrace();
			}
			// Rebuilds printlnValue from the current file. A failed parse leaves the previous
			// value in place, because the reset inside readBooks() comes after the parse.
			readBooks();
			if(nodeSize!=0){

				// readBooks() resets printlnValue to the "" literal and only concatenates when a name
				// element exists. So this identity check catches a poll that found no names, such
				// as after the file was emptied below.
				if(printlnValue=="" || printlnValue.split("@@").length <= 0){
					continue;
				}

				Map<String, String> map = new HashMap<String, String>();
				// Indexes are positions of name elements in file order, and index 3 is never read.
				// Fewer than 15 entries throws ArrayIndexOutOfBoundsException, which nothing here
				// catches, so it ends the thread.
				map.put("contractNum", getString(printlnValue.split("@@")[5]));//生产合同编号
				map.put("entCode", getString(printlnValue.split("@@")[7]));//企业代码
				map.put("entName", getString(printlnValue.split("@@")[4]));//企业名称
				map.put("proName", getString(printlnValue.split("@@")[1]));//产品名称
				map.put("proCode", getString(printlnValue.split("@@")[0]));//产品代码
				map.put("batchNo", getString(printlnValue.split("@@")[2]));//批号
				map.put("lastUseDate", getString(printlnValue.split("@@")[8]));//有效期
				map.put("secretPro", getString(printlnValue.split("@@")[9]));//保密期限
				map.put("valuePro", getString(printlnValue.split("@@")[13]));//数量
				map.put("numPro", getString(printlnValue.split("@@")[10]));//包装规格
				map.put("dataPro", getString(printlnValue.split("@@")[6]));//生产日期
				map.put("proDuctNum", getString(printlnValue.split("@@")[11]));//生产批号
				map.put("proDuctEnt", getString(printlnValue.split("@@")[12]));//生产企业代码
				map.put("zrPeople", getString(printlnValue.split("@@")[14]));//责任人
				map.put("sizeValue", "样式一.label");
				map.put("num", "1");
			    
				//添加图片
				C001Print cp = new C001Print();
				// Both tracking flags are set before the new preview image is assigned, so the
				// view follows the viewport size.
				jxImageView.setScrollableTracksViewportHeight(true);//JXIMageView适应高度
				jxImageView.setScrollableTracksViewportWidth(true);//JXIMageView适应宽度
				jxImageView.setImage(cp.interfaceImagePreview(map));
			    // The text fields get the raw split values, so a blank name shows as a single
			    // space.
			    entCodeTxf.setText(printlnValue.split("@@")[7]);//企业代码
			    entNameTxf.setText(printlnValue.split("@@")[4]);//企业名称
			    proNameTxf.setText(printlnValue.split("@@")[1]);//产品名
			    proCodeTxf.setText(printlnValue.split("@@")[0]);//产品代码
			    batchNoTxf.setText(printlnValue.split("@@")[2]);//产品批号
			    contractNumTxf.setText(printlnValue.split("@@")[5]);//生产合同编号
			    lastUseDate.setText(printlnValue.split("@@")[8]);//有效期
			    secretPro.setText(printlnValue.split("@@")[9]);//保密期限
			    valuePro.setText(printlnValue.split("@@")[13]);//生产数量
			    numPro.setText(printlnValue.split("@@")[10]);//包装规格
			    dataPro.setText(printlnValue.split("@@")[6]);//生产日期
			    proDuctNum.setText(printlnValue.split("@@")[11]);//生产批号
			    proDuctEnt.setText(printlnValue.split("@@")[12]);//生产企业代码
			    zrPeople.setText(printlnValue.split("@@")[14]);//包装责任人
			    
				// Writing an empty book makes the next readBooks() produce "", so the same record
				// is not shown twice. If the write fails it is swallowed, and the old file is read
				// and shown again on the next poll.
				EmptyBooksWriter writer = new EmptyBooksWriter();
				writer.BuildXMLDoc(); // 生成文件
				
			}
		}
	} 

	//循环输出
	String printlnValue="";
	/**
	 * Parses the file with a fresh DOM builder on every call. A missing or malformed file prints a
	 * stack trace and leaves printlnValue unchanged.
	 */
	public void readBooks(){
	Element root = null;
    File f =new File("c:/books.xml");
    DocumentBuilder db = null;
    DocumentBuilderFactory dbf = null;
    try {
		dbf = DocumentBuilderFactory.newInstance();
		// 不解析外部实体
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		db = dbf.newDocumentBuilder();
		Document dt = db.parse(f);
		root = dt.getDocumentElement();   //拿到根元素
		NodeList childNodes = root.getChildNodes();
		printlnValue="";
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node node1 = childNodes.item(i);
		    // Only root children named book are read, and only their direct children named name
		    // count. Names from several book elements run together in one string, so a second
		    // book's names continue the numbering after the first book's.
		    if("book".equals(node1.getNodeName())){	
		      NodeList nodeDetail = node1.getChildNodes();
		      for (int j = 0; j < nodeDetail.getLength(); j++) {
		    	  Node nodeValue = nodeDetail.item(j);
		    	  if(nodeValue.getNodeName().equals("name")){
		    		  // An empty name still holds its slot. For names P, "" and Q the string is
		    		  // "P@@ @@Q@@", and split("@@") drops the trailing empty piece to give [P, "
		    		  // ", Q].
		    		  if(nodeValue.getTextContent().equals("")){
		    			  printlnValue = printlnValue+" @@";
		    		  }else{
		    		   printlnValue =printlnValue+nodeValue.getTextContent()+"@@";
		    		  }
		    	  }
		      }
		    }
	     }
	    } catch (Exception e) {
		e.printStackTrace();
	    }
    // Prints the joined string on every poll, including an empty one.
    System.out.println(printlnValue);
	}
	//处理空串
	public String getString(String str){
		// Maps null to "" and returns any other string as is. Values from split are never null, so
		// here it passes them through unchanged.
		if(str==null){
			return "";
		}else{
			return str;
		}
		
	}

class EmptyBooksWriter{
	 /**
	  * Writes <books count="false"> with one empty book to c:/books.xml, the same file readBooks()
	  * reads. Any failure is silently ignored.
	  */
	 public void BuildXMLDoc() {
	        // Truncates the same file readBooks() parses, and try-with-resources closes the stream
	        // even when output fails.
	        try (FileOutputStream out = new FileOutputStream("c:/books.xml")) {
	          //第一步：生成根Element，并为其添加一个属性
	        	org.jdom.Element root = new org.jdom.Element("books").setAttribute("count", "false");
	           //第二步：用根Element作为构造参数，生成Document
	        	org.jdom.Document Doc = new  org.jdom.Document(root);
	           //第三步：生成子元素并添加到根元素中
	           org.jdom.Element elements = new org.jdom.Element("book");
	           // The single book with no name children makes readBooks() leave its string empty.
	           root.addContent(elements);
	           //第四步：生成文档
	           Format format = Format.getPrettyFormat();
	           XMLOutputter XMLOut = new XMLOutputter(format);
	           XMLOut.output(Doc, out);
	        } catch (Exception e) {
	        }

	    }
 }
}
