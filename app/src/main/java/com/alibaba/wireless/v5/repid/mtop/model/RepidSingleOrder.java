/*
 * Holds the selection state for a single-offer SKU picker and exposes observable fields for price,
 * tags, stock and quantity. buildList has to run after setRepidSingleOrder. It calls the model's
 * buildData to produce color and spec tags, wraps them with layouts into the observable lists, and
 * seeds the quantity at 1. Taps on tags go through setRepidtagColorList or setRepidtagSpeciList,
 * which switch RepidSkuCheckEnum states and disable tags that have no matching combination.
 * setReidSelctSpec then looks up the combination for the selected pair and shows its stock. The
 * add and decrease methods keep the quantity between 1 and that combination's stock.
 */
package com.alibaba.wireless.v5.repid.mtop.model;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.transfer.StringToIntTransfer;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.v5.repid.view.RepidUtil;

import java.util.ArrayList;
import java.util.List;

public class RepidSingleOrder {
    //SKU所有数据
    public RepidOfferSkuData repidOfferSkuData;
    // 颜色标签列表
    public OBListField repidtagColorList = new OBListField();
    // 规格标签列表
    public OBListField repidtagSpeciList = new OBListField();

    // 当前规格库存
    public OBField<String> repdisinglequantity = new OBField<String>();
    // 批发单位说明
    public OBField<String> repidsinglesellunit = new OBField<String>();
    // 保存现在已选择的单品的 规格 库存等信息
    public RepidSingleSpecModels cuurentSpecList = null;
    //SKU价格 显示最低价
    public OBField<SpannableStringBuilder> singleMaxPrice = new OBField<SpannableStringBuilder>();
    //SKU价格 显示最高价
    public OBField<SpannableStringBuilder> singleMimPrice = new OBField<SpannableStringBuilder>();
    //价格区间分隔符
    public OBField<String> singleFhPrice = new OBField<String>();
    //SKU标签颜色
    public OBField<String> singleColorName = new OBField<String>();
    //SKU标签规格
    public OBField<String> singleSpectName = new OBField<String>();
    //是否可减少数量
    public OBField<Boolean> singledecreaseEnable = new OBField<Boolean>();
    //是否可增加数量
    public OBField<Boolean> singleincreaseEnable = new OBField<Boolean>();
    //下单数量
    public OBField<Integer> repidquantity = new OBField<Integer>(new StringToIntTransfer());

    /**
     * Stores the payload only; no tags or fields are built until buildList runs.
     */
    public void setRepidSingleOrder(RepidOfferSkuData repidOfferSkuData) {
        this.repidOfferSkuData = repidOfferSkuData;
    }

    @UIField(bindKey = "offerImage")
    public String getOfferImage() {
        // Returns an empty string when there is no payload or model, so the bound view never
        // receives null.
        return (getModel() != null) ? getModel().getImage() : "";
    }

    @UIField(bindKey = "offerName")
    public String getOfferName() {
        return (getModel() != null) ? getModel().getName() : "";
    }

    public RepidOfferSkuModel getModel() {
        return repidOfferSkuData == null || repidOfferSkuData.model == null ? null : repidOfferSkuData.model;
    }

