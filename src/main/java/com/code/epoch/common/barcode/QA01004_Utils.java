/*
 * Builds, parses and checks message strings wrapped in a fixed envelope. The envelope is a "[)>"
 * plus RS header, a format identifier ("21" or "22"), GS-separated fields that each begin with a
 * data identifier, and an RS EOT trailer. BarcodeBean carries the field values: the generate
 * methods read it to build an envelope, and the check methods fill it while validating scanned
 * bytes. The check methods use checkCodeFormat to verify and strip the envelope and
 * splitByIdentifier to separate each field's identifier from its value, so they depend on
 * IdentifierConst's identifier set. create128Codes passes single fields to BarcodeUtils to make
 * one-dimensional labels.
 */
package com.code.epoch.common.barcode;

import com.code.epoch.common.constants.IdentifierConst;
import com.code.epoch.common.resources.FileUtilsEx;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

/**
 *  各类码值生成、解析、检查的方法集合 QA01004_Utils
 */
public class QA01004_Utils {

    /**
     * Header of every envelope: "[)>" followed by RS (30), four characters in all.
     */
    public static final String CODE_BGN = "[)>"+ (char)30;
    /**
     * Trailer: RS (30) followed by EOT (4); checkCodeFormat compares the last two bytes against
     * it.
     */
    public static final String CODE_END = "" + (char)30 + (char)4;
    /**
     * GS (29) separates the format identifier and each field inside the envelope.
     */
    public static final char CODE_SEP = (char)29;
    /**
     * Format identifier used by generateUIDCode, generatePlusCode, checkUIDCode and checkPlusCode;
     * checkCode reports it as UID or STORE.
     */
    public static final String QA01004_ID = "21";
    /**
     * Format identifier used by generateIndividualCode and checkIndividualCode; checkCode reports
     * it as TRANSMIT.
     */
    public static final String TRANSMIT_ID = "22";

    public enum CodeType {
        BARCODE, UID, STORE, TRANSMIT// 标识
    }


    /**
     * Holds one code's fields. Identifiers M, W, S, T and P go to fixed fields, and any other
     * identifier goes to plusList as an [identifier, value] pair in arrival order. Setting a fixed
     * field twice keeps only the last value, while plusList keeps duplicates.
     */
    public static class BarcodeBean {

        private String entCode = null;//  M   承制单位代码
        private String proCode = null;//  W   物品码
        private String seqCode = null;//  S   序列号
        private String typeNum = null;//  T   产品/类型型号
        private String partNum = null;//  P   零组件号
        private ArrayList<String[]> plusList = null;

        /**
         * Identifiers are compared exactly, so only the five upper-case letters fill the fixed
         * fields; anything else, such as "m", becomes an extra pair.
         */
        public void add(String identifier, String value) {
            switch (identifier) {
                case "T":
                    this.setTypeNum(value);
                    break;
                case "P":
                    this.setPartNum(value);
                    break;
                case "W":
                    this.setProCode(value);
                    break;
                case "M":
                    this.setEntCode(value);
                    break;
                case "S":
                    this.setSeqCode(value);
                    break;
                default:
                    this.getPlusList().add(new String[]{identifier,value});
                    break;
            }
        }

        /**
         * For a fixed identifier, returns a one-element array that holds null if the field is
         * unset. Otherwise returns every plusList value with that identifier in insertion order,
         * or an empty array when none match.
         */
        public String[] get(String identifier) {
            switch (identifier) {
                case "T":
                    return new String[]{this.getTypeNum()};
                case "P":
                    return new String[]{this.getPartNum()};
                case "W":
                    return new String[]{this.getProCode()};
                case "M":
                    return new String[]{this.getEntCode()};
                case "S":
                    return new String[]{this.getSeqCode()};
                default:
                    return this.getPlusList().parallelStream()
                            .filter(o-> identifier.equals(o[0]))
                            .map(o->o[1])
                            .toArray(String[]::new);
            }
        }

        public String getEntCode() {
            return entCode;
        }

        public void setEntCode(String organCode) {
            this.entCode = organCode;
        }

        public String getProCode() {
            return proCode;
        }

        public void setProCode(String proCode) {
            this.proCode = proCode;
        }

        public String getSeqCode() {
            return seqCode;
        }

        public void setSeqCode(String seqCode) {
            this.seqCode = seqCode;
        }

        public String getTypeNum() {
            return typeNum;
        }

