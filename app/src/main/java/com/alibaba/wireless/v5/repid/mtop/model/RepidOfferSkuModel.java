/*
 * Offer-level SKU response data that buildData turns into picker tags. buildData walks every
 * combination in specModels, links each one back to this model, and collects the distinct first
 * values as color tags, the distinct second values as spec tags, and the category names of both as
 * titleName. RepidSingleOrder calls it from buildList, and afterwards it changes currentInt and
 * the tag states held in colorSpecs and specs.
 */
package com.alibaba.wireless.v5.repid.mtop.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RepidOfferSkuModel implements IMTOPDataObject {
    //最小价格
    public long minPrice;
    //最大价格
    public long maxPrice;
    //offer价格
    public String currentPrice;
    //offer图片
    public String image;
    //offer 标题
    public String title;
    //offer unit
    public String unit;
    //拿货比例
    public int scale;
    //批发单位
    public String sellunit;
    public String offerId;
    // colorSpec标签
    public List<RepidOfferColorSpec> colorSpecs;
    //spec标签
    public List<RepidSingleSpec> specs;
    //所有规格标签
    public List<RepidSingleSpecModels> specModels;
    // sku一共有几种规格
    public List<String> titleName;
    //初始购买下单数量
    public int currentInt = 0;

    public String getImage() {
        return image;
    }

    public String getName() {
        return title;
    }

    //整理所有数据 生成标签分类、颜色标签和规格标签
    public void buildData() {
        // Both lists are recreated on every call, so earlier tag objects and their selection
        // states are dropped. They stay empty when specModels is null, and titleName is then left
        // as it was.
        colorSpecs = new ArrayList<RepidOfferColorSpec>();
        specs = new ArrayList<RepidSingleSpec>();
        //保存所有colorSpec标签
        Map<String, String> hashMap = new HashMap<String, String>();
        //保存所有filterSpec标签
        Map<String, String> specMap = new HashMap<String, String>();
        //保存所有标签分类名
        Map<String, String> skuName = new HashMap<String, String>();
        // Combinations with a null specList are still linked to this model but add no tags.
        if (specModels != null) {
            for (RepidSingleSpecModels repidSingleSpecModels : specModels) {
                //关联父模型
                repidSingleSpecModels.buildData(this);
                if (repidSingleSpecModels.specList != null) {
                    if (repidSingleSpecModels.specList.size() > 0) {
                        //标签HashMap    HashMap<颜色,颜色分类>
                        skuName.put(repidSingleSpecModels.specList.get(0).specName, repidSingleSpecModels.specList.get(0).specName);
                        // The map is keyed by value, so repeated colors collapse into one tag. For
                        // example, [红,S], [红,M] and [蓝,S] give the colors 红 and 蓝.
                        hashMap.put(repidSingleSpecModels.specList.get(0).specValue, repidSingleSpecModels.specList.get(0).specName);
                    }
                    //标签HashMap  存入一般规格如尺码 尺码即为 spec标签
                    if (repidSingleSpecModels.specList.size() > 1) {
                        skuName.put(repidSingleSpecModels.specList.get(1).specName, repidSingleSpecModels.specList.get(1).specName);
                        // The second value is handled the same way: the example above gives the
                        // spec tags S and M. A combination with only one value adds no spec.
                        specMap.put(repidSingleSpecModels.specList.get(1).specValue, repidSingleSpecModels.specList.get(1).specName);
                    }
                }
            }
            // Category names come from the specName of each value and are deduplicated by the map.
            // List order follows HashMap iteration, not response order.
            titleName = new ArrayList<String>();
            Iterator<Map.Entry<String, String>> itoTitle = skuName.entrySet().iterator();
            while (itoTitle.hasNext()) {
                //保存所有标签分类 如颜色为一个标签分类 尺码为一个标签分类
                Map.Entry<String, String> entry = itoTitle.next();
                String keyname = entry.getKey();
                titleName.add(keyname);
            }

            //保存所有颜色标签 即0号标签
            Iterator<Map.Entry<String, String>> iterator = hashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                //RepidSkuCheckEnum.NORMAL初始无任何标签被选中
                Map.Entry<String, String> entry = iterator.next();
                String keyname = entry.getKey();
                RepidOfferColorSpec repidOfferColorSpec = new RepidOfferColorSpec();
                //标签名
                repidOfferColorSpec.name = keyname;
                // Only the key, which is the value text, becomes the tag name; the mapped category
                // name is not used.
                colorSpecs.add(repidOfferColorSpec);
            }

            Iterator<Map.Entry<String, String>> iterator2 = specMap.entrySet().iterator();
            //保存所有filterSpec标签  1号标签
            while (iterator2.hasNext()) {
                Map.Entry<String, String> entry = iterator2.next();
                String keyname = entry.getKey();
                RepidSingleSpec repidSingleSpecModel = new RepidSingleSpec();
                repidSingleSpecModel.name = keyname;
                specs.add(repidSingleSpecModel);
            }
        }
    }
}
