/*
 * An immutable holder; getBody and the public field give the same value.
 */
package httpresponse;

/**
 * A reply read into its type; the body is null when the reply could not be read.
 */
public class HttpResult<T> {
    public final T body;

    public HttpResult(T body) {
        this.body = body;
    }

    public T getBody() {
        return body;
    }
}
