/*
 * Serializable description of one topic template: id, logo, name, style, channel, ratio, material
 * type and version, plus a typed ExtraInfo. It implements DownloadTrackerImpl.GetTidListener by
 * returning its tid, so that tracker can ask it for the template id. TopicItemInfo repeats the
 * same fields but keeps extraInfo as an untyped map.
 */
package com.taobao.taopai.business.request.topic;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.tracking.impl.DownloadTrackerImpl;

import java.io.Serializable;
import java.util.Map;

public class TopicModel implements DownloadTrackerImpl.GetTidListener, Serializable {
    public String tid;
    public String logoUrl;
    public String name;
    public String style; //模板风格 2D/3D
    public String channelCode;
    public String ratio;//模板比例
    public String materialType;
    public String materialVersion;
    public ExtraInfo extraInfo;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    /**
     * Returns the tid field as it is, which is null if never assigned.
     */
    @Override
    public String getTid() {
        return tid;
    }

    /**
     * Typed extra data: a duration held as a long, a type description and a download URL.
     */
    public static class ExtraInfo implements Serializable{
        public long duration;
        public String typeDesc;
        public String downloadUrl;

        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }
    }

    /**
     * Here extraInfo is a Map of String to Object, so readers must cast its values, unlike the
     * typed ExtraInfo above.
     */
    public static class TopicItemInfo implements Serializable {
        public String tid;
        public String logoUrl;
        public String name;
        public String style; //模板风格 2D/3D
        public String channelCode;
        public String ratio;//模板比例
        public Map<String, Object> extraInfo;
        public String materialType;
        public String materialVersion;

        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }
    }
}
