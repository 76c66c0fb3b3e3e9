/*
 * Base layout for an embedded web page. It holds a scene code and a vertical-bounce flag for
 * subclasses, which must implement loadUrl and finish. H5Resolver.createH5View returns a
 * SurveyH5Webview as this type.
 */
package com.alipay.mobile.columbus.common;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class AbstractH5View extends LinearLayout {

    /**
     * Bouncing is off unless setAllowBounceVertical(true) is called.
     */
    protected boolean mIsAllowBounceVertical = false;
    protected String mBizId;//h5场景编码
    
    public AbstractH5View(Context context) {
        super(context);
    }

    public void setBizId(String bizId){
        mBizId = bizId;
    }
    public void setAllowBounceVertical(boolean isAllowBounceVertical){
        mIsAllowBounceVertical = isAllowBounceVertical;
    }
    
    public abstract void loadUrl(String url);
    public abstract void finish();
}
