/*
 * Abstract base for every node in the template's producer tree, chosen by type name through
 * seeAlso. Each node carries a uid, attached filters and display metadata. getElementByID matches
 * only this node's uid unless a subclass passes its children to the protected overload, which
 * searches depth-first.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.wireless.belrevia.Dog;

@JSONType(seeAlso = {
    MLTPlaylistElement.class,
    MLTTractorElement.class,
    MLTBasicProducerElement.class,
    MLTPlaylistEntryElement.class,
    MLTBlankElement.class,
})
public abstract class MLTProducer {
    public static final MLTProducer[] EMPTY_ARRAY;

    public String uid;
    @NonNull
    public MLTFilter[] filter = MLTFilter.EMPTY_ARRAY;
    public MLTAttributeSet attr;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
        EMPTY_ARRAY = new MLTProducer[0];
    }

    // id must be non-null, since equals is called on it. A null uid on this node simply never
    // matches.
    public MLTProducer getElementByID(String id) {
        if (id.equals(uid)) {
            return this;
        } else {
            return null;
        }
    }

    public String getCover() {
        return attr == null ? null : attr.cover;
    }

    public String getTag() {
        return attr == null ? null : attr.tag;
    }

    public String getDescription() {
        return attr == null ? null : attr.desc;
    }

    public String getGuideImage() {
        return attr == null ? null : attr.guide;
    }

    // Checks this node first, then each child in array order, recursing through their own
    // getElementByID. For a node with uid "t" and children [P(uid "a"), Q(uid "b")], asking for
    // "b" returns Q and asking for "t" returns this node.
    protected MLTProducer getElementByID(String id, MLTProducer... list) {
        if (id.equals(uid)) {
            return this;
        }
        for (MLTProducer entry : list) {
            MLTProducer result = entry.getElementByID(id);
            if (null != result) {
                return result;
            }
        }
        return null;
    }

    public abstract void accept(MLTProducerVisitor visitor);
}
