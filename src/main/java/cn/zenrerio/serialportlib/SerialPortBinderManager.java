/*
 * Binds to the serial-port service in another package and hands out one IBinder per port from the
 * pool interface that service returns. The first getInsance call builds the single instance, and
 * its constructor starts the bind at once. If bindService fails, a Handler retries up to five
 * times, eight seconds apart. A successful connection sets the flag, resets the retry counter,
 * registers a death recipient and notifies the listeners. When the remote binder dies, the
 * recipient clears the flag and binds again, so getBinder returns null whenever no pool is held.
 */
package cn.zenrerio.serialportlib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import cn.zenrerio.padbotserialport.ISerialPortBinderPool;
import cn.zenrerio.serialportlib.listener.SerialPortBinderPoolConnectionListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 串口相关Binder的管理类
 * 
 */
public class SerialPortBinderManager {

	private static final String TAG = "__padbot_serial_port";

	private static final String SERVICE_PACKAGE = "cn.zenrerio.padbotserialport";
	private static final String SERVICE_CLASS_NAME = SERVICE_PACKAGE + ".base.service.SerialportBinderPoolService";

	/**
	 * Volatile so that the double-checked locking in getInsance never lets another thread see a
	 * partly built instance.
	 */
	private static volatile SerialPortBinderManager sInstance;

	/**
	 * Holds the application context, so the singleton does not keep whichever Activity first
	 * called getInsance.
	 */
	private Context mContext;
	/**
	 * Stays null until onServiceConnected runs; getBinder checks for this and returns null instead
	 * of calling the service.
	 */
	private ISerialPortBinderPool mBinderPool;

	/**
	 * Copy-on-write, so listeners can be added or removed while onServiceConnected is looping over
	 * them without disturbing that loop.
	 */
	private CopyOnWriteArrayList<SerialPortBinderPoolConnectionListener> mBinderPoolConnectionListenerlist;
	// 连接服务是否连接成功
	private boolean connectSuccess;
	// 重新连接服务次数
	private int currentRetryConnectCount;
	// 重试连接服务间隔时间
	private static final int CYCLE_RETRY_CONNECT = 8 * 1000;
	// 重新尝试连接服务的次数
	private static final int COUNT_RETRY_CONNECT = 5;

	/**
	 * The no-argument Handler is tied to the Looper of the thread that first calls getInsance, so
	 * that thread must have one, and every retry runs there.
	 */
	private Handler retryConnectHandler;

	private SerialPortBinderManager(Context context) {
		mContext = context.getApplicationContext();
		mBinderPoolConnectionListenerlist = new CopyOnWriteArrayList<SerialPortBinderPoolConnectionListener>();
		retryConnectHandler = new Handler();
		connectBinderPoolService();
	}

	/**
	 * The context is only read on the first call; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static SerialPortBinderManager getInsance(Context context) {
		if (sInstance == null) {
			synchronized (SerialPortBinderManager.class) {
				if (sInstance == null) {
					sInstance = new SerialPortBinderManager(context);
				}
			}
		}
		return sInstance;
	}

	private synchronized void connectBinderPoolService() {
		Intent service = new Intent();
		service.setComponent(new ComponentName(SERVICE_PACKAGE, SERVICE_CLASS_NAME));

		boolean result = mContext.bindService(service, mBinderPoolConnection, Context.BIND_AUTO_CREATE);

		Log.e(TAG, "connectBinderPoolService result = " + result);

		if (!result) {
			// Clears any retry still pending, so at most one is ever scheduled.
			retryConnectHandler.removeCallbacksAndMessages(null);
			// The counter goes up inside the runnable before each new attempt. It goes 1, 2, 3, 4,
			// 5, and when the attempt made at 5 fails, 5 < 5 is false. That gives six attempts in
			// all, with the last about 40 s after the first.
			if (currentRetryConnectCount < COUNT_RETRY_CONNECT) {
				retryConnectHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						Log.e(TAG, "currentRetryConnectCount=" + currentRetryConnectCount);
						currentRetryConnectCount++;
						connectBinderPoolService();
					}
				}, CYCLE_RETRY_CONNECT);
			}
		}
	}

	/**
	 * 根据不同的标示去获取相应的Binder获取服务。
	 * 
	 * @param type
	 * @return
	 */
	public IBinder getBinder(int type) {
		// Null is returned both before the pool connects and when the remote call throws, so
		// callers cannot tell these cases apart.
		IBinder binder = null;
		try {
			if (mBinderPool != null) {
				binder = mBinderPool.getBinder(type);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return binder;
	}

	public boolean isConnectSuccess() {
		return connectSuccess;
	}

	private ServiceConnection mBinderPoolConnection = new ServiceConnection() {

		// Nothing happens here, so connectSuccess stays true and mBinderPool is kept until the
		// death recipient fires.
		public void onServiceDisconnected(ComponentName name) {
			// 在Android系统中，为了节省资源消耗，当系统的内存不够时可能在任何时候都会回收你的Service，当一个Service被回收之后，与此Service绑定的组件会受到通知，
			// 此时就会进入此方法
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.e(TAG, "onServiceConnected done");
			connectSuccess = true;
			// Cancels pending retries and resets the counter, so that a later binder death gets
			// the full five retries again.
			retryConnectHandler.removeCallbacksAndMessages(null);
			currentRetryConnectCount = 0;
			mBinderPool = ISerialPortBinderPool.Stub.asInterface(service);
			try {
				// If linking throws, the error is only printed, and a later death of this binder
				// would not trigger a rebind.
				mBinderPool.asBinder().linkToDeath(mBinderPoolDeathRecipient, 0);
			} catch (RemoteException e1) {
				e1.printStackTrace();
			}
			// Only listeners registered at this moment are told; a listener added later must check
			// isConnectSuccess itself.
			for (SerialPortBinderPoolConnectionListener listener : mBinderPoolConnectionListenerlist) {
				listener.onSerialPortBinderPoolConnected();
			}
		}
	};

	private IBinder.DeathRecipient mBinderPoolDeathRecipient = new IBinder.DeathRecipient() {

		public void binderDied() {
			// The recipient is unlinked from the dead binder before a fresh bind is started, which
			// will link it again on the new connection.
			mBinderPool.asBinder().unlinkToDeath(mBinderPoolDeathRecipient, 0);
			connectSuccess = false;
			connectBinderPoolService();
		}
	};

	/**
	 * 添加SerialPortBindePool的连接监听器
	 * 
	 * @param serialPortBinderPoolConnectionListener
	 */
	public void addSerialPortBindePoolConnectionListener(SerialPortBinderPoolConnectionListener serialPortBinderPoolConnectionListener) {
		// Adding a listener that is already present does nothing, so it is never notified twice.
		if (mBinderPoolConnectionListenerlist.contains(serialPortBinderPoolConnectionListener)) {
			return;
		}
		mBinderPoolConnectionListenerlist.add(serialPortBinderPoolConnectionListener);
	}

	/**
	 * 删除SerialPortBindePool的连接监听器
	 * 
	 * @param serialPortBinderPoolConnectionListener
	 */
	public void removeSerialPortBinderPoolConnectionListener(SerialPortBinderPoolConnectionListener serialPortBinderPoolConnectionListener) {
		// Removing a listener that was never added is a no-op.
		if (!mBinderPoolConnectionListenerlist.contains(serialPortBinderPoolConnectionListener)) {
			return;
		}
		mBinderPoolConnectionListenerlist.remove(serialPortBinderPoolConnectionListener);
	}

}
