/*
 * Drives the library the way an app would, against the loopback host that install registers with
 * Robolectric. It binds the pool, waits for the connected callback, wraps port 1's binder, listens
 * on it, and sends one text message and one hex message. Each send comes back to the listener and
 * is printed. The bind result is queued on the main looper, so nothing runs or prints until the
 * final idle.
 */
import android.app.Application;
import android.os.RemoteException;

import cn.zenrerio.padbotserialport.base.service.SerialportBinderPoolService;
import cn.zenrerio.serialportlib.SerialPortBinderManager;
import cn.zenrerio.serialportlib.SerialPortConstants;
import cn.zenrerio.serialportlib.binder.SerialPort1Binder;
import cn.zenrerio.serialportlib.listener.SerialPort1BinderListener;
import cn.zenrerio.serialportlib.listener.SerialPortBinderPoolConnectionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The example: plays the host (the service stand-in, the main looper), then uses the library as an
 * app would. Run it with: mvn -q test -Dtest=SerialPortExample
 */
@RunWith(RobolectricTestRunner.class)
public class SerialPortExample {

	@Test
	public void run() {
		Application app = RuntimeEnvironment.getApplication();
		// Installing before getInsance lets the manager's bind reach this host's binder.
		SerialportBinderPoolService.install(app);

		final SerialPortBinderManager manager = SerialPortBinderManager.getInsance(app);
		manager.addSerialPortBindePoolConnectionListener(new SerialPortBinderPoolConnectionListener() {

			@Override
			public void onSerialPortBinderPoolConnected() {
				try {
					// getBinder gives null until the pool is connected, so the port is wrapped
					// only inside this callback.
					SerialPort1Binder port1 = new SerialPort1Binder(manager.getBinder(SerialPortConstants.BINDER_SERIAL_PORT_1));
					port1.addSerialPort1BinderListener(new SerialPort1BinderListener() {

						@Override
						public void onReceiveSerailPort1Data(byte[] data, int length) {
							StringBuilder hex = new StringBuilder();
							// Only the first length bytes count, so both the hex dump and the
							// decoded string stop there.
							for (int i = 0; i < length; i++) {
								hex.append(String.format("%02X", data[i]));
							}
							System.out.println("port 1 received " + length + " bytes: " + hex + " \""
									+ new String(data, 0, length, StandardCharsets.UTF_8) + "\"");
						}
					});
					port1.sendTxtData("hello robot");
					port1.sendHexData("4F4B");
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
		// Without this idle, the queued bind result is never delivered, the callback never runs
		// and nothing is sent.
		shadowOf(getMainLooper()).idle();
	}
}