    public void buildList() {
        // Does nothing when the payload or its model is missing.
        if (getModel() != null) {
            //赋值初识为1
            if (getModel().currentInt != 1) {
                getModel().currentInt = 1;
            }
            /**
             * 解析SKU标签
             * specs      SKU单品规格 RepidSingleSpec
             * colorSpecs SKU单品颜色 RepidOfferColorSpec
             */

            getSinglePrice();
            // Prices are set from the raw model first. buildData then regenerates colorSpecs,
            // specs and titleName, which discards any earlier tag selection.
            RepidOfferSkuModel skuModel = getModel();
            skuModel.buildData();
            //标签
            for (int i = 0; i < skuModel.titleName.size(); i++) {
                //设置第一张标签 比如颜色
                if (i == 0) {
                    // Only the first two category names are used. For example, titleName [颜色, 尺码]
                    // gives the labels "颜色:" and "尺码:".
                    singleColorName.set(skuModel.titleName.get(0) + ":");
                }
                //设置第二张标签 比如尺码
                if (i == 1) {
                    singleSpectName.set(skuModel.titleName.get(1) + ":");
                }
            }

            //本品按批发单位批发
            if (!TextUtils.isEmpty(skuModel.sellunit) && skuModel.scale != 0) {
                // Shown only when sellunit is non-empty and scale is non-zero. For example,
                // sellunit 手, scale 5 and unit 件 give 本品按手批发,1手=5件.
                repidsinglesellunit.set("本品按" + skuModel.sellunit + "批发,1" + skuModel.sellunit + "=" + skuModel.scale + skuModel.unit);
            }

            List colorObject = new ArrayList();
            //名字不超过两个字用短标签布局
            List<RepidOfferColorSpec> colorSpecslist = skuModel.colorSpecs;
            for (RepidOfferColorSpec colorSpec : colorSpecslist) {
                // Names of at most two characters get the short layout, and empty or longer names
                // get the wider one. For example, 红色 is short and 浅蓝色 is wide.
                if (!TextUtils.isEmpty(colorSpec.name) && colorSpec.name.length() <= 2) {
                    colorObject.add(POJOBuilder.build(colorSpec).addField("repidtagColorLayout", R.layout.repid_single_product_color));
                } else {
                    colorObject.add(POJOBuilder.build(colorSpec).addField("repidtagColorLayout", R.layout.repid_single_product_color3));
                }
                colorSpec.buildData();
            }
            List<RepidSingleSpec> specList = skuModel.specs;
            List specObject = new ArrayList();

            for (RepidSingleSpec specModel : specList) {
                specObject.add(POJOBuilder.build(specModel).addField("repidtagSpeciLayout", R.layout.repid_single_product_spec));
                // Sets the spec tag's background and text color from its NORMAL state before the
                // list is published.
                specModel.buildData();
            }

            //保存所有的标签
            repidtagSpeciList.set(specObject);
            //保存所有的颜色
            repidtagColorList.set(colorObject);
            //初始下单数量
            repidquantity.set(getModel().currentInt);
            //判断最小下单数量
            singledecreaseEnable.linkField(repidquantity, new IGetValue() {
                @Override
                public Object get() {
                    // Decrease is enabled only while the quantity is above 1, and the value is
                    // derived through the link to repidquantity.
                    if (repidquantity.get() <= 1) {
                        return false;
                    } else {
                        return true;
                    }

                }
            });

        }
    }

    /**
     * 点击颜色标签 切换选中状态
     */
    public void setRepidtagColorList(RepidOfferColorSpec colorModel) {

        // 当前颜色标签 不可点击
        if (colorModel.isSelectColor == RepidSkuCheckEnum.DISABLE) {
            // A DISABLE color ignores taps.
            return;
        }

        // Selecting clears every other enabled color first, so at most one color is SELECT at a time.
        if (colorModel.isSelectColor == RepidSkuCheckEnum.NORMAL) {
            //先将所有颜色恢复正常
            for (RepidOfferColorSpec colorSpec : getModel().colorSpecs) {
                if (colorSpec.isSelectColor != RepidSkuCheckEnum.DISABLE) {
                    colorSpec.isSelectColor = RepidSkuCheckEnum.NORMAL;
                    colorSpec.buildData();
                }
            }
            //选中当前颜色
            colorModel.isSelectColor = RepidSkuCheckEnum.SELECT;
            colorModel.buildData();
            //禁用与该颜色无对应的规格
            setRepidSingSpecNormal();
            // The order matters. setRepidSingSpecNormal first lifts old disables from unselected
            // specs, then setRepidSingSpecEnable disables the specs that have no combination with
            // this color. In the reverse order the new disables would be cleared again.
            setRepidSingSpecEnable(colorModel);
        } else {
            //点击同种颜色取消选中
            colorModel.isSelectColor = RepidSkuCheckEnum.NORMAL;
            // Deselecting re-enables unselected specs, while colors keep whatever states they
            // already have.
            colorModel.buildData();
            //设置其他规格可点为正常可点
            setRepidSingSpecNormal();
        }
        // Both branches end by recomputing the matched combination and its stock line.
        setReidSelctSpec();
    }

