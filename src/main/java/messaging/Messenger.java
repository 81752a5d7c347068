/*
 * The reply consumer receives the answer buffer, which is null when nothing answers the channel.
 */
package messaging;

import java.nio.ByteBuffer;
import java.util.function.Consumer;

/** Sends binary messages on named channels; the engine implements it. */
public interface Messenger {
    void send(String channel, ByteBuffer message, Consumer<ByteBuffer> reply);
}
