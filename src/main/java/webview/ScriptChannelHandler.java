/*
 * Because api is transient, a handler decoded from a message has a null api.
 */
package webview;

import java.io.Serializable;

/** Handles a JavaScript channel; it crosses the channel without its API. */
public class ScriptChannelHandler implements Serializable {
    public final transient ScriptChannelApi api;

    public ScriptChannelHandler(ScriptChannelApi api) {
        this.api = api;
    }
}
