// Stand-in for the outside class BaseActivity (com.taobao.tao, not served): the shopping apps' base
// screen, an AppCompatActivity with the public menu and the status-bar decorator of its action bar.
package com.taobao.tao;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.tao.util.SystemBarDecorator;
import com.taobao.uikit.actionbar.TBPublicMenu;

public class BaseActivity extends AppCompatActivity {

    private TBPublicMenu publicMenu;
    private SystemBarDecorator systemBarDecorator;

    public TBPublicMenu getPublicMenu() {
        if (publicMenu == null) {
            publicMenu = new TBPublicMenu();
        }
        return publicMenu;
    }

    public SystemBarDecorator getSystemBarDecorator() {
        if (systemBarDecorator == null) {
            systemBarDecorator = new SystemBarDecorator(this);
        }
        return systemBarDecorator;
    }
}
