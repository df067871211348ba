/*
 * Stores and reads the entCode value in the current session's attributes under one fixed key;
 * getEntCode casts the stored value to String.
 */
package com.code.bcp.common;

import com.code.epoch.core.common.Session;

public class SessionUtils {

    private static final String STR_ENT_CODE = "userEntCode";

    public static void setEntCode(String entCode) {
        Session.getSessionInfo().setAttribute(STR_ENT_CODE, entCode);
    }

    public static String getEntCode() {
        return (String) Session.getSessionInfo().getAttribute(STR_ENT_CODE);
    }
}
