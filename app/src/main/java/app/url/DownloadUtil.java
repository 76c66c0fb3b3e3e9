package app.url;

import android.app.Activity;

import com.alibaba.wireless.detail_ng.lightoff.widget.IOSMenu;
import com.alibaba.wireless.widget.layout.MenuInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Saving of detail images to the album: a bottom menu offering the save, and the download itself
 * (behind the storage permission).
 */
public final class DownloadUtil {
    private DownloadUtil() {
    }

    /** Shows the download menu over the activity; its one item saves the given images. */
    public static void showMenu(final Activity activity, final ArrayList<String> urls) {
        IOSMenu menu = new IOSMenu(activity);
        ArrayList<MenuInfo> items = new ArrayList<>();
        items.add(new MenuInfo(3000, -1, "保存到相册", itemId -> downloadImages(activity, urls)));
        menu.addItems(items);
        menu.showAtAnchor(activity.getWindow().getDecorView());
    }

    /** Asks for the storage permission, then saves the images to the album. */
    public static void downloadImages(Activity activity, List<String> urls) {
        com.alibaba.wireless.detail_ng.utils.DownloadUtil.downLoadPicWithPermission(activity, urls);
    }
}