        public void setTypeNum(String typeNum) {
            this.typeNum = typeNum;
        }

        public String getPartNum() {
            return partNum;
        }

        public void setPartNum(String partNum) {
            this.partNum = partNum;
        }

        /**
         * Creates the list on first use, so it never returns null and the generators can iterate
         * it on a fresh bean.
         */
        public ArrayList<String[]> getPlusList() {
            if (this.plusList==null) {
                this.plusList = new ArrayList<>();
            }
            return plusList;
        }

        public void setPlusList(ArrayList<String[]> plusList) {
            this.plusList = plusList;
        }
    }


    /**
     * Builds a "21" envelope with exactly three fields in the order M, P-or-W, S. When both are
     * set, P is written and W is dropped; T and plusList are ignored. For example, M "123456", W
     * "12345678", S "0001" gives the header, "21", GS "M123456", GS "W12345678", GS "S0001", then
     * RS EOT. A blank M or S, or blank P and W together, throws IllegalArgumentException.
     */
    public static String generateUIDCode(BarcodeBean barcodeBean){
        StringBuilder matrixBuilder = new StringBuilder(CODE_BGN);
        matrixBuilder.append(QA01004_ID);

        String organCode = barcodeBean.getEntCode();
        if (StringUtils.isBlank(organCode)) {
            throw new IllegalArgumentException("承制单位代码不能为空");
        }
        if (StringUtils.isBlank(barcodeBean.getSeqCode())) {
            throw new IllegalArgumentException("序列号不能为空");
        }
        matrixBuilder.append(CODE_SEP).append("M").append(organCode);

        if (StringUtils.isNotBlank(barcodeBean.getPartNum())) {
            matrixBuilder.append(CODE_SEP).append("P").append(barcodeBean.getPartNum());
        } else if (StringUtils.isNotBlank(barcodeBean.getProCode())){
            matrixBuilder.append(CODE_SEP).append("W").append(barcodeBean.getProCode());
        } else {
            throw new IllegalArgumentException("物品码与零组件号不能同时为空");
        }

        matrixBuilder.append(CODE_SEP).append("S").append(barcodeBean.getSeqCode());

        matrixBuilder.append(CODE_END);
        return matrixBuilder.toString();
    }

    /**
     * Writes only the plusList pairs, in list order, and validates nothing. An empty list gives
     * just the header, "21" and the trailer.
     */
    public static String generatePlusCode(BarcodeBean barcodeBean) {
        StringBuilder platesBuilder = new StringBuilder(CODE_BGN);
        platesBuilder.append(QA01004_ID);

        barcodeBean.getPlusList().forEach(o-> platesBuilder.append(CODE_SEP).append(o[0]).append(o[1]));

        platesBuilder.append(CODE_END);

        return platesBuilder.toString();
    }

    /**
     * Builds a "22" envelope in the order M, P, W, T, S, then the plusList pairs. M and S are
     * required, and P or W must be set. T is required only when P is blank, so M, W, S alone fails
     * while M, P, S passes. Unlike generateUIDCode, both P and W are written when both are set.
     */
    public static String generateIndividualCode(BarcodeBean barcodeBean){
        StringBuilder matrixBuilder = new StringBuilder(CODE_BGN);
        matrixBuilder.append(TRANSMIT_ID);

        String organCode = barcodeBean.getEntCode();
        if (StringUtils.isBlank(organCode)) {
            throw new IllegalArgumentException("承制单位代码不能为空");
        }
        if (StringUtils.isBlank(barcodeBean.getSeqCode())) {
            throw new IllegalArgumentException("序列号不能为空");
        }
        matrixBuilder.append(CODE_SEP).append("M").append(organCode);

        // Remembered because a present P relaxes both the W check and the T check below.
        boolean hasPartNum = false;
        if (StringUtils.isNotBlank(barcodeBean.getPartNum())) {
            hasPartNum = true;
            matrixBuilder.append(CODE_SEP).append("P").append(barcodeBean.getPartNum());
        }

        if (StringUtils.isNotBlank(barcodeBean.getProCode())){
            matrixBuilder.append(CODE_SEP).append("W").append(barcodeBean.getProCode());
        }else {
            if (!hasPartNum) {
                throw new IllegalArgumentException("物品码与零组件号不能同时为空");
            }
        }

        if (StringUtils.isNotBlank(barcodeBean.getTypeNum())) {
            matrixBuilder.append(CODE_SEP).append("T").append(barcodeBean.getTypeNum());
        } else {
            if (!hasPartNum) {
                throw new IllegalArgumentException("产品类型型号不能为空");
            }
        }

        matrixBuilder.append(CODE_SEP).append("S").append(barcodeBean.getSeqCode());

        barcodeBean.getPlusList().forEach(o-> matrixBuilder.append(CODE_SEP).append(o[0]).append(o[1]));

        matrixBuilder.append(CODE_END);
        return matrixBuilder.toString();
    }

