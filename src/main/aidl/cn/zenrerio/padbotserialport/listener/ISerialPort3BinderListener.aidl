package cn.zenrerio.padbotserialport.listener;

interface ISerialPort3BinderListener {
    void onReceiveSerailPort3Data(in byte[] data, int length);
}
