/*
 * Holds requests in two sets and their results by key, while dispatch only forwards a request to
 * the listener given at construction.
 */
package components;

import requests.PendingRequest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/** Tracks running and finished requests. */
public class RequestTracker {
    public final Set<PendingRequest> running = new HashSet<>();
    public final Set<PendingRequest> finished = new HashSet<>();
    /**
     * An entry is dropped when its request finishes with a resource that is not reusable, and it
     * is kept when the resource is reusable.
     */
    public final Map<Object, Object> resultsByKey = new HashMap<>();
    public final Consumer<PendingRequest> listener;

    public RequestTracker(Consumer<PendingRequest> listener) {
        this.listener = listener;
    }

    public void dispatch(PendingRequest request) {
        listener.accept(request);
    }
}
