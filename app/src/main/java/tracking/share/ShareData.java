/*
 * Holds the data for one share entry: title, content, URLs, image link, type, extra text, list
 * position, page size and visibility flags. Every accessor first asks InstrumentAPI.support
 * whether $surgeonFlag handles that accessor's string key. If it does, the receiver and arguments
 * go to surgeon$dispatch and its result replaces the normal read or write, so a dispatched setter
 * leaves its field untouched. Keys belong to methods, not fields: a getter and its setter use
 * unrelated keys, such as "5" for getUrl and "13" for setUrl.
 */
package tracking.share;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ShareData {
    /**
     * Static, so one dispatch target serves every instance; it starts null.
     */
    private static transient ISurgeon $surgeonFlag = null;
    /**
     * The fields are public, so reading or writing them directly skips the dispatch check that the
     * accessors make.
     */
    public String content;
    public String extra;
    public boolean hidden;
    public String link;
    /**
     * Stays 0 until resetPageSize or a direct field write changes it; no setter here takes a page
     * size value.
     */
    public int pageSize;
    public int position;
    public String picUrl;
    public String title;
    public int type;
    public String url;
    public boolean visible;

    public final String getTitle() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.title;
    }

    public final void setTitle(String str) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, str});
            return;
        }
        this.title = str;
    }

    public final int getType() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            // The dispatched result is unboxed, so a null result throws NullPointerException and a
            // non-Integer one throws ClassCastException; the other int and boolean getters behave
            // the same way.
            return ((Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).intValue();
        }
        return this.type;
    }

    public final void setType(int i) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        this.type = i;
    }

    public final String getUrl() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return this.url;
    }

    public final void setUrl(String str) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, str});
            return;
        }
        this.url = str;
    }

    public final String getContent() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        return this.content;
    }

    public final void setContent(String str) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, str});
            return;
        }
        this.content = str;
    }

    public final String getPicUrl() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (String) $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        }
        return this.picUrl;
    }

    public final void setPicUrl(String str) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, str});
            return;
        }
        this.picUrl = str;
    }

    public final String getLink() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return this.link;
    }

    public final void setLink(String str) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this, str});
            return;
        }
        this.link = str;
    }

    public final int getPageSize() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("9", new Object[]{this})).intValue();
        }
        return this.pageSize;
    }

    /**
     * Always sets 20, and the dispatched call receives that same 20 as its argument, as a setter
     * would receive its new value.
     */
    public final void resetPageSize() {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this, Integer.valueOf(20)});
            return;
        }
        this.pageSize = 20;
    }

    public final int getPosition() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("8", new Object[]{this})).intValue();
        }
        return this.position;
    }

    public final void setPosition(int i) {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        this.position = i;
    }

    public final String getExtra() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return this.extra;
    }

    public final void setExtra(String str) {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19", new Object[]{this, str});
            return;
        }
        this.extra = str;
    }

    public final boolean isHidden() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("12", new Object[]{this})).booleanValue();
        }
        return this.hidden;
    }

    public final boolean isVisible() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("16", new Object[]{this})).booleanValue();
        }
        return this.visible;
    }

    /**
     * hidden and visible are separate fields with separate setters; nothing here keeps them
     * opposite, so both may be true or both false.
     */
    public final void setVisible(boolean z) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.visible = z;
    }

    public final void setHidden(boolean z) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.hidden = z;
    }
}