    /**
     * 未选中的规格标签恢复正常状态 可点
     */
    public void setRepidSingSpecNormal() {
        for (RepidSingleSpec specModel : getModel().specs) {
            // A spec in SELECT keeps its state here.
            if (specModel.isSelectSpec != RepidSkuCheckEnum.SELECT) {
                specModel.isSelectSpec = RepidSkuCheckEnum.NORMAL;
                specModel.buildData();
            }
        }
    }

    /**
     * 未选中的颜色标签恢复正常状态 可点
     */
    public void setRepidSingColorNormal() {
        for (RepidOfferColorSpec colorSpec : getModel().colorSpecs) {
            if (colorSpec.isSelectColor != RepidSkuCheckEnum.SELECT) {
                colorSpec.isSelectColor = RepidSkuCheckEnum.NORMAL;
                colorSpec.buildData();
            }
        }
    }

    /**
     * 选择一种颜色后 禁用该颜色下不存在的规格
     * specModels RepidOfferSkuModel所有规格标签
     */
    public void setRepidSingSpecEnable(RepidOfferColorSpec colorSpec) {
        //选中颜色名称
        String colorName = colorSpec.name;
        //该颜色对应的所有规格
        List<RepidSingleSpecModels> specList = new ArrayList<RepidSingleSpecModels>();
        for (RepidSingleSpecModels specModels : getModel().specModels) {
            if (specModels.specList != null && specModels.specList.size() > 0) {
                // Combinations match this color on their first value; those with a null or empty
                // specList are skipped.
                if (colorName.equals(specModels.specList.get(0).specValue)) {
                    specList.add(specModels);
                }
            }
        }

        //所有规格名
        List<String> specNames = new ArrayList<String>();
        for (RepidSingleSpecModels specModels : specList) {
            if (specModels.specList != null && specModels.specList.size() > 1) {
                // For example, combinations [红,S], [红,M] and [蓝,L] with color 红 give specNames [S,
                // M], so L is disabled below.
                specNames.add(specModels.specList.get(1).specValue);
            }
        }

        for (RepidSingleSpec specModel : getModel().specs) {
            boolean isIdentical = false;
            for (String specName : specNames) {
                if (specName.equals(specModel.name)) {
                    isIdentical = true;
                }
            }
            if (!isIdentical) {
                setRepidTagSpecDisble(specModel);
            }
        }
    }

    /**
     * 选中一个规格后 禁用该规格下不存在的颜色
     *
     * @param specModel 当前规格
     */
    public void setRepidSingleColorEnable(RepidSingleSpec specModel) {
        //若当前规格为选中状态
        if (specModel.isSelectSpec == RepidSkuCheckEnum.SELECT) {

            // Nothing happens unless the given spec is SELECT; setRepidtagSpeciList calls this
            // only right after selecting it.
            String specName = specModel.name;
            List<RepidSingleSpecModels> colorList = new ArrayList<RepidSingleSpecModels>();
            //找出包含当前规格的所有规格组合
            for (RepidSingleSpecModels specModels : getModel().specModels) {
                if (specModels.specList != null && specModels.specList.size() > 1) {

                    // Matches on the second value, so combinations with fewer than two values
                    // never match.
                    if (specName.equals(specModels.specList.get(1).specValue)) {
                        colorList.add(specModels);
                    }
                }
            }

            //对应的颜色名放入List中
            List<String> colorsNames = new ArrayList<String>();
            for (RepidSingleSpecModels specLists : colorList) {
                if (specLists.specList != null && specLists.specList.size() > 0) {
                    colorsNames.add(specLists.specList.get(0).specValue);
                }
            }

            //遍历所有颜色标签
            for (RepidOfferColorSpec colorSpec : getModel().colorSpecs) {
                boolean isIdentical = false;
                //判断当前规格下是否存在该颜色 否则禁用掉
                for (String colorStr : colorsNames) {
                    if (colorStr.equals(colorSpec.name)) {
                        isIdentical = true;
                    }
                }
                // Colors with no combination for this spec become DISABLE, and colors that were
                // already disabled stay that way.
                if (!isIdentical) {
                    //禁掉颜色
                    setRepidTagColorDisble(colorSpec);
                }
            }
        }
    }

