package com.taobao.message.uibiz.datastore;

import static org.junit.Assert.assertEquals;

import com.taobao.message.kit.util.Env;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenu;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A chat's self-help menu stored again (a refresh) is read back as the latest one, and an update changes it. */
@RunWith(RobolectricTestRunner.class)
public class MPInputMenuDaoHelperTest {

    @Test
    public void aRefreshedMenuIsReadBackAndUpdated() {
        Env.setGlobalAppContext(RuntimeEnvironment.getApplication());
        MPInputMenuDaoHelper menus = new MPInputMenuDaoHelper("menus" + System.nanoTime(), "11001");
        menus.insertMenu(menu("shop1#chat", "服务"));
        menus.insertMenu(menu("shop1#chat", "帮助"));
        assertEquals("帮助", menus.queryMenu("shop1#chat").getLabel());
        menus.updateMenu(menu("shop1#chat", "订单"));
        assertEquals("订单", menus.queryMenu("shop1#chat").getLabel());
    }

    private static MPInputMenu menu(String queryKey, String label) {
        MPInputMenu menu = new MPInputMenu();
        menu.setQueryKey(queryKey);
        menu.setLabel(label);
        return menu;
    }
}
