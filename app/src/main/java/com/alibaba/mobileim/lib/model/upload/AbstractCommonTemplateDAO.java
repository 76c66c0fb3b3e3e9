// Stand-in for the IM SDK class AbstractCommonTemplateDAO (com.alibaba.mobileim.lib.model.upload.AbstractCommonTemplateDAO): the base of the media store DAOs (query a content uri, fill one object per row). The tree holds it as com.taobao.message.ui.biz.mediapick.media.query.dao.AbstractCommonTemplateDAO; this is that class. It lies in src/main/java because it extends that tree class.
package com.alibaba.mobileim.lib.model.upload;

import android.content.Context;
import android.net.Uri;

public abstract class AbstractCommonTemplateDAO<T> extends com.taobao.message.ui.biz.mediapick.media.query.dao.AbstractCommonTemplateDAO<T> {
    public AbstractCommonTemplateDAO(Context context, Uri uri) {
        super(context, uri);
    }
}
