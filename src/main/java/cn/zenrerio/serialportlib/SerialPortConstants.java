/*
 * Type codes passed to SerialPortBinderManager.getBinder to pick which port's binder the pool
 * returns, with -1 meaning none.
 */
package cn.zenrerio.serialportlib;

/**
 * 串口相关常量类
 * 
 */
public class SerialPortConstants {

	public static final int BINDER_NONE = -1;
	// 串口1
	public static final int BINDER_SERIAL_PORT_1 = 1;
	// 串口2
	public static final int BINDER_SERIAL_PORT_2 = 2;
	// 串口3
	public static final int BINDER_SERIAL_PORT_3 = 3;
	// 串口4
	public static final int BINDER_SERIAL_PORT_4 = 4;

}
