/*
 * Helpers over a list of template options in which selection is a flag on each model. Two helpers
 * read the selected index or the selected model, one makes a single option the selected one, and
 * one builds the preview JSON from a TemplateModel. Each first offers its call to surgeon$dispatch
 * and returns that result when InstrumentAPI reports its id as supported.
 */
package com.alibaba.wireless.share.micro.share.marketing.adapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplateModel;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplateOptionModel;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplatePreviewModel;

import java.util.List;

public class TemplateOptionUtil {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Returns the first selected index, and falls back to 0 when none is selected or the list is
     * empty.
     */
    public static int getSelectedPosition(List<TemplateOptionModel> list){
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Integer)$surgeonFlag.surgeon$dispatch("1", new Object[]{list});
        }
    {
            int size = list.size();
            for(int i = 0;i<size;i++){
                TemplateOptionModel model = list.get(i);
                if(model.isSelected()){
                    return i;
                }
            }
            return 0;
        }
    }

    /**
     * Returns the first selected option, or null when none is selected.
     */
    public static TemplateOptionModel getSelectedModel(List<TemplateOptionModel> list){
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (TemplateOptionModel)$surgeonFlag.surgeon$dispatch("2", new Object[]{list});
        }
        int size = list.size();
        for(int i = 0;i<size;i++){
            TemplateOptionModel model = list.get(i);
            if(model.isSelected()){
                return model;
            }
        }
        return null;
    }

    public static void setSelectedPosition(List<TemplateOptionModel> list, int position){
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{list, position});
            return;
        }

    {
            // Clearing every flag first leaves at most one option selected. The position must be a
            // valid index, because the flags are already cleared when it is used.
            int size = list.size();
            for(int i = 0;i<size;i++){
                list.get(i).setSelected(false);
            }

            list.get(position).setSelected(true);
        }
    }

    /**
     * A null model yields JSON carrying only the type, and images are included only when the model
     * is present. The prices come from the suggested range, not the original one.
     */
    public static String getTemplateOptionJson(TemplateModel models, String type, List<String> images){
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String)$surgeonFlag.surgeon$dispatch("4", new Object[]{models, type, images});
        }
    {
            TemplatePreviewModel preview = new TemplatePreviewModel();
            preview.setType(type);
            if(models!=null){
                preview.setDesc1(models.getDesc1());
                preview.setDesc2(models.getDesc2());
                preview.setShowPrice(models.isShowPrice());
                preview.setMinPrice(models.getSuggestMinPrice());
                preview.setMaxPrice(models.getSuggestMaxPrice());
                preview.setTitle(models.getTitle());
                preview.setImgUrls(images);
            }

            return JSON.toJSONString(preview);
        }
    }
}
