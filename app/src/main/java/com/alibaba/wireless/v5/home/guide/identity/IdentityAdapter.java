/*
 * Pager adapter for the identity picker, one page per level, each page a RecyclerView with its own
 * IdentityListAdapter. A pick records the item at its level and truncates deeper titles and picks.
 * It then opens the next level from the IdentityLevelListData lookup, or, when that level has no
 * children, reports the chosen path to the finish callback. The page count follows the titles
 * list, while RecyclerViews stay cached by level and are reused when that level opens again.
 */
package com.alibaba.wireless.v5.home.guide.identity;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.v5.home.guide.SubmitModel;

import java.util.ArrayList;
import java.util.List;

public class IdentityAdapter extends PagerAdapter {
    private List<RecyclerView> views = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Chosen item per level, index equal to level; the finish callback receives this same list
     * object, which later picks keep mutating.
     */
    private List<SubmitModel.SubmitIdentityModel> identityModelList = new ArrayList<>();
    private IdentityPopView.CheckFinishCallBack finishCallBack;
    /**
     * Reflects only the latest pick: true unless that item was marked single.
     */
    private boolean hasSecondPage;

    private Context context;

    private IdentityLevelListData levelList;

    public IdentityAdapter(Context context) {
        this.context = context;
    }

    public void setFinishCallBack(IdentityPopView.CheckFinishCallBack finishCallBack) {
        this.finishCallBack = finishCallBack;
    }

    public void addFirstListView(IdentityLevelListData levelList) {
        this.levelList = levelList;
        addListView(0, levelList.getFirstList(), null);
    }

    /**
     * Items get ids from their index, 0, 1, 2 and so on, and are never single.
     */
    public void addSingleListView(List<String> list) {
        addListView(0, transform(list), null);
    }

    public boolean hasSecondPage() {
        return hasSecondPage;
    }

    private List<IdentityLevelListData.IdentityItem> transform(List<String> list) {
        List<IdentityLevelListData.IdentityItem> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String item = list.get(i);
            result.add(new IdentityLevelListData.IdentityItem(String.valueOf(i), item));
        }
        return result;
    }

    private void addListView(final int level, List<IdentityLevelListData.IdentityItem> list, String mainImg) {
        final IdentityListAdapter adapter = new IdentityListAdapter();
        adapter.setList(list);
        adapter.setDefaultMainImg(mainImg);
        adapter.setClickListener(new IdentityListAdapter.CheckCallBack() {
            @Override
            public void onCheck(IdentityLevelListData.IdentityItem item) {
                setTitle(level, item.name);
                setIdentityModel(level, item.id,item.name);
                hasSecondPage = !item.single;
                int newLevel = level + 1;
                List<IdentityLevelListData.IdentityItem> subList = null;
                // Without level data no children are found, so every pick finishes the selection.
                if (levelList != null) {
                    subList = levelList.getIdentityList(newLevel, item.id);
                }
                String name = item.name;
                if (subList == null || subList.size() == 0) {
                    // Walks back from the current level to the first entry whose id is empty or
                    // below 200000 and reports that entry's name; if none qualifies, the picked
                    // item's own name is kept. Each id must be empty or numeric, since it is
                    // parsed as a long.
                    for (int i = level; i >= 0; i--) {
                        if (TextUtils.isEmpty(identityModelList.get(i).id) || Long.parseLong(identityModelList.get(i).id) < 200000) {
                            name = identityModelList.get(i).name;
                            break;
                        }
                    }
                    finishCallBack.onChecked(name,identityModelList,adapter.getMainImg());
                    IdentityAdapter.this.notifyDataSetChanged();
                } else {
                    // Opens the next page, passing on the current image as the fallback for items
                    // that have none.
                    addListView(level + 1, levelList.getIdentityList(level + 1, item.id), adapter.getMainImg());
                }
            }
        });
        // Reuses the cached page for this level, so returning to a level replaces its adapter and
        // drops the old check mark.
        RecyclerView recyclerView = getView(level);
        recyclerView.setAdapter(adapter);
        setTitle(level, "请选择");
        IdentityAdapter.this.notifyDataSetChanged();
    }

    /**
     * Inserts title at level, then drops every later entry, so the list ends with exactly level +
     * 1 titles; level must not exceed the current size. Example: titles A, B, C and setTitle(1, X)
     * become A, X, B, C and then A, X.
     */
    private void setTitle(int level, String title) {
        titles.add(level, title);
        if (titles.size() > level) {
            for (int i = level + 1; i < titles.size(); i++) {
                titles.remove(i);
                i--;
            }
        }
    }

    /**
     * Updates the entry at level in place and removes deeper ones, or inserts a new entry when the
     * list has none at level yet.
     */
    private void setIdentityModel(int level, String id, String name) {
        if (identityModelList.size() > level) {
            for (int i = level; i < identityModelList.size(); i++) {
                if (i == level) {
                    identityModelList.get(i).change(id, name);
                } else {
                    identityModelList.remove(i);
                    i--;
                }
            }
        } else {
            identityModelList.add(level, new SubmitModel.SubmitIdentityModel(id, name));
        }
    }

    private RecyclerView getView(int position) {
        if (views.size() <= position) {
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            views.add(position, recyclerView);
        }
        return views.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
