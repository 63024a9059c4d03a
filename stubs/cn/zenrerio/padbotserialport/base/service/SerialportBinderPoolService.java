/*
 * Stand-in for the serial port service app, the host that owns the robot's serial ports. It is not
 * that app: each port here is a loopback wire that hands what is sent to it back to the port's own
 * listeners. It compiles with the tests and the example only, never into the library jar.
 */
package cn.zenrerio.padbotserialport.base.service;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import cn.zenrerio.padbotserialport.ISerialPort1Binder;
import cn.zenrerio.padbotserialport.ISerialPort2Binder;
import cn.zenrerio.padbotserialport.ISerialPort3Binder;
import cn.zenrerio.padbotserialport.ISerialPort4Binder;
import cn.zenrerio.padbotserialport.ISerialPortBinderPool;
import cn.zenrerio.padbotserialport.listener.ISerialPort1BinderListener;
import cn.zenrerio.padbotserialport.listener.ISerialPort2BinderListener;
import cn.zenrerio.padbotserialport.listener.ISerialPort3BinderListener;
import cn.zenrerio.padbotserialport.listener.ISerialPort4BinderListener;

import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

public class SerialportBinderPoolService extends Service {

	public static final ComponentName COMPONENT = new ComponentName("cn.zenrerio.padbotserialport",
			SerialportBinderPoolService.class.getName());

	// The last values given to port 1's allowForward and port 3's resetSerialPort3BaudRate.
	public volatile boolean forwardAllowed;
	public volatile int port3BaudRate;

	private final List<IBinder.DeathRecipient> deathRecipients = new CopyOnWriteArrayList<IBinder.DeathRecipient>();

