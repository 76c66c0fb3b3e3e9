/*
 * Expression node that evaluates each child in order against the same event and runtime context,
 * collecting the non-null results as strings in a list.
 */
package com.taobao.android.dinamicx.expression;

import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.ArrayList;
import java.util.List;

public class DXSerialBlockNode extends DXExprNode {
    public DXSerialBlockNode() {
        this.type = 4;
        this.name = "branch";
    }

    @Override
    public Object evaluate(@Nullable DXEvent nativeEvent, DXRuntimeContext dxRuntimeContext) {
        List<DXExprNode> children = this.children;
        if (children != null) {
            int count = children.size();
            ArrayList list = new ArrayList();

            for (int i = 0; i < count; ++i) {
                Object obj = this.children.get(i).evaluate(nativeEvent, dxRuntimeContext);
                // Null results are dropped, so children yielding 1, null, "a" give ["1", "a"].
                if (obj != null) {
                    list.add(obj.toString());
                }
            }

            return list;
        }
        // Without a children list the result is null, not an empty list.
        return null;
    }

    @Override
    public byte getType() {
        return 4;
    }
}
