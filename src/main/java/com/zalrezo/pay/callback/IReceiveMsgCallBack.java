/*
 * Declares a listener that mirrors Java-WebSocket client events: opening with a handshake, text
 * messages, single frames, close details, and errors.
 */
package com.zalrezo.pay.callback;

import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

/**
 * WebSocket接受消息回调
 * 
 *
 */
public interface IReceiveMsgCallBack {

	public void onOpen(ServerHandshake handshake);

	public void onReceive(String message);

	public void onFragment(Framedata frame);

	public void onClose(int code, String reason, boolean remote);

	public void onError(Exception ex);

}
