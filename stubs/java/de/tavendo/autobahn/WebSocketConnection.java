/*
 * Stand-in for Autobahn Android's de.tavendo.autobahn.WebSocketConnection (the library is not on
 * Maven Central), over org.java-websocket:Java-WebSocket: it really connects, sends and receives.
 * Callbacks come on the main thread, as Autobahn gives them.
 * The address the code names is never called: the connection goes to this machine, host and port
 * from the setting -Dautobahn.address=host:port (default 127.0.0.1 and the port of the given URI),
 * keeping the URI's scheme and path.
 */
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

public class WebSocketConnection implements WebSocket {
    private final Handler main = new Handler(Looper.getMainLooper());
    private WebSocketClient client;

    @Override
    public void connect(String wsUri, final WebSocketConnectionHandler handler) throws WebSocketException {
        if (isConnected()) {
            throw new WebSocketException("already connected");
        }
        URI target;
        try {
            URI given = new URI(wsUri);
            String address = System.getProperty("autobahn.address", "127.0.0.1:" + given.getPort());
            target = new URI(given.getScheme() + "://" + address + (given.getRawPath() == null ? "" : given.getRawPath()));
        } catch (URISyntaxException e) {
            throw new WebSocketException("invalid WebSockets URI: " + wsUri);
        }
        client = new WebSocketClient(target) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onOpen();
                    }
                });
            }

            @Override
            public void onMessage(final String message) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onTextMessage(message);
                    }
                });
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                final byte[] payload = new byte[bytes.remaining()];
                bytes.get(payload);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onBinaryMessage(payload);
                    }
                });
            }

            @Override
            public void onClose(final int code, final String reason, boolean remote) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onClose(code, reason);
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                android.util.Log.w("WebSocketConnection", e);
            }
        };
        client.setDaemon(true);
        client.connect();
    }

    @Override
    public boolean isConnected() {
        return client != null && client.isOpen();
    }

    @Override
    public void sendTextMessage(String payload) {
        client.send(payload);
    }

    @Override
    public void disconnect() {
        client.close();
    }
}
