package webresource;

import com.taobao.pha.core.ui.view.IWebResourceResponse;

import java.io.InputStream;
import java.util.Map;

/**
 * A resource a PHA page is served locally (from an offline package or a fetch): its MIME type,
 * encoding, body stream and headers, held in fields the providers fill in.
 */
public class WebResourceResponse2 implements IWebResourceResponse {
    public String mimeType;
    public String encoding;
    public InputStream inputStream;
    /** The headers the resource came with. */
    public Map<String, String> headers;
    /** Headers this app adds to the response (e.g. CORS); they win over {@link #headers}. */
    public Map<String, String> responseHeaders;

    public WebResourceResponse2(String mimeType, String encoding, InputStream inputStream) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.inputStream = inputStream;
    }

    @Override
    public InputStream getData() {
        return inputStream;
    }

    @Override
    public String getEncoding() {
        return encoding;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public Map<String, String> getResponseHeaders() {
        if (responseHeaders == null) {
            return headers;
        }
        if (headers == null) {
            return responseHeaders;
        }
        Map<String, String> all = new java.util.HashMap<String, String>(headers);
        all.putAll(responseHeaders);
        return all;
    }
}
