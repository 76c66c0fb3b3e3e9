package anetwork.channel.traffic;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a day's traffic figures through UT analytics: one custom event carrying the day and the
 * bytes per business id and domain. The network SDK's class, which its in-tree copy lacks, written
 * beside the TrafficStatistics that uses it.
 */
class UTUploadTrafficStats implements TrafficStatistics.IUploadTrafficStats {

    @Override
    public void upload(TrafficStatistics.TrafficStatsDO trafficStatsDO) {
        if (trafficStatsDO == null || !trafficStatsDO.isValid()) {
            return;
        }
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("date", String.valueOf(trafficStatsDO.getDate()));
        for (Map.Entry<String, Long> entry : trafficStatsDO.bizIdDomainStats.entrySet()) {
            properties.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("ANet_TrafficStats");
        builder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
