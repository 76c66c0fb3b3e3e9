// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.phacontainer.PageFragment. The engine itself is not here.
package com.taobao.pha.core.phacontainer;

public class PageFragment {
}
