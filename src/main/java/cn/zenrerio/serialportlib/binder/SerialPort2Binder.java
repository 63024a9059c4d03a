/*
 * Wraps the IBinder for port 2 as a typed interface. It forwards text or hex data, as a String or
 * bytes, and listener registration, one remote call per method. Any RemoteException goes to the
 * caller.
 */
package cn.zenrerio.serialportlib.binder;

import android.os.IBinder;
import android.os.RemoteException;

import cn.zenrerio.padbotserialport.ISerialPort2Binder;
import cn.zenrerio.serialportlib.listener.SerialPort2BinderListener;

/**
 * serialPort2Binder的代理对象
 * 
 */
public class SerialPort2Binder {

	private ISerialPort2Binder serialPort2Binder;

	public SerialPort2Binder(IBinder binder) {
		super();
		// The binder passed in should be the one getBinder returns for BINDER_SERIAL_PORT_2.
		serialPort2Binder = ISerialPort2Binder.Stub.asInterface(binder);
	}

	public boolean sendTxtData(String data) throws RemoteException {
		return serialPort2Binder.sendTxtData(data);
	}

	public boolean sendTxtData(byte[] data) throws RemoteException {
		return serialPort2Binder.sendTxtBytesData(data);
	}

	public boolean sendHexData(String hexData) throws RemoteException {
		return serialPort2Binder.sendHexData(hexData);
	}

	public boolean sendHexData(byte[] hexData) throws RemoteException {
		return serialPort2Binder.sendHexBytesData(hexData);
	}

	public void addSerialPort2BinderListener(SerialPort2BinderListener listener) throws RemoteException {
		serialPort2Binder.addSerialPort2BinderListener(listener);
	}

	public void removeSerialPort2BinderListener(SerialPort2BinderListener listener) throws RemoteException {
		serialPort2Binder.removeSerialPort2BinderListener(listener);
	}
	
	/**
	 * Returns the wrapped remote binder, so callers can watch it for death.
	 */
	public IBinder asBinder(){
		return serialPort2Binder.asBinder();
	}

}
