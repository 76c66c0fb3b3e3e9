/*
 * Serializable answer wrapper holding the list of PasterType categories, each a code plus a
 * display name.
 */
package com.taobao.taopai.business.request.mediatype;

import com.taobao.taopai.business.request.paster.PasterType;

import java.io.Serializable;
import java.util.List;

public class MaterialStyleResultModel implements Serializable {

    private static final long serialVersionUID = 2638444041539678331L;

    /**
     * Left null until filled from outside; nothing here initialises it.
     */
    public List<PasterType> result;

}
