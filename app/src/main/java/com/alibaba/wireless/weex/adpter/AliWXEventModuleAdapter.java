/*
 * Opens a URL from the Weex event module by parsing it and passing it to Nav as a navigation with
 * request code 6001.
 */
package com.alibaba.wireless.weex.adpter;

import android.content.Context;
import android.net.Uri;

import com.alibaba.aliweex.adapter.IEventModuleAdapter;
import com.alibaba.wireless.nav.Nav;

public class AliWXEventModuleAdapter implements IEventModuleAdapter {

    @Override
    public void openURL(Context context, String url) {

        // Uri.parse does not validate its input, so a malformed string still reaches Nav as a Uri.
        Nav.from(context).toForResult(context, Uri.parse(url), 6001);
    }

}
