package viewrecord;

/** One error recorded while rendering a view, by its error code. */
public class ViewErrorRecord {
    public String errorCode;

    public ViewErrorRecord() {
    }

    public ViewErrorRecord(String errorCode) {
        this.errorCode = errorCode;
    }
}
