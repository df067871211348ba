/*
 * Shell interceptor that lets every request through and, after each one completes, sets the
 * shell's menu action model to V001LablePrint.
 */
package com.code.bcp.application;

import com.code.epoch.shell.EpochShell;
import com.code.epoch.shell.interceptor.adapter.ShellHandlerInterceptor;
import com.code.epoch.shell.viewmodels.ShellVM;

public class ViewInterceptor extends ShellHandlerInterceptor {

    @Override
    public boolean preHandle(EpochShell shell) throws Exception {
        return true;
    }

    @Override
    public void afterCompletion(EpochShell shell, Exception ex) throws Exception {
        ShellVM.getMenuActionModel().setValue("V001LablePrint");
    }

}