    /**
     * 点击规格标签 切换选中状态
     */
    public void setRepidtagSpeciList(RepidSingleSpec specModel) {
        // 当前规格标签 不可点击
        if (specModel.isSelectSpec == RepidSkuCheckEnum.DISABLE) {
            // A DISABLE spec ignores taps.
            return;
        }
        if (specModel.isSelectSpec == RepidSkuCheckEnum.NORMAL) {
            //先将所有规格恢复正常
            for (RepidSingleSpec spec : getModel().specs) {
                // Unlike the color path, every spec, including disabled ones, goes back to NORMAL
                // before the tapped spec is selected.
                spec.isSelectSpec = RepidSkuCheckEnum.NORMAL;
                spec.buildData();
            }
            //选中当前规格
            specModel.isSelectSpec = RepidSkuCheckEnum.SELECT;
            specModel.buildData();
            //设置可选颜色
            setRepidSingleColorEnable(specModel);
        } else {
            //点击同种规格取消选中
            specModel.isSelectSpec = RepidSkuCheckEnum.NORMAL;
            // Deselecting lifts DISABLE from every color that is not SELECT through
            // setRepidSingColorNormal.
            specModel.buildData();
            //颜色恢复正常可选
            setRepidSingColorNormal();
        }
        setReidSelctSpec();
    }


    /**
     * 设定规格不可选
     *
     * @param specModel 当前规格
     */
    public void setRepidTagSpecDisble(RepidSingleSpec specModel) {
        specModel.isSelectSpec = RepidSkuCheckEnum.DISABLE;
        // buildData switches the bound background and text color to the disabled look right away.
        specModel.buildData();

    }

    /**
     * 设定颜色不可选
     *
     * @param colorSpec 当前颜色
     */
    public void setRepidTagColorDisble(RepidOfferColorSpec colorSpec) {

        colorSpec.isSelectColor = RepidSkuCheckEnum.DISABLE;
        colorSpec.buildData();
    }

    /**
     * 显示当前选中规格的库存
     */
    public void setRepidtagSpecQuantity(RepidSingleSpecModels repidSpec) {
        // Clears SELECT on every combination first, so at most the matched one stays marked.
        setSingleSpecSelect();

        if (repidSpec != null) {
            // For example, amountOnSale 120 and unit 件 show 库存120件.
            repdisinglequantity.set("库存" + repidSpec.amountOnSale + getModel().unit);
            repidSpec.isSelectSpec = RepidSkuCheckEnum.SELECT;
        } else {
            // The stock text is empty when no combination matches the current selection.
            repdisinglequantity.set("");
        }
    }

    /**
     * 通过选中的颜色以及规格找出对应的规格组合
     */
    public void setReidSelctSpec() {

        // Each call starts with no match. cuurentSpecList stays null unless a color and a spec are
        // both selected, or a color alone is selected on an offer without spec tags, and a
        // combination fits.
        String selectColor = null;
        String selectSpec = null;
        //保存SKU
        cuurentSpecList = null;
        //当前选中颜色
        for (RepidOfferColorSpec colorSpec : getModel().colorSpecs) {
            // If several colors were SELECT, the last one in list order wins; the same applies to
            // specs below.
            if (colorSpec.isSelectColor == RepidSkuCheckEnum.SELECT) {
                selectColor = colorSpec.name;
            }
        }

        //当前选中规格
        for (RepidSingleSpec spec : getModel().specs) {
            if (spec.isSelectSpec == RepidSkuCheckEnum.SELECT) {
                selectSpec = spec.name;
            }
        }

        if (selectColor != null && selectSpec != null) {
            for (RepidSingleSpecModels specModel : getModel().specModels) {
                String colorStr = null;
                String specStr = null;
                if (specModel.specList != null) {
                    if (specModel.specList.size() > 0) {
                        colorStr = specModel.specList.get(0).specValue;
                    }
                    if (specModel.specList.size() > 1) {
                        specStr = specModel.specList.get(1).specValue;
                    }
                }

                // The first combination whose color and spec both equal the selection is taken.
                // Calling equals on the selection side lets missing values in a combination simply
                // fail to match.
                if (selectColor.equals(colorStr) && selectSpec.equals(specStr)) {
                    cuurentSpecList = specModel;
                    break;
                }
            }
        } else if (selectColor != null && getModel().specs.size() == 0) {
            //只有颜色一种规格
            for (RepidSingleSpecModels specModel : getModel().specModels) {
                // In this case specs is empty because no combination had a second value, so the
                // first combination with the selected color is used.
                if (specModel.specList != null && specModel.specList.size() > 0) {
                    if (selectColor.equals(specModel.specList.get(0).specValue)) {
                        cuurentSpecList = specModel;
                        break;
                    }
                }
            }

        }
        // Always runs, which also clears the stock line when nothing matched.
        setRepidtagSpecQuantity(cuurentSpecList);
    }

