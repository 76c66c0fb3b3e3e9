/*
 * Evaluates a branch expression node by trying its children in order and yielding the first
 * non-null result; a null result means that branch's condition did not hold.
 */
package com.taobao.android.dinamicx.expression;

import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXBranchBlockNode extends DXExprNode {

    {
        this.type = 5;
        this.name = "branch";
    }

    @Override
    public Object evaluate(@Nullable DXEvent event, DXRuntimeContext context) {
        int childrenCount=children.size();
        // A lone child or no children yields null without evaluating anything.
        if(childrenCount>1){
            for(int i=0;i<childrenCount;i++){
                Object nodeResult=children.get(i).evaluate(event,context);
                if(nodeResult!=null){
                    //非null,表明分支满足条件，直接返回结果
                    return nodeResult;
                }
            }
        }
        return null;
    }
}
