// Stand-in for the IM SDK interface IYWProfileCallbackEx (com.alibaba.mobileim.contact.callback.IYWProfileCallbackEx): gives the app's own profile of a contact: its info, its profile screen, its tag. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.contact.callback;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.callback.YWProfileCallbackParam;

public interface IYWProfileCallbackEx {
    IYWContact onFetchProfileInfo(YWProfileCallbackParam request);

    Intent onShowProfileActivity(YWProfileCallbackParam request);

    Drawable onFetchUserTag(YWProfileCallbackParam request);
}
