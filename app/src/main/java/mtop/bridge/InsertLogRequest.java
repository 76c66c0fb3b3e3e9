/*
 * Describes a fixed request to the insert-log API at version 1.0, which needs a session but no
 * ecode and sends no extra headers. Only the HTTP method varies, and it is chosen per constructor
 * call.
 */
package mtop.bridge;

import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

public final class InsertLogRequest {

    public final String apiName = "mtop.taobao.daidebug.insertlog";
    public final String version = "1.0";
    public final boolean needEcode = false;
    public final boolean needSession = true;
    public final boolean postMode = false;

    public MethodEnum method = MethodEnum.GET;
    public final Map<String, String> extHeaders = null;

    public InsertLogRequest(MethodEnum method) {
        this.method = method;
    }
}
