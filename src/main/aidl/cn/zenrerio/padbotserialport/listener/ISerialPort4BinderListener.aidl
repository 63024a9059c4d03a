package cn.zenrerio.padbotserialport.listener;

interface ISerialPort4BinderListener {
    void onReceiveSerailPort4Data(in byte[] data, int length);
}
