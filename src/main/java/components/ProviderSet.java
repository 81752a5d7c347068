/*
 * values stays null until it is set; until then providers are parked in pendingProviders, and
 * afterwards their values are added.
 */
package components;

import providers.ValueHolder;

import java.util.HashSet;
import java.util.Set;

/** A set of provided values, whose providers wait while it has none. */
public class ProviderSet {
    public Set<Object> values;
    public final Set<ValueHolder> pendingProviders = new HashSet<>();
}
