package httpcall;

/**
 * Stands in for Kalle's CallResult: the reply read into S, or a failure (HTTP error, no connection,
 * unreadable body).
 */
public class CallResult<S, F> {
    private final boolean success;
    private final S result;

    public CallResult(boolean success, S result) {
        this.success = success;
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public S getResult() {
        return result;
    }
}