    /**
     * 增加下单数量 不超过库存
     */
    public void addSingleincreaseEnable() {

        //超过库存则设置为库存数 并不可再增加
        getModel().currentInt += 1;
        // Requires a matched combination in cuurentSpecList. For example, with stock 3 a quantity
        // of 3 rises to 4, is clamped back to 3, and increase is disabled.
        if (getModel().currentInt > cuurentSpecList.amountOnSale) {
            getModel().currentInt = cuurentSpecList.amountOnSale;
            singleincreaseEnable.set(false);
        }
        repidquantity.set(getModel().currentInt);
    }

    /**
     * 减少下单数量 最少为1
     */
    public void delSingledecreaseEnable() {
        // For example, 1 drops to 0 and is reset to 1. Every call re-enables the increase button.
        getModel().currentInt -= 1;
        if (getModel().currentInt <= 1) {
            getModel().currentInt = 1;
        }
        singleincreaseEnable.set(true);
        repidquantity.set(getModel().currentInt);
    }

    /**
     * 最大最小价格数
     */
    public void getSinglePrice() {
        RepidOfferSkuModel skuModel = getModel();
        // Prices are shown only when maxPrice is non-zero.
        if (skuModel.maxPrice != 0 && skuModel.maxPrice != 0) {
            // Equal bounds show one price; otherwise the range is shown as min, "-", max.
            // singleMaxPrice receives the minimum and singleMimPrice the maximum.
            if (skuModel.minPrice == skuModel.maxPrice) {
                singleMaxPrice.set(RepidUtil.formatTotalPrice(skuModel.minPrice));
            } else {
                //直接显示价格即可
                singleMaxPrice.set(RepidUtil.formatTotalPrice(skuModel.minPrice));
                singleFhPrice.set("-");
                singleMimPrice.set(RepidUtil.formatTotalPrice(skuModel.maxPrice));
            }
        }
    }


    /**
     * 判断是否颜色被选中
     *
     * @return true 已经选中
     */
    public boolean isSelectColors() {
        boolean isSelec = false;
        // Returns false when there is no model, and true if any color tag is SELECT.
        if (getModel() == null) {
            return isSelec;
        }
        for (RepidOfferColorSpec colorSpec : getModel().colorSpecs) {
            if (colorSpec.isSelectColor == RepidSkuCheckEnum.SELECT) {
                isSelec = true;
            }
        }
        return isSelec;
    }

    /**
     * 判断是否规格被选中
     *
     * @return true 表示已经选中
     */
    public boolean isSelectSpec() {
        boolean isSelec = false;
        // Returns false when there is no model, and true if any spec tag is SELECT.
        if (getModel() == null) {
            return isSelec;
        }
        for (RepidSingleSpec specModel : getModel().specs) {
            if (specModel.isSelectSpec == RepidSkuCheckEnum.SELECT) {
                isSelec = true;
            }
        }
        return isSelec;
    }

    /**
     * 重置所有规格组合的选中状态
     */
    public void setSingleSpecSelect() {
        if (getModel() == null) {
            return;
        }
        // Resets only the combinations' own state; color and spec tag states are not touched.
        for (RepidSingleSpecModels specModels : getModel().specModels) {
            specModels.isSelectSpec = RepidSkuCheckEnum.NORMAL;
        }
    }
}
