/*
 * Holds the action, action list, attributes and style that describe one dynamically configured
 * view element. obtain() returns an instance whose four fields are all new, empty objects.
 * toString renders action, attr and style, and writes "null" for any of them that is unset.
 */
package com.taobao.message.container.ui.component.dynamic;

import com.taobao.message.container.common.model.Action;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.common.model.Style;

import java.util.ArrayList;
import java.util.List;

public class DynamicViewVO {
    public Action action;
    public List<Action> actions;
    public Attr attr;
    public Style style;

    /**
     * The plain constructor leaves all four fields null, so this factory fills them to let callers
     * set properties without null checks.
     */
    public static DynamicViewVO obtain() {
        DynamicViewVO dynamicViewVO = new DynamicViewVO();
        dynamicViewVO.style = new Style();
        dynamicViewVO.attr = new Attr();
        dynamicViewVO.action = new Action();
        dynamicViewVO.actions = new ArrayList<>();
        return dynamicViewVO;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DynamicViewVO{");
        sb.append("action=");
        Action action2 = this.action;
        // The "null" fallback is used for action and attr first, and style overwrites it only
        // afterwards, so the earlier appends keep the fallback.
        String str = "null";
        sb.append(action2 == null ? str : action2.toString());
        sb.append(", attr=");
        Attr attr2 = this.attr;
        sb.append(attr2 == null ? str : attr2.toString());
        sb.append(", style=");
        Style style2 = this.style;
        if (style2 != null) {
            str = style2.toString();
        }
        sb.append(str);
        sb.append('}');
        return sb.toString();
    }
}
