/*
 * Models one node of a rich-text tree: each node holds its own text value, optional style values
 * and child nodes, and the style getters fall back up the parent chain so unset properties are
 * inherited. Styles arrive either from a JSON map through updateStyles or one key at a time
 * through updateCommonStyle, with sizes converted to pixels using the attached RichText instance's
 * rem scale. Rendering takes two passes: build() concatenates each node's value with its
 * children's text depth-first and caches it in content, then subclasses' loadSpans place spans
 * over that text, using loadChildrenSpans for child offsets and installCommonSpanned for color,
 * size, background, line height and font spans.
 */
package com.taobao.android.muise_sdk.widget.richtext;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LineHeightSpan;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.util.MUSResourcesUtil;
import com.taobao.android.muise_sdk.util.MUSSizeUtil;
import com.taobao.android.muise_sdk.widget.richtext.span.MUSCustomStyleSpan;
import com.taobao.android.muise_sdk.widget.text.TextStyleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseRichTextNode implements ITextProps{


    /**
     * A null style field means unset; the getters then resolve it through parent.
     */
    protected Integer color;
    /**
     * Full text of this node and its descendants, filled by build(); loadChildrenSpans reads the
     * children's content to advance offsets.
     */
    private CharSequence content;

    /**
     * This node's own text, placed before any children's text.
     */
    private CharSequence value;

    protected List<BaseRichTextNode> children;

    private ITextProps parent;
    protected Float fontSize;
    protected Integer fontWeight;
    protected Integer fontStyle;
    private String wordBreak;
    /**
     * Unlike the other style fields this one is not inherited; 0 means no background span is
     * added.
     */
    private int backgroundColor = 0;


    protected String fontFamily;
    protected Integer lineHeight;



    /**
     * Owning RichText, whose instance supplies the rpx-per-rem scale for size conversions and
     * which collects the font families in use.
     */
    protected RichText attachedNode;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public BaseRichTextNode(RichText richText){
        this.attachedNode = richText;
    }

    /**
     * Also sets the child's parent, so the child's style getters inherit from this node.
     */
    public void addChild(BaseRichTextNode node){
        if (this.children == null) {
            this.children = new ArrayList<>(3);
        }

        this.children.add(node);
        node.setParent(this);
    }

    /**
     * Drops the text and the children but keeps this node's style values.
     */
    public void clear() {
        this.value = null;
        if (this.children != null) {
            this.children.clear();
        }
    }

    public void setWordBreak(String wordBreak){
        this.wordBreak=wordBreak;
    }

    public void setColor(int color){
        this.color=color;
    }

    private void setFontFamily(String fontFamily) {
        this.fontFamily=fontFamily;
    }

    private void setFontSize(float fontSize) {
        this.fontSize=fontSize;
    }

    private void setFontStyle(int fontStyle) {
        this.fontStyle=fontStyle;
    }

    private void setFontWeight(int fontWeight) {
        this.fontWeight=fontWeight;
    }

    private void setBackgroundColor(int color){
        this.backgroundColor=color;
    }

    protected boolean canHaveChild(){
        return true;
    }

    //============================Props========================================//
    @Override
    public void setParent(ITextProps node) {
        this.parent=node;
    }

    @Override
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public Integer getColor() {
        // Resolution order is own value, then the nearest ancestor that has one set, else null;
        // the other inherited getters follow the same pattern.
        if (this.color != null) {
            return this.color;
        }

        if (this.parent != null) {
            return this.parent.getColor();
        }

        return null;
    }

    @Override
    public String getWordBreak() {
        if (this.wordBreak!= null) {
            return this.wordBreak;
        }

        if (this.parent != null) {
            return this.parent.getWordBreak();
        }

        return this.wordBreak;
    }

    @Override
    public Integer getLineHeight() {
        if(lineHeight!=null){
            return lineHeight;
        }

        if(parent!=null){
            return parent.getLineHeight();
        }

        return null;
    }

    @Override
    public String getFontFamily() {
        if (this.fontFamily!= null) {
            return this.fontFamily;
        }

        if (this.parent != null) {
            return this.parent.getFontFamily();
        }

        return null;
    }

    @Override
    public Float getFontSize() {
        if (this.fontSize != null) {
            return this.fontSize;
        }

        if (this.parent != null) {
            return this.parent.getFontSize();
        }

        return null;
    }

    @Override
    public Integer getFontStyle() {
        if (this.fontStyle != null) {
            return this.fontStyle;
        }

        if (this.parent != null) {
            return this.parent.getFontStyle();
        }

        return null;
    }

    @Override
    public Integer getFontWeight() {
        if (this.fontWeight != null) {
            return this.fontWeight;
        }

        if (this.parent != null) {
            return this.parent.getFontWeight();
        }

        return null;
    }

    @Override
    public CharSequence getValue() {
        return value;
    }



    //============================Props========================================//



    boolean updateCommonStyle(String key, MUSValue value){
        switch (key){
            case "fontSize":{
                // Requires attachedNode and its instance, whose rpx-per-rem scale is used for the
                // conversion.
                setFontSize(MUSSizeUtil.attrMUSValueToPixel(value,attachedNode.getInstance().getRpxPerRem()));
            }
            break;
            case "wordBreak":{
                setWordBreak(value==null?null:value.convertToString());
            }
            break;
            case "lineHeight":{
                // lineHeight is encoded by sign: positive means pixels, negative means a multiple
                // of the font size, and null clears it. A bare number 2 is stored as -2.
                if(value==null){
                    lineHeight=null;
                }else if (value.isInt()||value.isFloat()){
                    lineHeight=Math.round(-value.convertToFloat());
                }else if(value.isString()){
                    String valueStr = value.getStringValue();
                    // A string ending in x or m is treated as a size with a unit and converted to
                    // pixels; anything else is parsed as a multiplier, and a non-numeric string
                    // throws NumberFormatException.
                    if(valueStr.length()>0&&(valueStr.charAt(valueStr.length()-1)=='x'||valueStr.charAt(valueStr.length()-1)=='m')){
                        lineHeight=Math.round(MUSSizeUtil.attrStringToPixel(valueStr,attachedNode.getInstance().getRpxPerRem()));
                    }else{
                        lineHeight=Math.round(-Float.parseFloat(valueStr));
                    }
                }
            }
            break;
            default:
                // false signals that the key was not handled here.
                return false;
        }

        return true;
    }

    void updateStyles(@Nullable JSONObject styles) {
        if(styles==null||styles.isEmpty()){
            return;
        }
        for(Map.Entry<String, Object> entry:styles.entrySet()){
            // Null values and empty keys are skipped; every other value is read through
            // toString().
            if(entry.getValue()==null||TextUtils.isEmpty(entry.getKey())){
                continue;
            }
            switch (entry.getKey()){
                case "color":{
                    setColor(MUSResourcesUtil.getColor(entry.getValue().toString()));
                }
                break;
                case "fontFamily":{
                    setFontFamily(entry.getValue().toString());
                }
                break;
                case "fontSize":{
                    setFontSize(MUSSizeUtil.attrStringToPixel(entry.getValue().toString(), attachedNode.getInstance().getRpxPerRem()));
                }
                break;
                case "fontStyle":{
                    setFontStyle(TextStyleUtils.getFontStyle(entry.getValue().toString()));
                }
                break;
                case "fontWeight":{
                    setFontWeight(TextStyleUtils.getFontWeight(entry.getValue().toString()));
                }
                break;
                case "backgroundColor":{
                    setBackgroundColor(MUSResourcesUtil.getColor(entry.getValue().toString()));
                }
                break;
                case "wordBreak":{
                    setWordBreak(String.valueOf(entry.getValue()));
                }
                break;
                case "lineHeight":{
                    Object value = entry.getValue();
                    if(value instanceof Float||value instanceof Integer){
                        // Reads the same key again as a float so that Integer and Float values are
                        // handled alike; e.g. 2 is stored as -2.
                        lineHeight=Math.round(-styles.getFloatValue("lineHeight"));
                    }else if(value instanceof String){
                        String valueStr = (String) value;
                        if(valueStr.length()>0&&(valueStr.charAt(valueStr.length()-1)=='x'||valueStr.charAt(valueStr.length()-1)=='m')){
                            lineHeight=Math.round(MUSSizeUtil.attrStringToPixel(valueStr,attachedNode.getInstance().getRpxPerRem()));
                        }else{
                            lineHeight=Math.round(-Float.parseFloat(valueStr));
                        }
                    }
                }
                break;
                default:{
                    // Keys not handled above go to the onUpdateStyle hook as strings, which does
                    // nothing unless a subclass overrides it.
                    onUpdateStyle(entry.getKey(),entry.getValue().toString());
                }
            }
        }
    }

    protected void onUpdateStyle(String key, String value){

    }


    void updateAttrs(@Nullable JSONObject styles) {
        if(styles==null||styles.isEmpty()){
            return;
        }
        for(Map.Entry<String, Object> entry:styles.entrySet()){
            if(entry.getValue()==null||TextUtils.isEmpty(entry.getKey())){
                continue;
            }
            // Every attribute value is stringified and passed to onUpdateAttr; the base class
            // recognizes only the value key.
            onUpdateAttr(entry.getKey(),entry.getValue().toString());
        }
    }

    protected void onUpdateAttr(String key, String value){
        switch (key){
            case "value":
                this.value=value;
                break;
        }
    }
    

    protected void setContent(CharSequence content){
        this.content=content;
    }

    protected CharSequence getContent(){
        return this.content;
    }

    protected void setValue(CharSequence value){
        this.value=value;
    }

    public CharSequence build(){
        // Appends the node's own value, then each child's build() result in order, so the text is
        // a depth-first concatenation and every child caches its own content along the way.
        StringBuilder builder = new StringBuilder();

        if (!TextUtils.isEmpty(getValue())) {
            builder.append(getValue());
        }

        if(children!=null){
            for(BaseRichTextNode child:children){
                builder.append(child.build());
            }
        }

        // This cached text is what a parent's loadChildrenSpans uses to compute offsets.
        content=builder.toString();
        return content;
    }

    protected void loadChildrenSpans(SpannableString content,int startIndex){
        if(children==null){
            return;
        }
        // Children start after this node's own value. Example: value "ab" at startIndex 5, with
        // children whose content is "cd" and "e", places the children at 7 and 9.
        int length=getValue()==null?0:getValue().length();
        for(BaseRichTextNode child:children){
            child.loadSpans(content,startIndex+length);
            // A child whose build() never ran has null content and does not advance the offset.
            if(child.content!=null){
                startIndex+=child.content.length();
            }
        }
    }

    protected abstract void loadSpans(SpannableString content,int startIndex);

    public void installCommonSpanned(SpannableString content, int startIndex, int endIndex){
        // The getters resolve inherited values, so the spans reflect ancestor styles when this
        // node sets none.
        if (getColor() != null) {
            content.setSpan(new ForegroundColorSpan(getColor()),startIndex,endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Default size, used only to scale a relative line height when no font size resolves; no
        // size span is added for it.
        float fontSize = MUSSizeUtil.attrIntRpxToPixel(32);
        if (getFontSize() != null) {
            fontSize = getFontSize();
            content.setSpan(new AbsoluteSizeSpan(Math.round(fontSize)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(getBackgroundColor()!=0) {
            content.setSpan(new BackgroundColorSpan(getBackgroundColor()), startIndex, endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Integer lineHeight = getLineHeight();
        if(lineHeight!=null){
            // positive values are pixels, negative values are multiples of the font size
            final int heightPx = lineHeight>0?lineHeight:Math.round(-lineHeight*fontSize);
            content.setSpan(new LineHeightSpan() {

                @Override
                public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
                    // Spreads the difference evenly above and below. Example: heightPx 60 over a
                    // 40-pixel font box gives need 20, so top and ascent move up 10 and bottom and
                    // descent move down 10; a negative need shrinks the box the same way.
                    int originHeight = fm.descent - fm.ascent;
                    int need = heightPx - originHeight;
                    int half = need / 2;
                    fm.top -= half;
                    fm.bottom += half;
                    fm.ascent -= half;
                    fm.descent += half;
                }
            },startIndex,endIndex,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        Integer fontStyle = getFontStyle();
        Integer fontWeight = getFontWeight();
        String fontFamily = getFontFamily();
        if(fontStyle!=null||fontWeight!=null||fontFamily!=null){
            // One span carries style, weight and family together, with -1 passed for a style or
            // weight that is unset.
            content.setSpan(new MUSCustomStyleSpan(fontStyle==null?-1:fontStyle,fontWeight==null?-1:fontWeight,fontFamily),startIndex,endIndex,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(fontFamily!=null){
            // Registers the family with the owning RichText.
            attachedNode.addFontFamily(fontFamily);
        }

    }


    /**
     * Text nodes report a width, height and line count of 0.
     */
    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public int getLines() {
        return 0;
    }
}
