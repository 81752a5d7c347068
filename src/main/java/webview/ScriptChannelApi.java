/*
 * Holds the registrar whose messenger, codec and ignoreCalls flag decide whether and how messages
 * go out.
 */
package webview;

import registry.ApiRegistrar;

/** The JavaScript channel API, reached through its registrar. */
public class ScriptChannelApi {
    public final ApiRegistrar registrar;

    public ScriptChannelApi(ApiRegistrar registrar) {
        this.registrar = registrar;
    }
}
