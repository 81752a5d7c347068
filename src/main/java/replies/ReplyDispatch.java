/*
 * Normalizes a decoded answer to a value or a ChannelErrors, then routes it by kind: 8 completes
 * or fails a TileRequest's tile, 9 hands it to a ReplyCallback, and other kinds drop it.
 */
package replies;

import errors.ChannelErrors;
import maps.TileRequest;
import webview.ReplyCallback;

import java.util.List;
import java.util.function.Consumer;

/** Hands a channel's answer, a value or an error, to its target. */
public final class ReplyDispatch implements Consumer<Object> {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ReplyDispatch(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void accept(Object answer) {
        Object result;
        // Replies arrive as lists: more than one item is code, message and details, one item is
        // the value, and none is null; ["tile"] gives "tile", while ["c","m","d"] gives an error.
        if (answer instanceof List) {
            List list = (List) answer;
            if (list.size() > 1) {
                result = ChannelErrors.create((String) list.get(0), (String) list.get(1), list.get(2));
            } else {
                result = list.isEmpty() ? null : list.get(0);
            }
        } else {
            // Anything else, including the null of an unanswered send, becomes a channel-error
            // that names argument.
            result = ChannelErrors.create("channel-error", "Unable to establish connection on channel: '" + argument + "'.", "");
        }
        switch (kind) {
            case 8: {
                TileRequest self = (TileRequest) target;
                if (result instanceof ChannelErrors) {
                    self.tile.setException((ChannelErrors) result);
                } else {
                    self.tile.setResult(result);
                }
                return;
            }
            case 9: {
                ((ReplyCallback) target).accept(result);
                return;
            }
        }
    }
}
