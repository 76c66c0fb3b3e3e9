/*
 * Builds a string identity for a View: its resource entry name when one resolves, otherwise a path
 * of simple class names with each level's index, built from the view upward. getIndexInList
 * separately climbs to the first RecyclerView, AdapterView or ViewPager ancestor for a list
 * position. The only shared state read is the application in GlobalsContext, used for the resource
 * lookup.
 */
package com.alibaba.wireless.ut.util;

import android.content.res.Resources;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;

import com.alibaba.wireless.ut.constants.GlobalsContext;

public class IdentityHelper {
    /**
     * Never returns empty: when the resource name is "", the path is used, which always holds at
     * least the view's own segment.
     */
    static String getUniqueId(View view){
        String resourceId = getNameByReourceId(view);
        if(TextUtils.isEmpty(resourceId)){
            resourceId = getNameByXpath(view);
        }
        return resourceId;
    }

    public static String getNameByReourceId(View view){
        String resourceId = "";

        int resouceIdInt = view.getId();
        long currMs = System.currentTimeMillis();
        // -1 is View.NO_ID and leaves the result "". getResourceEntryName gives only the entry
        // part, e.g. "btn_buy" for @+id/btn_buy. Ids with no resource entry throw and land in the
        // catch, so the result also stays "".
        if(resouceIdInt != -1){
            try {
                Resources res = GlobalsContext.mApplication.getResources();
                resourceId = res.getResourceEntryName(view.getId());
            } catch (Throwable t){
                TrackerLog.d("getNameByReourceId fail "+t.getMessage());
            }
        }
        TrackerLog.d("getNameByReourceId,costTime="+(System.currentTimeMillis() - currMs));
        TrackerLog.d("getNameByReourceId,viewName="+resourceId);
        return resourceId;
    }


    //从view向上遍历父容器，拼出路径
    public static String getNameByXpath(View view){
        //class[index]/父class[index]/...
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(view.getClass().getSimpleName()).append("[").append(getIndexInParent(view)).append("]");
        if(view.getParent() instanceof View) {
            ViewParent viewParent = view.getParent();
            // The immediate parent is added before any sys-view test. So a TextView at index 2 in
            // a LinearLayout at index 0 under a framework-id frame gives
            // "LinearLayout[0]/TextView[2]", and the frame is left out.
            do{
                //父容器一般不会是页面的根视图，用其类名+index替换
                stringBuilder.insert(0,"/").insert(0,"]").insert(0,getIndexInParent((View)viewParent)).insert(0,"[");
                stringBuilder.insert(0,viewParent.getClass().getSimpleName());
                viewParent = viewParent.getParent();
            }while (viewParent instanceof View && !isSysView((View) viewParent)); //如果父容器到了一个系统的root view，彻底放弃向上查找
        }
        return stringBuilder.toString();
    }

    private static int getIndexInParent(View view){
        int index = -1;

        // Gives -1 when the parent is not a ViewGroup or the view is not found. RecyclerView and
        // AdapterView give adapter positions, which can also be -1, and a ViewPager gives its
        // current item.
        ViewGroup parent = view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
        if(parent != null) {
            if(parent instanceof RecyclerView){
                index = ((RecyclerView) parent).getChildAdapterPosition(view);
            }else if(parent instanceof AdapterView){
                index = ((AdapterView)parent).getPositionForView(view);
            }else if(parent instanceof ViewPager){
                index = ((ViewPager) parent).getCurrentItem();
            }else{
                int count = parent.getChildCount();
                for (int i = 0; i < count; i++) {
                    final View child = parent.getChildAt(i);
                    if (view.equals(child)) {
                        index = i;
                        //不考虑重复的场景，偷懒
                        break;
                    }
                }
            }
        }
        return index;
    }

    public static int getIndexInList(View view){
        //向上遍历到第一个list,listadapter,viewpager,返回一个索引值
        int index = -1;

        if(view.getParent() instanceof View) {
            ViewParent viewParent = view.getParent();
            View currView = view;
            // currView stays the direct child of viewParent, as the position lookups expect. The
            // sys-view test runs before that ancestor's type is checked, so isSysView exempts
            // android.R.id.list.
            while(true){
                if(viewParent instanceof RecyclerView){
                    index = ((RecyclerView) viewParent).getChildAdapterPosition(currView);
                    break;
                }else if(viewParent instanceof AdapterView){
                    index = ((AdapterView)viewParent).getPositionForView(currView);
                    break;
                }else if(viewParent instanceof ViewPager){
                    index = ((ViewPager) viewParent).getCurrentItem();
                    break;
                }else{
                    currView = (View)viewParent;
                    viewParent = viewParent.getParent();
                }
                if(!(viewParent instanceof View)){
                    break;
                }
                if(isSysView((View) viewParent))
                {
                    break;
                }
            }
        }
        return index;
    }

    public static boolean isSysView(View view){
        int viewId = view.getId();
        // Top byte 0x01 is the framework package and 0x00 covers generated ids. App ids and NO_ID
        // (top byte 0xFF) are not sys views.
        return viewId != android.R.id.list && ((viewId & 0xFF000000) == 0x01000000 || (viewId & 0xFF000000) == 0x00000000);
    }



}
