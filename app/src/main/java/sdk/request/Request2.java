// Stand-in for the push SDK's (Meizu push) network request under a renamed package: the settings
// of one HTTP request read by the request runner. A holder that keeps what is set; it carries no
// body unless one is set.
package sdk.request;

import java.util.HashMap;
import java.util.Map;

public class Request2 {

    /** 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 PATCH. */
    public int method;

    public String url;

    public String userAgent;

    public final Map<String, String> headers = new HashMap<>();

    /** Folder and file name a download is written to. */
    public String dirPath;

    public String fileName;

    public com.meizu.cloud.pushsdk.c.a.e responseType;

    /** The call running this request, set when it starts. */
    public com.meizu.cloud.pushsdk.c.c.e call;

    public com.meizu.cloud.pushsdk.c.c.h requestBody;

    public com.meizu.cloud.pushsdk.c.c.h multipartRequestBody;

    /** Receives upload progress, if set. */
    public com.meizu.cloud.pushsdk.c.d.a_2 uploadProgressListener;

    public String getUrl() {
        return url;
    }

    public com.meizu.cloud.pushsdk.c.c.h getRequestBody() {
        return requestBody;
    }

    public com.meizu.cloud.pushsdk.c.c.h getMultipartRequestBody() {
        return multipartRequestBody;
    }
}
