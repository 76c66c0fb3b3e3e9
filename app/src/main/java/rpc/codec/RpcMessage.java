package rpc.codec;

import com.alipay.vi.android.phone.mrpc.core.gwprotocol.Deserializer;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.lang.reflect.Type;

import mtopsdk.mtop.common.MtopListener;

/**
 * Holds either a response type and raw body, or an MtopBusiness and its listener, in the same two
 * fields, so casts depend on which constructor ran.
 */
public abstract class RpcMessage implements Deserializer {
    public final Object callback;
    public final Object payload;

    public RpcMessage(Type type, byte[] body) {
        this.callback = type;
        this.payload = body;
    }

    public RpcMessage(MtopBusiness business, MtopListener listener) {
        this.payload = business;
        this.callback = listener;
    }
}
