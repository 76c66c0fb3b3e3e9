// Stand-in for the message SDK class com.taobao.message.kit.tools.condition.OrCondition (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.tools.condition;

import java.util.List;

public class OrCondition extends Condition {
    private List<Condition> mConditions;
    public void addCondition(AndCondition p0) { }
    public List<Condition> getConditions() { return mConditions; }
}
