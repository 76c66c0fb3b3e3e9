/*
 * Entry point that converts an app-level Condition tree into a greenDAO where-clause and adds it
 * to the given QueryBuilder; a tree that converts to null leaves the query unfiltered.
 */
package com.taobao.message.db.condition.builder;

import androidx.annotation.NonNull;

import com.taobao.message.db.condition.PropertyCondition;
import com.taobao.message.kit.tools.condition.Condition;

import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

public class ConditionBuilder{

    public static void build(@NonNull AbstractDao dao, @NonNull QueryBuilder queryBuilder, @NonNull Condition condition, String tableName){
        WhereCondition wCondition = ConditionBuilderFactory.getConditionBuilder(condition, tableName).transfer(queryBuilder);
        if(wCondition != null) {
            queryBuilder.where(getCondition(dao, wCondition));
        }
    }

    private static WhereCondition getCondition(AbstractDao dao, WhereCondition condition){
        if (condition instanceof PropertyCondition){
            PropertyCondition pCondition = (PropertyCondition) condition;
            // Rebinds the key to the dao's Property with the same ordinal; only a top-level
            // condition is remapped here, not conditions nested inside an AND or OR group.
            pCondition.setKey(getProperty(dao, pCondition.getKey()));
        }
        return condition;
    }

    public static Property getProperty(AbstractDao dao, Property key){
        // Indexes the dao's property array by ordinal; an ordinal past the array's end throws
        // ArrayIndexOutOfBoundsException.
        return dao.getProperties()[key.ordinal];
    }

}
