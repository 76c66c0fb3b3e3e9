// Stand-in for the IM SDK interface IYWContactsFragmentMgr (com.alibaba.mobileim.kit.contact.IYWContactsFragmentMgr): iywcontacts fragment mgr: the members the app calls. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.kit.contact;

import androidx.fragment.app.Fragment;

public interface IYWContactsFragmentMgr {
    Fragment getFragment();
}
