/*
 * Wraps the IBinder for port 4 as a typed interface. It forwards text or hex data, as a String or
 * bytes, and listener registration, one remote call per method. RemoteException reaches the
 * caller.
 */
package cn.zenrerio.serialportlib.binder;

import android.os.IBinder;
import android.os.RemoteException;

import cn.zenrerio.padbotserialport.ISerialPort4Binder;
import cn.zenrerio.serialportlib.listener.SerialPort4BinderListener;

/**
 * serialPort4Binder的代理对象
 * 
 */
public class SerialPort4Binder {

	private ISerialPort4Binder serialPort4Binder;

	public SerialPort4Binder(IBinder binder) {
		super();
		// The binder passed in should be the one getBinder returns for BINDER_SERIAL_PORT_4.
		serialPort4Binder = ISerialPort4Binder.Stub.asInterface(binder);
	}

	public boolean sendTxtData(String data) throws RemoteException {
		return serialPort4Binder.sendTxtData(data);
	}

	public boolean sendTxtData(byte[] data) throws RemoteException {
		return serialPort4Binder.sendTxtBytesData(data);
	}

	public boolean sendHexData(String hexData) throws RemoteException {
		return serialPort4Binder.sendHexData(hexData);
	}

	public boolean sendHexData(byte[] hexData) throws RemoteException {
		return serialPort4Binder.sendHexBytesData(hexData);
	}

	public void addSerialPort4BinderListener(SerialPort4BinderListener listener) throws RemoteException {
		serialPort4Binder.addSerialPort4BinderListener(listener);
	}

	public void removeSerialPort4BinderListener(SerialPort4BinderListener listener) throws RemoteException {
		serialPort4Binder.removeSerialPort4BinderListener(listener);
	}

	public IBinder asBinder(){
		return serialPort4Binder.asBinder();
	}
}
