package components;

import providers.ValueHolder;

import java.util.HashSet;
import java.util.Set;

/** A set of provided values; providers added before the values are set wait in {@code pendingProviders}. */
public class ProviderSet {
    public Set<Object> values;
    public final Set<ValueHolder> pendingProviders = new HashSet<>();
}
