/*
 * Holds a product's top media gallery as an ordered list of albums, each with its own list of
 * banner items, plus a privacy flag, an offer id and tracking JSON. Banner positions count items
 * across all albums end to end, so albums of 3, 0 and 2 items give flat positions 0 to 4, and the
 * lookups convert between a flat banner position, an album index and an item. The item total is
 * cached in size until setBannerContent clears it. Each method first asks InstrumentAPI.support
 * whether $surgeonFlag takes its string id and, if so, returns what surgeon$dispatch yields
 * instead of running its own body.
 */
package com.alibaba.wireless.detail_ng.components.bigimagev2.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;

/**
 * 顶图新模型 (媒体相册+banner)
 *
 */

public class MediaBannerModel implements Serializable {

    /**
     * Static hook shared by all instances; each method hands it a distinct id plus this and its
     * arguments.
     */
    private static transient ISurgeon $surgeonFlag;

    boolean isPrivacy;
    String offerId;
    JSONObject trackInfo;
    /**
     * Ordered albums; when null, the count and lookup methods return 0, -1 or null.
     */
    List<AlbumItemModel> bannerContent;

    /**
     * cache for banner count
     */
    int size = 0;

    public List<AlbumItemModel> getBannerContent() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (List) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return bannerContent;
    }

    public void setBannerContent(List<AlbumItemModel> bannerContent) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, bannerContent});
        } else {
            this.bannerContent = bannerContent;
            // Clearing the cached total makes getSize recount the new list; without it the old
            // total would be returned.
            this.size = 0;
        }
    }

    public boolean isPrivacy() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        return isPrivacy;
    }

    public void setPrivacy(boolean privacy) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(privacy)});
        } else {
            isPrivacy = privacy;
        }
    }

    public String getOfferId() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return offerId;
    }

    public void setOfferId(String offerId) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, offerId});
        } else {
            this.offerId = offerId;
        }
    }

    public JSONObject getTrackInfo() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return trackInfo;
    }

    public void setTrackInfo(JSONObject trackInfo) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, trackInfo});
        } else {
            this.trackInfo = trackInfo;
        }
    }

    public int getSize() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("9", new Object[]{this})).intValue();
        }
        // A positive cached total is returned as is, so in-place edits to bannerContent or its
        // albums go unseen until setBannerContent runs; a total of 0 is recounted on every call.
        if (size > 0) {
            return size;
        }
        if (bannerContent != null) {
            for (AlbumItemModel albumItemModel : bannerContent) {
                if (albumItemModel.contents != null) {
                    size += albumItemModel.contents.size();
                }
            }
        }
        return size;
    }

    public int getAlbumSize() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("10", new Object[]{this})).intValue();
        }
        // Counts albums, empty ones included, whereas getSize counts their items.
        return bannerContent != null ? bannerContent.size() : 0;
    }

    @Nullable
    public BannerItemModel findBannerItemInPosition(int index) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (BannerItemModel) $surgeonFlag.surgeon$dispatch("11", new Object[]{this, Integer.valueOf(index)});
        }
        // position is the flat index of the current album's first item. With albums of 3, 0 and 2
        // items, index 4 passes the first (position becomes 3), skips the empty one and returns
        // item 4 - 3 = 1 of the third; index 5 or more gives null.
        int position = 0;
        if (bannerContent != null) {
            for (AlbumItemModel albumItemModel : bannerContent) {
                if (albumItemModel.contents != null && !albumItemModel.contents.isEmpty()) {
                    if (index < position + albumItemModel.contents.size()) {
                        return albumItemModel.contents.get(index - position);
                    }
                    position += albumItemModel.contents.size();
                }
            }
        }
        return null;
    }

    @Nullable
    public AlbumItemModel findAlbumItemInPosition(int index) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (AlbumItemModel) $surgeonFlag.surgeon$dispatch("13", new Object[]{this, Integer.valueOf(index)});
        } else {
            if (bannerContent == null || index < 0 || index >= bannerContent.size()) {
                return null;
            }
            return bannerContent.get(index);
        }
    }

    public void selectTargetAlbum(int index) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, Integer.valueOf(index)});
        } else if (bannerContent != null && index >= 0 && index < bannerContent.size()) {
            bannerContent.get(index).isSelect = true;
        }
    }

    public int findAlbumPositionWithBannerPosition(int bannerPosition) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("14", new Object[]{this, Integer.valueOf(bannerPosition)})).intValue();
        }
        // Same walk as findBannerItemInPosition, but returns an index into bannerContent that
        // counts empty albums: with albums of 3, 0 and 2 items, banner position 4 gives 2 and
        // position 5 gives -1.
        int offset = 0;
        if (bannerContent != null) {
            for (int albumIndex = 0; albumIndex < bannerContent.size(); albumIndex++) {
                AlbumItemModel albumItemModel = this.bannerContent.get(albumIndex);
                if (albumItemModel.contents != null && !albumItemModel.contents.isEmpty()) {
                    if (bannerPosition < offset + albumItemModel.contents.size()) {
                        return albumIndex;
                    }
                    offset += albumItemModel.contents.size();
                }
            }
        }
        return -1;
    }

    /**
     * albumPosition -> bannerPosition
     *
     * @param albumPosition
     */
    public int findBannerPositionWithAlbumPosition(int albumPosition) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("15", new Object[]{this, Integer.valueOf(albumPosition)})).intValue();
        }
        if (bannerContent == null) {
            return -1;
        } else if (albumPosition < 0 || albumPosition >= bannerContent.size()) {
            return -1;
        } else {
            // Sums the item counts of the albums before albumPosition: with 3, 0 and 2 items,
            // album 2 gives 3, and so does empty album 1, whose result maps back to album 2.
            int offset = 0;
            for (int i = 0; i < albumPosition; i++) {
                AlbumItemModel albumItemModel = bannerContent.get(i);
                if (albumItemModel.contents != null && !albumItemModel.contents.isEmpty()) {
                    offset += albumItemModel.contents.size();
                }
            }
            return offset;
        }
    }

    @Nullable
    public BannerItemModel findBannerItemByImageUrl(String url) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return (BannerItemModel) $surgeonFlag.surgeon$dispatch("16", new Object[]{this, url});
        } else if (bannerContent != null && url != null) {
            // Returns the first item in album order whose image URL equals url exactly.
            for (AlbumItemModel albumItemModel : bannerContent) {
                if (albumItemModel.contents != null) {
                    for (BannerItemModel model : albumItemModel.contents) {
                        if (url.equals(model.getImageUrl())) {
                            return model;
                        }
                    }
                }
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("17", new Object[]{this, o})).booleanValue();
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaBannerModel)) {
            return false;
        }

        MediaBannerModel that = (MediaBannerModel) o;
        // Only bannerContent is compared; privacy, offer id and tracking data are ignored, and a
        // model with null content equals only itself.
        if (bannerContent != null) {
            return bannerContent.equals(that.bannerContent);
        }
        return false;
    }
}
