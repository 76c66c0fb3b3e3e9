// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.phacontainer.AbstractPageFragment. The engine itself is not here.
package com.taobao.pha.core.phacontainer;

import androidx.fragment.app.Fragment;

/** The base of the fragments that show one page of a PHA container. */
public abstract class AbstractPageFragment extends Fragment implements IPageFragment {
    /** Runs script in the page's web view. */
    protected void evaluateSourceCodeToPage(String source) { }

    /** The page is shown: its web view becomes visible. */
    public void setWebViewVisible() { }

    /** The page is hidden: its web view becomes invisible. */
    public void setWebViewInVisible() { }
}
