/*
 * Wraps a response body that is already in memory, together with its header map, as a
 * ResponseBody. getBytes returns the stored array itself, and the content type is read from the
 * "Content-Type" header.
 */
package mtop.response;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import mtopsdk.common.util.HeaderHandlerUtil;
import mtopsdk.network.domain.ResponseBody;

public final class InMemoryResponseBody extends ResponseBody {
    public final byte[] body;
    public final Map headers;

    public InMemoryResponseBody(Map headers, byte[] body) {
        this.headers = headers;
        this.body = body;
    }

    @Override // mtopsdk.network.domain.ResponseBody
    public final InputStream byteStream() {
        return null;
    }

    @Override // mtopsdk.network.domain.ResponseBody
    public final long contentLength() throws IOException {
        // A null body reports length 0 instead of failing; a 5-byte array reports 5.
        byte[] bArr = this.body;
        if (bArr != null) {
            return bArr.length;
        }
        return 0L;
    }

    @Override // mtopsdk.network.domain.ResponseBody
    public final String contentType() {
        return HeaderHandlerUtil.getSingleHeaderFieldByKey(this.headers, "Content-Type");
    }

    @Override // mtopsdk.network.domain.ResponseBody
    public final byte[] getBytes() throws IOException {
        return this.body;
    }
}
