/*
 * Holds static adapter references: image and login adapters come from singleton getters at class
 * load, while the navigation adapter stays null until assigned.
 */
package com.taobao.taopai.common;

import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.embed.UserSessionSupport;

public class TPAdapterInstance {

    @Deprecated
    public static ITPImageAdapter mImageAdapter = ImageSupport.getInstance();

    @Deprecated
    public static ITPLoginAdapter mLoginAdapter = UserSessionSupport.getInstance();

    public static ITPNavAdapter mNavAdapter;

}
