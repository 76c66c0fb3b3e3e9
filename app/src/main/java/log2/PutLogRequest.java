/*
 * Holds one log upload: the project, the log store name and the LogGroup to send, all fixed at
 * construction. toString prints these under the label PostLogRequest with a fixed JSON content
 * type.
 */
package log2;

import http.RequestBase;
import log.LogGroup;

public final class PutLogRequest extends RequestBase {
    public final LogGroup logGroup;
    public final String logStoreName;
    public final String project;

    public PutLogRequest(String project, String logStoreName, LogGroup logGroup) {
        this.project = project;
        this.logStoreName = logStoreName;
        this.logGroup = logGroup;
    }

    @Override
    public final String toString() {
        return "PostLogRequest{mProject='" + this.project + '\'' + ", mLogStoreName='" + this.logStoreName + '\'' + ", mLogGroup=" + this.logGroup + ", logContentType='" + "application/json" + '\'' + '}';
    }
}
