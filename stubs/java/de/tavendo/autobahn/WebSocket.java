/* Stand-in for Autobahn Android's de.tavendo.autobahn.WebSocket: a WebSocket connection. */
package de.tavendo.autobahn;

public interface WebSocket {
    void connect(String wsUri, WebSocketConnectionHandler handler) throws WebSocketException;

    boolean isConnected();

    void sendTextMessage(String payload);

    void disconnect();
}
