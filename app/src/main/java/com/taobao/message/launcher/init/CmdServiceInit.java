/*
 * Registers a CommandServiceImpl and a GoodsService in the global container under their
 * interfaces. After init has run, code that fetches CommandService or IGoodService from
 * GlobalContainer gets these instances.
 */
package com.taobao.message.launcher.init;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.datasdk.ext.command.CommandService;
import com.taobao.message.datasdk.ext.command.CommandServiceImpl;
import com.taobao.message.datasdk.ext.wx.goods.GoodsService;
import com.taobao.message.datasdk.ext.wx.goods.IGoodService;
import com.taobao.message.kit.core.GlobalContainer;

public class CmdServiceInit {

    static {
        Dog.watch(187, "com.taobao.android:message_launcher");
    }

    public static void init() {
        GlobalContainer.getInstance().register(CommandService.class, new CommandServiceImpl());
        GlobalContainer.getInstance().register(IGoodService.class, new GoodsService());
    }
}
