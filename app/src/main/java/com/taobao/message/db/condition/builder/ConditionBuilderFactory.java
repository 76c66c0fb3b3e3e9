/*
 * Chooses the converter for one Condition node by its runtime type. AND and OR groups get set
 * converters over their child lists, and property conditions get a PropertyConditionBuilder.
 */
package com.taobao.message.db.condition.builder;

import androidx.annotation.NonNull;

import com.taobao.message.db.condition.PropertyCondition;
import com.taobao.message.kit.tools.condition.AndCondition;
import com.taobao.message.kit.tools.condition.Condition;
import com.taobao.message.kit.tools.condition.OrCondition;

class ConditionBuilderFactory {

    @NonNull
    public static IConditionBuilder getConditionBuilder(Condition condition, String tableName) {
        // A null node, including a null child inside a group, fails here as soon as it is reached.
        if (condition == null){
            throw new IllegalStateException("condition is null");
        }
        if (condition instanceof AndCondition){
            return new AndConditionBuilder(tableName, ((AndCondition)condition).getConditions());
        }else if (condition instanceof OrCondition){
            return new OrConditionBuilder(tableName, ((OrCondition)condition).getConditions());
        }else if (condition instanceof PropertyCondition){
            return new PropertyConditionBuilder((PropertyCondition)condition);
        }else {
            // Any other Condition subtype is rejected, with its toString in the message.
            throw new IllegalStateException("condition is not supported, condition = " + condition.toString());
        }
    }
}
