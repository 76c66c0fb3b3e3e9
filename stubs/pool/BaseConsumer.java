// Stand-in for the Phenix image-loading SDK's reactive pipeline consumer (rxm BaseConsumer) under a renamed
// package: a consumer of one request's outcome, kept with the request it serves (context). Subclasses
// handle success, failure and cancel.
package pool;

public abstract class BaseConsumer<OUT> {
    /** The request this consumer serves. */
    protected final Object context;

    public BaseConsumer(Object context) {
        this.context = context;
    }

    public abstract void onSuccess(OUT result, boolean isLast);

    public abstract void onFailure(Throwable throwable);

    public abstract void onCancel();
}
