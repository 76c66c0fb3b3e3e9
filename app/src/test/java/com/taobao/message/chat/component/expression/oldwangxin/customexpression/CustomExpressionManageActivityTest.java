package com.taobao.message.chat.component.expression.oldwangxin.customexpression;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionPkgMainDal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The custom expressions' manage page, opened as the chat's expression panel opens it (the account and the custom package's id): its title gives the package's expression count from the local store. */
@RunWith(RobolectricTestRunner.class)
public class CustomExpressionManageActivityTest {

    @Test
    public void theTitleCountsTheCustomPackagesExpressions() throws Exception {
        String identity = "buyer" + System.nanoTime();
        // As the expression service writes the custom package (pid 1) and the user's two saved expressions.
        ExpressionPkg custom = new ExpressionPkg();
        custom.setPid(1L);
        custom.setRoamId("custom_default");
        custom.setName("Custom expressions");
        custom.setUserId("cnalichntest");
        custom.setModifyTime(1L);
        custom.setExpressionCount(2);
        custom.setStatus(2);
        custom.expressionList.add(expression("smile", 1L));
        custom.expressionList.add(expression("wave", 2L));
        new ExpressionPkgMainDal().insertExpressionPkgList(identity, Collections.singletonList(custom));

        Intent intent = new Intent();
        intent.putExtra("EXTRA_USER_CONTEXT_KEY", new Account("cnalichntest", identity, "im_bc"));
        intent.putExtra("packageId", 1L);
        Activity page = Robolectric.buildActivity(CustomExpressionManageActivity.class, intent).setup().get();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 30 && !texts.contains("Custom expressions (2)"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            collect(page.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains("Custom expressions (2)"));
    }

    private static Expression expression(String name, long time) {
        Expression expression = new Expression();
        expression.setName(name);
        expression.setMd5(name + "-md5");
        expression.setPreviewPath("https://img.example.com/" + name + ".png");
        expression.setDynamicPath("https://img.example.com/" + name + ".gif");
        expression.setModifyTime(time);
        expression.setWidth(120);
        expression.setHeight(120);
        expression.setStatus(2);
        return expression;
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
