package cn.zenrerio.padbotserialport.listener;

interface ISerialPort1BinderListener {
    void onReceiveSerailPort1Data(in byte[] data, int length);
}
