/*
 * Abstract Binder stub that serial port 4 data is delivered through; subclasses supply the receive
 * callback, which may throw RemoteException.
 */
package cn.zenrerio.serialportlib.listener;

import android.os.RemoteException;

import cn.zenrerio.padbotserialport.listener.ISerialPort4BinderListener;

public abstract class SerialPort4BinderListener extends ISerialPort4BinderListener.Stub {

    @Override
    public abstract void onReceiveSerailPort4Data(byte[] data, int length) throws RemoteException;

}
