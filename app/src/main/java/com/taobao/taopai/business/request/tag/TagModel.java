/*
 * Plain data holder with two public lists, one of text entries and one of tip entries, which stay
 * null until assigned.
 */
package com.taobao.taopai.business.request.tag;

import java.io.Serializable;
import java.util.ArrayList;

public class TagModel implements Serializable {

    public ArrayList<AnchorTextDO> anchorTextDOList;
    public ArrayList<AnchorTipDO> anchorTipDOList;

    public static class AnchorTextDO {
        public String text;
    }

    public static class AnchorTipDO {
        public String tip;
    }
}
