package cn.zenrerio.padbotserialport;

import cn.zenrerio.padbotserialport.listener.ISerialPort3BinderListener;

interface ISerialPort3Binder {
    void resetSerialPort3BaudRate(int baudRate);
    boolean sendTxtData(String data);
    boolean sendTxtBytesData(in byte[] data);
    boolean sendHexData(String hexData);
    boolean sendHexBytesData(in byte[] hexData);
    void addSerialPort3BinderListener(ISerialPort3BinderListener listener);
    void removeSerialPort3BinderListener(ISerialPort3BinderListener listener);
}
