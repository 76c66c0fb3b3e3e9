/*
 * Adapts a response to INetworkResponse by returning stored status, reason, headers and body. The
 * fields are public and mutable, so the int constructor gives a response that carries only a
 * status until a caller fills in the rest.
 */
package app.network;

import com.taobao.pha.core.network.INetworkResponse;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public final class PhaNetworkResponse implements INetworkResponse {
    public byte[] byteData;
    public Map<String, List<String>> headers;
    public String retCode;
    public final int statusCode;

    public PhaNetworkResponse(int i) {
        this.statusCode = i;
    }

    /**
     * The status is the real response code only when isApiSuccess holds. Any API failure reports
     * -1, and retCode then serves as the reason phrase.
     */
    public PhaNetworkResponse(MtopResponse mtopResponse) {
        if (mtopResponse.isApiSuccess()) {
            this.statusCode = mtopResponse.getResponseCode();
        } else {
            this.statusCode = -1;
        }
        this.retCode = mtopResponse.getRetCode();
        this.headers = mtopResponse.getHeaderFields();
        this.byteData = mtopResponse.getBytedata();
    }

    @Override // com.taobao.pha.core.network.INetworkResponse
    public final byte[] getByteData() {
        return this.byteData;
    }

    @Override // com.taobao.pha.core.network.INetworkResponse
    public final Map<String, List<String>> getHeaders() {
        return this.headers;
    }

    @Override // com.taobao.pha.core.network.INetworkResponse
    public final String getReasonPhrase() {
        return this.retCode;
    }

    @Override // com.taobao.pha.core.network.INetworkResponse
    public final int getStatusCode() {
        return this.statusCode;
    }
}
