/*
 * Condition-set converter that joins the converted children with SQL OR through greenDAO's
 * QueryBuilder.or, so a row may match any child.
 */
package com.taobao.message.db.condition.builder;

import com.taobao.message.kit.tools.condition.Condition;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.query.WhereCondition;

class OrConditionBuilder extends AbsConditionSetBuilder {

    public OrConditionBuilder(String tableName, List<Condition> conditions) {
        super(tableName, conditions);
    }

    @Override
    public WhereCondition combine(QueryBuilder queryBuilder, WhereCondition condition1, WhereCondition condition2, WhereCondition... conditions) {
        // The extra operands follow the first two, keeping the children's list order.
        return queryBuilder.or(condition1, condition2, conditions);
    }
}
