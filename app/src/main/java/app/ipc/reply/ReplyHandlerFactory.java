/*
 * Picks a reply handler from the integer in call.a.d: 0, 1 and 3 each map to their own handler
 * class. Any other value, including 2, throws IPCException with code 13 and a message that names
 * the type.
 */
package app.ipc.reply;

import app.ipc.handler.TypeZeroCallHandler;
import app.ipc.handler.TypeOneCallHandler;
import app.ipc.handler.TypeThreeCallHandler;

import com.taobao.aranger.core.entity.Call;
import com.taobao.aranger.exception.IPCException;

public final class ReplyHandlerFactory {

    /**
     * 决定不同的服务处理器
     */
    public static app.ipc.reply.AbstractReplyHandler create(Call call) throws IPCException {
        int type = call.a.d;
        if (type == 0) {
            return new TypeZeroCallHandler(call);
        }
        if (type == 1) {
            return new TypeOneCallHandler(call);
        }
        if (type == 3) {
            return new TypeThreeCallHandler(call);
        }
        throw new IPCException(13, "Type " + call.a.d + " is not supported.");
    }

}
