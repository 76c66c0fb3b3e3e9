package mtopmodel;

/** The outcome of an mtop call made for a web page: success, its data, or the error. */
public class MtopResult {
    public boolean success;
    public Object data;
    public String errorCode;
    public String errorMsg;
}