    /**
     * Joins M, then P or else W, then S, each prefixed by its letter with no separator, e.g.
     * "M123456W12345678S0001". Blank fields are skipped, so the result may be empty.
     */
    public static String getFileName(BarcodeBean barcodeBean) {
        StringBuilder str = new StringBuilder();
        if (StringUtils.isNotBlank(barcodeBean.getEntCode())) {
            str.append("M").append(barcodeBean.getEntCode());
        }
        if (StringUtils.isNotBlank(barcodeBean.getPartNum())) {
            str.append("P").append(barcodeBean.getPartNum());
        } else if (StringUtils.isNotBlank(barcodeBean.getProCode())) {
            str.append("W").append(barcodeBean.getProCode());
        }
        if (StringUtils.isNotBlank(barcodeBean.getSeqCode())) {
            str.append("S").append(barcodeBean.getSeqCode());
        }
        return FileUtilsEx.toWindowsFileName(str.toString());
    }

    /**
     * Writes one Code 128 JPEG per non-blank fixed field. Each encodes the letter plus the value,
     * prints the bare value, and is named letter plus value, so M "123456" yields M123456.jpg.
     * plusList pairs get no label, and an exception on one field stops the rest.
     */
    public static void create128Codes(BarcodeBean barcodeBean, String path) throws Exception{
        File baseFile = new File(path);
        if (!baseFile.exists()) {
            baseFile.mkdirs();
        }
        if (StringUtils.isNotBlank(barcodeBean.getEntCode())) {
            BarcodeUtils.make128Jpg("M" + barcodeBean.getEntCode(),
                    barcodeBean.getEntCode(), path, "M" + barcodeBean.getEntCode());
        }
        if (StringUtils.isNotBlank(barcodeBean.getSeqCode())) {
            BarcodeUtils.make128Jpg("S" + barcodeBean.getSeqCode(),
                    barcodeBean.getSeqCode(), path, "S" + barcodeBean.getSeqCode());
        }
        if (StringUtils.isNotBlank(barcodeBean.getProCode())) {
            BarcodeUtils.make128Jpg("W" + barcodeBean.getProCode(),
                    barcodeBean.getProCode(), path, "W" + barcodeBean.getProCode());
        }
        if (StringUtils.isNotBlank(barcodeBean.getTypeNum())) {
            BarcodeUtils.make128Jpg("T" + barcodeBean.getTypeNum(),
                    barcodeBean.getTypeNum(), path, "T" + barcodeBean.getTypeNum());
        }
        if (StringUtils.isNotBlank(barcodeBean.getPartNum())) {
            BarcodeUtils.make128Jpg("P" + barcodeBean.getPartNum(),
                    barcodeBean.getPartNum(), path, "P" + barcodeBean.getPartNum());
        }
    }

