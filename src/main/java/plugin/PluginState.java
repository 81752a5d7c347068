/*
 * One static map shared by every AppInstance constructor, lookup and close.
 */
package plugin;

import apps.AppInstance;

import java.util.HashMap;

/** The plugin's state: its open app instances by name. */
public final class PluginState {
    public static final HashMap<String, AppInstance> instances = new HashMap<>();
}
