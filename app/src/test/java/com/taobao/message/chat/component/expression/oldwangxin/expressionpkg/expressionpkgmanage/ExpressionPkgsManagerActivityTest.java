package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgmanage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionPkgMainDal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The expression packages' manage page (opened from the store with the account): the account's packages in the local store are listed by name, the built-in custom and team packages (pid 1 and 2) kept off the list; with only those it shows the empty state that leads to the store. Opened without the account, it closes itself. */
@RunWith(RobolectricTestRunner.class)
public class ExpressionPkgsManagerActivityTest {

    @Test
    public void theAccountsDownloadedPackagesAreListedWithoutTheBuiltInOnes() throws Exception {
        String identity = builtIns();
        // As a download writes its package.
        new ExpressionPkgMainDal().insertExpressionPkgList(identity, Collections.singletonList(pkg(null, "shop_77", "Cat stickers")));

        Activity page = open(identity);
        List<String> texts = texts(page, "Cat stickers");
        assertTrue(texts.toString(), texts.contains("Cat stickers"));
        assertFalse(texts.toString(), texts.contains("Custom expressions") || texts.contains("Team expressions"));
        assertFalse(page.findViewById(R.id.aliwx_no_expression_layout).isShown());
    }

    @Test
    public void withOnlyTheBuiltInPackagesThePageShowsItsEmptyState() throws Exception {
        Activity page = open(builtIns());
        // Its empty state: the hint and the button to the store.
        List<String> texts = texts(page, page.getString(R.string.uik_button_text_3));
        assertTrue(page.findViewById(R.id.aliwx_no_expression_layout).isShown());
        assertTrue(texts.toString(), texts.contains(page.getString(R.string.uik_button_text_3)));
        assertFalse(texts.toString(), texts.contains("Custom expressions") || texts.contains("Team expressions"));
    }

    @Test
    public void openedWithoutTheAccountThePageClosesItself() {
        // No account under "EXTRA_USER_CONTEXT_KEY": the page finishes instead of failing.
        ActivityController<ExpressionPkgsManagerActivity> controller = Robolectric.buildActivity(ExpressionPkgsManagerActivity.class, new Intent()).setup();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    /** An account whose store holds the custom and team packages, as the expression service writes them. */
    private static String builtIns() {
        String identity = "buyer" + System.nanoTime();
        List<ExpressionPkg> packages = new ArrayList<>();
        packages.add(pkg(1L, "custom_default", "Custom expressions"));
        packages.add(pkg(2L, "team_default", "Team expressions"));
        new ExpressionPkgMainDal().insertExpressionPkgList(identity, packages);
        return identity;
    }

    private static Activity open(String identity) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_USER_CONTEXT_KEY", new Account("cnalichntest", identity, "im_bc"));
        return Robolectric.buildActivity(ExpressionPkgsManagerActivity.class, intent).setup().get();
    }

    /** The page's shown texts once the store's answer has come (the awaited text shows, or three seconds pass). */
    private static List<String> texts(Activity page, String awaited) throws Exception {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 30 && !texts.contains(awaited); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            collect(page.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static ExpressionPkg pkg(Long pid, String roamId, String name) {
        ExpressionPkg pkg = new ExpressionPkg();
        pkg.setPid(pid);
        pkg.setRoamId(roamId);
        pkg.setName(name);
        pkg.setUserId("cnalichntest");
        pkg.setModifyTime(1L);
        pkg.setExpressionCount(0);
        return pkg;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
