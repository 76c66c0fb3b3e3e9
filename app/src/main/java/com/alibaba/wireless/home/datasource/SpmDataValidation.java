/*
 * Builds exposure strings and applies page spm values for homepage component data. Both
 * getExpoData overloads collect non-empty expo_data from a component, its cards and their items,
 * joining them with "@@" in list order. validate splits a dot-separated page name into parts and
 * passes them to updateSpm on each content, list item or header model. No method keeps state; each
 * only reads or updates the models passed in.
 */
package com.alibaba.wireless.home.datasource;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.common.data.ItemModel;
import com.alibaba.wireless.home.component.card.data.CardItemPOJO;
import com.alibaba.wireless.home.component.card.data.CardModel;
import com.alibaba.wireless.home.component.card.data.CardPOJO;
import com.alibaba.wireless.home.component.common.BaseContentModelPOJO;
import com.alibaba.wireless.home.component.common.CommonItemModelPOJO;
import com.alibaba.wireless.home.component.header.data.HeaderModel;
import com.alibaba.wireless.home.ui.component.CommonListPOJO;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class SpmDataValidation {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    /**
     * BaseContentModelPOJO is checked first, so data of that type yields only its single content
     * entry; CardPOJO is tested inside the CommonListPOJO branch, and any other type returns an
     * empty string.
     */
    public static String getExpoData(ComponentData componentData){
        StringBuilder builder = new StringBuilder();
        if(componentData instanceof BaseContentModelPOJO){
            ItemModel itemModel = ((BaseContentModelPOJO)componentData).getContent();
            if(itemModel != null && itemModel.getExpo_data() != null){
                builder.append(itemModel.getExpo_data());
            }
        }else if(componentData instanceof CommonListPOJO){
            if(componentData instanceof CardPOJO){
                getCardExposeData((CardPOJO)componentData,builder);
            }else{
                List items = ((CommonListPOJO)componentData).getList();
                if(items != null && items.size() > 0){
                    for(int i=0;i<items.size();i++){
                        Object data = items.get(i);

                        // Entries that are not ItemModel or have empty expo data are skipped; e.g.
                        // items with "a", "", "b" give "a@@b".
                        if(data instanceof ItemModel){
                            ItemModel itemModel = (ItemModel) data;
                            if(!TextUtils.isEmpty(itemModel.getExpo_data())){
                                // The separator is placed before each entry after the first, so
                                // the result never ends with "@@".
                                if(builder.length() > 0){
                                    builder.append("@@");
                                }
                                builder.append(itemModel.getExpo_data());
                            }
                        }
                    }
                }
            }
        }
        return builder.toString();
    }

    private static void getCardExposeData(CardPOJO cardPOJO, StringBuilder builder){
        List<CardModel> cardModels = cardPOJO.getList();
        if(cardModels != null && cardModels.size() > 0){
            for(int j=0;j<cardModels.size();j++){
                CardModel cardModel = cardModels.get(j);
                if(!TextUtils.isEmpty(cardModel.getExpo_data())){
                    // The separator is placed before each entry after the first, so card and
                    // item data are always separated by "@@".
                    if (builder.length() > 0){
                        builder.append("@@");
                    }
                    builder.append(cardModel.getExpo_data());
                }

                List<ItemModel> items = cardModel.getItems();
                if(items != null && items.size() > 0){
                    for(int i=0;i<items.size();i++){
                        ItemModel itemModel = items.get(i);
                        if(!TextUtils.isEmpty(itemModel.getExpo_data())){
                            if(builder.length() > 0){
                                builder.append("@@");
                            }
                            builder.append(itemModel.getExpo_data());
                        }
                    }
                }
            }
        }
    }

    public static String getExpoData(CardItemPOJO cardItemPOJO){
        StringBuilder builder = new StringBuilder();
        CardModel newCard = cardItemPOJO.getOffer();
        if(!TextUtils.isEmpty(newCard.getExpo_data())) {
            builder.append(newCard.getExpo_data());
        }
        List<ItemModel> items = newCard.getItems();
        if (items != null && items.size() > 0) {
            for (int i=0;i < items.size();i++){
                ItemModel model = items.get(i);
                if(!TextUtils.isEmpty(model.getExpo_data())) {
                    builder.append("@@");
                    builder.append(model.getExpo_data());
                }
            }
        }

        return builder.toString();
    }

    /**
     * Null data is ignored and types other than the two handled ones are left unchanged;
     * BaseContentModelPOJO is tested first.
     */
    public static void validate(String pageName, ComponentData data){
        if(data == null){
            return;
        }
        if(data instanceof BaseContentModelPOJO){
            validateContentData(pageName,(BaseContentModelPOJO) data);
        }else if(data instanceof CommonItemModelPOJO){
            validateListData(pageName,(CommonItemModelPOJO)data);
        }
    }

    private static void validateContentData(String pageName, BaseContentModelPOJO data){
        if(!TextUtils.isEmpty(pageName)){
            // split takes a regex, so the dot is escaped; e.g. "a.b.c" gives ["a", "b", "c"]. An
            // empty page name skips the update entirely.
            String[] spmInfos = pageName.split("\\.");
            ItemModel contentModel = data.getContent();
            if(contentModel != null) {
                contentModel.updateSpm(spmInfos);
            }
        }
    }

    /**
     * Applies the same spm parts to every list item and then to the header, which receives null as
     * its second argument.
     */
    private static void validateListData(String pageName, CommonItemModelPOJO data){
        if(!TextUtils.isEmpty(pageName)){
            String[] spmInfos = pageName.split("\\.");
            List<ItemModel> items = data.getList();
            if(items != null && items.size() > 0){
                for(ItemModel model : items){
                    model.updateSpm(spmInfos);
                }
            }

            HeaderModel headerModel = data.getHeader();
            if(headerModel != null) {
                headerModel.updateSpm(spmInfos, null);
            }
        }
    }
}
