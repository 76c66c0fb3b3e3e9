/*
 * Turns a TemplateNetModel into a TemplateModel. It copies the title, images and prices, and
 * builds an ordered map from first-level spec name to SKUTabInfo entries that carry suggested
 * prices. Alongside the map it sets the page titles, the one-dimension and section flags, and two
 * descriptions such as "Color：Red/Blue". With two or more spec props, only the first two are used:
 * values of the first become pages, and values of the second become entries, found in the network
 * SKU map by a joined key. With one prop, the prop name is the only page and its values are the
 * entries.
 */
package app.sku;

import android.text.TextUtils;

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

import logging.AppLog;

public final class TemplateDataTransfer {
    public static TemplateModel convert(TemplateNetModel netModel) throws Exception {
        // Start time for the elapsed milliseconds logged at the end.
        long s = System.currentTimeMillis();
        TemplateModel templateModel = new TemplateModel();

        if (netModel == null) {
            return templateModel;
        }

        templateModel.setTitle(netModel.getTitle());
        templateModel.setImageList(netModel.getImageURI());
        templateModel.setSkuOffer(netModel.isSkuOffer());

        /*----------------价格-----------------*/
        templateModel.setOriginMaxPrice(netModel.getOriginMaxPrice());
        templateModel.setOriginMinPrice(netModel.getOriginMinPrice());

        templateModel.setSuggestMaxPrice(netModel.getSuggestMaxPrice());
        templateModel.setSuggestMinPrice(netModel.getSuggestMinPrice());

        Map<String, SKUModel> skuModelMap = netModel.getSkumap();
        // Null maps and lists become empty ones, so the lookups below just find nothing instead of
        // throwing.
        if (skuModelMap == null) {
            skuModelMap = new LinkedHashMap<>();
        }

        /*----------------SKU-----------------*/
        LinkedHashMap<String, List<SKUTabInfo>> skuTabMap = new LinkedHashMap<>();
        ArrayList<String> skuTitles = new ArrayList<>();

        List<SKUPropsModel> props = netModel.getSkuProps();

        if (props == null) {
            props = new ArrayList<>();
        }


        StringBuilder desc1 = new StringBuilder();
        StringBuilder desc2 = new StringBuilder();

        // With two or more props, each first-level value becomes a page title, and prop1Size is
        // the number of those values.
        if (props.size() > 1) {

            List<SKUPropValue> tab1List = props.get(0).getValue();
            templateModel.setProp1Size(tab1List.size());
            desc1.append(props.get(0).getProp()).append("：");

            for (SKUPropValue tab : tab1List) {

                skuTitles.add(tab.getName());

                desc1.append(tab.getName()).append("/");
            }

        } else if (props.size() > 0) {

            // With one prop, there is a single page named after the prop. Example: prop "Color"
            // with values Red and Blue gives titles ["Color"], prop1Size 1, prop2Size 2, and desc1
            // "Color：Red/Blue/".
            List<SKUPropValue> tabs = props.get(0).getValue();
            templateModel.setProp1Size(1);
            templateModel.setProp2Size(tabs.size());

            skuTitles.add(props.get(0).getProp());
            desc1.append(props.get(0).getProp()).append("：");
            for (SKUPropValue tab : tabs) {
                desc1.append(tab.getName()).append("/");
            }
        }

        List<String> children = new ArrayList<>();

        if (props.size() > 1) {
            List<SKUPropValue> tab2List = props.get(1).getValue();

            templateModel.setProp2Size(tab2List.size());
            desc2.append(props.get(1).getProp()).append("：");

            for (SKUPropValue tab : tab2List) {
                children.add(tab.getName());

                desc2.append(tab.getName()).append("/");
            }

            // 一级规格与二级规格组合成的 key
            ArrayList<String> keys = new ArrayList<>();

            for (String p : skuTitles) {
                // An empty list is created for every page up front, so a page with no priced SKUs
                // still appears in the map, in title order.
                skuTabMap.put(p, new ArrayList<SKUTabInfo>());
                for (String c : children) {
                    // Keys of the network sku map join first- and second-level names with the
                    // literal text "&gt;", e.g. "Red&gt;XL".
                    String key = p + "&gt;" + c;
                    keys.add(key);
                }
            }

            // 一级规格种类数
            int section = skuTitles.size();

            for (String key : keys) {

                // Splitting on the same separator breaks if a value name itself contains "&gt;".
                String[] parts = key.split("&gt;");
                if (!skuTabMap.containsKey(parts[0])) {
                    skuTabMap.put(parts[0], new ArrayList<SKUTabInfo>());
                }

                List<SKUTabInfo> tabs = skuTabMap.get(parts[0]);

                // Combinations missing from the SKU map are skipped, so a page can hold fewer
                // entries than there are second-level values.
                SKUModel skuModel = skuModelMap.get(key);
                if (skuModel == null) {
                    continue;
                }

                SKUTabInfo tab = new SKUTabInfo();
                // When there is only one first-level value, the entry key is the full pair with a
                // slash, e.g. "Red/XL". Otherwise it is just the second-level name, e.g. "XL".
                if (section == 1) {
                    tab.setKey(key.replace("&gt;", "/"));
                } else {
                    tab.setKey(parts[1]);
                }
                tab.setPrice(skuModel.getSuggestPrice());

                tabs.add(tab);
                skuTabMap.put(parts[0], tabs);
            }
        } else if (props.size() == 1) {

            // 添加一个一级规格
            for (SKUPropValue value : props.get(0).getValue()) {
                children.add(value.getName());
            }


            String key = props.get(0).getProp();

            ArrayList<SKUTabInfo> tabs = new ArrayList<>();

            for (String p : children) {
                // In the one-prop case, the SKU map is looked up by the bare value name, e.g.
                // "Red", with no separator.
                SKUModel skuModel = skuModelMap.get(p);
                if (skuModel == null) {
                    continue;
                }

                SKUTabInfo tab = new SKUTabInfo();
                tab.setKey(p);
                tab.setPrice(skuModel.getSuggestPrice());

                tabs.add(tab);
            }
            // The page key is the prop name, the same string added as the only title above, so the
            // title and map entry match.
            skuTabMap.put(key, tabs);
        }

        templateModel.setSkuTitles(skuTitles);
        templateModel.setSkuMap(skuTabMap);

        // A non-SKU offer is always one-dimensional; an SKU offer is one-dimensional only when the
        // map has exactly one page.
        if (!netModel.isSkuOffer()) {
            templateModel.setOneDimension(true);
        } else {
            templateModel.setOneDimension(skuTabMap.size() == 1);
        }


        /*----------------规格类型-----------------*/
        if (!netModel.isSkuOffer()) {
            // The section flag is false for non-SKU offers. With one page, it is true when that
            // page has more than one entry; with several pages, it is always true. When there are
            // no props, it is not set at all.
            templateModel.setSection(false);
        } else if (skuTitles.size() == 1) {
            // 循环的是一级规格个数
            for (String page : skuTitles) {
                // Both branches above add a map entry for every title, so this lookup does not
                // return null.
                List<SKUTabInfo> sections = skuTabMap.get(page);
                // 一级规格下的二级规格是否大于1
                boolean more = sections.size() > 1;
                templateModel.setSection(more);
            }
        } else if (skuTitles.size() > 1) {
            // 一级规格多余 1 个，肯定是二级规格啦
            templateModel.setSection(true);
        }


        /*----------------desc-----------------*/
        if (!TextUtils.isEmpty(desc1)) {
            // Drops the final separator: "Color：Red/Blue/" becomes "Color：Red/Blue". For a prop
            // with no values, "Color：" becomes "Color".
            templateModel.setDesc1(desc1.toString().substring(0, desc1.length() - 1));
        }

        if (!TextUtils.isEmpty(desc2)) {
            templateModel.setDesc2(desc2.toString().substring(0, desc2.length() - 1));
        }

        // Logs how many milliseconds the conversion took.
        AppLog.logDebug("TemplateDataTransfer", (System.currentTimeMillis() - s) + "");
        return templateModel;
    }
}
