/*
 * Turns a list of nested conditions into one greenDAO where-clause. Each child is converted
 * through ConditionBuilderFactory, in list order, against the same QueryBuilder and table name.
 * The results go to the subclass's combine method, which joins them with AND or OR.
 */
package com.taobao.message.db.condition.builder;

import androidx.annotation.NonNull;

import com.taobao.message.kit.tools.condition.Condition;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.query.WhereCondition;

abstract class AbsConditionSetBuilder implements IConditionBuilder {

    protected List<Condition> conditions;
    protected String tableName;

    public AbsConditionSetBuilder(String tableName, List<Condition> conditions){
        this.tableName = tableName;
        this.conditions = conditions;
    }

    @Override
    public WhereCondition transfer(@NonNull QueryBuilder queryBuilder) {
        // combine needs at least two operands, so the first two children become fixed arguments
        // and any further children go into the varargs array.
        if (conditions.size() >= 2){
            WhereCondition condition1 = ConditionBuilderFactory.getConditionBuilder(conditions.get(0), tableName).transfer(queryBuilder);
            WhereCondition condition2 = ConditionBuilderFactory.getConditionBuilder(conditions.get(1), tableName).transfer(queryBuilder);
            // If either of the first two children yields null, the whole group yields null; a null
            // from any later child is skipped instead.
            if (condition1 != null && condition2 != null){
                WhereCondition[] conditionArray;
                if (conditions.size() > 2){
                    conditionArray = new WhereCondition[conditions.size() - 2];
                    int j = 0;
                    for (int i = 2; i < conditions.size(); i++){
                        WhereCondition condition = ConditionBuilderFactory.getConditionBuilder(conditions.get(i), tableName).transfer(queryBuilder);
                        if (condition != null){
                            conditionArray[j] = condition;
                            j++;
                        }
                    }
                    // Trims the array to the non-null results. For example, five children whose
                    // fourth converts to null fill j = 2 of 3 slots, so a length-2 array is passed
                    // on.
                    conditionArray = Arrays.copyOf(conditionArray, j);
                }else{
                    conditionArray = new WhereCondition[0];
                }
                return combine(queryBuilder, condition1, condition2, conditionArray);
            }else {
                return null;
            }
        }else if (conditions.size() == 1){
            // A single child is returned as converted, with no AND or OR around it; an empty list
            // yields null, which ConditionBuilder.build treats as no filter.
            return ConditionBuilderFactory.getConditionBuilder(conditions.get(0), tableName).transfer(queryBuilder);
        }else {
            return null;
        }
    }

    /**
     * Joins the already converted operands; conditions holds only non-null extras and may be
     * empty.
     */
    public abstract WhereCondition combine(QueryBuilder queryBuilder, WhereCondition condition1, WhereCondition condition2, WhereCondition... conditions);

}
