/*
 * Checks SerialPortBinderManager and the per-port binder wrappers against the loopback service
 * that install registers with Robolectric. Each test starts from a fresh manager and lets the main
 * looper deliver the bind result. It then looks at connection state, listener call counts, binder
 * identity or the data that comes back. A manager is connected only after the looper is idled, so
 * every test that needs getBinder idles first, directly or through connect. The service answers
 * sends synchronously on the calling thread, so received fills in the same order as the sends.
 */
package cn.zenrerio.serialportlib;

import android.app.Application;
import android.os.IBinder;

import cn.zenrerio.padbotserialport.ISerialPort1Binder;
import cn.zenrerio.padbotserialport.ISerialPort2Binder;
import cn.zenrerio.padbotserialport.ISerialPort3Binder;
import cn.zenrerio.padbotserialport.ISerialPort4Binder;
import cn.zenrerio.padbotserialport.base.service.SerialportBinderPoolService;
import cn.zenrerio.serialportlib.binder.SerialPort1Binder;
import cn.zenrerio.serialportlib.binder.SerialPort2Binder;
import cn.zenrerio.serialportlib.binder.SerialPort3Binder;
import cn.zenrerio.serialportlib.binder.SerialPort4Binder;
import cn.zenrerio.serialportlib.listener.SerialPort1BinderListener;
import cn.zenrerio.serialportlib.listener.SerialPort2BinderListener;
import cn.zenrerio.serialportlib.listener.SerialPort3BinderListener;
import cn.zenrerio.serialportlib.listener.SerialPort4BinderListener;
import cn.zenrerio.serialportlib.listener.SerialPortBinderPoolConnectionListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static cn.zenrerio.serialportlib.SerialPortConstants.*;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SerialPortBinderManagerTest {

	private Application app;
	private SerialportBinderPoolService service;
	/**
	 * Entries of the form "port:text", appended by record as listeners are called.
	 */
	private final List<String> received = new ArrayList<String>();

	/**
	 * Counts connected calls, so a test can tell a listener called twice or not at all.
	 */
	static class CountingListener implements SerialPortBinderPoolConnectionListener {
		int told;

		public void onSerialPortBinderPoolConnected() {
			told++;
		}
	}

	@Before
	public void setUp() throws Exception {
		// The manager is a process-wide singleton; each test starts without one.
		Field instance = SerialPortBinderManager.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		// Clearing the field makes the next getInsance build a new manager bound to this test's
		// service. Otherwise an earlier test's listeners and connection state would carry over.
		instance.set(null, null);
		app = RuntimeEnvironment.getApplication();
		// The service is installed before any getInsance, so the manager's bind resolves to this
		// instance and die and the recorded fields refer to it.
		service = SerialportBinderPoolService.install(app);
	}

	/**
	 * Returns a manager whose bind result has already been delivered, so getBinder gives real
	 * binders.
	 */
	private SerialPortBinderManager connect() {
		SerialPortBinderManager manager = SerialPortBinderManager.getInsance(app);
		shadowOf(getMainLooper()).idle();
		return manager;
	}

	@Test
	public void connectTellsEachRegisteredListenerOnce() {
		SerialPortBinderManager manager = SerialPortBinderManager.getInsance(app);
		CountingListener addedTwice = new CountingListener();
		CountingListener removed = new CountingListener();
		manager.addSerialPortBindePoolConnectionListener(addedTwice);
		manager.addSerialPortBindePoolConnectionListener(addedTwice);
		manager.addSerialPortBindePoolConnectionListener(removed);
		manager.removeSerialPortBinderPoolConnectionListener(removed);
		// The bind result is still queued on the looper, so the manager is not yet connected.
		assertFalse(manager.isConnectSuccess());

		shadowOf(getMainLooper()).idle();
		assertTrue(manager.isConnectSuccess());
		// Added twice but told once: the test expects the manager to keep one registration per
		// listener. The removed one is never told.
		assertEquals(1, addedTwice.told);
		assertEquals(0, removed.told);
	}

	@Test
	public void unbindableServiceIsRetriedEvery8SecondsFiveMoreTimes() {
		ShadowApplication shadowApp = shadowOf(app);
		// Makes every bindService for the component fail, so the manager never connects.
		shadowApp.declareComponentUnbindable(SerialportBinderPoolService.COMPONENT);
		SerialPortBinderManager manager = SerialPortBinderManager.getInsance(app);
		// Robolectric records the connection once for every bindService call, failed ones too.
		assertEquals(1, shadowApp.getBoundServiceConnections().size());
		// Trace: no retry at 7999 ms, the second call at 8000 ms. Then 32 s more is four further
		// 8-second periods, giving 6 calls in all, the first plus five retries. A further 80 s
		// adds none, so the retries stop.
		shadowOf(getMainLooper()).idleFor(7999, MILLISECONDS);
		assertEquals(1, shadowApp.getBoundServiceConnections().size());
		shadowOf(getMainLooper()).idleFor(1, MILLISECONDS);
		assertEquals(2, shadowApp.getBoundServiceConnections().size());
		shadowOf(getMainLooper()).idleFor(32, SECONDS);
		assertEquals(6, shadowApp.getBoundServiceConnections().size());
		shadowOf(getMainLooper()).idleFor(80, SECONDS);
		assertEquals(6, shadowApp.getBoundServiceConnections().size());
		assertFalse(manager.isConnectSuccess());
	}

	@Test
	public void serviceDeathRebindsAndTellsListenersAgain() {
		SerialPortBinderManager manager = SerialPortBinderManager.getInsance(app);
		CountingListener listener = new CountingListener();
		manager.addSerialPortBindePoolConnectionListener(listener);
		shadowOf(getMainLooper()).idle();

		// die calls binderDied directly on this thread, so the manager drops its connection before
		// the looper runs.
		service.die();
		assertFalse(manager.isConnectSuccess());
		// The rebind's result is delivered here. The listener was told once on the first connect
		// and once now, giving 2.
		shadowOf(getMainLooper()).idle();
		assertTrue(manager.isConnectSuccess());
		assertEquals(2, listener.told);
	}

	@Test
	public void getBinderGivesEachPortItsBinderOnceConnected() throws Exception {
		SerialPortBinderManager manager = SerialPortBinderManager.getInsance(app);
		// Before the looper runs there is no pool, so every type gives null.
		assertNull(manager.getBinder(BINDER_SERIAL_PORT_1));
		shadowOf(getMainLooper()).idle();
		// The service returns null for any type other than 1 to 4, even when connected.
		assertNull(manager.getBinder(BINDER_NONE));

		IBinder binder1 = manager.getBinder(BINDER_SERIAL_PORT_1);
		IBinder binder2 = manager.getBinder(BINDER_SERIAL_PORT_2);
		IBinder binder3 = manager.getBinder(BINDER_SERIAL_PORT_3);
		IBinder binder4 = manager.getBinder(BINDER_SERIAL_PORT_4);
		// A local AIDL stub reports its interface's class name as descriptor, which proves each
		// constant maps to its own port.
		assertEquals(ISerialPort1Binder.class.getName(), binder1.getInterfaceDescriptor());
		assertEquals(ISerialPort2Binder.class.getName(), binder2.getInterfaceDescriptor());
		assertEquals(ISerialPort3Binder.class.getName(), binder3.getInterfaceDescriptor());
		assertEquals(ISerialPort4Binder.class.getName(), binder4.getInterfaceDescriptor());
		// The wrappers hold the given binder and hand it back unchanged.
		assertSame(binder1, new SerialPort1Binder(binder1).asBinder());
		assertSame(binder2, new SerialPort2Binder(binder2).asBinder());
		assertSame(binder3, new SerialPort3Binder(binder3).asBinder());
		assertSame(binder4, new SerialPort4Binder(binder4).asBinder());
	}

	/**
	 * Decodes only the first length bytes, as the listener contract gives them.
	 */
	private void record(int port, byte[] data, int length) {
		received.add(port + ":" + new String(data, 0, length, StandardCharsets.UTF_8));
	}

	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	@Test
	public void sentDataComesBackToThePortsListenerUntilRemoved() throws Exception {
		SerialPortBinderManager manager = connect();

		SerialPort1Binder port1 = new SerialPort1Binder(manager.getBinder(BINDER_SERIAL_PORT_1));
		SerialPort1BinderListener listener1 = new SerialPort1BinderListener() {
			public void onReceiveSerailPort1Data(byte[] data, int length) {
				record(1, data, length);
			}
		};
		port1.addSerialPort1BinderListener(listener1);
		// Each send reports true here because the loopback wire returns true for any send it
		// parses.
		assertTrue(port1.sendTxtData("a"));
		// The hex string is parsed into one byte, which the expected list records as b.
		assertTrue(port1.sendHexData("62"));
		assertTrue(port1.sendTxtData(bytes("c")));
		// The byte-array hex variant passes the bytes through unchanged, so "d" comes back as d.
		assertTrue(port1.sendHexData(bytes("d")));
		// Only port 1 has the Direct variants; ports 2 to 4 are tested with four sends each.
		assertTrue(port1.sendTxtDataDirect(bytes("e")));
		assertTrue(port1.sendHexDataDirect(bytes("f")));
		port1.removeSerialPort1BinderListener(listener1);
		// After removal the wire has no listener, so "removed" never reaches received; the return
		// value is not checked.
		port1.sendTxtData("removed");

		SerialPort2Binder port2 = new SerialPort2Binder(manager.getBinder(BINDER_SERIAL_PORT_2));
		SerialPort2BinderListener listener2 = new SerialPort2BinderListener() {
			public void onReceiveSerailPort2Data(byte[] data, int length) {
				record(2, data, length);
			}
		};
		port2.addSerialPort2BinderListener(listener2);
		assertTrue(port2.sendTxtData("a"));
		assertTrue(port2.sendHexData("62"));
		assertTrue(port2.sendTxtData(bytes("c")));
		assertTrue(port2.sendHexData(bytes("d")));
		port2.removeSerialPort2BinderListener(listener2);
		port2.sendTxtData("removed");

		SerialPort3Binder port3 = new SerialPort3Binder(manager.getBinder(BINDER_SERIAL_PORT_3));
		SerialPort3BinderListener listener3 = new SerialPort3BinderListener() {
			public void onReceiveSerailPort3Data(byte[] data, int length) {
				record(3, data, length);
			}
		};
		port3.addSerialPort3BinderListener(listener3);
		assertTrue(port3.sendTxtData("a"));
		assertTrue(port3.sendHexData("62"));
		assertTrue(port3.sendTxtData(bytes("c")));
		assertTrue(port3.sendHexData(bytes("d")));
		port3.removeSerialPort3BinderListener(listener3);
		port3.sendTxtData("removed");

		SerialPort4Binder port4 = new SerialPort4Binder(manager.getBinder(BINDER_SERIAL_PORT_4));
		SerialPort4BinderListener listener4 = new SerialPort4BinderListener() {
			public void onReceiveSerailPort4Data(byte[] data, int length) {
				record(4, data, length);
			}
		};
		port4.addSerialPort4BinderListener(listener4);
		assertTrue(port4.sendTxtData("a"));
		assertTrue(port4.sendHexData("62"));
		assertTrue(port4.sendTxtData(bytes("c")));
		assertTrue(port4.sendHexData(bytes("d")));
		port4.removeSerialPort4BinderListener(listener4);
		port4.sendTxtData("removed");

		// The order matches the send order because every listener call ran inside its send.
		assertEquals(Arrays.asList("1:a", "1:b", "1:c", "1:d", "1:e", "1:f", "2:a", "2:b", "2:c", "2:d",
				"3:a", "3:b", "3:c", "3:d", "4:a", "4:b", "4:c", "4:d"), received);
	}

	@Test
	public void allowForwardAndBaudRateReachTheService() throws Exception {
		SerialPortBinderManager manager = connect();
		// Both calls return nothing, so their effect is read back from the service's recorded
		// fields.
		new SerialPort1Binder(manager.getBinder(BINDER_SERIAL_PORT_1)).allowForward(true);
		new SerialPort3Binder(manager.getBinder(BINDER_SERIAL_PORT_3)).resetSerialPort3BaudRate(115200);
		assertTrue(service.forwardAllowed);
		assertEquals(115200, service.port3BaudRate);
	}
}
