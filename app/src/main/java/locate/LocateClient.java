package locate;

import android.content.Context;
import android.util.Log;

import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateListener;
import com.alibaba.wireless.locate.LocateManager;

/**
 * The location as the rest of the app asks for it: getLocateInfo() answers the last known
 * location at once (empty until a fix has come in); start()/startLocate() ask the location
 * service for a new fix, which is kept as the last known location when it arrives.
 */
public final class LocateClient {
    private static final String TAG = "LocateClient";

    private final Context context;

    private LocateClient(Context context) {
        this.context = context;
    }

    public static LocateInfo getLocateInfo() {
        return LocateManager.getLastLocation();
    }

    public static LocateClient getInstance(Context context) {
        return new LocateClient(context);
    }

    public static LocateClient from(Context context) {
        return new LocateClient(context);
    }

    /** Asks for a new fix; the outcome is only kept (see getLocateInfo). */
    public void start() {
        startLocate(new LocateListener() {
            @Override
            public void onLocateSuccess(LocateInfo locateInfo) {
                Log.d(TAG, "located: " + (locateInfo != null ? locateInfo.getCity() : null));
            }

            @Override
            public void onLocateFail(String message) {
                Log.w(TAG, "no location: " + message);
            }
        });
    }

    /** Asks for a new fix and tells the listener how it went. */
    public void startLocate(LocateListener listener) {
        LocateManager.getInstance(context).readLocate(listener);
    }
}
