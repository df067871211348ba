package com.code.epoch.common.device;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.function.Consumer;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

/**
 * PortListener class is intended to provide the Serial port setting, 
 * and notify when data is available
 */
/*
 * 串口不会自动关闭，只要实例化就一直开启接受状态。有新数据产生就会通知。
 */
public class PortListener implements SerialPortEventListener {

    /**
     * Opens the named serial port at 9600 baud, 8 data bits, 1 stop bit, no parity. The port stays
     * open until closePort is called, and every batch of received bytes goes to the registered
     * listeners.
     */
    private SerialPort serialPort;

    private PropertyChangeSupport changeSupport;

    private InputStream inputStream;

    /**
     * Creates a PortListener instance
     *
     * @param portName
     * @param appName
     * @throws Exception
     */
    public PortListener(String portName, String appName) throws Exception {

        //STEP1 Port識別作業
        Enumeration portList = CommPortIdentifier.getPortIdentifiers();

        //STEP2 指定したポート名をリストから特定
        while (portList.hasMoreElements()) {

            // Only serial ports whose name matches exactly are opened. Open waits up to 2000 ms,
            // then the code busy-waits 200 ms before using the port.
            CommPortIdentifier portId = (CommPortIdentifier) portList.nextElement();

            //STEP3 シリアルポートかをチェックする
            if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {

                //STEP4 指定したポート名から特定
                if (portId.getName().equals(portName)) {

                    //STEP5 ポート名とアプリ名でポートのオープン作業
                    serialPort = (SerialPort) portId.open(appName, 2000);

                    // wait for a while after opening the port
                    long d = Calendar.getInstance().getTimeInMillis() + 200;
                    while (Calendar.getInstance().getTimeInMillis() < d);

                    inputStream = serialPort.getInputStream();
                    //STEP6 Listenerの登録
                    serialPort.addEventListener(this);
                    serialPort.notifyOnDataAvailable(true);

                    //STEP7  這里設置串口的波特率，請根據具體需要自行修改，代碼中示例為 9600
                    serialPort.setSerialPortParams(
                            9600,
                            SerialPort.DATABITS_8,
                            SerialPort.STOPBITS_1,
                            SerialPort.PARITY_NONE);
                }
            }

        }
        
        // No matching serial port was found, so construction fails.
        if (null == serialPort) {
			throw new NullPointerException("msg must not be null");
		}
        
        changeSupport = new PropertyChangeSupport(this);
    }

    /**
     * Safe to call when no port was opened. Listeners are left registered.
     */
    public void closePort() {
        // close the serial port
        if (null != serialPort) {
            serialPort.close();
        }
    }

    /**
     * It will collect the data from port event
     *
     * @param evt
     */
    @Override
    public void serialEvent(SerialPortEvent evt) {
        byte[] readBuffer;

        // Only DATA_AVAILABLE is handled. Other event types are ignored.
        switch (evt.getEventType()) {

            // event when data is available
            case SerialPortEvent.DATA_AVAILABLE:

                //STEP8 読み出し
                // wait for a while before reading the data
                long d = Calendar.getInstance().getTimeInMillis() + 1000;
                while (Calendar.getInstance().getTimeInMillis() < d);
                
                // The 1000 ms busy-wait lets more bytes arrive so one event delivers a larger
                // batch. The read takes only what is available at that moment.
                readBuffer = null;

                // If available() throws, listeners receive null. If read throws, they receive a
                // zero-filled buffer of the reported size.
                try {

                    readBuffer = new byte[inputStream.available()];
                    inputStream.read(readBuffer);

                } catch (IOException e) {
                    //読み込みエラー
                    e.printStackTrace();

                }
                //Notify with removed data
                changeSupport.firePropertyChange(String.valueOf(SerialPortEvent.DATA_AVAILABLE), null, readBuffer);
                // The old value is null, so PropertyChangeSupport fires for every read, including
                // a null or empty buffer.
                break;
            default:
                break;
        }
    }

    /**
     * It will add a PropertyChangeListener to PropertyChangeSupport
     * for serial port
     *
     * @param portDataListener
     */
    public void addPortDataListener(PropertyChangeListener portDataListener) {
        // Registered under the same property name used when firing, so only data events reach the
        // listener.
        changeSupport.addPropertyChangeListener(
                String.valueOf(SerialPortEvent.DATA_AVAILABLE), portDataListener);
    }

    /**
     * It will remove a PropertyChangeListener from PropertyChangeSupport
     * for RS232 port
     *
     * @param portDataListener
     */
    public void removePortDataListener(PropertyChangeListener portDataListener) {
        changeSupport.removePropertyChangeListener(
                String.valueOf(SerialPortEvent.DATA_AVAILABLE), portDataListener);
    }

    /**
     * 给串口添加数据消耗者
     *
     * @param consumer
     * @return
     */
    public PropertyChangeListener addPortDataConsumer(Consumer<byte[]> consumer) {
        // The returned listener can be passed to removePortDataListener to detach the consumer.
        DataChangeListener listener = new DataChangeListener(consumer);
        addPortDataListener(listener);
        return listener;
    }

    /**
     * Innerclass of PortListener class
     * for handling the property change event
     */
    private class DataChangeListener implements PropertyChangeListener {

        /**
         * Receives each raw byte batch, which may be null.
         */
        private Consumer<byte[]> consumer;

        public DataChangeListener(Consumer<byte[]> consumer) {
            this.consumer = consumer;
        }

        /**
         * It will pass the received data to the consumer when property change occur
         *
         * @param evt
         */
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            byte[] code = (byte[]) evt.getNewValue();
            consumer.accept(code);
        }
    }
}
