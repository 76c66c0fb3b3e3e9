package android.taobao.apirequest;

// Stand-in for the old Taobao SDK API request class android.taobao.apirequest.TaoApiRequest: the request module's start; keeps the application context.
public class TaoApiRequest {
    private static android.content.Context context;

    public static void init(android.content.Context c) {
        context = c == null ? null : c.getApplicationContext();
    }

    public static android.content.Context getContext() { return context; }
}
