// Stand-in for the IM SDK interface IXSupportContactsSearchAdapter (com.alibaba.mobileim.xplugin.support.interfacex.IXSupportContactsSearchAdapter): ixsupport contacts search adapter: the members the app calls. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.xplugin.support.interfacex;

import android.app.Activity;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.gingko.model.contact.ISearchable;
import java.util.List;

public interface IXSupportContactsSearchAdapter {
    void notifyDataSetChanged();

    void init(Activity context,List<ISearchable> contactlist,YWIMKit kit);

    void notifyDataSetChangedWithAsyncLoad();
}
