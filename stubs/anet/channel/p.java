// Stand-in for the network SDK's config reader in anet.channel (named p where the app uses it): a(key) gives
// the configured list for the key. No remote config is available here, so every list is empty.
package anet.channel;

import java.util.ArrayList;

public class p {
    public static ArrayList<String> a(String key) {
        return new ArrayList<String>();
    }
}
