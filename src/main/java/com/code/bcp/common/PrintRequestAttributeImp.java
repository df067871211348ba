/*
 * Describes a label's paper size, width by height in the given units, as a print attribute that
 * can go both into a print request and into a document's attribute set.
 */
package com.code.bcp.common;

import javax.print.attribute.Attribute;
import javax.print.attribute.DocAttribute;
import javax.print.attribute.PrintRequestAttribute;
import javax.print.attribute.Size2DSyntax;

/**
 * 标签纸张尺寸（宽x高），既可作为打印请求属性，也可作为文档属性
 */
public class PrintRequestAttributeImp extends Size2DSyntax implements PrintRequestAttribute, DocAttribute {

	private static final long serialVersionUID = 1L;

	public PrintRequestAttributeImp(float x, float y, int units) {
		super(x, y, units);
	}

	@Override
	public Class<? extends Attribute> getCategory() {
		// Using its own class as the category means an attribute set holds at most one size of
		// this kind, and adding another replaces the earlier one.
		return PrintRequestAttributeImp.class;
	}

	@Override
	public String getName() {
		return "label-size";
	}
}
