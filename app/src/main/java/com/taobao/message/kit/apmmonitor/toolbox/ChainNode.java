/*
 * Forms a chain of responsibility in which each node's handle output becomes the next node's
 * input, and the last node's output is the result. A throwable from any node is logged and turns
 * the whole result into null.
 */
package com.taobao.message.kit.apmmonitor.toolbox;

import com.taobao.message.kit.util.MessageLog;

public abstract class ChainNode<IN_PARAM,OUT_PARAM>{

    private ChainNode<Object, OUT_PARAM> next;

    /**
     * Returns the node just linked, so calls can be chained as a.nextNode(b).nextNode(c).
     */
    public ChainNode nextNode(ChainNode<Object,OUT_PARAM> next) {
        this.next = next;
        return this.next;
    }

    public OUT_PARAM excute(IN_PARAM input) {
        try{
            if(this.next != null){
                return this.next.excute(handle(input));
            }else{
                // Unchecked cast: a last node whose handle output is not OUT_PARAM fails at the
                // caller, not here.
                return (OUT_PARAM)handle(input);
            }
        }catch(Throwable e){
            MessageLog.e("mmonitors",e.toString());
        }
        return null;
    }

    /**
     * @param input  输入数据
     * @return 返回待处理数据，有下一级node时交给下一级node处理
     */
    public abstract Object handle(IN_PARAM input);
}
