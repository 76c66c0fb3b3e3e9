/*
 * A serializable draft key paired with its cover path.
 */
package com.taobao.taopai.business.draft;

import java.io.Serializable;

public class DraftDisplayInfo implements Serializable {

    public String draftKey;

    public String coverPath;

    /**
     * Transient, so serialization skips it; starts at -1.
     */
    transient long ikey = -1;
}
