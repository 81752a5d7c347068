/*
 * Fixes the messenger at construction, and codec() returns the same private Codec instance on
 * every call.
 */
package webview;

import messaging.Codec;
import messaging.Messenger;
import registry.ApiRegistrar;

/** Registers the web view's APIs on a messenger. */
public class ProxyRegistrar extends ApiRegistrar {
    private final Codec codec = new Codec();

    public ProxyRegistrar(Messenger messenger) {
        this.messenger = messenger;
    }

    @Override
    public Codec codec() {
        return codec;
    }
}
