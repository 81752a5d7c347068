/*
 * Encodes a message with the codec, sends it under the channel name, and decodes the binary answer
 * before handing it to the reply consumer.
 */
package channels;

import messaging.Codec;
import messaging.Messenger;

import java.util.function.Consumer;

/** Sends messages on a named channel of a messenger, encoded with a codec. */
public class MessageChannel {
    public final Messenger messenger;
    public final String name;
    public final Codec codec;

    public MessageChannel(Messenger messenger, String name, Codec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(Object message, Consumer<Object> reply) {
        // A null answer decodes to null, and ReplyDispatch turns a null into a connection error.
        messenger.send(name, codec.encodeMessage(message), answer -> reply.accept(codec.decodeMessage(answer)));
    }
}
