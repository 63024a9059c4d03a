/*
 * Wraps the IBinder for port 1 from the pool. Each method makes exactly one remote call, and any
 * RemoteException reaches the caller unchanged. Text and hex data can be sent as a String or a
 * byte array, and both byte forms also have direct variants. It can also switch forwarding on or
 * off and register or unregister listeners.
 */
package cn.zenrerio.serialportlib.binder;

import android.os.IBinder;
import android.os.RemoteException;

import cn.zenrerio.padbotserialport.ISerialPort1Binder;
import cn.zenrerio.serialportlib.listener.SerialPort1BinderListener;

/**
 * serialPort1Binder代理对象
 * 
 *
 */
public class SerialPort1Binder {

	private ISerialPort1Binder serialPort1Binder;

	public SerialPort1Binder(IBinder binder) {
		super();
		// asInterface turns the raw binder into the typed port-1 interface, so the binder passed
		// in must come from getBinder with BINDER_SERIAL_PORT_1.
		serialPort1Binder = ISerialPort1Binder.Stub.asInterface(binder);
	}

	public boolean sendTxtData(String data) throws RemoteException {
		return serialPort1Binder.sendTxtData(data);
	}

	public boolean sendTxtData(byte[] data) throws RemoteException {
		return serialPort1Binder.sendTxtBytesData(data);
	}
	
	/**
	 * Calls a separate remote method from sendTxtData(byte[]); how the two differ is decided by
	 * the service.
	 */
	public boolean sendTxtDataDirect(byte[] data) throws RemoteException {
		return serialPort1Binder.sendTxtBytesDataDirect(data);
	}

	public boolean sendHexData(String hexData) throws RemoteException {
		return serialPort1Binder.sendHexData(hexData);
	}

	public boolean sendHexData(byte[] hexData) throws RemoteException {
		return serialPort1Binder.sendHexBytesData(hexData);
	}
	
	public boolean sendHexDataDirect(byte[] hexData) throws RemoteException {
		return serialPort1Binder.sendHexBytesDataDirect(hexData);
	}

	/**
	 * The flag is passed straight to the service, which holds it.
	 */
	public void allowForward(boolean allowForward) throws RemoteException {
		serialPort1Binder.allowForward(allowForward);
	}

	public void addSerialPort1BinderListener(SerialPort1BinderListener listener) throws RemoteException {
		serialPort1Binder.addSerialPort1BinderListener(listener);
	}

	public void removeSerialPort1BinderListener(SerialPort1BinderListener listener) throws RemoteException {
		serialPort1Binder.removeSerialPort1BinderListener(listener);
	}
	
	/**
	 * Exposes the underlying binder, for example for linkToDeath on this port.
	 */
	public IBinder asBinder(){
		return serialPort1Binder.asBinder();
	}

}
