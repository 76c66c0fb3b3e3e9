// Stand-in for the message SDK class com.taobao.message.db.condition.PropertyCondition (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.db.condition;

import com.taobao.message.kit.tools.condition.Condition;
import org.greenrobot.greendao.Property;

public class PropertyCondition extends Condition {
    public Property getKey() { return null; }
    public Object getOperator() { return null; }
    public Object getValue() { return null; }
    public void setKey(Property p0) { }
}
