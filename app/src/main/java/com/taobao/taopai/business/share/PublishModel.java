package com.taobao.taopai.business.share;

import android.content.Context;
import android.text.TextUtils;

import androidx.databinding.BaseObservable;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.json.PublishOptions1;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.share.GoodsDetail;

import com.taobao.taopai.business.module.upload.GoodsListItemModel;
import com.taobao.taopai.business.request.weitao.WeitaoRemainModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds the publish form state; publishOptions may be replaced by the project's saved options in
 * setProject.
 */
public class PublishModel extends BaseObservable {
    private final Context context;

    private TaopaiParams params;

    private CompositeDisposable subscription;

    private String itemIds;

    private PublishOptions1 publishOptions = new PublishOptions1();

    @Deprecated
    public void updateParams(TaopaiParams params) {
        this.params = params;
    }

    public String getVideoDesc() {
        return publishOptions.videoDesc;
    }

    /**
     * A null title throws NullPointerException.
     */
    public void setVideoTitle(CharSequence videoTitle) {
        publishOptions.videoTitle = videoTitle.toString();
    }

    /**
     * Precedence: editable title, then the Q&A topic title, then the video description.
     */
    public String getFinalVideoTitle() {
        if (hasEditableTitle()) {
            return publishOptions.videoTitle;
        } else if (params.isQnaTopic()) {
            return params.topicTitle;
        } else {
            return getVideoDesc();
        }
    }

    public boolean hasEditableTitle() {
        // 普通用户没有编辑标题的权限
        return !params.isUserTypeNormal()
                && !params.isQnaTopic();
    }

    public String getVideoTitle() {
        return publishOptions.videoTitle;
    }

    // =====================================================================================

    // region item picker
    public String getSkuList() {
        return itemIds;
    }

    public void setSkuList(String value) {
        this.itemIds = value;
    }

    /**
     * Counts comma-separated ids, so "1,2,3" gives 3; empty or null gives 0. Trailing empty parts
     * are dropped by split, so "1,2," also gives 2.
     */
    public int getSkuCount() {
        if (TextUtils.isEmpty(itemIds)) {
            return 0;
        }
        return itemIds.split(",").length;
    }
    // endregion

    // region goods detail list
    /**
     * The details of the linked goods, as the goods detail query answers them (GoodsDetailQueryResult);
     * null until a list has been loaded.
     */
    private GoodsDetail[] goodsDetailList;

    public int getGoodsDetailCount() {
        return goodsDetailList == null ? 0 : goodsDetailList.length;
    }

    public GoodsDetail getGoodsDetail(int index) {
        return goodsDetailList[index];
    }
    // endregion

    public PublishModel(
            final Context context,
            TaopaiParams params,
            DataService dataService)
    {
        this.context = context;
        this.params = params;
        this.publishOptions.saveToDCIM = params.isShareSave();
        this.publishOptions.topicId = params.topicId;
        this.publishOptions.topicName = params.topicTitle;
    }

    public void onPostResume() {
        subscription = new CompositeDisposable();
    }

    public void onDestroy() {
    }

    /**
     * Must follow onPostResume, otherwise subscription is null and this throws.
     */
    public void onPause() {
        subscription.dispose();
        subscription = null;
    }

    private Project project;
    private String weitaoIdentity = "";
    private int weitaoCount = 0;

    /**
     * Options saved in the project take priority over those built from params in the constructor.
     */
    public void setProject(Project project) {
        PublishOptions1 publishOptions = ProjectCompat.getPublishOptions(project);
        if (null != publishOptions) {
            this.publishOptions = publishOptions;
            this.itemIds = publishOptions.skuList;
        }
        this.project = project;
    }

    /**
     * Whether the video is also saved to the album (DCIM); kept in the publish options that save()
     * writes to the project and ProjectCompat.isSaveEnabled reads.
     */
    public void setSaveEnabled(boolean enabled) {
        publishOptions.saveToDCIM = enabled;
    }

    public void save() {
        if (this.project != null) {
            ProjectCompat.setPublishOptions(project, publishOptions);
        }
    }


