package cn.zenrerio.padbotserialport.listener;

interface ISerialPort2BinderListener {
    void onReceiveSerailPort2Data(in byte[] data, int length);
}
