/*
 * Reacts only to a ChannelErrors under kind 22, logging code, a colon, then the message, for
 * example "ignore-calls-error: Calls to Dart are being ignored.", and any other kind ignores the
 * reply.
 */
package webview;

import android.util.Log;

import errors.ChannelErrors;

import java.util.function.Consumer;

/** Takes the reply to a call; kind 22 logs an error and drops a value. */
public class ReplyCallback implements Consumer<Object> {
    public final int kind;

    public ReplyCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object reply) {
        if (kind == 22 && reply instanceof ChannelErrors) {
            ChannelErrors error = (ChannelErrors) reply;
            Log.e("JavaScriptChannel", error.code + ": " + error.getMessage());
        }
    }
}
