/*
 * Supplies one pager page per child of the root category directory, each a PasterPageContentView
 * built for that child style directory. A list-changed callback on the root's children keeps the
 * page count in step with the catalog. The page object returned from instantiateItem serves as the
 * ViewPager key, and isViewFromObject matches it by its root view. Page titles come from the child
 * node names, which the tab layout shows. Making a page primary asks its directory to load its
 * content.
 */
package com.taobao.taopai.business.module.capture;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.databinding.PagerAdapterListChangedCallback;
import com.taobao.taopai.dlc.CategoryDirectory;
import com.taobao.taopai.dlc.ContentNode;
import com.taobao.taopai.dlc.StyleContentDirectory;

import java.util.ArrayList;
import java.util.List;

public class PasterPagerAdapter extends PagerAdapter {

    private final CategoryDirectory node;

    private final PagerAdapterListChangedCallback onListChanged;
    /**
     * Holds the pages currently instantiated. Pages are added in instantiateItem and removed in
     * destroyItem.
     */
    List<PasterPageContentView> pageContentViews = new ArrayList<>();
    private final CatalogNavigation navigation;
    private TaopaiParams params;

    public PasterPagerAdapter(TaopaiParams params, CatalogNavigation navigation) {
        node = navigation.getRootNode();
        this.navigation = navigation;
        this.params = params;

        onListChanged = new PagerAdapterListChangedCallback<>(this);
        node.getChildNodes().addOnListChangedCallback(onListChanged);
    }

    @Override
    public int getCount() {
        return node.getChildNodes().size();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The local node shadows the root field. Each root child is assumed to be a
        // StyleContentDirectory.
        StyleContentDirectory node = (StyleContentDirectory)this.node.getChildNodes()
                .get(position);
        // The view is inflated without being attached, then added here, as PagerAdapter requires.
        PasterPageContentView paster = PasterPageContentView.newInstance(container, params, node, navigation);
        container.addView(paster.view);
        pageContentViews.add(paster);
        return paster;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager may call this repeatedly for the same page, so requestMaterial and loadContent
        // can run several times.
        super.setPrimaryItem(container, position, object);
        if (object instanceof PasterPageContentView) {
            PasterPageContentView contentView = (PasterPageContentView)object;
            contentView.requestMaterial();
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object view) {
        PasterPageContentView paster = (PasterPageContentView)view;
        container.removeView(paster.view);
        pageContentViews.remove(paster);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Compares object identity with the page's root view, matching the key returned from
        // instantiateItem.
        return object instanceof PasterPageContentView
                && ((PasterPageContentView)object).view == view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((ContentNode) node.getChildNodes().get(position)).getName();
    }

}
