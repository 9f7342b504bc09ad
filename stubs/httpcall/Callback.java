package httpcall;

import java.lang.reflect.Type;

/**
 * Stands in for Kalle's Callback: perform reads the reply into getSucceed() and hands it to
 * onResponse through deliver.
 */
public abstract class Callback<S, F> {
    /** The type the reply body is read into. */
    public abstract Type getSucceed();

    /** Runs the delivery; by default on the request's own thread. */
    public void deliver(Runnable delivery) {
        delivery.run();
    }

    public abstract void onResponse(CallResult<S, F> response);
}
