package app.share5;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：分享应用解析工具
 */
public final class ShareAppResolver {
    private static transient ISurgeon $surgeonFlag;

    public static Map<String, ResolveInfo> getShareResolvers(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (Map) iSurgeon.surgeon$dispatch("1", new Object[]{context});
        }
        Map<String, ResolveInfo> resolvers = null;
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.setType("image/*");
        PackageManager packageManager = context.getPackageManager();
        try {
            // If the query throws, the map is never created and null is returned, so callers must
            // handle null as well as an empty map.
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            resolvers = new HashMap<String, ResolveInfo>();
            for (ResolveInfo resolveInfo : list) {
                // A package with several matching activities keeps only the last one the query
                // listed, because put replaces the earlier entry.
                resolvers.put(resolveInfo.activityInfo.packageName, resolveInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resolvers;
    }
}
