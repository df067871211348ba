/*
 * An empty serializable Swing panel subclass with no members of its own.
 */
package com.code.epoch.security.accessctrl;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class Temp extends JPanel {
		
	}
