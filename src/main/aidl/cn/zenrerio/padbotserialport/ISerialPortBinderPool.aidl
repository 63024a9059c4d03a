package cn.zenrerio.padbotserialport;

interface ISerialPortBinderPool {
    IBinder getBinder(int type);
}
