// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.tabcontainer.IPackageResourceHandler. The engine itself is not here.
package com.taobao.pha.core.tabcontainer;

public interface IPackageResourceHandler {
}
