/*
 * Wraps the IBinder for port 3 as a typed interface. Besides text or hex sends and listener
 * registration, it can change the port's baud rate. Each method makes one remote call, and
 * RemoteException is passed on to the caller.
 */
package cn.zenrerio.serialportlib.binder;

import android.os.IBinder;
import android.os.RemoteException;

import cn.zenrerio.padbotserialport.ISerialPort3Binder;
import cn.zenrerio.serialportlib.listener.SerialPort3BinderListener;

/**
 * serialPort3Binder的代理对象
 * 
 */
public class SerialPort3Binder {

	private ISerialPort3Binder serialPort3Binder;

	public SerialPort3Binder(IBinder binder) {
		super();
		// The binder passed in should be the one getBinder returns for BINDER_SERIAL_PORT_3.
		serialPort3Binder = ISerialPort3Binder.Stub.asInterface(binder);
	}

	/**
	 * 修改波特率
	 * 
	 * @param baudRate
	 * @throws RemoteException
	 */
	public void resetSerialPort3BaudRate(int baudRate) throws RemoteException {
		// The value is passed on unchecked; the service decides which rates it accepts.
		serialPort3Binder.resetSerialPort3BaudRate(baudRate);
	}

	public boolean sendTxtData(String data) throws RemoteException {
		return serialPort3Binder.sendTxtData(data);
	}

	public boolean sendTxtData(byte[] data) throws RemoteException {
		return serialPort3Binder.sendTxtBytesData(data);
	}

	public boolean sendHexData(String hexData) throws RemoteException {
		return serialPort3Binder.sendHexData(hexData);
	}

	public boolean sendHexData(byte[] hexData) throws RemoteException {
		return serialPort3Binder.sendHexBytesData(hexData);
	}

	public void addSerialPort3BinderListener(SerialPort3BinderListener listener) throws RemoteException {
		serialPort3Binder.addSerialPort3BinderListener(listener);
	}

	public void removeSerialPort3BinderListener(SerialPort3BinderListener listener) throws RemoteException {
		serialPort3Binder.removeSerialPort3BinderListener(listener);
	}
	
	public IBinder asBinder(){
		return serialPort3Binder.asBinder();
	}

}
