// Stand-in for the message SDK class com.taobao.message.db.condition.PropertyCondition (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.db.condition;

import com.taobao.message.kit.tools.condition.Condition;
import org.greenrobot.greendao.Property;

/** Tests one table property against a value with an operator (OperatorEnum). */
public class PropertyCondition extends Condition {
    private Property mKey;
    private Object mValue;
    private String mOperator;

    public PropertyCondition(Property key, String operator, Object value) {
        this.mKey = key;
        this.mOperator = operator;
        this.mValue = value;
    }

    public Property getKey() { return mKey; }
    public String getOperator() { return mOperator; }
    public Object getValue() { return mValue; }
    public void setKey(Property p0) { this.mKey = p0; }
}
