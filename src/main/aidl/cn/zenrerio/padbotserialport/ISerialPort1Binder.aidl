package cn.zenrerio.padbotserialport;

import cn.zenrerio.padbotserialport.listener.ISerialPort1BinderListener;

interface ISerialPort1Binder {
    boolean sendTxtData(String data);
    boolean sendTxtBytesData(in byte[] data);
    boolean sendTxtBytesDataDirect(in byte[] data);
    boolean sendHexData(String hexData);
    boolean sendHexBytesData(in byte[] hexData);
    boolean sendHexBytesDataDirect(in byte[] hexData);
    void allowForward(boolean allowForward);
    void addSerialPort1BinderListener(ISerialPort1BinderListener listener);
    void removeSerialPort1BinderListener(ISerialPort1BinderListener listener);
}
