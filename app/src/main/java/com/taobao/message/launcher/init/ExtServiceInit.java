/*
 * Registers the command and goods services and initialises the resource interface for one account.
 * Only ResourceInterface gets the account id; both registrations are keyed by interface alone.
 */
package com.taobao.message.launcher.init;

import com.taobao.message.datasdk.ext.command.CommandService;
import com.taobao.message.datasdk.ext.command.CommandServiceImpl;
import com.taobao.message.datasdk.ext.shot.ResourceInterface;
import com.taobao.message.datasdk.ext.wx.goods.GoodsService;
import com.taobao.message.datasdk.ext.wx.goods.IGoodService;
import com.taobao.message.kit.core.GlobalContainer;

public class ExtServiceInit {
    public static void init(String accountId) {
        GlobalContainer.getInstance().register(CommandService.class, new CommandServiceImpl());
        ResourceInterface.init(accountId);
        //goods
        IGoodService goodService = new GoodsService();
        GlobalContainer.getInstance().register(IGoodService.class, goodService);
    }
}
