/*
 * Requests the chat quick-word list through LiveCoreBusiness. It goes on only when the call and
 * the API both succeed and the response data holds a "words" array. In that case a task posted
 * through Handler_ stores the array in the public static wordlist and hands it to the caller's
 * listener. wordlist starts null and afterwards holds the array from the latest successful fetch,
 * so other code can read it directly instead of waiting for the callback.
 */
package com.alibaba.wireless.livecore.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;

public class QuickWordUtil {
    /**
     * Shared by every caller because it is static, and replaced as a whole on each successful
     * fetch rather than merged.
     */
    public static JSONArray wordlist;

    public static void fetchQuickWord(final DataListener dataListener) {
        LiveCoreBusiness.getChatQuickWord(new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // Any failure or missing words array leaves wordlist unchanged and never calls the
                // listener.
                if (netResult != null && netResult.isSuccess()) {
                    if (netResult.isApiSuccess()) {
                        // The cast relies on the net layer returning a POJOResponse for this
                        // request; the array is looked up again inside the posted task rather than
                        // kept from this check.
                        final POJOResponse pojoResponse = (POJOResponse) netResult.getData();
                        if (pojoResponse.getData() != null && pojoResponse.getData().getJSONArray("words") != null) {
                            // The shared static list is assigned and delivered inside the posted
                            // task, not on the network callback thread.
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    wordlist = pojoResponse.getData().getJSONArray("words");
                                    // A null listener is allowed: the fetched list is still cached
                                    // in wordlist.
                                    if (dataListener != null) {
                                        dataListener.onDataArrive(wordlist);
                                    }

                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Receives the same non-null array that was just stored in wordlist.
     */
    public interface DataListener{
        void onDataArrive(JSONArray jsonArray);
    }
}
