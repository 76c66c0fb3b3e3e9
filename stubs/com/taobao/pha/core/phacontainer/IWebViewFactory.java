// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.phacontainer.IWebViewFactory. The engine itself is not here.
package com.taobao.pha.core.phacontainer;

public interface IWebViewFactory {
    <T> T newInstance(Object p0);
}
