// Stand-in for the ARanger IPC SDK's reply handler for calls of type 1 (a service call from another process). It sits beside the tree because it
// extends the tree's AbstractReplyHandler. The SDK's service registry is absent, so no target can be
// found and the call fails.
package app.ipc.handler;

import app.ipc.reply.AbstractReplyHandler;

import com.taobao.aranger.core.entity.Call;
import com.taobao.aranger.exception.IPCException;

public final class TypeOneCallHandler extends AbstractReplyHandler {

    public TypeOneCallHandler(Call call) {
        super(call);
    }

    @Override
    public Object invokeTarget(Object[] params) throws IPCException {
        throw new IPCException("IPC service registry is not available");
    }
}
