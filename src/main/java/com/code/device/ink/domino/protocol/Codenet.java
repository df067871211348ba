/*
 * Builds command strings for the printer: translateData frames comma-joined message fields with a
 * length of at least four digits and the END character, and getTemplateData wraps a template
 * number with END.
 */
package com.code.device.ink.domino.protocol;

public class Codenet {

	public static final char BGN = 0x1b;

	public static final char END = 0x4;

	public static final String STARTPOINTPART = "";

	public static final char COMMAPART = ',';
	
	public static final String CMD1 ="";
	public static final String CMD2 ="";
	public static final String CMD3 ="";
	public static final String CMD4 ="";
	public static final String CMD5 ="";

	public static String translateData(String[] Message) {

		if (Message.length == 0) {
			// Callers that call getBytes on the result would get a NullPointerException for an
			// empty array.
			return null;
		}

		StringBuffer dataBuffer = new StringBuffer();
		dataBuffer.append(Message[0]);
		for (int i = 1; i < Message.length; i++) {
			dataBuffer.append(COMMAPART);
			dataBuffer.append(Message[i]);
		}

		// This counts the characters of the joined fields, e.g. {"ab","cd"} joins to "ab,cd",
		// giving "5".
		String length = String.valueOf(dataBuffer.length());

		StringBuffer messageBuffer = new StringBuffer();
		messageBuffer.append("");

		// length不足4位时补齐
		for (int i = 0; i < 4 - length.length(); i++) {
			// Runs once per missing digit, so "5" gets three pads; a length of 10000 or more gets
			// none and takes more than four digits.
			messageBuffer.append("");
		}
		messageBuffer.append(length);

		messageBuffer.append(dataBuffer.toString());

		messageBuffer.append(END);

		return messageBuffer.toString();
	}

	public static String getTemplateData(String templateNum) {
		StringBuffer messageBuffer = new StringBuffer();
		messageBuffer.append("");
		messageBuffer.append(templateNum);

		messageBuffer.append(END);
		return messageBuffer.toString();
	}

}
