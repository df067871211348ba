/*
 * Prints Java source for a nested SelfModel class to standard output from specs such as "String
 * techAgreement". The output holds a name constant per field, then the private fields, an empty
 * constructor, and a getter plus an event-firing setter per field. Each spec must be a type and a
 * name separated by a single space. The last loop rebuilds the constant names the same way as the
 * first loop, so the setters refer to constants that were printed.
 */
package com.code.epoch.core.mvc;

import com.code.epoch.common.resources.FileUtilsEx;

import java.io.IOException;

public class ModelGenerator {
	
	
	/**
	 * 字符串首字母大写
	 */
	public static String capitalize(String text) {
	     // An empty text throws StringIndexOutOfBoundsException here, and a null text throws
	     // NullPointerException.
	     String first = text.substring(0,1);  
	     first = first.toUpperCase();  
	     first += text.substring(1);  
	   
	     return first;  
	}  
	
	public static void generator(String[] fieldSpecs) {
		System.out.println("// SelfModel **************************************************************");
		System.out.println("");
		System.out.println("protected static class SelfModel extends Model {");
		System.out.println("");
		System.out.println("// 属性列表  ****************************************************************");
		System.out.println("");
		
		for (int i=0;i<fieldSpecs.length;i++) {
			
			String [] fields = fieldSpecs[i].split(" ");
			// A spec with no space yields a one-element array, so fields[1] throws
			// ArrayIndexOutOfBoundsException.
			String str = fields[1].toUpperCase();
			
			// Example: "String techAgreement" prints STR_TECHAGREEMENT = "techAgreement", while an
			// unlisted type such as "Date due" gives DATE_DUE.
			if (fields[0].equals("String")) {
				fields[0] = "STR_";
			} else if (fields[0].equals("boolean")) {
				fields[0] = "BOOL_";
			}  else if (fields[0].equals("int")) {
				fields[0] = "INT_";
			} else {
				fields[0] = fields[0].toUpperCase() + "_";
			}
			
			System.out.println("public static final String " + fields[0] + str + " = " 
					+ '\"' + fields[1] + '\"' + ";");
		}
		
		System.out.println("");
		System.out.println("// 属性字段 *************************************************************");
		System.out.println("");
		
		for (int i=0;i<fieldSpecs.length;i++) {
			// Each spec is printed verbatim as the field declaration, so its type text must
			// already be valid Java.
			System.out.println("private " + fieldSpecs[i] + ";");
		}

		System.out.println("");
		System.out.println("// 构造函数 *************************************************************");
		System.out.println("");
		System.out.println("public SelfModel() {");
		System.out.println("");
		System.out.println("} ");
		System.out.println("");
		System.out.println("// 访问方法 *************************************************************");
		System.out.println("");
		
		for (int i=0;i<fieldSpecs.length;i++) {
			
			String [] fields = fieldSpecs[i].split(" ");
			String str = fields[1].toUpperCase();
			
			if (fields[0].equals("String")) {
				System.out.println("public final String get" + capitalize(fields[1])+"() {");
				System.out.println("return " + fields[1] + ";");
				System.out.println("}");
				System.out.println("");
				// fields[0] is replaced only after the getter is printed, because the getter still
				// needs the literal type String; the prefix then forms the constant name used in
				// firePropertyChange.
				fields[0] = "STR_";
			
				System.out.println("public final void set"+capitalize(fields[1])+"(String newValue) {");
				System.out.println("String oldValue = " + fields[1] + ";");
				System.out.println(fields[1] + " = newValue;");
				System.out.println("firePropertyChange(" + fields[0] + str + ", oldValue, newValue);");
				System.out.println("}");
				System.out.println("");
			} else if (fields[0].equals("boolean")) {
				System.out.println("public final boolean get"+capitalize(fields[1])+"() {");
				System.out.println("return " + fields[1] + ";");
				System.out.println("}");
				System.out.println("");
				fields[0] = "BOOL_";
			
				System.out.println("public final void set"+capitalize(fields[1])+"(boolean newValue) {");
				System.out.println("boolean oldValue = " + fields[1] + ";");
				System.out.println(fields[1] + " = newValue;");
				System.out.println("firePropertyChange(" + fields[0] + str + ", oldValue, newValue);");
				System.out.println("}");
				System.out.println("");
			} else if (fields[0].equals("int")) {
				System.out.println("public final int get"+capitalize(fields[1])+"() {");
				System.out.println("return " + fields[1] + ";");
				System.out.println("}");
				System.out.println("");
				fields[0] = "INT_";
			
				System.out.println("public final void set"+capitalize(fields[1])+"(int newValue) {");
				System.out.println("int oldValue = " + fields[1] + ";");
				System.out.println(fields[1] + " = newValue;");
				System.out.println("firePropertyChange(" + fields[0] + str + ", oldValue, newValue);");
				System.out.println("}");
				System.out.println("");
			} else {
				System.out.println("public final " + fields[0]+ " get"+capitalize(fields[1])+"() {");
				System.out.println("return " + fields[1] + ";");
				System.out.println("}");
				System.out.println("");
				System.out.println("public final void set"+capitalize(fields[1])+"(" + fields[0] + " newValue) {");
				System.out.println(fields[0] + " oldValue = " + fields[1] + ";");
				System.out.println(fields[1] + " = newValue;");
				// Uppercasing the type here rebuilds the same constant name the first loop printed
				// for unlisted types.
				System.out.println("firePropertyChange(" + fields[0].toUpperCase() + "_" + str + ", oldValue, newValue);");
				System.out.println("}");
				System.out.println("");
			}
		}

		// Closes the generated SelfModel class.
		System.out.println("}");
		
	}
	
	public static void main(String[] args) {
		// Sample input made of three String fields.
		String [] strs = {"String techAgreement","String deliverState","String timeJobContent"};
		
		generator(strs);
		
		try {
			// Passes two fixed strings to FileUtilsEx.saveAsTxtEx, and an IOException is only
			// printed.
			FileUtilsEx.saveAsTxtEx("21321","ttttt.txt");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
