// Stand-in for the outside class OSSClient (com.alibaba.sdk.android.oss, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.oss;

import android.app.Application;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;

public class OSSClient extends OSS {
    public OSSClient() {
    }

    public OSSClient(Application application, String a1, OSSStsTokenCredentialProvider a2, ClientConfiguration a3) {
    }
}
