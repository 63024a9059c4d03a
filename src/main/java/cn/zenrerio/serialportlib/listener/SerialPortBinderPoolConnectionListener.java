/*
 * Single-method callback that implementers use to learn the serial port binder pool has connected.
 */
package cn.zenrerio.serialportlib.listener;

public interface SerialPortBinderPoolConnectionListener {

    void onSerialPortBinderPoolConnected();

}
