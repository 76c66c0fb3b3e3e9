package com.taobao.message.zhouyi.databinding.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.zhouyi.databinding.sync.AnimateSync;
import com.taobao.message.zhouyi.databinding.sync.CheckBoxSync;
import com.taobao.message.zhouyi.databinding.sync.EditTextSync;
import com.taobao.message.zhouyi.databinding.sync.ImageViewSync;
import com.taobao.message.zhouyi.databinding.sync.RatingBarSync;
import com.taobao.message.zhouyi.databinding.sync.RecyclerViewSync;
import com.taobao.message.zhouyi.databinding.sync.TextViewSync;
import com.taobao.message.zhouyi.databinding.sync.ViewSync;

import java.util.HashMap;
import java.util.Map;

public class SyncRegister {

    private final Map<Class, IAttributesSync> attributeSyncs = new HashMap<>();
    private final Map<Class, IAnimateSync> animateSyncs = new HashMap<>();
    private final Map<String, IEventSync> eventSyncs = new HashMap<>();

    public SyncRegister() {
        register(View.class, new ViewSync());
        register(View.class, new AnimateSync());
        register(TextView.class, new TextViewSync());
        register(EditText.class, new EditTextSync());
        register(CheckBox.class, new CheckBoxSync());
        register(ImageView.class, new ImageViewSync());
        register(RatingBar.class, new RatingBarSync());
        register(RecyclerView.class, new RecyclerViewSync());
    }

    public void register(Class viewClass, IAttributesSync sync) {
        attributeSyncs.put(viewClass, sync);
    }

    public void register(Class viewClass, IAnimateSync sync) {
        animateSyncs.put(viewClass, sync);
    }

    /** Event names are kept lower-cased, as the parser looks them up. */
    public void register(String eventType, IEventSync sync) {
        eventSyncs.put(eventType.toLowerCase(), sync);
    }

    public IAttributesSync getAttributeSync(Class viewClass) {
        return attributeSyncs.get(viewClass);
    }

    public IAnimateSync getAnimateSync(Class viewClass) {
        return animateSyncs.get(viewClass);
    }

    public IEventSync getEventSync(String eventType) {
        return eventType == null ? null : eventSyncs.get(eventType.toLowerCase());
    }

    public boolean containEventType(String eventType) {
        return eventType != null && eventSyncs.containsKey(eventType.toLowerCase());
    }
}
