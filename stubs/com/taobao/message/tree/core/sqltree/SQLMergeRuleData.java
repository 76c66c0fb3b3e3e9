// Stand-in for the message SDK class com.taobao.message.tree.core.sqltree.SQLMergeRuleData (outside code, not in the tree):
// the data of a SQL merge rule, read from the rule's JSON: the select that picks the merged nodes, the name of the view made
// from it, and the statements run after the merge.
package com.taobao.message.tree.core.sqltree;

import java.util.List;

public class SQLMergeRuleData {
    private String condition;
    private String viewName;
    private List<String> sqlList;

    public String getCondition() { return condition; }
    public void setCondition(String condition) { this.condition = condition; }
    public String getViewName() { return viewName; }
    public void setViewName(String viewName) { this.viewName = viewName; }
    public List<String> getSqlList() { return sqlList; }
    public void setSqlList(List<String> sqlList) { this.sqlList = sqlList; }
}
