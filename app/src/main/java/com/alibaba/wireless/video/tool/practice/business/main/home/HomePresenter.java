/*
 * Supplies the home page view and handles its clicks. The constructor builds a fixed three-entry
 * menu and passes it, with itself as listener, to HomeView. HomeView reports the tapped entry's
 * action id back to onItemClick, and getView returns that same HomeView each time.
 */
package com.alibaba.wireless.video.tool.practice.business.main.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.wireless.R;
import com.taobao.taopai.base.BasePresenter;
import com.alibaba.wireless.video.tool.practice.business.mediapick.MediaPickActivity;
import com.alibaba.wireless.video.tool.practice.common.navigate.NavigateHelper;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends BasePresenter implements HomeView.HomeClickListener {
    private static final int ACTION_CAPTURE = 1;
    private static final int ACTION_SCAN = 2;
    private static final int ACTION_EDIT = 3;

    private HomeView mHomeView;

    public HomePresenter(Context context) {
        super(context);

        mHomeView = new HomeView(context,this,getMenuList());
    }

    @Override
    public View getView() {
        return mHomeView;
    }


    @Override
    public void onItemClick(int action) {
        // Action 3 (ACTION_EDIT) and the value 4 both open the album screen through
        // NavigateHelper; any other id matches no case and is ignored.
        switch (action){
            case ACTION_EDIT:
            case 4:
                NavigateHelper.toAlbumActivity(mContext);
                break;
        }
    }

    private void onEditButtonClick(){
        Intent intent = new Intent(mContext, MediaPickActivity.class);
        intent.putExtra("template_url", "https://h5.m.taobao.com/taopai/tpdefault.html?biz_scene=material_preview&material_url=https%3A%2F%2Fossgw.alicdn.com%2Fvideotool%2Fmaterial_cpp%2F20211115%2F1636963504845%2F%25E6%258B%2594%25E8%258D%2589-%25E9%259D%259E%25E5%2587%25A1.mai&material_type=7&material_name=%E5%8F%8C12%E6%8B%94%E8%8D%89%E6%B8%85%E5%8D%95&material_id=102001");
        mContext.startActivity(intent);
    }

    /**
     * List order is grid order, so scan, capture and edit fill the first row left to right; the
     * entries carry images but no names, so their cells show no text.
     */
    private List<HomeMenuItem> getMenuList(){
        List<HomeMenuItem> menuList = new ArrayList<>();
        menuList.add(new HomeMenuItem(ACTION_SCAN, R.drawable.icon_scan));
        menuList.add(new HomeMenuItem(ACTION_CAPTURE, R.drawable.icon_shoot));
        menuList.add(new HomeMenuItem(ACTION_EDIT, R.drawable.icon_edit));
        return menuList;
    }
}
