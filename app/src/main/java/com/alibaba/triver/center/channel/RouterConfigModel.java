/*
 * Describes the router configuration: named channels, a default channel name and routing
 * strategies made of prioritized rules. A channel's type decides which client the request engine
 * builds, and its guard config names a fallback channel and the error codes that trigger it.
 */
package com.alibaba.triver.center.channel;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class RouterConfigModel implements Serializable {
    public String deployVersion;
    public String protocolVersion;
    public String defaultChannel;
    public Map<String, ChannelModel> channels;
    public List<PriorityModel> routerStrategies;

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    /**
     * The request engine recognizes type values mtop and http; any other type gets the default
     * client, which is not given these settings.
     */
    public static class ChannelModel implements Serializable {
        public String name;
        public String type;
        public String api;
        public String version;
        public String onlineHost;
        public String preHost;
        public GuardConfig guardConfig;

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }
    }

    /**
     * The engine retries on the channel named here only when the main app's error code appears in
     * errorCode.
     */
    public static class GuardConfig implements Serializable {
        public String channel;
        public List<String> errorCode;

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }
    }

    public static class PriorityModel implements Serializable {
        public String name;
        public int weight;
        public List<BasePriority> data;

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }
    }

    public static class BasePriority implements Serializable {
        public String channelName;

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }
    }

    /**
     * Adds an integer ratio range to a rule that selects a channel by name.
     */
    public static class RatioPriority extends BasePriority {
        public int ratioStart;
        public int ratioEnd;

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }
    }

    public static class WhiteListPriority extends BasePriority {
        public List<String> appIds;

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }
    }

    public static class UrlParamsPriority extends RatioPriority {
        public String containsQuery;

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }
    }

    /**
     * Resolves the defaultChannel name through the channels map, so it yields null when either one
     * is missing.
     */
    public ChannelModel getDefaultChannel() {
        return findChannelByName(defaultChannel);
    }

    /**
     * Null for a missing map or an empty name; otherwise the plain map lookup, which is also null
     * for an unknown name.
     */
    public ChannelModel findChannelByName(String channelName) {
        if (channels == null || TextUtils.isEmpty(channelName)) {
            return null;
        }
        return channels.get(channelName);
    }
}
