// Stand-in for the message SDK interface com.taobao.message.datasdk.openpoint.IDataOpenPointProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.openpoint;

import java.util.Collection;

public interface IDataOpenPointProvider {
    Collection getCommonMessageMergeOpenPointList(String p0);
}