    /**
     * Classifies scanned bytes and fills barcodeBean. Slot 0 holds the kind, slot 1 holds "0" or
     * "1", and error numbers follow. Bytes without the envelope are read as one field: the result
     * is BARCODE "0" if the identifier is known and any M is six digits or any W eight digits,
     * otherwise "" "1". In an envelope, "21" gives UID when the fields are exactly M, W-or-P, S,
     * and STORE otherwise; "22" gives TRANSMIT; any other format identifier is returned as the
     * kind with error "2".
     */
    public static String[] checkCode(byte[] userCode, BarcodeBean barcodeBean) {
        // 检查大方框内的标识与承制单位代码、物品码、序列码格式
        String[] userStr = checkCodeFormat(userCode); // 标识
        if (userStr.length < 1) {     // 不是大方框二维码格式
            String[] userSplit;
            try {
                // splitByIdentifier always returns one or two elements, so this branch always
                // returns; the switch is reached only with envelope data.
                userSplit = splitByIdentifier(new String(userCode, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return new String[]{"","1"};
            }

            if (userSplit.length == 2) {
                // The value is stored before its format is checked, so a rejected M or W still
                // remains in the bean.
                barcodeBean.add(userSplit[0], userSplit[1]);
                if ("M".equals(userSplit[0]) && ! userSplit[1].matches("[0-9]{6}")) {
                    return new String[]{"","1"};
                } else if ("W".equals(userSplit[0]) && ! userSplit[1].matches("[0-9]{8}")) {
                    return new String[]{"","1"};
                }
                return new String[]{CodeType.BARCODE.toString(),"0"};
            } else if (userSplit.length == 1) {
                return new String[]{"","1"};
            }
        }
        ArrayList<String> result = new ArrayList<>();
        result.add(0,"");
        result.add(1, "0");


        switch (userStr[0]) {
            case QA01004_ID:
                boolean isUID = true;

                // StringUtils.split drops empty parts, so each field has at least one character
                // for the charAt(0) checks.
                if (userStr.length != 4) {
                    isUID = false;
                }
                if (isUID && 'M' == userStr[1].charAt(0)) {
                    String organCode = userStr[1].substring(1);
                    // A malformed M keeps the UID shape but sets status "1" and error "3"; W is
                    // handled the same way with error "4".
                    if ( organCode.matches("[0-9]{6}") ) {
                        barcodeBean.setEntCode(organCode);
                    } else {
                        result.set(1, "1");
                        result.add("3");
                    }
                } else {
                    isUID = false;
                }
                if (isUID && 'W' == userStr[2].charAt(0)) {
                    String proCode = userStr[2].substring(1);
                    if ( proCode.matches("[0-9]{8}") ) {
                        barcodeBean.setProCode(proCode);
                    } else {
                        result.set(1, "1");
                        result.add("4");
                    }
                } else if (isUID && 'P' == userStr[2].charAt(0)) {
                    barcodeBean.setPartNum(userStr[2].substring(1));
                } else {
                    isUID = false;
                }
                if (isUID && 'S' == userStr[3].charAt(0)) {
                    barcodeBean.setSeqCode(userStr[3].substring(1));
                } else {
                    isUID = false;
                }
                // A UID returns here and skips the field loop below, so its values are stored only
                // through the setters above.
                if (isUID) {
                    result.set(0,CodeType.UID.toString());
                    return result.toArray(new String[0]);
                } else {
                    // Fields already set on the bean by the failed UID attempt stay there, and the
                    // loop below parses every field again.
                    result.set(0, CodeType.STORE.toString());
                    result.set(1, "0");
                    result.subList(2, result.size()).clear();// 不再是UID，丢弃其错误序号
                }
                break;
            case TRANSMIT_ID:
                result.set(0, CodeType.TRANSMIT.toString());
                break;
            default:
                result.set(0, userStr[0]);
                result.add("2");//序号2，成功编码解析为其他标识
                break;
        }
        // A field with no known identifier is stored as a pair whose identifier and value are both
        // the whole field. Its error "3" does not change the status in slot 1.
        for (int i = 1; i < userStr.length; i++) {
            String[] userSplit = splitByIdentifier(userStr[i]);
            if (userSplit.length == 2) {
                barcodeBean.add(userSplit[0], userSplit[1]);
            } else if (userSplit.length == 1) {
                barcodeBean.add( userSplit[0],userSplit[0]);
                result.add("3");//序号3，无法识别的字符串字段
            }
        }
        return result.toArray(new String[0]);
    }

    /**
     * Strict UID check that stops at the first failure. It returns 1 for the wrong field count or
     * order, 2 for a format identifier other than "21", 3 for an M that is not six digits, 4 for a
     * W that is not eight digits, and 0 on success. The field count is tested first, so a non-"21"
     * code with another count gives 1. Earlier fields stay set, e.g. M when W then fails.
     */
    public static int checkUIDCode(byte[] userCode, BarcodeBean barcodeBean) {
        // 检查大方框内的标识与承制单位代码、物品码、序列码格式
        String[] userStr = checkCodeFormat(userCode); // 标识
        if (userStr.length != 4) {     // 不是大方框二维码格式
            return 1;
        }
        if (!QA01004_ID.equals(userStr[0])) {
            return 2;
        }
        if ('M' == userStr[1].charAt(0)) {
            String organCode = userStr[1].substring(1);
            if (! organCode.matches("[0-9]{6}")) {
                return 3;
            }
            barcodeBean.setEntCode(organCode);
        } else {
            return 1;
        }
        if ('W' == userStr[2].charAt(0)) { // 物品码+序列标识
            String proCode = userStr[2].substring(1);
            if ( !proCode.matches("[0-9]{8}") ) {
                return 4;
            }
            barcodeBean.setProCode(proCode);
        } else if ('P' == userStr[2].charAt(0)) { // 零部件号+序列标识
            barcodeBean.setPartNum(userStr[2].substring(1));
        } else {
            return 1;
        }
        if ('S' == userStr[3].charAt(0)) {
            barcodeBean.setSeqCode(userStr[3].substring(1));
        } else {
            return 1;
        }
        return 0;
    }

    /**
     * Returns 1 without an envelope and 2 for a format identifier other than "21". Otherwise it
     * parses every field into the bean and returns 3 if any field had no known identifier, 0
     * otherwise; an unknown field does not stop parsing.
     */
    public static int checkPlusCode(byte[] userCode, BarcodeBean barcodeBean) {
        // 检查大方框内的标识并解析各字段
        String[] userStr = checkCodeFormat(userCode); // 标识

        if (userStr.length < 1) {
            return 1;
        }
        if (!QA01004_ID.equals(userStr[0])) {
            return 2;
        }
        int result = 0;

        for (int i = 1; i < userStr.length; i++) {
            String[] userSplit = splitByIdentifier(userStr[i]);
            if (userSplit.length == 2) {
                barcodeBean.add(userSplit[0], userSplit[1]);
            } else if (userSplit.length == 1) {
                // 没有可识别的标识，当作未知标识
                barcodeBean.add( userSplit[0],userSplit[0]);
                result = 3;
            }
        }
        return result;
    }


    /**
     * Same as checkPlusCode, but requires format identifier "22".
     */
    public static int checkIndividualCode(byte[] userCode, BarcodeBean barcodeBean) {
        // 检查大方框内的标识并解析各字段
        String[] userStr = checkCodeFormat(userCode); // 标识

        if (userStr.length < 1) {
            return 1;
        }
        if (!TRANSMIT_ID.equals(userStr[0])) {
            return 2;
        }
        int result = 0;

        for (int i = 1; i < userStr.length; i++) {
            String[] userSplit = splitByIdentifier(userStr[i]);
            if (userSplit.length == 2) {
                barcodeBean.add(userSplit[0], userSplit[1]);
            } else if (userSplit.length == 1) {
                barcodeBean.add(userSplit[0],userSplit[0]);
                result = 3;
            }
        }
        return result;
    }

    /**
     * Checks the header and trailer byte by byte and returns the GS-separated parts between them,
     * with the format identifier first. Any mismatch returns an empty array; only null throws. The
     * minimum of 8 bytes leaves at least two bytes between the four-byte header and the two-byte
     * trailer. Bytes are widened and compared with chars, which matches for these ASCII
     * characters.
     */
    public static String[] checkCodeFormat(byte[] userCode) {

        if (userCode == null) {
            throw new IllegalArgumentException("待检查的条码码值数据为空");
        }
        if (userCode.length < 8) {
            return new String[0];
        }

        for (int i = 0; i < CODE_BGN.length(); i++) {
            if (userCode[i] != CODE_BGN.charAt(i)) {
                return new String[0];
            }
        }

        for (int i = 0; i < CODE_END.length(); i++) {
            if (userCode[userCode.length - CODE_END.length() + i] != CODE_END.charAt(i)) {
                return new String[0];
            }
        }

        byte[] content = Arrays.copyOfRange(userCode, CODE_BGN.length(), userCode.length - CODE_END.length());
        String userStr;
        try {
            userStr = new String(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return new String[0];
        }
        // Adjacent GS characters count as one and empty parts are dropped, so "21" GS GS "M123456"
        // yields two elements.
        return StringUtils.split(userStr, CODE_SEP);
    }

    /**
     * Returns [identifier, rest] for the first identifier in getIdentifierSet's iteration order
     * that prefixes str, or [str] when none does. rest is empty when str equals an identifier.
     */
    public static String[] splitByIdentifier(String str) {
        for (String idty : IdentifierConst.getIdentifierSet() ) {
            if (str.startsWith(idty)) {
                return new String[]{idty,str.substring(idty.length())};
            }
        }

        return new String[]{str};
    }
}
