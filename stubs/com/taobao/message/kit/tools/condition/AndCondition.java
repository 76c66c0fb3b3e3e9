// Stand-in for the message SDK class com.taobao.message.kit.tools.condition.AndCondition (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.tools.condition;

import java.util.ArrayList;
import java.util.List;

/** Holds when all of its conditions hold, in the order they were added. */
public class AndCondition extends Condition {
    private final List<Condition> mConditions = new ArrayList<>();

    public void addCondition(Condition condition) {
        mConditions.add(condition);
    }

    public List<Condition> getConditions() { return mConditions; }
}
