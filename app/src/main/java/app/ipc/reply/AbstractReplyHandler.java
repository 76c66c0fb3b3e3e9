/*
 * Base for IPC reply handlers. handleReply passes call.d to d.a and runs the subclass's
 * invokeTarget on the returned array. It then builds a new Reply holding the result, the time
 * spent in invokeTarget and the out-parameter values wrapped in ParameterWrapper.
 */
package app.ipc.reply;

import com.taobao.aranger.core.entity.Call;
import com.taobao.aranger.core.entity.Reply;
import com.taobao.aranger.core.handler.reply.IReplyHandler;
import com.taobao.aranger.core.wrapper.ParameterWrapper;
import com.taobao.aranger.exception.IPCException;
import com.taobao.aranger.utils.d;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class AbstractReplyHandler implements IReplyHandler {

    /**
     *调用请求
     */
    public final Call call;

    public AbstractReplyHandler(Call call) {
        this.call = call;
    }

    /**
     * Subclasses do the real work here; the return value becomes reply.d, and any changes made to
     * params at out-parameter positions are read back afterwards.
     */
    public abstract Object invokeTarget(Object[] params) throws IPCException;

    @Override
    public final Reply handleReply() throws Exception {
          // The list starts empty and is given only to d.a, so any entries read later come from
          // that call.
          ArrayList<Integer> outParamIndex = new ArrayList<>();
        Object[] params = d.a(this.call.d, (ArrayList) outParamIndex);
        // Only invokeTarget falls inside the measured span, so the work of d.a and the wrapping of
        // out-parameters are not counted in reply.f.
        long p = System.currentTimeMillis();
        Object result = invokeTarget(params);
        Reply reply = new Reply();
        reply.d = result;
        reply.f = System.currentTimeMillis() - p;
        // If no positions were recorded, reply.e_3 is never assigned.
        if (!outParamIndex.isEmpty()) {
            ParameterWrapper[] recycleOutParams = new ParameterWrapper[outParamIndex.size()];
            Iterator it = outParamIndex.iterator();
            int indexInRecycleOutParams = 0;
            while (it.hasNext()) {
                int paramIndex = ((Integer) it.next()).intValue();
                ParameterWrapper outParam = new ParameterWrapper();
                // The iterated value is the out-parameter's position in params; slots in
                // recycleOutParams follow the order of outParamIndex.
                outParam.a(params[paramIndex]);
                recycleOutParams[indexInRecycleOutParams++] = outParam;
            }
            reply.e_3 = recycleOutParams;
        }
        return reply;
    }

}
