// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.phacontainer.viewpagerx.IDataSetFragment. The engine itself is not here.
package com.taobao.pha.core.phacontainer.viewpagerx;

public interface IDataSetFragment {
    <T> T notifyDataSetChanged();
}
