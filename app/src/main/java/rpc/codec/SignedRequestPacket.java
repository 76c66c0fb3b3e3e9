package rpc.codec;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.vi.android.phone.mrpc.core.Config;
import com.alipay.vi.android.phone.mrpc.core.gwprotocol.Serializer;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.message.BasicNameValuePair;

/**
 * Wraps a RequestPacket, adds a "ts" timestamp and, when the config returns one, a "sign"
 * parameter.
 */
public final class SignedRequestPacket implements Serializer {
    public final Config config;
    public final Context context;
    public final RequestPacket request;
    public long timestamp;

    public SignedRequestPacket(RequestPacket request, Context context, Config config) {
        super();
        this.timestamp = -1;
        this.request = request;
        this.context = context;
        this.config = config;
    }

    public final byte[] packet() {
        ArrayList<BasicNameValuePair> pairs = new ArrayList<>();
        this.request.appendParams(pairs);
        long time = this.timestamp;
        // The timestamp is fixed on first packet() so later calls sign with the same ts.
        if(time == -1) {
            time = System.currentTimeMillis();
            this.timestamp = time;
        }

        String ts = String.valueOf(time);
        pairs.add(new BasicNameValuePair("ts", ts));
        // Pairs are sorted by name before building the string to sign, so the signature does not
        // depend on insertion order. Example: id=5&operationType=x&requestData=[]&ts=...
        Collections.sort(pairs, new ParamNameComparator());
        StringBuilder builder = new StringBuilder();
        for (BasicNameValuePair pair : pairs) {
            builder.append(pair.getName());
            builder.append("=");
            builder.append(pair.getValue());
            builder.append("&");
        }

        // Drops the trailing "&"; the list always holds at least ts, so the builder is never
        // empty.
        String sign = this.config.sign(this.context, this.config.getAppKey(), builder.deleteCharAt(builder.length() - 1).toString());
        // An empty sign is left out of the request.
        if(!TextUtils.isEmpty(((CharSequence)sign))) {
            pairs.add(new BasicNameValuePair("sign", sign));
        }

        return RequestPacket.encodeForm(pairs);
    }

    /**
     * Ignores the value; extParam comes only from the wrapped request.
     */
    public final void setExtParam(Object extParam) {
    }
}
