/*
 * Abstract Binder stub that serial port 3 data is delivered through; subclasses supply the receive
 * callback, which may throw RemoteException.
 */
package cn.zenrerio.serialportlib.listener;

import android.os.RemoteException;

import cn.zenrerio.padbotserialport.listener.ISerialPort3BinderListener;

public abstract class SerialPort3BinderListener extends ISerialPort3BinderListener.Stub {

    @Override
    public abstract void onReceiveSerailPort3Data(byte[] data, int length) throws RemoteException;

}
