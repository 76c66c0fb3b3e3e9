// Stand-in for the spdy library interface org.android.spdy.IPluginFetchCallback: told when the QUIC plugin
// is (or is not) ready.
package org.android.spdy;

import java.util.Map;

public interface IPluginFetchCallback {
    void onFetchFinished(boolean ready, Map<String, Object> info);
}
