// Stand-in for the mtop SDK class mtopsdk.network.domain.ResponseBody: the body of an HTTP response.
package mtopsdk.network.domain;

import java.io.IOException;
import java.io.InputStream;

public abstract class ResponseBody {
    public abstract InputStream byteStream();

    public abstract long contentLength() throws IOException;

    public abstract String contentType();

    public abstract byte[] getBytes() throws IOException;
}
