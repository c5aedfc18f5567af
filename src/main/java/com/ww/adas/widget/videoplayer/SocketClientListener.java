package com.ww.adas.widget.videoplayer;

import org.java_websocket.handshake.ServerHandshake;

import java.nio.ByteBuffer;

/**
 * Callbacks of a SocketClient: open, binary message, close and error.
 */
public interface SocketClientListener {

    void onOpen(ServerHandshake handshakedata);

    /**
     * Only binary frames reach the listener; there is no callback for text messages.
     */
    void onMessage(ByteBuffer bytes);

    void onClose(int code, String reason, boolean remote);

    void onError(Exception ex);
}
