/*
 * Abstract Binder stub that serial port 1 data is delivered through; subclasses supply the receive
 * callback, which may throw RemoteException.
 */
package cn.zenrerio.serialportlib.listener;

import android.os.RemoteException;

import cn.zenrerio.padbotserialport.listener.ISerialPort1BinderListener;

public abstract class SerialPort1BinderListener extends ISerialPort1BinderListener.Stub {

    @Override
    public abstract void onReceiveSerailPort1Data(byte[] data, int length) throws RemoteException;

}
