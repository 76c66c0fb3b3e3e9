// Stand-in for the Phenix image-loading SDK's network loader (over the app's network library) under a
// renamed package: nothing is fetched here (no network).
package loader;

import android.content.Context;

public class NetworkLoader {
    public NetworkLoader(Context context) {
    }
}
