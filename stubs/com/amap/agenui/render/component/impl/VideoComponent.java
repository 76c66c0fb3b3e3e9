// Stand-in for the AGenUI (A2UI renderer) SDK class VideoComponent: an android.widget.VideoView playing the "url" property.
package com.amap.agenui.render.component.impl;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.amap.agenui.render.component.A2UIComponent;

import java.util.Map;

public class VideoComponent extends A2UIComponent {
    private VideoView video;

    public VideoComponent(Context context, String id, Map<String, Object> properties) {
        super(id, "Video");
        if (properties != null) this.properties.putAll(properties);
    }

    @Override protected View onCreateView(Context context) {
        video = new VideoView(context);
        String url = textOf("url");
        if (url != null) video.setVideoURI(Uri.parse(url));
        return video;
    }

    @Override public void onDestroy() { if (video != null) video.stopPlayback(); }
}
