// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.rescache.disk.PackageCacheDiskLru. The engine itself is not here.
package com.taobao.pha.core.rescache.disk;

public class PackageCacheDiskLru {
}
