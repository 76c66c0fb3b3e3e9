/*
 * Click handler that shows a short toast sending the user to a separate seller app for fuller
 * buyer-reception features, then uses Navn to navigate to a fixed web page.
 */
package workbench.user;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.ToastUtils;

public final class OpenAppClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // 点击事件处理
        ToastUtils.showToastSafe(
                Toast.LENGTH_SHORT,
                "请前往“示例商家版APP”，使用更丰富的买家接待功能。",
                false);

        Navn
                .from()
                .to(Uri.parse("https://pages.market.example/default/default/tcpcf4bhKYkxdZFrGrjj/index.html?wh_pha=true&wh_pid=2673295"));
    }
}
