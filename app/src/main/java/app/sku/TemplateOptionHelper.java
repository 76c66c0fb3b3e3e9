/*
 * Static helpers for a list of TemplateOptionModel in which one model is marked as selected. They
 * find it, return its index, or move the mark to a new position. A separate helper builds the
 * preview JSON from a TemplateModel with fastjson.
 */
package app.sku;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplateModel;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplateOptionModel;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplatePreviewModel;

import java.util.List;

/**
 * @Description:样式工具类
 */
public final class TemplateOptionHelper {

    /**
     * Returns the first selected model, or null when none is selected or the list is empty.
     */
    public static TemplateOptionModel findSelected(List<TemplateOptionModel> models) {
        for (TemplateOptionModel model : models) {
            if (model.isSelected()) {
                return model;
            }
        }
        return null;
    }

    /**
     * Only the type is always set. When model is null, the other fields, including imgList, are
     * left out of the JSON.
     */
    public static String toPreviewJson(TemplateModel model, String type, List<String> imgList) {
        TemplatePreviewModel previewModel = new TemplatePreviewModel();
        previewModel.setType(type);

        if (model != null) {
            previewModel.setDesc1(model.getDesc1());
            previewModel.setDesc2(model.getDesc2());
            previewModel.setShowPrice(model.isShowPrice());
            previewModel.setMinPrice(model.getSuggestMinPrice());
            previewModel.setMaxPrice(model.getSuggestMaxPrice());
            previewModel.setTitle(model.getTitle());
            previewModel.setImgUrls(imgList);
        }
        return JSON.toJSONString(previewModel);
    }

    /**
     * Returns 0 both when the first model is selected and when none is, so the two cases look the
     * same. For an empty list it also returns 0, which is not a valid index there.
     */
    public static int indexOfSelected(List<TemplateOptionModel> models) {
        int index = 0;
        for (; index < models.size(); index++) {
            TemplateOptionModel model = models.get(index);
            if (model.isSelected()) {
                return index;
            }
        }
        return 0;
    }

    /**
     * Every flag is cleared before one is set, so at most one model stays selected. If position is
     * out of range, get throws after the clearing, leaving nothing selected.
     */
    public static void selectAt(int position, List<TemplateOptionModel> models) {
        for (int i = 0; i < models.size(); i++) {
            TemplateOptionModel model = models.get(i);
            model.setSelected(false);
        }
        TemplateOptionModel model = models.get(position);
        model.setSelected(true);
    }
}
