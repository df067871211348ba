/*
 * Manual test harness for the DominoPrinter subclasses: each test builds a printer, sends the same
 * five-field message and then closes it. The network test instead sets a template once, then loops
 * on input dialogs, printing the message until the entered text matches the exit value. main runs
 * only the serial test.
 */
package com.code.device.demo;

import com.code.device.ink.domino.DominoComPrinter;
import com.code.device.ink.domino.DominoDllPrinter;
import com.code.device.ink.domino.DominoNetPrinter;
import com.code.device.ink.domino.DominoPrinter;

import javax.swing.JOptionPane;

public class TestPrinter {

	public static void testComPrinter() {
		String[] Message = new String[] { "", "", "", "abcd","1234"};
		DominoPrinter printer = null;
		// Closing sits in finally so the port is released even when print throws; the null check
		// covers a constructor that threw before assigning printer.
		try {
			printer = new DominoComPrinter("");			
			printer.print(Message);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != printer) {
					printer.closePrinter();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//DominoDllPrinter驱动方式的测试方法
	public static void testDllPrinter() {
		String[] Message = new String[] { "", "", "", "abcd","1234"};
		DominoPrinter printer = null;
		try {
			printer = new DominoDllPrinter(1);			
			printer.print(Message);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != printer) {
					printer.closePrinter();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void testNetPrinter() {
		String IpAddressStr="";
		int Port=3001;
		String templateNum="";
		String[] Message = new String[] { "", "", "", "abcd","1234"};		
		DominoNetPrinter printer=null;
		try {
			printer =  new DominoNetPrinter(IpAddressStr, Port); 	
			printer.setTemplate(templateNum);
		} catch (Exception e) {			
			e.printStackTrace();	
			System.out.println("");
			// Without this return the loop below would call methods on a null printer whenever the
			// constructor threw.
			return;
		} 
		
		// A failed print is only logged, so the loop keeps asking; only matching input closes the
		// connection and leaves the loop.
		while(true){
			String msg = JOptionPane.showInputDialog("");
			if("".equalsIgnoreCase(msg)){
				try {
					printer.closePrinter();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			else{
				try {					
					printer.print(Message);					   
				} catch (Exception e) {
					System.out.println("");
					e.printStackTrace();
				}
			}
		}
	}
	
	public static void main(String[] args) {
        //测试打印机驱动
		testComPrinter();
    }
		
}
