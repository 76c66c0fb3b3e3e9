package apkupdate;

import com.taobao.downloader.request.Item;

/**
 * A downloaded update package: the folder it was stored in and the download item naming the file.
 */
public class DownloadedApkInfo {

    public final String storePath;
    public final Item item;

    public DownloadedApkInfo(String storePath, Item item) {
        this.storePath = storePath;
        this.item = item;
    }
}
