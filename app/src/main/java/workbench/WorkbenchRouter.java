package workbench;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Navn;

/** Opens workbench addresses (such as a scanned workbench code) through the app's navigator. */
public final class WorkbenchRouter {

    private static final WorkbenchRouter INSTANCE = new WorkbenchRouter();

    private WorkbenchRouter() {
    }

    public static WorkbenchRouter getInstance() {
        return INSTANCE;
    }

    public void open(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Navn.from().to(Uri.parse(url));
    }
}
