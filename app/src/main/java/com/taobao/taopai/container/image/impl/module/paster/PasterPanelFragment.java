/*
 * Shows the sticker-picking panel: a group list above a pager whose pages hold each group's
 * stickers, filled once an asynchronous loader returns the groups. The group list and the pager
 * mirror each other, so picking a group turns the pager and swiping the pager marks the group.
 * Picking a sticker hands it to the module's PasterModuleGroup through addPaster and then closes
 * the panel, as the close button also does. The PluginCompat built in onCreate must exist before
 * the view listeners run, since both closing paths use it.
 */
package com.taobao.taopai.container.image.impl.module.paster;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.edit.adapter.PasterPagerAdapter;
import com.taobao.taopai.business.image.edit.adapter.StickerGroupAdapter;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.entities.PasterGroup;
import com.taobao.taopai.business.image.util.PasterGroupLoader;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;

import java.util.List;

public class PasterPanelFragment extends CustomFragment<PasterPanelModule> {

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    private PluginCompat mPluginCompat;
    private ViewPager mViewPager;
    private RecyclerView mRecyclerView;
    private StickerGroupAdapter mGroupAdapter;
    private PasterPagerAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, ahead of onViewCreated, so that both the close button and the sticker clicks
        // find it set; the module's editor session must already exist at this point.
        mPluginCompat = new PluginCompat(getModule().getEditorSession());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout_* attributes are dropped and
        // the hosting container decides the size.
        return inflater.inflate(R.layout.ly_paster_panel, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPluginCompat.closeImagePanelModule("Paster");
            }
        });
        mViewPager = view.findViewById(R.id.paster_viewpager);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        mRecyclerView = view.findViewById(R.id.sticker_group);
        mRecyclerView.setHasFixedSize(true);
        mGroupAdapter = new StickerGroupAdapter(getContext());
        mGroupAdapter.setOnGroupSelectedListener(onGroupSelectedListener);
        mRecyclerView.setAdapter(mGroupAdapter);
        // The loader answers through the listener; until onLoaderSuccess runs, the pager has no
        // adapter and the group list is empty. The same pasterGroups list feeds both adapters,
        // which is what lets a group position double as a page index.
        new PasterGroupLoader(getActivity().getApplicationContext(),getModule().getTaopaiParams()).start(new PasterGroupLoader.OnPasterLoaderListener() {
            @Override
            public void onLoaderSuccess(List<PasterGroup> pasterGroups) {
                mAdapter = new PasterPagerAdapter(getContext(), pasterGroups);
                mViewPager.setAdapter(mAdapter);
                mAdapter.setOnPasterClickListener(new PasterPagerAdapter.OnPasterClickListener() {
                    @Override
                    public void onPasterClick(Paster paster) {
                        // The paster goes to the shared PasterModuleGroup, which must have been
                        // set on the module through setModuleGroup; the panel closes right after,
                        // so one paster is added per opening.
                        getModule().getModuleGroup().addPaster(paster);
                        mPluginCompat.closeImagePanelModule("Paster");
                    }
                });
                mGroupAdapter.replace(pasterGroups);
            }

            @Override
            public void onLoaderFail(String reason) {

            }
        });
    }

    StickerGroupAdapter.OnGroupSelectedListener onGroupSelectedListener = new StickerGroupAdapter.OnGroupSelectedListener() {
        @Override
        public void onGroupSelected(int position) {
            // The group position is used directly as the page index, valid because both adapters
            // were given the same list in the same order.
            mViewPager.setCurrentItem(position);
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the group highlight in step when the user swipes; a setCurrentItem call from
            // onGroupSelected also arrives here.
            mGroupAdapter.setSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
