// Stand-in for the IM SDK interface IYWCrossContactProfileCallback (com.alibaba.mobileim.contact.IYWCrossContactProfileCallback): iywcross contact profile callback: the members the app calls. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.contact;

import android.content.Intent;
import com.alibaba.mobileim.lib.model.contact.Contact;

public interface IYWCrossContactProfileCallback {
    IYWContact onFetchContactInfo(String userId, String appkey);

    void updateContactInfo(Contact contact);

    Intent onShowProfileActivity(String userId, String appkey);
}
