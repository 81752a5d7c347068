/*
 * Keeps instances in the shared PluginState map by name: construction registers an instance,
 * forName looks one up and close removes it, and both lookup and close throw IllegalStateException
 * when the name is missing.
 */
package apps;

import plugin.PluginState;

/** A named app instance, registered until it is closed. */
public class AppInstance {
    public final String name;

    public AppInstance(String name) {
        this.name = name;
        // A later instance with the same name replaces this one in the map, after which closing
        // this one throws.
        PluginState.instances.put(name, this);
    }

    public static AppInstance forName(String name) {
        AppInstance instance = PluginState.instances.get(name);
        if (instance == null) {
            throw new IllegalStateException("No app instance named " + name);
        }
        return instance;
    }

    public void close() {
        if (!PluginState.instances.remove(name, this)) {
            throw new IllegalStateException("App instance " + name + " is already closed");
        }
    }
}
