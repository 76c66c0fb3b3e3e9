/*
 * Holds one page of a route: its name, resolved URL and flag. Equality compares page names only,
 * so two nodes with the same name but different URLs match in indexOf lookups. Two null names
 * count as equal; a null name on one side only counts as unequal.
 */
package com.taobao.taopai.business.bizrouter.dsl;

public class WorkflowNode {
    public String pageName = "";
    public String pageUrl = "";
    /** "newFlag" starts the page without a request code. */
    public String pageFlag = "";

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }

        if (obj instanceof WorkflowNode) {
            String src = ((WorkflowNode)obj).pageName;
            String dest = this.pageName;

            if (src != null) {
                return src.equals(dest);
            }

            if (dest != null) {
                return dest.equals(src);
            }

            //src and dest are both null
            return true;
        } else {
            return false;
        }
    }
}
