/*
 * Offer-level SKU picker data. buildData links each RepidSingleSpecModels back to this offer and
 * collects the distinct values of the first and second spec positions into colorSpecs and specs.
 * It also collects the distinct dimension names into titleName.
 */
package com.alibaba.wireless.divine_repid.mtop.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class  RepidOfferSkuModel implements IMTOPDataObject {
    public String offerId;
    public String currentPrice;
    public int currentInt = 0;
    public String unit;
    public String sellunit;
    public String image ;
    public String title;
    public int scale;
    public long maxPrice;
    public long minPrice;


    public List<RepidSingleSpec> specs;
    public List<String> titleName;
    public List<RepidSingleSpecModels> specModels;
    public List<RepidOfferColorSpec> colorSpecs;

    public String getImage()
    {
        return image;
    }

    public String getName()
    {
        return title;
    }


    /**
     * colorSpecs and specs are recreated on every call, so repeated calls never accumulate
     * entries. When specModels is null, both lists stay empty and titleName keeps its old value.
     */
    public void buildData() {
        colorSpecs = new ArrayList<>();
        specs = new ArrayList<>();

        // The maps are keyed by spec value to drop duplicates. For example, SKUs (red,S), (red,M)
        // and (blue,S) give colorSpecs red and blue, and specs S and M. The output follows HashMap
        // iteration order, not input order.
        HashMap<String,String> skuTagListName = new HashMap<String,String>();
        HashMap<String,String> skuTagListValue = new HashMap<String,String>();
        HashMap<String,String> skuTagListNameReturn = new HashMap<String,String>();
        if (specModels!=null)
        {
            for (RepidSingleSpecModels cartSkuItemModel : this.specModels) {
                cartSkuItemModel.buildData(this);
                if (cartSkuItemModel.specList!=null)
                {
                    if (cartSkuItemModel.specList.size() > 0)
                    {
                        // Only the first two entries of each specList are read, and any further
                        // dimensions are ignored.
                        skuTagListNameReturn.put(cartSkuItemModel.specList.get(0).specName,cartSkuItemModel.specList.get(0).specName);
                        skuTagListName.put(cartSkuItemModel.specList.get(0).specValue,cartSkuItemModel.specList.get(0).specName);
                    }
                    if (cartSkuItemModel.specList.size() > 1)
                    {
                        skuTagListNameReturn.put(cartSkuItemModel.specList.get(1).specName,cartSkuItemModel.specList.get(1).specName);
                        skuTagListValue.put(cartSkuItemModel.specList.get(1).specValue,cartSkuItemModel.specList.get(1).specName);
                    }
                }
            }
            // The distinct names come from both positions. Their HashMap order need not line up
            // with the order of colorSpecs or specs.
            this.titleName = new ArrayList<String>();
            Iterator<Map.Entry<String,String>> TagNameiterator = skuTagListNameReturn.entrySet().iterator();
            while(TagNameiterator.hasNext()){
                Map.Entry<String,String> TagNameValues = TagNameiterator.next();
                String settext = TagNameValues.getKey();
                this.titleName.add(settext);
            }

            Iterator<Map.Entry<String,String>> settiterator = skuTagListName.entrySet().iterator();
            while(settiterator.hasNext()){
                Map.Entry<String,String> colorValues = settiterator.next();
                String settext = colorValues.getKey();
                RepidOfferColorSpec  rpidcolorspec = new RepidOfferColorSpec();
                rpidcolorspec.name = settext;
                colorSpecs.add(rpidcolorspec);
            }
            Iterator<Map.Entry<String,String>> specsetiterator = skuTagListValue.entrySet().iterator();
            while(specsetiterator.hasNext()){
                Map.Entry<String,String> specValues = specsetiterator.next();
                String settext = specValues.getKey();
                RepidSingleSpec rpidsinglespec = new RepidSingleSpec();
                rpidsinglespec.name = settext;
                specs.add(rpidsinglespec);
            }

        }
    }
}
