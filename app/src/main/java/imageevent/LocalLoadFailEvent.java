package imageevent;

/**
 * An image could not be loaded: the address, a result code (404 when there is nothing to read at
 * it) with its message, and the exception if one was thrown. errorCode, errorMessage and
 * errorDetail are the same code and message under the names some listeners read. It is a failed
 * BitmapLoadEvent (no image), so a listener written for load events can take it too.
 */
public class LocalLoadFailEvent extends BitmapLoadEvent {
    public int code;
    public String message;
    public Throwable throwable;
    public int errorCode;
    public String errorMessage;
    public String errorDetail;
    /** The loader's result code; the same as code. */
    public int resultCode;
    /** The HTTP status and message when the image came over the network; unset otherwise. */
    public int httpCode;
    public String httpMessage;

    public LocalLoadFailEvent() {
    }

    public LocalLoadFailEvent(String url, int code, String message, Throwable throwable) {
        super(url, null, false, false);
        this.failed = true;
        this.code = code;
        this.errorCode = code;
        this.resultCode = code;
        this.message = message;
        this.errorMessage = message;
        this.errorDetail = throwable != null ? String.valueOf(throwable) : message;
        this.throwable = throwable;
    }
}
