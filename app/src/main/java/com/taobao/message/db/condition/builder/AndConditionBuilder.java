/*
 * Condition-set converter that joins the converted children with SQL AND through greenDAO's
 * QueryBuilder.and, so a row must match every child.
 */
package com.taobao.message.db.condition.builder;

import com.taobao.message.kit.tools.condition.Condition;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.query.WhereCondition;

class AndConditionBuilder extends AbsConditionSetBuilder {

    public AndConditionBuilder(String tableName, List<Condition> conditions) {
        super(tableName, conditions);
    }

    @Override
    public WhereCondition combine(QueryBuilder queryBuilder, WhereCondition condition1, WhereCondition condition2, WhereCondition... conditions) {
        // The extra operands follow the first two, keeping the children's list order.
        return queryBuilder.and(condition1, condition2, conditions);
    }
}
