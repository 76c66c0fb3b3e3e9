/*
 * Declares one method through which a workbench fragment returns its page-name prefix.
 */
package com.alibaba.wireless.workbench;

public interface IWorkbenchFragment {
    public String getPrefixPageName();
}
