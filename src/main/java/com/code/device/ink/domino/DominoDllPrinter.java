/*
 * Drives a printer through the native GPOsDll library, addressed by port number: the constructor
 * mounts the machine, opens the port and initialises it. print and setTemplate both send text
 * through the PrintAsciiMessage helper, and closePrinter closes the port before unmounting.
 */
package com.code.device.ink.domino;

import com.code.device.ink.domino.protocol.Codenet;
import com.code.device.ink.domino.protocol.GPOsDll;

public class DominoDllPrinter extends DominoPrinter {

    private int portno;

    public DominoDllPrinter(int portno) throws Exception {
        this.portno = portno;
        initPrinter();
    }

    @Override
    void initPrinter() throws Exception {
        // The mount call reports through a long where zero means failure, while the later steps
        // return booleans; each step runs only after the previous one succeeded.
        if (0 == (GPOsDll.INSTANCE.mountMachineOnPort(portno, (short) 1))) {
            throw new Exception("在端口上加载设备失败");
        }
        if (!GPOsDll.INSTANCE.OpenPort(portno)) {
            throw new Exception("打开端口失败");
        }
        if (!GPOsDll.INSTANCE.InitMachine(portno)) {
            throw new Exception("");
        }
    }

    @Override
    public void print(String[] texts) throws Exception {
        StringBuffer dataBuffer = new StringBuffer();
        // Fields are joined with commas but without Codenet's length header or terminator, e.g.
        // {"a","b","c"} becomes "a,b,c"; an empty array throws ArrayIndexOutOfBoundsException
        // here.
        dataBuffer.append(texts[0]);
        for (int i = 1; i < texts.length; i++) {
            dataBuffer.append(',');
            dataBuffer.append(texts[i]);
        }
        if (!PrintAsciiMessage(dataBuffer.toString())) {
            throw new Exception("");
        }
    }

    @Override
    public void closePrinter() throws Exception {
        if (!GPOsDll.INSTANCE.ClosePort(portno)) {
            throw new Exception("");
        }
        if (!GPOsDll.INSTANCE.unmountMachineOnPort(portno)) {
            throw new Exception("在端口上卸载设备失败");
        }
    }

    @Override
    public void setTemplate(String templateNum) throws Exception {
        String template = Codenet.getTemplateData(templateNum);
        if (!PrintAsciiMessage(template)) {
            throw new Exception("");
        }
    }

    private boolean PrintAsciiMessage(String msg) throws Exception {
        return GPOsDll.INSTANCE.PrintAsciiMessage(portno, msg, "");
    }
}
