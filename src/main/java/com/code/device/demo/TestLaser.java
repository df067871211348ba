/*
 * Demo entry point that builds an EzdLaser, calls initialize, and shows any thrown exception's
 * message in an error dialog.
 */
package com.code.device.demo;

import com.code.device.laser.ezd.EzdLaser;

import javax.swing.JOptionPane;

public class TestLaser {

	public static void main(String[] args) {
			try {
				
				EzdLaser pt = new EzdLaser();
				pt.initialize("");
			
			} catch (Exception e) {
				JOptionPane.showMessageDialog(null, e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
			} 
		
	}

}
