/*
 * Holds channel-specific share content: a ChannelData wraps one RedBook, whose poster URL, title
 * and content are plain strings. Both classes are Serializable so a ChannelData can be written
 * whole with Java serialization, which also needs the nested RedBook to be serializable. Every
 * accessor first reads its class's static $surgeonFlag. When InstrumentAPI.support accepts that
 * flag for the method's key, the call goes to surgeon$dispatch with this and any argument, and
 * that result is used instead of the field.
 */
package com.alibaba.wireless.share.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class ChannelData implements Serializable {
    /**
     * Read afresh on every accessor call; being static, it is shared by all instances and is not
     * part of the serialized form.
     */
    private static transient ISurgeon $surgeonFlag;

    private RedBook redBook;

    public RedBook getRedBook() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The dispatch result is cast to RedBook, so whatever handles key "1" must return a
            // RedBook or null.
            return (RedBook) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return redBook;
    }

    public void setRedBook(RedBook redBook) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, redBook});
            return;
        }
        this.redBook = redBook;
    }

    /**
     * Has its own $surgeonFlag, so its keys "1" to "6" do not clash with the outer class's "1" and
     * "2".
     */
    public static class RedBook implements Serializable {
        private static transient ISurgeon $surgeonFlag;

        private String posterUrl;

        private String title;

        private String content;

        public String getPosterUrl() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return posterUrl;
        }

        public void setPosterUrl(String posterUrl) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, posterUrl});
                return;
            }
            this.posterUrl = posterUrl;
        }

        public String getTitle() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return title;
        }

        public void setTitle(String title) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, title});
                return;
            }
            this.title = title;
        }

        public String getContent() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return content;
        }

        public void setContent(String content) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, content});
                return;
            }
            this.content = content;
        }
    }
}
