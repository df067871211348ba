/*
 * Gathers machine identity: the MAC address comes from parsing Windows ipconfig output, with the
 * local interface's hardware address as a fallback, and the disk serial comes from DiskID.
 */
package com.code.epoch.common.device;

import chenmin.io.DiskID;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;

import org.apache.commons.lang3.StringUtils;

public class HardwareUtils {
	/**
	 * 宽容的获取整机硬件信息(只能获取mac、硬盘序列号中的其中一个)，只有Mac和硬盘序列号均获取失败时抛出异常
	 */
	public static HardwareBean getHardwareTolerantly() throws Exception {
		HardwareBean bean = new HardwareBean();
		boolean canGetHardware = false;
		// Exceptions and Errors are both swallowed, so a missing native library for one source
		// does not stop the other. The bean is returned if either value was set.
		try {
			bean.setMacAddress(getMacAddress());
			canGetHardware = true;
		} catch (Exception | Error e) {
		}
		try {
			bean.setHardDiskID(getDiskID());
			canGetHardware = true;
		} catch (Exception | Error e) {
		}
		if (!canGetHardware) {
			throw new Exception("网卡MAC地址、硬盘序列号硬件信息均无法获取");
		}
		return bean;

	}

	/**
	 * 获得本机MAC地址，先从ipconfig输出中查找，找不到时取本机网卡的硬件地址
	 */
	public static String getMacAddress() throws IOException {

		String address = "";

		// windows下的命令，显示信息中包含有mac地址信息
		String command = "cmd.exe /c ipconfig /all";
		Process p = Runtime.getRuntime().exec(command);

		BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));

		String line;

		while ((line = br.readLine()) != null) {
			// 找到了包含mac地址的行
			if (line.indexOf("Physical Address") > 0 || line.indexOf("物理地址") > 0) {
				int index = line.indexOf(":");
				// Skips the colon and the space after it.
				index += 2;
				// 取出mac地址
				address = line.substring(index);
				break;
			}
		}

		br.close();
		address = address.trim();

		if (StringUtils.isNotBlank(address)) {
			return address;
		} else {
			// Used when no Physical Address line was found, for example on a non-Windows system or
			// with other output text.
			NetworkInterface net = NetworkInterface.getByInetAddress(InetAddress.getLocalHost());
			byte[] b = net.getHardwareAddress();
			StringBuilder mac = new StringBuilder();
			String hexMAC;
			for (int i = 0; i < b.length; i++) {
				// The mask makes the byte unsigned, so byte -1 gives "FF". A byte of 0x0A gives
				// "A", which is padded to "0A", so the result reads like "00-1A-2B-3C-4D-5E".
				hexMAC = Integer.toHexString(b[i] & 0xFF).toUpperCase();
				if (hexMAC.length() == 1) {
					hexMAC = "0" + hexMAC;
				}
				if (i != b.length - 1) {
					mac.append(hexMAC + "-");
				} else {
					mac.append(hexMAC);
				}
			}
			address = mac.toString();
		}
		return address;
	}

	/**
	 * Delegates to the external DiskID call, and its failures propagate.
	 */
	public static String getDiskID() throws Exception {
		return DiskID.DiskID();
	}

}
