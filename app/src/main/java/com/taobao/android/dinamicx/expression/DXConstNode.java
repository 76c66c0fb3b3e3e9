/*
 * Constant expression node that adds no behaviour of its own and yields whatever the base node's
 * evaluation returns.
 */
package com.taobao.android.dinamicx.expression;

import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXConstNode extends DXExprNode{

    /**
     * Defers entirely to the base evaluation.
     */
    @Override
    public Object evaluate(@Nullable DXEvent event, DXRuntimeContext context) {
        // Event and context pass through unchanged, so null handling is the base class's.
        return super.evaluate(event,context);
    }
}
