// Stand-in for the IM SDK interface NotifiableAdapter (com.alibaba.mobileim.utility.NotifiableAdapter): a list adapter that DoubleCacheList tells when its data changed.
package com.alibaba.mobileim.utility;

public interface NotifiableAdapter {
    void notifyDataSetChanged();
}
