package bannermodel;

import android.content.Context;

import com.alibaba.wireless.detail_ng.components.bigimagev2.model.AlbumItemModel;
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.BannerItemModel;
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.MediaBannerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a single banner item as a media banner model: one album holding just that item. The item
 * is kept by reference, so values set on it afterwards show in the model.
 */
public final class BannerModelResolver {
    private BannerModelResolver() {
    }

    public static MediaBannerModel resolve(Context context, BannerItemModel item) {
        List<BannerItemModel> contents = new ArrayList<>(1);
        contents.add(item);
        AlbumItemModel album = new AlbumItemModel();
        album.setContents(contents);
        List<AlbumItemModel> albums = new ArrayList<>(1);
        albums.add(album);
        MediaBannerModel model = new MediaBannerModel();
        model.setBannerContent(albums);
        return model;
    }
}
