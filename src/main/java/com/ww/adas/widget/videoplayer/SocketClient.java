/*
 * Connects a java_websocket connection to one optional SocketClientListener. Open, binary message,
 * close and error events are forwarded when a listener is set, while text messages are only
 * logged. The listener can be set at any time, and events that arrive before that are not
 * forwarded.
 */
package com.ww.adas.widget.videoplayer;

import com.ww.adas.widget.banner.uitls.LogUtils;

import java.net.URI;
import java.nio.ByteBuffer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class SocketClient extends WebSocketClient {
    private static final String TAG = "socketClient回调信息监听：";
    SocketClientListener socketClientListener;

    public SocketClient(URI serverUri) {
        super(serverUri);
    }

    public void setSocketClientListener(SocketClientListener socketClientListener){
        this.socketClientListener =  socketClientListener;
    }
    @Override
    public void onOpen(ServerHandshake handshakedata) {
        if(socketClientListener != null)socketClientListener.onOpen(handshakedata);
    }

    /**
     * 二进制消息转发给监听者
     * @param bytes 收到的数据
     */
    @Override
    public void onMessage(ByteBuffer bytes) {
        // The base implementation runs first, then the listener receives the same ByteBuffer.
        super.onMessage(bytes);
        if(socketClientListener != null)socketClientListener.onMessage(bytes);

    }

    /**
     * 文本消息仅记录日志
     * @param message 收到的文本
     */
    @Override
    public void onMessage(String message) {
        // Logging goes through the banner LogUtils, so nothing appears unless its show_log flag is
        // set.
        LogUtils.e(TAG,"SocketClient-onMessage:" + message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        LogUtils.e(TAG,"SocketClient-onClose-reason:" + reason);
        if(socketClientListener != null)socketClientListener.onClose(code,reason,remote);
    }

    @Override
    public void onError(Exception ex) {
        ex.printStackTrace();
        if(socketClientListener != null)socketClientListener.onError(ex);
        LogUtils.e(TAG,"SocketClient-onError-reason:" + ex.getMessage());
    }
}