    /**
     * Depleted only once an identity is set and the count is zero or below; with the initial empty
     * identity this is false.
     */
    public boolean isWeitaoPublishDepleted() {
        return weitaoCount <= 0 && !"".equals(weitaoIdentity);
    }




    // region weitao
    public boolean isPublishWeitao() {
        return publishOptions.pushToWeitao;
    }

    public void setPublishWeitao(boolean value) {
        publishOptions.pushToWeitao = value;
    }

    /**
     * The remaining weitao quota of the user; its identity decides whether tags and the weitao
     * switch are offered.
     */
    public void setWeitaoData(WeitaoRemainModel data) {
        weitaoIdentity = data.identity == null ? "" : data.identity;
        weitaoCount = data.getWeitaoCount();
    }

    public boolean isVideoTagsMutable() {
        return params.hasPublishVideoTags(weitaoIdentity);
    }

    public boolean isPublishWeitaoMutable() {
        return params.isPublishWeitaoMutable(weitaoIdentity);
    }
    // endregion

    public boolean isSaveEnabled() {
        return publishOptions.saveToDCIM;
    }

    /**
     * The form is confirmed: the linked goods go into the saved options with the rest.
     */
    public void onConfirmPublish() {
        publishOptions.skuList = itemIds;
        save();
    }

    // region linked goods
    private ArrayList<GoodsListItemModel> shopGoodsList;

    /**
     * Goods picked from the message center: their ids become the linked sku list.
     */
    public void setSelectedGoods(ArrayList<GoodsListItemModel> goods) {
        ArrayList<String> ids = new ArrayList<>();
        if (goods != null) {
            for (GoodsListItemModel item : goods) {
                ids.add(item.itemId);
            }
        }
        itemIds = ids.isEmpty() ? null : TextUtils.join(",", ids);
    }

    public ArrayList<GoodsListItemModel> getShopGoodsList() {
        return shopGoodsList;
    }

    public void setShopGoodsList(ArrayList<GoodsListItemModel> goods) {
        shopGoodsList = goods;
    }

    public boolean isShopGoodsListEmpty() {
        return shopGoodsList == null || shopGoodsList.isEmpty();
    }

    public boolean shouldLinkShopGoods() {
        return params.isShopTagMode();
    }

    public int getLinkedGoodsCount() {
        return shouldLinkShopGoods() ? (shopGoodsList == null ? 0 : shopGoodsList.size()) : getSkuCount();
    }

    /**
     * How many more goods may be linked under item_max; never below 0.
     */
    public int getRemainingRecommendedGoodsCount() {
        return Math.max(0, params.getLinkGoodsCountMax() - getSkuCount());
    }

    /**
     * The preset goods of the Q&A / item scenes are shown as a detail list instead of a picker.
     */
    public boolean shouldShowGoodsDetaiList() {
        return !TextUtils.isEmpty(params.itemIds);
    }

    public boolean hasGoodsDetailList() {
        return goodsDetailList != null;
    }

    /**
     * The goods detail query is a server call, which this build has no service for: the callback
     * gets the failure.
     */
    public void loadGoodsDetailList(Consumer<Throwable> callback) {
        try {
            callback.accept(new UnsupportedOperationException("no goods detail service"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    // endregion

    // region poster
    public void setPosterImagePath(final String posterImagePath) {
        // Replacing the cover deletes the previous cover file unless it is the same path; an empty
        // path is ignored and keeps the old cover.
        if (TextUtils.isEmpty(posterImagePath)) {
            return;
        }
        if (!TextUtils.isEmpty(params.coverImagePath) && !params.coverImagePath.equals(posterImagePath)) {
            File coverImageFile = new File(params.coverImagePath);
            try {
                if (coverImageFile.exists()) {
                    coverImageFile.delete();
                }
            } catch (Throwable throwable) {
                throwable.toString();
            }
        }
        params.coverImagePath = posterImagePath;
    }
    public boolean hasPosterImage() {
        return !TextUtils.isEmpty(params.coverImagePath);
    }
    // endregion
}
