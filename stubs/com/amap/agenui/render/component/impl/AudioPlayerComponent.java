// Stand-in for the AGenUI (A2UI renderer) SDK class AudioPlayerComponent: a play/pause button over android.media.MediaPlayer
// for the "url" property.
package com.amap.agenui.render.component.impl;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.amap.agenui.render.component.A2UIComponent;
import com.amap.agenui.render.utils.AGenUILogger;

import java.util.Map;

public class AudioPlayerComponent extends A2UIComponent {
    private TextView button;
    private MediaPlayer player;
    private boolean playing;

    public AudioPlayerComponent(String id, Map<String, Object> properties) {
        super(id, "AudioPlayer");
        if (properties != null) this.properties.putAll(properties);
    }

    @Override protected View onCreateView(Context context) {
        button = new TextView(context);
        String description = textOf("description");
        button.setText(description == null ? "\u25B6" : "\u25B6 " + description);
        button.setOnClickListener(v -> onPlayClick(this, v));
        return button;
    }

    /** Starts the audio, or pauses it when it is playing. */
    public static void onPlayClick(AudioPlayerComponent c, View v) {
        try {
            if (c.playing) {
                c.player.pause();
                c.playing = false;
                return;
            }
            if (c.player == null) {
                String url = c.textOf("url");
                if (url == null) return;
                c.player = new MediaPlayer();
                c.player.setDataSource(url);
                c.player.setOnCompletionListener(mp -> c.playing = false);
                c.player.prepare();
            }
            c.player.start();
            c.playing = true;
        } catch (Exception e) {
            AGenUILogger.e("AudioPlayerComponent", "cannot play " + c.textOf("url"), e);
            c.release();
        }
    }

    private void release() {
        if (player != null) player.release();
        player = null;
        playing = false;
    }

    @Override public void onDestroy() { release(); }
}
