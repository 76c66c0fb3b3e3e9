package rpc.codec;

import com.alipay.vi.android.phone.mrpc.core.gwprotocol.Serializer;

/**
 * Keeps the operation type and request data for subclasses to encode.
 */
public abstract class RpcSerializerBase implements Serializer {
    public final Object data;
    public final String operationType;

    public RpcSerializerBase(String operationType, Object data) {
        this.operationType = operationType;
        this.data = data;
    }
}
