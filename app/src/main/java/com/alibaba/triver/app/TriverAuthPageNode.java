/*
 * A page node for auth pages: its constructors and init pass straight through to PageNode.
 * generatePageId always returns the fixed value 10000000 instead of a generated id, so every
 * instance of this node reports that same page id.
 */
package com.alibaba.triver.app;

import android.os.Bundle;
import android.os.Parcel;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EmbedType;
import com.alibaba.wireless.belrevia.Dog;

public class TriverAuthPageNode extends PageNode {

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    public TriverAuthPageNode(App app, String str, Bundle bundle, Bundle bundle2) {
        super(app, str, bundle, bundle2);
    }

    @Override
    public void init(String str, Bundle bundle, Bundle bundle2) {
        super.init(str, bundle, bundle2);
    }

    public TriverAuthPageNode(App app, String str, Bundle bundle, Bundle bundle2, boolean z) {
        super(app, str, bundle, bundle2, z);
    }

    public TriverAuthPageNode(App app, String str, Bundle bundle, Bundle bundle2, EmbedType embedType) {
        super(app, str, bundle, bundle2, embedType);
    }

    public TriverAuthPageNode(Parcel parcel) {
        super(parcel);
    }

    @Override
    public int generatePageId() {
        return 10000000;
    }
}
