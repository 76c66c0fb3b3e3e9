/*
 * Contract for turning one condition node into a greenDAO WhereCondition, or null when it yields
 * no filter.
 */
package com.taobao.message.db.condition.builder;

import androidx.annotation.NonNull;

import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.query.WhereCondition;

interface IConditionBuilder {

    public WhereCondition transfer(@NonNull QueryBuilder queryBuilder);

}
