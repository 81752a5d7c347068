/*
 * Sends an error straight to a ReplyCallback, or sends a message on a channel and routes the
 * answer back through ReplyDispatch, whose kind 9 hands it to the callback.
 */
package app.tasks;

import channels.MessageChannel;
import errors.ChannelErrors;
import replies.ReplyDispatch;
import webview.ReplyCallback;

import java.util.List;

/** Sends a message or an error to a reply callback. */
public final class ReplyHelper {
    public static void sendError(ChannelErrors error, ReplyCallback reply) {
        reply.accept(error);
    }

    public static void sendMessage(ReplyCallback reply, String channelName, int kind, MessageChannel channel, List<Object> args) {
        channel.send(args, new ReplyDispatch(reply, kind, channelName));
    }
}
