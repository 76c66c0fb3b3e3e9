/*
 * Links a shop package (pid) to one expression (expressionId) with a description; both ids start
 * at Integer.MAX_VALUE, which ExpressionDalHelper treats as "not set" when merging.
 */
package com.taobao.message.db.model.expression;

public class ExpressionShopEntity {

    /**
     * Long.valueOf(Integer.MAX_VALUE) boxes the int maximum as a Long, which is the value the
     * merge helper compares against.
     */
    public Long pid = Long.valueOf(Integer.MAX_VALUE);

    public Long expressionId = Long.valueOf(Integer.MAX_VALUE);

    public String description;

    public ExpressionShopEntity(){}

    public ExpressionShopEntity(Long pid, Long expressionId, String description) {
        this.pid = pid;
        this.expressionId = expressionId;
        this.description = description;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public Long getExpressionId() {
        return expressionId;
    }

    public void setExpressionId(Long expressionId) {
        this.expressionId = expressionId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
