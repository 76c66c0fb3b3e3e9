/*
 * Holds one entry of a pop-up menu: an id, a name, an icon given as drawable, bitmap or URL, a
 * message-point flag with two counters, and a click callback. Builder fills a single PopItem, and
 * build hands that same instance back only when isValid passes, otherwise null. Validity rests on
 * a non-empty name and a non-null listener, and failures are logged with toString.
 */
package com.alibaba.wireless.widget.pop;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

public final class PopItem {

    public int itemId;
    public String name = "";
    public Drawable iconDrawable;
    public Bitmap iconBitmap;
    public String iconUrl;
    /**
     * Starts as NO_MESSAGE_POINT; markHasMessagePoint switches it and no method switches it back,
     * though the field is public.
     */
    public String messageType = "NO_MESSAGE_POINT";
    public int redPointNum;
    public int noRedPointNum;


    public PopClickListener clickListener;

    public final int getItemId() {
        return itemId;
    }

    public final void setItemId(int id) {
        this.itemId = id;
    }

    public final String getName() {
        return name;
    }


    public final Drawable getIconDrawable() {
        return iconDrawable;
    }

    public final void setIconDrawable(Drawable res) {
        this.iconDrawable = res;
    }


    public final Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public final void setIconBitmap(Bitmap res) {
        this.iconBitmap = res;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final void setIconUrl(String url) {
        this.iconUrl = url;
    }


    public final String getMessageType() {
        return messageType;
    }

    public final void markHasMessagePoint() {
        this.messageType = "HAS_MESSAGE_POINT";
    }

    public final int getRedPointNum() {
        return redPointNum;
    }

    public final void setRedPointNum(int num) {
        this.redPointNum = num;
    }

    public final int getNoRedPointNum() {
        return noRedPointNum;
    }

    public final void setNoRedPointNum(int num) {
        this.noRedPointNum = num;
    }


    public final PopClickListener getClickListener() {
        return clickListener;
    }

    public final void setClickListener(PopClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public static final class Builder {

        /**
         * Created with the builder, so build returns this one object each time and later with
         * calls still change it.
         */
        public final PopItem item = new PopItem();

        public final Builder withRedPointNum(int num) {
            item.setRedPointNum(num);
            return this;
        }

        public final Builder withNoRedPointNum(int num) {
            item.setNoRedPointNum(num);
            return this;
        }

        public final Builder withMessagePoint() {
            item.markHasMessagePoint();
            return this;
        }

        public final Builder withName(String name) {
            // Written directly since there is no setter; a null or empty name makes build return
            // null.
            item.name = name;
            return this;
        }

        public final Builder withClickListener(PopClickListener listener) {
            item.setClickListener(listener);
            return this;
        }

        /**
         * This and withIconBitmap return nothing, so each is called as its own statement rather
         * than in a chain.
         */
        public final void withIconUrl(String url) {
            item.setIconUrl(url);
        }

        public final void withIconBitmap(Bitmap bitmap) {
            item.setIconBitmap(bitmap);
        }

        public final Builder withIconDrawable(Drawable draw) {
            item.setIconDrawable(draw);
            return this;
        }

        public final Builder withItemId(int id) {
            item.setItemId(id);
            return this;
        }

        public final PopItem build() {
            // Null is a normal result here, so callers must check it before use.
            if (!item.isValid()) {
                return null;
            }
            return item;
        }

    }


    public final boolean isValid() {
        if (iconBitmap == null && iconDrawable == null) {
            TextUtils.isEmpty(iconUrl);
        }
        // The icon fields do not enter the result: an item with no icon passes if it has a name
        // and a listener.
        boolean valid = !TextUtils.isEmpty(name) && clickListener != null;

        if (!valid) {
            // Logs the whole item via toString so the missing field can be seen.
            Log.e("PopItem", "数据不完全: " + toString());
        }
        return valid;
    }

    @Override
    public final String toString() {
        // Drawable, bitmap and listener print through their own toString.
        return "PopItem{" +
                "Id=" + itemId +
                ", name='" + name + '\'' +
                ", IconDrawable=" + iconDrawable +
                ", IconBitMap=" + iconBitmap +
                ", IconUrl='" + iconUrl + '\'' +
                ", MessageType='" + messageType + '\'' +
                ", redPointNum=" + redPointNum +
                ", noRedPointNum=" + noRedPointNum +
                ", clickListener=" + clickListener +
                '}';
    }

    public interface PopClickListener {

        /**
         * Receives the clicked view and the item id, so one listener can serve several items.
         */
        void onClick(View clickView,int itemId);
    }

}
