/*
 * Before a shell request is handled, fetches the C000Application bean and lets the request go on
 * only if its initApp call returns true.
 */
package com.code.bcp.application;

import com.code.bcp.controller.C000Application;
import com.code.epoch.shell.EpochShell;
import com.code.epoch.shell.application.CBeanFactory;
import com.code.epoch.shell.interceptor.adapter.ShellHandlerInterceptor;

public class InitialInterceptor extends ShellHandlerInterceptor {
    private C000Application appController;

    @Override
    public boolean preHandle(EpochShell shell) throws Exception {
        // The bean is looked up again on each preHandle call, and initialize relies on this field,
        // so it must not run before preHandle.
        appController = CBeanFactory.getBean(C000Application.class);
        if (!initialize()) {
            return false;
        }
        return true;
    }

    public boolean initialize() {
        if (appController.initApp()) {
            return true;
        }
        return false;
    }

}
