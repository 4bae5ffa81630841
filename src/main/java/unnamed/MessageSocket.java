package unnamed;

import javax.annotation.Nullable;

import okio.ByteString;

/**
 * Two-way message connection opened for a single request, with queued outgoing text or binary
 * messages.
 */
public interface MessageSocket {
    /** Returns the request this socket was created for. */
    Request request();

    /** Returns the number of bytes of data still waiting to be transmitted. */
    long queueSize();

    /** Attempts to send a text message; returns whether it was accepted. */
    boolean sendText(String text);

    /** Attempts to send a binary message; returns whether it was accepted. */
    boolean sendBytes(ByteString byteString);

    /** Attempts to close this socket with the given code and optional reason. */
    boolean close(int code, @Nullable String reason);

    /** Immediately releases this socket. */
    void cancel();

    /**
     * A factory for {@link MessageSocket}.
     */
    public interface Factory {
        /**
         * Creates a socket for the request; events are delivered to the given listener.
         */
        MessageSocket newSocket(Request request, SocketListener listener);
    }
}
