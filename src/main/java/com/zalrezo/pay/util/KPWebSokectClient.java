/*
 * Extends the Java-WebSocket client so that connection events (open, text message, close and
 * error) are passed to an IReceiveMsgCallBack. Only the three-argument constructor sets that
 * callback. With the other constructors, each event handler finds it null and does nothing.
 */
package com.zalrezo.pay.util;

import com.zalrezo.pay.callback.IReceiveMsgCallBack;

import java.net.URI;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

public class KPWebSokectClient extends WebSocketClient {
    String Tag = KPWebSokectClient.class.getName();
    /**
     * Stays null unless the URI, draft and callback constructor was used.
     */
    private IReceiveMsgCallBack iReceiveMsgCallBack;

    public KPWebSokectClient(URI uri, Draft draft, IReceiveMsgCallBack iReceiveMsgCallBack) {
        super(uri, draft);
        this.iReceiveMsgCallBack = iReceiveMsgCallBack;
    }

    public KPWebSokectClient(URI serverUri) {
        super(serverUri);
    }

    public KPWebSokectClient(URI serverUri, Draft draft) {
        super(serverUri, draft);
    }

    public KPWebSokectClient(URI serverUri, Draft protocolDraft, Map<String, String> httpHeaders, int connectTimeout) {
        super(serverUri, protocolDraft, httpHeaders, connectTimeout);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        if (iReceiveMsgCallBack != null) {
            iReceiveMsgCallBack.onOpen(handshakedata);
        }
    }

    /**
     * Handles text frames only and passes the payload unchanged to onReceive.
     */
    @Override
    public void onMessage(String message) {
        if (iReceiveMsgCallBack != null) {
            iReceiveMsgCallBack.onReceive(message);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        if (iReceiveMsgCallBack != null) {
            iReceiveMsgCallBack.onClose(code, reason, remote);
        }
    }

    @Override
    public void onError(Exception ex) {
        if (iReceiveMsgCallBack != null) {
            iReceiveMsgCallBack.onError(ex);
        }
    }
}
