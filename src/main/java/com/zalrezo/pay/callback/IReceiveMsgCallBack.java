package com.zalrezo.pay.callback;

import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

/**
 * WebSocket接受消息回调
 * 
 *
 */
public interface IReceiveMsgCallBack {

	/**
	 * Mirrors Java-WebSocket client events; onClose receives code, reason and remote flag.
	 */
	public void onOpen(ServerHandshake arg0);

	public void onReceive(String arg0);

	public void onFragment(Framedata arg0);

	public void onClose(int arg0, String arg1, boolean arg2);

	public void onError(Exception arg0);

}
