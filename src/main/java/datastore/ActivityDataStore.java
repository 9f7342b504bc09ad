/*
 * A single process-wide map from a class to one receiver. Registering again for the same class
 * replaces the earlier receiver.
 */
package datastore;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands data to the receiver registered for a class, e.g. a menu pick to the screen that shows
 * the list. Data for a class with no receiver is dropped.
 */
public class ActivityDataStore {
    private static final ActivityDataStore INSTANCE = new ActivityDataStore();

    private final Map<Class, DataReceiver> receivers = new HashMap<>();

    public static ActivityDataStore getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Class tClass, DataReceiver receiver) {
        receivers.put(tClass, receiver);
    }

    public synchronized void unregister(Class tClass, DataReceiver receiver) {
        // The two-argument remove clears the entry only if it still maps to this receiver, so a
        // late unregister from an old screen leaves a newer screen's registration in place.
        receivers.remove(tClass, receiver);
    }

    public void putData(Class tClass, Object data) {
        DataReceiver receiver;
        // Only the lookup holds the lock. The receiver runs afterwards on the caller's thread, so
        // a slow receiver does not block other threads from registering.
        synchronized (this) {
            receiver = receivers.get(tClass);
        }
        if (receiver != null) {
            receiver.onDataReceived(tClass, data);
        }
    }
}
