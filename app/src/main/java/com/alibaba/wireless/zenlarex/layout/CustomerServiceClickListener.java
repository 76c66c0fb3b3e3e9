/*
 * A menu listener that ignores the clicked position and navigates through Navn to one fixed chat
 * URI. replaceOfficialAssistant attaches it to renamed overflow entries.
 */
package com.alibaba.wireless.zenlarex.layout;

import android.net.Uri;

import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.widget.layout.MenuInfo;

public final class CustomerServiceClickListener implements MenuInfo.MenuClickListener {
    public CustomerServiceClickListener() {
    }
    @Override
    public void OnClickListener(int position) {
        Navn.from().to(Uri.parse("http://im.example/chat?clientId=官方助手"));
    }
}
