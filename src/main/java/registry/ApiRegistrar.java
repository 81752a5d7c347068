/*
 * Subclasses supply the codec; when ignoreCalls is true, calls do not go out on the messenger.
 */
package registry;

import messaging.Codec;
import messaging.Messenger;

/** Registers an API on a messenger. */
public abstract class ApiRegistrar {
    public Messenger messenger;
    public boolean ignoreCalls;

    public abstract Codec codec();
}