	/**
	 * Does the host's part in Robolectric: creates the service and lets bindService for its
	 * component reach the binder that onBind gives.
	 */
	public static SerialportBinderPoolService install(Application application) {
		SerialportBinderPoolService service = Robolectric.buildService(SerialportBinderPoolService.class).create().get();
		Intent intent = new Intent().setComponent(COMPONENT);
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent, COMPONENT, service.onBind(intent));
		return service;
	}

	/**
	 * Tells each recipient linked to the pool binder that the service died, as Android does when
	 * the service's process ends.
	 */
	public void die() {
		for (IBinder.DeathRecipient recipient : deathRecipients) {
			recipient.binderDied();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return pool;
	}

	private final ISerialPortBinderPool.Stub pool = new ISerialPortBinderPool.Stub() {

		@Override
		public IBinder getBinder(int type) {
			switch (type) {
			case 1:
				return port1;
			case 2:
				return port2;
			case 3:
				return port3;
			case 4:
				return port4;
			default:
				return null;
			}
		}

		// Android's Binder.linkToDeath does nothing for a binder in the same process, so this pool
		// would never report death. Here recipients are recorded so that die can reach them.
		@Override
		public void linkToDeath(IBinder.DeathRecipient recipient, int flags) {
			deathRecipients.add(recipient);
		}

		@Override
		public boolean unlinkToDeath(IBinder.DeathRecipient recipient, int flags) {
			// Reports whether the recipient was linked, whereas Binder's own local unlinkToDeath
			// returns true without tracking anything.
			return deathRecipients.remove(recipient);
		}
	};

	interface Receiver<L> {
		void onReceive(L listener, byte[] data, int length) throws RemoteException;
	}

	/** One port's loopback wire: each send reaches the listeners registered on it. */
	static class Wire<L extends IInterface> extends RemoteCallbackList<L> {

		private final Receiver<L> receiver;

		Wire(Receiver<L> receiver) {
			this.receiver = receiver;
		}

		synchronized boolean send(byte[] data) throws RemoteException {
			int count = beginBroadcast();
			try {
				for (int i = 0; i < count; i++) {
					receiver.onReceive(getBroadcastItem(i), data, data.length);
				}
			} finally {
				finishBroadcast();
			}
			// Reports true for every send that gets this far, even with no listener registered.
			return true;
		}

		boolean sendTxt(String data) throws RemoteException {
			return send(data.getBytes(StandardCharsets.UTF_8));
		}

		/** Two hex digits a byte; false, and nothing sent, where the text does not parse. */
		boolean sendHex(String hexData) throws RemoteException {
			if (hexData.length() % 2 != 0) {
				return false;
			}
			byte[] bytes = new byte[hexData.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				int high = Character.digit(hexData.charAt(2 * i), 16);
				int low = Character.digit(hexData.charAt(2 * i + 1), 16);
				if (high < 0 || low < 0) {
					return false;
				}
				bytes[i] = (byte) (high << 4 | low);
			}
			return send(bytes);
		}
	}

	private final Wire<ISerialPort1BinderListener> wire1 = new Wire<ISerialPort1BinderListener>(ISerialPort1BinderListener::onReceiveSerailPort1Data);
	private final Wire<ISerialPort2BinderListener> wire2 = new Wire<ISerialPort2BinderListener>(ISerialPort2BinderListener::onReceiveSerailPort2Data);
	private final Wire<ISerialPort3BinderListener> wire3 = new Wire<ISerialPort3BinderListener>(ISerialPort3BinderListener::onReceiveSerailPort3Data);
	private final Wire<ISerialPort4BinderListener> wire4 = new Wire<ISerialPort4BinderListener>(ISerialPort4BinderListener::onReceiveSerailPort4Data);

	private final ISerialPort1Binder.Stub port1 = new ISerialPort1Binder.Stub() {
		public boolean sendTxtData(String data) throws RemoteException { return wire1.sendTxt(data); }
		public boolean sendTxtBytesData(byte[] data) throws RemoteException { return wire1.send(data); }
		public boolean sendTxtBytesDataDirect(byte[] data) throws RemoteException { return wire1.send(data); }
		public boolean sendHexData(String hexData) throws RemoteException { return wire1.sendHex(hexData); }
		public boolean sendHexBytesData(byte[] hexData) throws RemoteException { return wire1.send(hexData); }
		public boolean sendHexBytesDataDirect(byte[] hexData) throws RemoteException { return wire1.send(hexData); }
		public void allowForward(boolean allowForward) { forwardAllowed = allowForward; }
		public void addSerialPort1BinderListener(ISerialPort1BinderListener listener) { wire1.register(listener); }
		public void removeSerialPort1BinderListener(ISerialPort1BinderListener listener) { wire1.unregister(listener); }
	};

	private final ISerialPort2Binder.Stub port2 = new ISerialPort2Binder.Stub() {
		public boolean sendTxtData(String data) throws RemoteException { return wire2.sendTxt(data); }
		public boolean sendTxtBytesData(byte[] data) throws RemoteException { return wire2.send(data); }
		public boolean sendHexData(String hexData) throws RemoteException { return wire2.sendHex(hexData); }
		public boolean sendHexBytesData(byte[] hexData) throws RemoteException { return wire2.send(hexData); }
		public void addSerialPort2BinderListener(ISerialPort2BinderListener listener) { wire2.register(listener); }
		public void removeSerialPort2BinderListener(ISerialPort2BinderListener listener) { wire2.unregister(listener); }
	};

	private final ISerialPort3Binder.Stub port3 = new ISerialPort3Binder.Stub() {
		public void resetSerialPort3BaudRate(int baudRate) { port3BaudRate = baudRate; }
		public boolean sendTxtData(String data) throws RemoteException { return wire3.sendTxt(data); }
		public boolean sendTxtBytesData(byte[] data) throws RemoteException { return wire3.send(data); }
		public boolean sendHexData(String hexData) throws RemoteException { return wire3.sendHex(hexData); }
		public boolean sendHexBytesData(byte[] hexData) throws RemoteException { return wire3.send(hexData); }
		public void addSerialPort3BinderListener(ISerialPort3BinderListener listener) { wire3.register(listener); }
		public void removeSerialPort3BinderListener(ISerialPort3BinderListener listener) { wire3.unregister(listener); }
	};

	private final ISerialPort4Binder.Stub port4 = new ISerialPort4Binder.Stub() {
		public boolean sendTxtData(String data) throws RemoteException { return wire4.sendTxt(data); }
		public boolean sendTxtBytesData(byte[] data) throws RemoteException { return wire4.send(data); }
		public boolean sendHexData(String hexData) throws RemoteException { return wire4.sendHex(hexData); }
		public boolean sendHexBytesData(byte[] hexData) throws RemoteException { return wire4.send(hexData); }
		public void addSerialPort4BinderListener(ISerialPort4BinderListener listener) { wire4.register(listener); }
		public void removeSerialPort4BinderListener(ISerialPort4BinderListener listener) { wire4.unregister(listener); }
	};
}
