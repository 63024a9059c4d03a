package cn.zenrerio.padbotserialport;

import cn.zenrerio.padbotserialport.listener.ISerialPort4BinderListener;

interface ISerialPort4Binder {
    boolean sendTxtData(String data);
    boolean sendTxtBytesData(in byte[] data);
    boolean sendHexData(String hexData);
    boolean sendHexBytesData(in byte[] hexData);
    void addSerialPort4BinderListener(ISerialPort4BinderListener listener);
    void removeSerialPort4BinderListener(ISerialPort4BinderListener listener);
}
