/*
 * Converts a network template payload into the display TemplateModel. It copies the title, images
 * and prices, then groups SKU prices into tabs keyed by the first SKU property and builds the two
 * property summary lines. With two or more properties, each value of the first property becomes a
 * tab, and its entries are the second property's values that have a price in the skumap. With a
 * single property, one tab named after the property holds its values. The one-dimension and
 * section display flags are derived last, from the offer type and the tab layout.
 */
package com.alibaba.wireless.share.micro.share.marketing.adapter;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.share.micro.share.marketing.model.SKUModel;
import com.alibaba.wireless.share.micro.share.marketing.model.SKUPropValue;
import com.alibaba.wireless.share.micro.share.marketing.model.SKUPropsModel;
import com.alibaba.wireless.share.micro.share.marketing.model.SKUTabInfo;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplateModel;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplateNetModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TemplateDataTransfer {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Null input yields an empty TemplateModel. A null skumap or property list is treated as
     * empty, so a non-null payload without SKU data produces no tabs.
     */
    public static TemplateModel transferToDisplayModel(TemplateNetModel netModel) throws Exception{
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (TemplateModel) $surgeonFlag.surgeon$dispatch("1", new Object[]{netModel});
        }
    {
            long s = System.currentTimeMillis();
            TemplateModel model = new TemplateModel();
            if(netModel==null){
                return model;
            }

            model.setTitle(netModel.getTitle());
            model.setImageList(netModel.getImageURI());
            model.setSkuOffer(netModel.isSkuOffer());
            model.setOriginMaxPrice(netModel.getOriginMaxPrice());
            model.setOriginMinPrice(netModel.getOriginMinPrice());
            model.setSuggestMaxPrice(netModel.getSuggestMaxPrice());
            model.setSuggestMinPrice(netModel.getSuggestMinPrice());

            Map<String, SKUModel> map = netModel.getSkumap();
            if(map==null){
                map = new LinkedHashMap<>();
            }
            // LinkedHashMap keeps the tabs in the order of the first property's values, matching
            // skuTitles.
            LinkedHashMap<String, List<SKUTabInfo>> result = new LinkedHashMap<>();
            List<String> skuTitles = new ArrayList<>();

            //属性名列表及属性值数量
            List<SKUPropsModel> propsModels = netModel.getSkuProps();
            if(propsModels==null){
                propsModels = new ArrayList<>();
            }

            // sb collects the first property's summary and sb2 the second's. Each holds the
            // property name and a colon, then the values joined by slashes; the single trailing
            // slash is trimmed at the end.
            StringBuilder sb = new StringBuilder();
            StringBuilder sb2 = new StringBuilder();
            // Only the first two properties are read. With Color {Red, Blue} and Size {S, M},
            // skuTitles becomes [Red, Blue], prop1Size becomes 2 and sb becomes Color：Red/Blue/.
            if(propsModels.size()>1){
                //多属性
                List<SKUPropValue> propValues = propsModels.get(0).getValue();
                model.setProp1Size(propValues.size());
                sb.append(propsModels.get(0).getProp()).append("：");

                for(SKUPropValue value : propValues){
                    skuTitles.add(value.getName());
                    sb.append(value.getName()).append("/");
                }
            } else if(propsModels.size()>0){
                //单属性
                List<SKUPropValue> propValues = propsModels.get(0).getValue();
                // A single property shows as one tab named after the property, and prop2Size
                // counts its values.
                model.setProp1Size(1);
                model.setProp2Size(propValues.size());
                skuTitles.add(propsModels.get(0).getProp());

                sb.append(propsModels.get(0).getProp()).append("：");
                for(SKUPropValue value : propValues){
                    sb.append(value.getName()).append("/");
                }
            }

            List<String> titleValues = new ArrayList<>();
            if(propsModels.size()>1){
                //多属性
                List<SKUPropValue> propValues = propsModels.get(1).getValue();
                model.setProp2Size(propValues.size());
                sb2.append(propsModels.get(1).getProp()).append("：");
                for(SKUPropValue value : propValues){
                    titleValues.add(value.getName());
                    sb2.append(value.getName()).append("/");
                }

                List<String> alltitles = new ArrayList<>();

                // 两个属性值两两组合，作为 skumap 的键
                for(String k : skuTitles){
                    result.put(k, new ArrayList<SKUTabInfo>());
                    for(String v : titleValues){
                        alltitles.add(k+"&gt;"+v);
                    }
                }
                int skuProp1Size = skuTitles.size();

                for(String title : alltitles){
                    // Splitting the combined key gives the tab name in array[0] and the second
                    // value in array[1].
                    String[] array = title.split("&gt;");
                    String skuKey = array[0];
                    if(!result.containsKey(skuKey)){
                        result.put(skuKey, new ArrayList<SKUTabInfo>());
                    }

                    List<SKUTabInfo> infos = result.get(skuKey);
                    SKUModel skuModel = map.get(title);
                    // Combinations that are absent from the skumap are left out of the tab.
                    if(skuModel==null){
                        continue;
                    }
                    SKUTabInfo info = new SKUTabInfo();
                    // With only one first-property value, the entry key keeps both parts, e.g.
                    // Red/S. Otherwise it is just the second value, e.g. S.
                    String key = skuProp1Size == 1 ? title.replace("&gt;", "/") : array[1];
                    info.setKey(key);
                    info.setPrice(skuModel.getSuggestPrice());
                    infos.add(info);
                    result.put(skuKey, infos);
                }

            } else if(propsModels.size()==1){
                //单属性
                for(SKUPropValue value : propsModels.get(0).getValue()){
                    titleValues.add(value.getName());
                }

                String skuKey = propsModels.get(0).getProp();
                List<SKUTabInfo> infos = new ArrayList<>();
                for(String key : titleValues){
                    // In this case the skumap keys are the bare value names, not combined keys.
                    SKUModel skuModel = map.get(key);
                    if(skuModel==null){
                        continue;
                    }
                    SKUTabInfo info = new SKUTabInfo();
                    info.setKey(key);
                    info.setPrice(skuModel.getSuggestPrice());
                    infos.add(info);
                }
                result.put(skuKey, infos);
            }

            model.setSkuTitles(skuTitles);
            model.setSkuMap(result);

            // Non-SKU offers and results with a single tab are shown as one dimension.
            if (!netModel.isSkuOffer()) {
                model.setOneDimension(true); // 非SKU商品，设置为单一维度
            } else if (result.size() == 1) {
                model.setOneDimension(true);
            } else {
                model.setOneDimension(false);
            }

            if (!netModel.isSkuOffer()) {
                model.setSection(false);
            } else {
                // One tab shows sections only when it holds more than one priced entry, and
                // several tabs always do. With no tabs, the section flag is not set here.
                if (skuTitles.size() == 1) {
                    List<SKUTabInfo> list = result.get(skuTitles.get(0));
                    boolean hasSection = list.size() > 1;

                    model.setSection(hasSection);
                } else if (skuTitles.size() > 1) {
                    model.setSection(true);
                }
            }

            // Dropping the last character turns Color：Red/Blue/ into Color：Red/Blue.
            if (!TextUtils.isEmpty(sb)) {
                model.setDesc1(sb.toString().substring(0, sb.length() - 1)); // 去掉最后一个/
            }

            if (!TextUtils.isEmpty(sb2)) {
                model.setDesc2(sb2.toString().substring(0, sb2.length() - 1));
            }

            long e = System.currentTimeMillis();

            // Logs the conversion time in milliseconds.
            Log.d("TemplateDataTransfer", (e - s) + "");

            return model;
        }
    }
}
