package cn.zenrerio.padbotserialport;

import cn.zenrerio.padbotserialport.listener.ISerialPort2BinderListener;

interface ISerialPort2Binder {
    boolean sendTxtData(String data);
    boolean sendTxtBytesData(in byte[] data);
    boolean sendHexData(String hexData);
    boolean sendHexBytesData(in byte[] hexData);
    void addSerialPort2BinderListener(ISerialPort2BinderListener listener);
    void removeSerialPort2BinderListener(ISerialPort2BinderListener listener);
}
