// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.rescache.disk.IDiskCache. The engine itself is not here.
package com.taobao.pha.core.rescache.disk;

public interface IDiskCache {
}
