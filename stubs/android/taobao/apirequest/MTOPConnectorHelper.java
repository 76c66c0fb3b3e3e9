package android.taobao.apirequest;

// Stand-in for the old Taobao SDK API request class android.taobao.apirequest.MTOPConnectorHelper: one API request: the response class to parse into, the base URL, the session id and the input object.
public class MTOPConnectorHelper {
    private Class<?> outputClass;
    private String baseUrl;
    private String sid;
    private Object inputObj;

    public MTOPConnectorHelper(Class outputClass, String baseUrl) {
        this.outputClass = outputClass;
        this.baseUrl = baseUrl;
    }

    public MTOPConnectorHelper() {}

    public void updateSid(String sid) { this.sid = sid; }
    public void setInputObj(Object inputObj) { this.inputObj = inputObj; }

    public Class<?> getOutputClass() { return outputClass; }
    public String getBaseUrl() { return baseUrl; }
    public String getSid() { return sid; }
    public Object getInputObj() { return inputObj; }
}
