/*
 * Holds one gallery entry, an image or a video, as serializable state: id, display path, remote
 * URL, orientation, date, size, owning message id and a free-form ext map. Each getter, setter,
 * equals and hashCode first asks InstrumentAPI whether the static $surgeonFlag hook supports that
 * method's own string key. If it does, the call goes to surgeon$dispatch with this instance and
 * any argument, and the plain field access is skipped. Equality compares path, id, type and
 * dateAdded, while hashCode uses the path alone.
 */
package com.alibaba.wireless.cbumessage.widget.chat.media;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ImageItem implements Serializable {
    // hot-patch hook, looked up by name by the surgeon framework
    private static transient ISurgeon $surgeonFlag;

    /**
     * Values for type. TYPE_IMAGE is also the field's default, so an item counts as an image until
     * a subclass or same-package code sets type.
     */
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    protected int type = TYPE_IMAGE;
    //照片的唯一标志id
    private long imageId;
    //照片在画廊上显示的路径
    private String imagePath;
    /**
     * Kept apart from imagePath, and neither equals nor hashCode reads it.
     */
    private String imageUrl;
    //照片在画廊上显示的方向
    private int orientation;
    /**
     * Compared in equals, so two items with the same path but different dates are unequal.
     */
    protected long dateAdded;
    /**
     * These protected fields can be written directly by subclasses, which bypasses the hooked
     * setters.
     */
    protected long size;
    private String messageId;
    /**
     * Created with the object and never replaced, so without a dispatch getExt returns this same
     * live map and callers add entries by mutating it. Serializing the item needs every value
     * stored here to be serializable.
     */
    private Map<String, Object> ext = new HashMap<>();

    public long getDateAdded() {
        ISurgeon surgeon = $surgeonFlag;
        // The dispatched result replaces the field read, and the cast unboxes it, so the hook must
        // return a Long here. The other accessors follow this shape with their own keys.
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Long) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return dateAdded;
    }

    public Map<String, Object> getExt() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Map) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return ext;
    }

    public long getImageId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Long) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return imageId;
    }

    public String getImagePath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return imagePath;
    }

    public String getImageUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return imageUrl;
    }

    public String getMessageId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (String) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        return messageId;
    }

    public int getOrientation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return orientation;
    }

    public long getSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Long) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return size;
    }

    public int getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Integer) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return type;
    }

    @Override
    public int hashCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Integer) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        // A null or empty path falls back to the identity hash, so such items hash alike only when
        // they are the same instance.
        if (TextUtils.isEmpty(imagePath)) {
            return super.hashCode();
        }
        return imagePath.hashCode();
    }

    public void setDateAdded(long dateAdded) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            // The argument is boxed into the dispatch array, and the early return leaves the field
            // unchanged whenever the hook takes the call.
            surgeon.surgeon$dispatch("8", new Object[]{this, dateAdded});
            return;
        }
        this.dateAdded = dateAdded;
    }

    public void setImageId(long imageId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, imageId});
            return;
        }
        this.imageId = imageId;
    }

    public void setImagePath(String imagePath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, imagePath});
            return;
        }
        this.imagePath = imagePath;
    }

    public void setImageUrl(String imageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, imageUrl});
            return;
        }
        this.imageUrl = imageUrl;
    }

    public void setMessageId(String messageId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, messageId});
            return;
        }
        this.messageId = messageId;
    }

    public void setOrientation(int orientation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, orientation});
            return;
        }
        this.orientation = orientation;
    }

    public void setSize(long size) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, size});
            return;
        }
        this.size = size;
    }

    @Override
    public boolean equals(Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Boolean) surgeon.surgeon$dispatch("16", new Object[]{this, o});
        }
        if (o == this) {
            return true;
        }
        // isInstance also accepts subclasses, so a subclass instance can equal a plain ImageItem
        // when the compared fields match.
        if (o == null || !ImageItem.class.isInstance(o)) {
            return false;
        }
        ImageItem peerImageItem = (ImageItem) o;
        // TextUtils.equals treats two null paths as equal. Orientation, size, URL, message id and
        // ext are ignored, so items differing only in those compare equal.
        if (TextUtils.equals(imagePath, peerImageItem.imagePath)
                && imageId == peerImageItem.imageId
                && type == peerImageItem.type
                && dateAdded == peerImageItem.dateAdded) {
            return true;
        }
        return false;
    }

}
