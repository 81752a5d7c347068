/*
 * Carries a channel error code and details alongside the message; instances come only from create,
 * which ReplyDispatch uses for error replies and for lost connections.
 */
package errors;

/** An error sent on a channel, with a code and details. */
public class ChannelErrors extends RuntimeException {
    public final String code;
    public final Object details;

    private ChannelErrors(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }

    public static ChannelErrors create(String code, String message, Object details) {
        return new ChannelErrors(code, message, details);
    }
}
