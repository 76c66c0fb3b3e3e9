/*
 * Describes one bar button. Its JSON fields are the images, the title colors, the title, the page
 * URL and the outside-URL flag. It also holds drawables set at runtime, which are left out of
 * serialization. Callers set the normal and pressed drawables and then call makeStateDrawable to
 * merge them into one selector. getDrawable returns that selector, or falls back to a resource id.
 * equals and hashCode compare only the JSON string fields and isOutUrl, never the drawables,
 * targetTab or the resource id.
 */
package com.alibaba.wireless.privatedomain.home.bar;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;

public class ButtonRes {


    public String imageUrl;

    public String selectedImageUrl;

    public String titleColor;

    public String selectedTitleColor;

    public String title;

    public String pageUrl;

    /**
     * Skipped when serializing to JSON, as are the drawable fields and the resource id below.
     */
    @JSONField(serialize = false)
    public int targetTab;

    @JSONField(serialize = false)
    private Drawable normalDrawable;

    @JSONField(serialize = false)
    private Drawable pressedDrawable;

    @JSONField(serialize = false)
    private Drawable drawable;

    public boolean isOutUrl;

    @JSONField(serialize = false)
    private int drawableResId;

    static {
        Dog.watch(172, "com.alibaba.wireless:divine_private_domain");
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    /**
     * The built selector wins. Otherwise a positive resource id is loaded from the application
     * resources on each call, and a zero or negative id yields null.
     */
    public Drawable getDrawable(){
        if(drawable != null){
            return drawable;
        }else{
            if(drawableResId > 0){
                return AppUtil.getApplication().getResources().getDrawable(drawableResId);
            }else{
                return null;
            }
        }
    }

    /**
     * Pressed and selected both map to the pressed drawable, and every other state maps to the
     * normal one. Order matters because StateListDrawable uses the first matching entry, so the
     * empty catch-all must be added last. Set both drawables before calling, since null entries
     * are passed through as they are. Bounds are fixed to a 24 dp square.
     */
    public void makeStateDrawable(){
        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_pressed}, getPressedDrawable());// 按下
        sld.addState(new int[]{android.R.attr.state_selected}, getPressedDrawable());// 选中
        sld.addState(new int[]{}, getNormalDrawable());// 其他情况的图片

        sld.setBounds(0, 0, DisplayUtil.dipToPixel(24), DisplayUtil.dipToPixel(24));

        this.drawable = sld;
    }


    public Drawable getNormalDrawable() {
        if(normalDrawable != null && normalDrawable instanceof Drawable){
            return normalDrawable;
        }else{
            return null;
        }
    }

    public void setNormalDrawable(Drawable normalDrawable) {
        this.normalDrawable = normalDrawable;
    }

    public Drawable getPressedDrawable(){
        if(pressedDrawable != null && pressedDrawable instanceof Drawable){
            return pressedDrawable;
        }else{
            return null;
        }
    }

    public void setPressedDrawable(Drawable pressedDrawable) {
        this.pressedDrawable = pressedDrawable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Compares the same fields that hashCode uses, so equal objects get equal hashes.
        ButtonRes that = (ButtonRes) o;
        if(this.isOutUrl != that.isOutUrl){
            return false;
        }
        if (imageUrl != null ? !imageUrl.equals(that.imageUrl) : that.imageUrl != null) {
            return false;
        }
        if (selectedImageUrl != null ? !selectedImageUrl.equals(that.selectedImageUrl) : that.selectedImageUrl != null) {
            return false;
        }
        if (title != null ? !title.equals(that.title) : that.title != null) {
            return false;
        }
        if (titleColor != null ? !titleColor.equals(that.titleColor) : that.titleColor != null) {
            return false;
        }
        if (selectedTitleColor != null ? !selectedTitleColor.equals(that.selectedTitleColor) : that.selectedTitleColor != null) {
            return false;
        }

        return pageUrl != null ? pageUrl.equals(that.pageUrl) : that.pageUrl == null;

    }

    @Override
    public int hashCode() {
        // Each field is folded in with a factor of 31. Example: only title "A" set (hash 65) and
        // isOutUrl false gives 0, 0, 65, 2015, 62465, 1936415, 60028865.
        int result = imageUrl != null ? imageUrl.hashCode() : 0;
        result = 31 * result + (selectedImageUrl != null ? selectedImageUrl.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (titleColor != null ? titleColor.hashCode() : 0);
        result = 31 * result + (selectedTitleColor != null ? selectedTitleColor.hashCode() : 0);
        result = 31 * result + (pageUrl != null ? pageUrl.hashCode() : 0);
        result = 31 * result + (isOutUrl ? 1 : 0);
        return result;
    }
}
