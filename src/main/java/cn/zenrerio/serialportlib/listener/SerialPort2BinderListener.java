/*
 * Abstract Binder stub that serial port 2 data is delivered through; subclasses supply the receive
 * callback, which may throw RemoteException.
 */
package cn.zenrerio.serialportlib.listener;

import android.os.RemoteException;

import cn.zenrerio.padbotserialport.listener.ISerialPort2BinderListener;

public abstract class SerialPort2BinderListener extends ISerialPort2BinderListener.Stub {

    @Override
    public abstract void onReceiveSerailPort2Data(byte[] data, int length) throws RemoteException;

}
