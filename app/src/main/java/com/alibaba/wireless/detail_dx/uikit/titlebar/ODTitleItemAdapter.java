/*
 * Builds and binds title-bar menu views for ODMenuInfo entries. onCreateView inflates a plain
 * image item, or for tag 3002 a layout holding an icon and a text label; each view gets a click
 * handler that passes the menu's tag id to its listener. onBinderView then sizes the view from
 * itemWidth in dp, gives it a resource id chosen by the entry's position in the held list, adds it
 * to the parent and fills its image. The menu list and one CustomShareAnimUtils are shared state:
 * setMenus swaps the list and stops the animation, and a label is animated only when no animation
 * is reported running.
 */
package com.alibaba.wireless.detail_dx.uikit.titlebar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;

public class ODTitleItemAdapter implements IODItemAdapter<ODMenuInfo> {
    /**
     * When this holds a handler that supports a method's key string, that method passes its
     * arguments to the handler and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * The menus field initializer runs before this body, so addAll always has a list to fill.
     */
    public ODTitleItemAdapter(ArrayList<ODMenuInfo> menus){
        this.menus.addAll(menus);
        animUtils = CustomShareAnimUtils.newInstance();
    }
    public void setMenus(ArrayList<ODMenuInfo> menus) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,menus});
            return;
        }
        // The same list object is cleared and refilled, so a list obtained earlier from getMenus
        // sees the new entries.
        if(this.menus.size() > 0){
            this.menus.clear();
        }
        this.menus.addAll(menus);
        //使用新数据时，结束播放动画
        animUtils.stopAnim();
    }
    /**
     * Order matters: getIdByIndex derives each view's id from an entry's position here, and
     * indexOf finds only the first of equal entries.
     */
    private ArrayList<ODMenuInfo> menus = new ArrayList<>();
    private CustomShareAnimUtils animUtils;

    @Override
    public View onCreateView(ViewGroup parent, final ODMenuInfo menuInfo) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (View) $surgeonFlag.surgeon$dispatch("2",new Object[]{this,parent,menuInfo});
        }
        // Tag 3002 gets the icon-and-label layout; every other tag gets the single image view.
        if (menuInfo.getOdMenuTag() == 3002) {
            return createCustomShareView(parent.getContext(), menuInfo);
        } else {
            return createImageView(parent.getContext(), menuInfo);
        }
    }

    @Override
    public void onBinderView(ViewGroup parent, View view, ODMenuInfo menuInfo, int itemWidth) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this,parent,view,menuInfo,itemWidth});
            return;
        }
        // Only tags 3001 and 3002 are sized and added to the parent; a view for any other tag is
        // created but never attached here.
        if (3001 == menuInfo.getOdMenuTag()) {
            // Width and height are both itemWidth dp, so the item is square.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(itemWidth), DisplayUtil.dipToPixel(itemWidth));
            layoutParams.rightMargin = DisplayUtil.dipToPixel(menuInfo.getRightMargin());
            // Position 0 maps to od_title_bar_menu_1; an entry missing from the list gives index
            // -1 and looks up od_title_bar_menu_0.
            view.setId(getIdByIndex(parent.getContext(), menus.indexOf(menuInfo)));
            parent.addView(view, layoutParams);
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                // Image source priority is resource id, then bitmap, then URL; with none set the
                // image is left as inflated.
                if (menuInfo.getResId() > 0) {
                    imageView.setImageResource(menuInfo.getResId());
                } else if (menuInfo.getBitmap() != null) {
                    imageView.setImageBitmap(menuInfo.getBitmap());
                } else if (!TextUtils.isEmpty(menuInfo.getResUrl())) {
                    ImageService imageService = ServiceManager.get(ImageService.class);
                    imageService.bindImage(imageView, menuInfo.getResUrl());
                    // The background drawable is applied only when the image comes from a URL and
                    // the menu name is exactly "分享".
                    if (TextUtils.equals("分享" ,menuInfo.getMenuName())){//分享按钮
                        view.setBackgroundResource(R.drawable.od_nav_bar_icon_trans_bg);
                    }
                }
            }
        } else if (3002 == menuInfo.getOdMenuTag()) {
            // Width wraps the icon and label, while height stays fixed at itemWidth dp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPixel(itemWidth));
            layoutParams.rightMargin = DisplayUtil.dipToPixel(menuInfo.getRightMargin());
            view.setId(getIdByIndex(parent.getContext(), menus.indexOf(menuInfo))); //此处需要针对自定义组件，可否有修改
            parent.addView(view, layoutParams);

            // This cast and the one below assume the view came from createCustomShareView, whose
            // layout holds both ids.
            TextView textView = (TextView) view.findViewById(R.id.item_od_title_bar_custom_share_tv);
            textView.setText(menuInfo.getMenuName());
            ImageView imageView = (ImageView) view.findViewById(R.id.item_od_title_bar_custom_share_iv);
            if (menuInfo.getResId() > 0) {
                imageView.setImageResource(menuInfo.getResId());
            } else if (menuInfo.getBitmap() != null) {
                imageView.setImageBitmap(menuInfo.getBitmap());
            } else if (!TextUtils.isEmpty(menuInfo.getResUrl())) {
                ImageService imageService = ServiceManager.get(ImageService.class);
                imageService.bindImage(imageView, menuInfo.getResUrl());
            }
            // While isExecuteAnim reports true the label is hidden; otherwise it is shown and
            // handed to startAnim.
            if (animUtils.isExecuteAnim()){
                textView.setVisibility(View.GONE);
            }else{
                textView.setVisibility(View.VISIBLE);
                animUtils.startAnim(textView);
            }
        }
    }

    @Override
    public ArrayList<ODMenuInfo> getMenus() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (ArrayList<ODMenuInfo>) $surgeonFlag.surgeon$dispatch("4",new Object[]{this});
        }
        // Returns the live list, so callers' changes alter what indexOf sees during binding.
        return menus;
    }

    private View createImageView(android.content.Context context, final ODMenuInfo menu) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (View) $surgeonFlag.surgeon$dispatch("5",new Object[]{this,context,menu});
        }
        // Inflated without a parent, so the layout params come from the addView call in
        // onBinderView.
        ImageView view = (ImageView) LayoutInflater.from(context).inflate(R.layout.od_title_bar_image_item, null);
        // Stores the menu on the view under od_title_bar_item_tag so code holding only the view
        // can get its entry back.
        view.setTag(R.id.od_title_bar_item_tag, menu);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,v});
                    return;
                }
                // The listener is read at click time, so one set on the menu after creation still
                // takes effect.
                if (menu.getClickListener() != null) {
                    menu.getClickListener().OnClickListener(menu.getTagId());
                }
            }
        });
        return view;
    }

    private View createCustomShareView(android.content.Context context, final ODMenuInfo menu) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (View) $surgeonFlag.surgeon$dispatch("6",new Object[]{this,context,menu});
        }
        View view = LayoutInflater.from(context).inflate(R.layout.od_title_bar_custom_share, null);
        view.setTag(R.id.od_title_bar_item_tag, menu);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,v});
                    return;
                }
                if (menu.getClickListener() != null) {
                    menu.getClickListener().OnClickListener(menu.getTagId());
                }
            }
        });

        return view;
    }

    private int getIdByIndex(android.content.Context context, int index) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("7",new Object[]{this,context,index})).intValue();
        }
        // Resolves the id by name, e.g. index 2 looks up od_title_bar_menu_3; getIdentifier
        // returns 0 when no such id exists.
        return context.getResources().getIdentifier("od_title_bar_menu_" + (index + 1), "id", context.getPackageName());
    }

    //关闭分享动画
    public void closeShareAnim(){
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8",new Object[]{this});
            return;
        }
        // Ends the label animation through closeAnim without replacing the menus, unlike setMenus,
        // which calls stopAnim.
        animUtils.closeAnim();
    }
}
