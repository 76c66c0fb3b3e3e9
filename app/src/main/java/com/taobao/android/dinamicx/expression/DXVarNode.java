/*
 * Evaluates a variable node to its own name string, without using the event or the runtime
 * context.
 */
package com.taobao.android.dinamicx.expression;

import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXVarNode extends DXExprNode {

    @Override
    public Object evaluate(@Nullable DXEvent event, DXRuntimeContext context) {
            return name;
    }
}
