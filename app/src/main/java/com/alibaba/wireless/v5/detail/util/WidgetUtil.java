/*
 * Compares two views' horizontal edges and shrinks a TextView's paint text size until a string
 * fits a given width.
 */
package com.alibaba.wireless.v5.detail.util;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class WidgetUtil {
    
    
    
    /**
     * Touching edges, where the left view's right equals the right view's left, count as a
     * collision; a null view never collides.
     */
    public static boolean isViewCollision(View viewleft,View viewright){
        if(viewleft!=null&&viewright!=null){
            int leftRight=viewleft.getRight();
            int rightLeft=viewright.getLeft();
            if(leftRight >= rightLeft){
                return true;
            }
            
            return false;
        }
        return false;
    }
    
    /**
     * A positive value is the overlap in pixels, zero means touching and a negative value is the
     * gap; -1 is also returned when either view is null.
     */
    public static int getViewCollision(View viewleft,View viewright){
        if(viewleft!=null&&viewright!=null){
            int leftRight=viewleft.getRight();
            int rightLeft=viewright.getLeft();
            return leftRight-rightLeft;
        }else{
            return -1;
        }
    }
    
    
    /**
     * Steps the paint's text size down by 2 from its current whole-number size and stops at the
     * first size whose measured width fits maxWidth. If none fits, the last size tried (1 or 2)
     * stays set. The paint is changed directly, not through the TextView's own size setter.
     */
    public static void autoSizeTextView(TextView textview,String content,int maxWidth){
        if(textview!=null&&!TextUtils.isEmpty(content)){
            float itemWidth=maxWidth;
            float contentWidth;
            Paint paint = textview.getPaint();
            int textsize = (int) paint.getTextSize();
            for(int i = textsize; i >= 1; i -= 2){
               paint.setTextSize(i);
               contentWidth=paint.measureText(content);
               if(contentWidth<=itemWidth){
                  return;
               }
            }
        }
    }
    
    
}
