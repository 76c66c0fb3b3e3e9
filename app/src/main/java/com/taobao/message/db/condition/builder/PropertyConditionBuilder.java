/*
 * Converts a single key-operator-value condition into a greenDAO WhereCondition, picking the SQL
 * operator from the condition's OperatorEnum.
 */
package com.taobao.message.db.condition.builder;

import androidx.annotation.NonNull;

import com.taobao.message.db.condition.PropertyCondition;
import com.taobao.message.kit.tools.condition.OperatorEnum;
import com.taobao.message.kit.util.Env;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.query.WhereCondition;

public class PropertyConditionBuilder implements IConditionBuilder{

    private PropertyCondition condition;

    public PropertyConditionBuilder(PropertyCondition condition){
        this.condition = condition;
    }

    @Override
    public WhereCondition transfer(@NonNull QueryBuilder queryBuilder) {
        // A null value always becomes IS NULL on the key, whatever the operator.
        if (condition.getValue() == null) {
            return new WhereCondition.PropertyCondition(condition.getKey(), " IS NULL");
        } else if (OperatorEnum.EQUAL.equals(condition.getOperator())) {
            return condition.getKey().eq(condition.getValue());
        } else if (OperatorEnum.GREATER.equals(condition.getOperator())) {
            // A raw property condition appends the operator text after the column and binds the
            // value to the ? placeholder.
            return new WhereCondition.PropertyCondition(condition.getKey(), ">?", condition.getValue());
        } else if (OperatorEnum.LESS.equals(condition.getOperator())) {
            return new WhereCondition.PropertyCondition(condition.getKey(), "<?", condition.getValue());
        } else if (OperatorEnum.NOT_EQUAL.equals(condition.getOperator())) {
            return new WhereCondition.PropertyCondition(condition.getKey(), "<>?", condition.getValue());
        } else if (OperatorEnum.LIKE.equals(condition.getOperator())) {
            // The pattern is passed as given, so any % or _ wildcards must already be in the
            // value.
            Object o = condition.getValue();
            String str = null;
            if (o instanceof String) {
                str = (String)condition.getValue();
            } else {
                // A non-string LIKE value throws in debug builds; otherwise its toString is used
                // as the pattern, and any exception there yields null.
                if (Env.isDebug()) {
                    throw new RuntimeException("LIKE error : " + o);
                } else {
                    try {
                        return condition.getKey().like(condition.getValue().toString());
                    } catch (Exception e1) {
                        return null;
                    }

                }
            }
            return condition.getKey().like(str);
        } else {
            // Every other operator is treated as IN, so the value must be a List; any other type
            // fails with ClassCastException.
            return condition.getKey().in((List) condition.getValue());
        }
    }

}
