/*
 * Holds a producer record as parsed, and resolve builds the concrete element that its type tag
 * names. Playlists and tractors recurse into their children through the static resolve, and
 * tractors also resolve their filters. Tracks and entries look up the producer they name by uid in
 * the shared ReferenceResolver. When that lookup fails they return the union itself, and the
 * static resolve queues the array slot for a later pass. Every other element is registered under
 * its uid, so later references can find it.
 */
package com.taobao.taopai.business.template.fastjson;

import androidx.annotation.Keep;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.template.mlt.MLTBasicProducerElement;
import com.taobao.taopai.business.template.mlt.MLTBlankElement;
import com.taobao.taopai.business.template.mlt.MLTFilter;
import com.taobao.taopai.business.template.mlt.MLTMediaType;
import com.taobao.taopai.business.template.mlt.MLTPlaylistElement;
import com.taobao.taopai.business.template.mlt.MLTPlaylistEntryElement;
import com.taobao.taopai.business.template.mlt.MLTProducer;
import com.taobao.taopai.business.template.mlt.MLTProducerVisitor;
import com.taobao.taopai.business.template.mlt.MLTTrackElement;
import com.taobao.taopai.business.template.mlt.MLTTractorElement;

@Keep
public class MLTProducerUnion extends MLTProducer {
    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    public String producer;
    /**
     * Infinite defaults stand for an open range when the record gives none, and are copied to
     * basic producers and entries.
     */
    public float in = Float.NEGATIVE_INFINITY;
    public float out = Float.POSITIVE_INFINITY;
    public String type;
    public PropertyUnion property;
    public MLTFilterUnion[] filter;
    public MLTProducerUnion[] multitrack;
    public MLTProducerUnion[] list;
    public MLTTransitionUnion[] transition;
    public int length;

    @Override
    public void accept(MLTProducerVisitor visitor) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returning the same object means unresolved. For example, with [track T naming uid "a",
     * producer with uid "a"], T is returned as itself and slot 0 is queued. The producer is then
     * built and registered, and the resolver pass fills slot 0 later.
     */
    public static MLTProducer[] resolve(ReferenceResolver registry, MLTProducerUnion[] producers) throws Exception {
        MLTProducer[] result = new MLTProducer[producers.length];
        for (int i = 0; i < producers.length; ++i) {
            result[i] = producers[i].resolve(registry);
            // Identity check: only track and entry records ever come back as themselves.
            if (result[i] == producers[i]) {
                registry.addUnresolved(result, i);
            } else {
                registry.register(result[i]);
            }
        }
        return result;
    }

    public MLTProducer resolve(ReferenceResolver registry) throws Exception {
        // Unknown tags fail at once instead of being deferred.
        switch (type) {
            case "producer":
                return createBasicProducer();
            case "playlist":
                return createPlaylist(registry);
            case "tractor":
                return createTractor(registry);
            case "blank":
                return createBlank();
            case "track":
                return createTrack(registry);
            case "entry":
                return createPlaylistEntry(registry);
            default:
                throw new UnsupportedOperationException("unsupported type: " + type);
        }
    }

    private void copyTo(MLTProducer item) {
        item.uid = uid;
        item.attr = attr;
    }

    private MLTBlankElement createBlank() {
        MLTBlankElement item = new MLTBlankElement();
        copyTo(item);
        item.length = length;
        return item;
    }

    private MLTBasicProducerElement createBasicProducer() {
        MLTBasicProducerElement item = new MLTBasicProducerElement();
        copyTo(item);
        item.in  = in;
        item.out = out;
        // A property is always created; without a record property its type and resource stay null.
        item.property = createBasicProducerProperty();
        return item;
    }

    private MLTBasicProducerElement.Property createBasicProducerProperty() {
        MLTBasicProducerElement.Property item = new MLTBasicProducerElement.Property();
        if (this.property != null) {
            item.type = this.property.type;
            item.resource = this.property.resource;
        }
        return item;
    }
    private MLTPlaylistElement createPlaylist(ReferenceResolver registry) throws Exception {
        MLTPlaylistElement item = new MLTPlaylistElement();
        copyTo(item);
        if (list != null) {
            // Uses the same registry, so entries can name producers anywhere in the document and
            // their deferred slots point into item.list.
            item.list = resolve(registry, list);
        }
        return item;
    }

    private MLTTractorElement createTractor(ReferenceResolver registry) throws Exception {
        MLTTractorElement item = new MLTTractorElement();
        copyTo(item);
        // Tracks inside a tractor go through the same pass, so unresolved ones are queued as slots
        // of item.multitrack.
        item.multitrack = resolve(registry, multitrack);
        if (filter != null) {
            item.filter = createFilter();
        }
        return item;
    }

    /**
     * Filters need no registry; each resolves on its own from its type tag.
     */
    private MLTFilter[] createFilter() throws Exception {
        MLTFilter[] item = new MLTFilter[filter.length];
        for (int i = 0; i < item.length; ++i) {
            item[i] = filter[i].resolve();
        }
        return item;
    }

    private MLTProducer createTrack(ReferenceResolver registry) throws Exception {
        // A miss also records this uid in the resolver for its error message.
        final MLTProducer ref = registry.find(producer);
        if (ref == null) {
            // Defers the record; the caller queues its slot and the resolver retries it later.
            return this;
        }
        MLTTrackElement item = new MLTTrackElement();
        copyTo(item);
        item.producer = ref;
        // Registered here so other tracks or entries can name this track by uid.
        registry.register(item);
        return item;
    }

    private MLTProducer createPlaylistEntry(ReferenceResolver registry) {
        final MLTProducer ref = registry.find(producer);
        if (ref == null) {
            return this;
        }
        // Entries are not registered, so no other record can reference one.
        MLTPlaylistEntryElement item = new MLTPlaylistEntryElement();
        item.in = in;
        item.out = out;
        item.producer = ref;
        return item;
    }

    @Keep
    public static class PropertyUnion {
        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }
        public MLTMediaType type;
        public String resource;
    }
}
