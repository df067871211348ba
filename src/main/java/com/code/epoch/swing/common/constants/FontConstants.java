package com.code.epoch.swing.common.constants;

/**
 * 界面字体相关常量
 */
public class FontConstants {

	/**UIManager中各组件的字体键*/
	public static final String[] FONT_KEYS = { "Button.font", "CheckBox.font", "ComboBox.font", "Label.font",
			"List.font", "Menu.font", "MenuBar.font", "MenuItem.font", "OptionPane.font", "Panel.font",
			"PasswordField.font", "PopupMenu.font", "RadioButton.font", "ScrollPane.font", "TabbedPane.font",
			"Table.font", "TableHeader.font", "TextArea.font", "TextField.font", "TextPane.font",
			"TitledBorder.font", "ToggleButton.font", "ToolBar.font", "ToolTip.font", "Tree.font" };
}
