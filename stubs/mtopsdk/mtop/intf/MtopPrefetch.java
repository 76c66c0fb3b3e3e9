// Stand-in for the mtop SDK class mtopsdk.mtop.intf.MtopPrefetch: prefetching of calls; here only the
// callback type the app implements.
package mtopsdk.mtop.intf;

import java.util.HashMap;

public class MtopPrefetch {

    public interface IPrefetchCallback {
        void onPrefetch(String type, HashMap<String, String> params);
    }
}
