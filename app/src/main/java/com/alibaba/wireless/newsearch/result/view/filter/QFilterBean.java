/*
 * Holds one filter option for the search filter UI: label, id, link and type strings, style
 * strings for its selected and unselected looks, optional min, max and quantity text, and a list
 * of child options of the same type that turns the options into a tree. It also carries UI flags
 * for selection, bold, expansion and exposure, and all of them start false. Every accessor reads
 * the static hook first. If the hook supports that accessor's key, the accessor returns the hook's
 * result or forwards the write, and the field is left alone. No accessor checks or converts its
 * input.
 */
package com.alibaba.wireless.newsearch.result.view.filter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public class QFilterBean {
    /**
     * This field is static, so one hook serves all instances. Each accessor copies it into a local
     * first, so the support check and the dispatch use the same object.
     */
    private static transient ISurgeon $surgeonFlag;

    //选中未选中字体颜色
    private String textSelectColor;
    /**
     * Colours are kept as raw strings. Nothing here parses or checks their format, so a malformed
     * colour only shows up where it is applied.
     */
    private String textUnSelectColor;
    //粗体/非粗体选项
    private String textSelectFont;
    /**
     * The font strings pair with the colour strings: the Select variant is for the selected state
     * and UnSelect for the other state. Both are null until set.
     */
    private String textUnSelectFont;

    //选中未选中图标
    private String titleSelectIcon;
    /**
     * Both icons are stored side by side. Nothing in this class picks one by the selected flag, so
     * that choice falls to whoever renders the bean.
     */
    private String titleUnSelectIcon;

    //选中未选中背景色
    private String paintSelected;
    /**
     * The paint strings follow the same selected and unselected pairing as the colours, and they
     * are also null until set.
     */
    private String paintUnSelected;

    /**
     * Kept as text, so callers must parse it and cope with null or non-numeric content.
     */
    private String quantityBegin;

    /**
     * Nothing here checks that min is below max or that either one parses as a number. Either may
     * be null; for example, a bean may have only max set to "100" while min stays null.
     */
    private String min;
    private String max;
    private String img;

    /**
     * Stored exactly as given, and null until setBorderColor runs.
     */
    private String borderColor;//颜色

    /**
     * A nested bean that is null until set. getDeliveryAddress returns this same object, so
     * changes made to it are visible through this bean.
     */
    private DeliveryAddressBean deliveryAddress;
    /**
     * Starts false and has its own accessor pair, separate from the font strings.
     */
    private boolean isBold = false;

    /**
     * The hook's result is cast to Boolean and unboxed, so a hook that takes this key must return
     * a non-null Boolean. The same holds for every boolean getter in this class.
     */
    public boolean isBold() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "51")) {
            return (Boolean) surgeon.surgeon$dispatch("51", new Object[]{this});
        }
        return isBold;
    }

    /**
     * Only the flag changes. textSelectFont and textUnSelectFont are not touched, so the flag and
     * the font strings can disagree.
     */
    public void setBold(boolean bold) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "52")) {
            surgeon.surgeon$dispatch("52", new Object[]{this, bold});
            return;
        }
        isBold = bold;
    }

    /**
     * Returns the stored string as is, null when never set.
     */
    public String getBorderColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "49")) {
            return (String) surgeon.surgeon$dispatch("49", new Object[]{this});
        }
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "50")) {
            surgeon.surgeon$dispatch("50", new Object[]{this, borderColor});
            return;
        }
        this.borderColor = borderColor;
    }

    public DeliveryAddressBean getDeliveryAddress() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "53")) {
            return (DeliveryAddressBean) surgeon.surgeon$dispatch("53", new Object[]{this});
        }
        return deliveryAddress;
    }

    /**
     * Keeps the given reference and makes no copy; passing null clears the address.
     */
    public void setDeliveryAddress(DeliveryAddressBean deliveryAddress) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "54")) {
            surgeon.surgeon$dispatch("54", new Object[]{this, deliveryAddress});
            return;
        }
        this.deliveryAddress = deliveryAddress;
    }

    /**
     * 描述title
     */
    private String descTitle = "";

    /**
     * 详细描述
     */
    private String detailDescription;

    //是否选中
    private boolean selected = false;

    /**
     * name, id, linkUrl and type are declared further down in the class, and each starts null.
     */
    public String getName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return name;
    }

    public void setName(String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public String getId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return id;
    }

    public void setId(String id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    /**
     * Returns the stored link text as is. Nothing here checks that it forms a valid link.
     */
    public String getLinkUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, linkUrl});
            return;
        }
        this.linkUrl = linkUrl;
    }

    /**
     * type is free text; this class gives it no fixed set of values.
     */
    public String getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return type;
    }

    public void setType(String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    /**
     * Returns the icon string unchanged, whatever getSelected reports.
     */
    public String getTitleSelectIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return titleSelectIcon;
    }

    public void setTitleSelectIcon(String titleSelectIcon) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, titleSelectIcon});
            return;
        }
        this.titleSelectIcon = titleSelectIcon;
    }

    public String getTitleUnSelectIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return titleUnSelectIcon;
    }

    public void setTitleUnSelectIcon(String titleUnSelectIcon) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, titleUnSelectIcon});
            return;
        }
        this.titleUnSelectIcon = titleUnSelectIcon;
    }

    /**
     * Named getSelected rather than isSelected. It starts false, and when the hook supports key
     * "13" the hook's Boolean is returned instead of the field.
     */
    public boolean getSelected() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Boolean) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return selected;
    }

    /**
     * Only this bean's flag is set. Children and sibling beans keep their own flags, so keeping a
     * single choice in an exclusive group needs the caller to clear the others.
     */
    public void setSelected(boolean selected) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, selected});
            return;
        }
        this.selected = selected;
    }

    /**
     * The getter returns whatever string was stored; choosing between the selected and unselected
     * colour is done outside this class.
     */
    public String getTextSelectColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return textSelectColor;
    }

    public void setTextSelectColor(String textSelectColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, textSelectColor});
            return;
        }
        this.textSelectColor = textSelectColor;
    }

    public String getTextUnSelectColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return textUnSelectColor;
    }

    public void setTextUnSelectColor(String textUnSelectColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, textUnSelectColor});
            return;
        }
        this.textUnSelectColor = textUnSelectColor;
    }

    public String getPaintUnSelected() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (String) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return paintUnSelected;
    }

    public void setPaintUnSelected(String paintUnSelected) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, paintUnSelected});
            return;
        }
        this.paintUnSelected = paintUnSelected;
    }

    /**
     * Returns the selected paint string, or null when none was stored.
     */
    public String getPaintSelected() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (String) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        return paintSelected;
    }

    public void setPaintSelected(String paintSelected) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, paintSelected});
            return;
        }
        this.paintSelected = paintSelected;
    }

    /**
     * Returns the selected-state font string; it is separate from the isBold flag.
     */
    public String getTextSelectFont() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (String) surgeon.surgeon$dispatch("23", new Object[]{this});
        }
        return textSelectFont;
    }

    public void setTextSelectFont(String textSelectFont) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, textSelectFont});
            return;
        }
        this.textSelectFont = textSelectFont;
    }

    public String getTextUnSelectFont() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return (String) surgeon.surgeon$dispatch("25", new Object[]{this});
        }
        return textUnSelectFont;
    }

    public void setTextUnSelectFont(String textUnSelectFont) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, textUnSelectFont});
            return;
        }
        this.textUnSelectFont = textUnSelectFont;
    }

    /**
     * Starts false and changes only through setExclType in this class.
     */
    public boolean isExclType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            return (Boolean) surgeon.surgeon$dispatch("27", new Object[]{this});
        }
        return isExclType;
    }

    public void setExclType(boolean exclType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this, exclType});
            return;
        }
        isExclType = exclType;
    }

    /**
     * Returns the stored list itself, or null if none was set. Adding to or removing from it
     * changes this bean's tree directly.
     */
    public List<QFilterBean> getChildren() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            return (List) surgeon.surgeon$dispatch("29", new Object[]{this});
        }
        return children;
    }

    /**
     * Stores the given reference without copying it, so later edits to the caller's list show up
     * here too. Each child keeps its own flags, independent of this parent.
     */
    public void setChildren(List<QFilterBean> children) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon.surgeon$dispatch("30", new Object[]{this, children});
            return;
        }
        this.children = children;
    }

    /**
     * Null until set; returns the stored header object itself.
     */
    public ChildrenHeader getChildrenHeader() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            return (ChildrenHeader) surgeon.surgeon$dispatch("31", new Object[]{this});
        }
        return childrenHeader;
    }

    public void setChildrenHeader(ChildrenHeader childrenHeader) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            surgeon.surgeon$dispatch("32", new Object[]{this, childrenHeader});
            return;
        }
        this.childrenHeader = childrenHeader;
    }

    /**
     * Returns the stored text unchanged, or null when none was set.
     */
    public String getDetailDescription() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            return (String) surgeon.surgeon$dispatch("33", new Object[]{this});
        }
        return detailDescription;
    }

    public void setDetailDescription(String detailDescription) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "34")) {
            surgeon.surgeon$dispatch("34", new Object[]{this, detailDescription});
            return;
        }
        this.detailDescription = detailDescription;
    }

    /**
     * Returned as raw text, so any parsing the caller does must handle null, "" and input such as
     * "abc".
     */
    public String getMax() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "35")) {
            return (String) surgeon.surgeon$dispatch("35", new Object[]{this});
        }
        return max;
    }

    public void setMax(String max) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "36")) {
            surgeon.surgeon$dispatch("36", new Object[]{this, max});
            return;
        }
        this.max = max;
    }

    /**
     * Like getMax, this returns unparsed text, and nothing here relates it to max.
     */
    public String getMin() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "37")) {
            return (String) surgeon.surgeon$dispatch("37", new Object[]{this});
        }
        return min;
    }

    public void setMin(String min) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "38")) {
            surgeon.surgeon$dispatch("38", new Object[]{this, min});
            return;
        }
        this.min = min;
    }

    /**
     * Returns the unparsed quantity text; a null result means it was never set.
     */
    public String getQuantityBegin() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "39")) {
            return (String) surgeon.surgeon$dispatch("39", new Object[]{this});
        }
        return quantityBegin;
    }

    public void setQuantityBegin(String quantityBegin) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "40")) {
            surgeon.surgeon$dispatch("40", new Object[]{this, quantityBegin});
            return;
        }
        this.quantityBegin = quantityBegin;
    }

    /**
     * Returns the image string as stored, or null when none was set.
     */
    public String getImg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "41")) {
            return (String) surgeon.surgeon$dispatch("41", new Object[]{this});
        }
        return img;
    }

    public void setImg(String img) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "42")) {
            surgeon.surgeon$dispatch("42", new Object[]{this, img});
            return;
        }
        this.img = img;
    }

    /**
     * descTitle is the only string field with a non-null starting value, an empty string, so this
     * getter does not return null unless setDescTitle(null) has run.
     */
    public String getDescTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "43")) {
            return (String) surgeon.surgeon$dispatch("43", new Object[]{this});
        }
        return descTitle;
    }

    /**
     * Accepts null, after which getDescTitle returns null as well.
     */
    public void setDescTitle(String descTitle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "44")) {
            surgeon.surgeon$dispatch("44", new Object[]{this, descTitle});
            return;
        }
        this.descTitle = descTitle;
    }



    /**
     * These fields are declared after the accessors that use them, which Java allows.
     */
    private String name;
    private String id;
    private String linkUrl;//点击后跳转的UTLP
    private String type;

    /**
     * Starts false and is read and written only through isExclType and setExclType.
     */
    private boolean isExclType = false;

    /**
     * Holds child options of the same type, so a bean can be the root of a tree of any depth. It
     * is null until setChildren runs.
     */
    private List<QFilterBean> children;
    private ChildrenHeader childrenHeader;

    /**
     * Starts false and is changed only through setExpand.
     */
    private boolean isExpand = false;

    /**
     * Starts false. setExposed(false) clears it again, since the setter takes any value.
     */
    private boolean isExposed = false;

    /**
     * When the hook supports key "45", its result is returned instead of the field and must be a
     * non-null Boolean.
     */
    public boolean isExpand() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "45")) {
            return (Boolean) surgeon.surgeon$dispatch("45", new Object[]{this});
        }
        return isExpand;
    }

    public void setExpand(boolean expand) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "46")) {
            surgeon.surgeon$dispatch("46", new Object[]{this, expand});
            return;
        }
        isExpand = expand;
    }

    /**
     * Reads the same way as isExpand, but through key "47".
     */
    public boolean isExposed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "47")) {
            return (Boolean) surgeon.surgeon$dispatch("47", new Object[]{this});
        }
        return isExposed;
    }

    public void setExposed(boolean exposed) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "48")) {
            surgeon.surgeon$dispatch("48", new Object[]{this, exposed});
            return;
        }
        isExposed = exposed;
    }
}
