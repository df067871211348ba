/*
 * Maps identifier symbols to their display names in a static table that is filled once and only
 * read afterwards.
 */
package com.code.epoch.common.constants;

import java.util.HashMap;
import java.util.Set;

public class IdentifierConst {
	// 标识项符号
	private static HashMap<String, String> identifierMap = new HashMap<>();
	static {
		identifierMap.put("M", "承制单位代码");
		identifierMap.put("W", "物品码");
		identifierMap.put("S", "序号");
		identifierMap.put("T", "型号");
		identifierMap.put("P", "零组件号");
		identifierMap.put("16D", "生产日期");
		identifierMap.put("14D", "封存期");
		identifierMap.put("7C", "储运条件");
		identifierMap.put("27D", "寿命");
		identifierMap.put("2Q", "实际重量");
		// "9N" and "Q" both map to the same name, so a reverse lookup by name would not be unique.
		identifierMap.put("9N", "数量");
		identifierMap.put("Q", "数量");
		identifierMap.put("12C", "其他");
		identifierMap.put("9D", "存储期");
		identifierMap.put("3P", "重要程度");
	}

	public static String getIdentifierName(String identifierKey){
		return identifierMap.get(identifierKey);
	}

	public static boolean containsIdentifier(String identifierKey){

		return identifierMap.containsKey(identifierKey);
	}

	public static Set<String> getIdentifierSet() {
		// Returns the map's own key-set view rather than a copy.
		return identifierMap.keySet();
	}
}
