/*
 * A Fragment used as an overlay in which the user picks offers from two tabbed pages,
 * MyShopFavoriteOfferFragment and OnlineOfferFragment, held in a ViewPager linked to a
 * DPLTabLayout. The host activity supplies the state. Through IGetOfferRepository it hands over
 * the OfferRepository, whose size labels the add button. On add, offerList1to2 is applied and, if
 * the host is an IOfferSelectListener, it receives getOfferList2. NumEvevnt events, received while
 * the fragment is started, keep the button's count current. show adds the fragment the first time
 * and only unhides it afterwards; dismiss hides it without removing it.
 */
package com.alibaba.wireless.anchor.notice;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.event.NumEvevnt;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.banner.TabPageIndicator;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ChooseOfferDialog extends Fragment {


    private DPLTabLayout mDPLTabLayout;
    private ViewPager mPager;
    private TabPageIndicator mIndicator;
    /**
     * The titles set both the tab labels and the page count; getItem builds real pages only for
     * indexes 0 and 1, so a third title would get a blank Fragment.
     */
    String[] titles = new String[]{"本店收藏夹","销售中的货品"};
    private ImageView mcloseImage;
    private Button mAddBtn;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    /**
     * Events are received only between onStart and onStop; the isRegistered checks keep repeated
     * calls from registering twice or unregistering a subscriber that is not registered.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_choose_offer, container, false);
        mcloseImage = (ImageView)v.findViewById(R.id.close_image);
        mcloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mDPLTabLayout = (DPLTabLayout)v.findViewById(R.id.indicator);
        mPager = (ViewPager)v.findViewById(R.id.pager);
        // getChildFragmentManager is used because the pages are fragments nested inside this
        // fragment.
        mPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        mDPLTabLayout.setupWithViewPager(mPager);

        mAddBtn = (Button)v.findViewById(R.id.add_offer);
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no activity attached the click does nothing, not even dismiss.
                FragmentActivity fragmentActivity = getActivity();
                if(fragmentActivity != null) {
                    if(fragmentActivity instanceof IGetOfferRepository) {
                        OfferRepository offerRepository = ((IGetOfferRepository)fragmentActivity).getOfferRepository();
                        if(offerRepository != null) {
                            // offerList1to2 runs before getOfferList2 is read, so the listener
                            // receives the list after that step.
                            offerRepository.offerList1to2();
                            if(fragmentActivity instanceof IOfferSelectListener) {
                                ((IOfferSelectListener)fragmentActivity).onSelectChange(offerRepository.getOfferList2());
                            }
                        }
                    }

                    dismiss();

                }
            }
        });
        return v;
    }

    /**
     * On the first call (no fragment under the tag and this one not yet attached) the fragment is
     * added to container; any later call only shows it again. commitAllowingStateLoss lets this
     * run after state is saved, at the cost of the change possibly being lost on restore.
     */
    public void show(FragmentManager manager, @IdRes int container, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        Fragment oldFragment = manager.findFragmentByTag(tag);
        Fragment newFragment = this;
        if (oldFragment == null && getFragmentManager() == null) {
            ft.add(container, newFragment, tag);
        } else {
            ft.show(newFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Hides rather than removes, so the pages and their state stay in place for the next show; the
     * fragment must be attached, since getFragmentManager is dereferenced.
     */
    public void dismiss() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.hide(this);
        ft.commitAllowingStateLoss();
    }





    /**
     * A non-static inner class, so getPageTitle can read the outer titles array.
     */
    class MyAdapter extends FragmentPagerAdapter{
        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }

        public MyAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            if(i == 0){
                MyShopFavoriteOfferFragment vg =  new MyShopFavoriteOfferFragment();
                return vg;
            }
            if(i == 1){
                OnlineOfferFragment vg = new OnlineOfferFragment();
                return vg;
            }
            return new Fragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index in range, e.g. position 3 with two titles gives
            // titles[1].
            return titles[position % titles.length];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    /**
     * Sets the first button label from the repository size once the activity exists; mAddBtn was
     * found in onCreateView, which runs before this callback.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        if(activity != null && !activity.isFinishing()) {
            if(activity instanceof IGetOfferRepository) {
                OfferRepository offerRepository = ((IGetOfferRepository)activity).getOfferRepository();
                if(offerRepository != null) {
                    if(mAddBtn != null) {

                        // The size is passed as text into the anchor_add_offer format, e.g. a size
                        // of 3 is passed as "3".
                        String str = AppUtil.getApplication().getString(R.string.anchor_add_offer, "" + offerRepository.getOfferListSize());
                        if(!TextUtils.isEmpty(str)) {
                            mAddBtn.setText(str);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same label update as onActivityCreated, but uses the count carried by the event instead of
     * the repository size.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NumEvevnt evevnt) {
        if(mAddBtn != null) {

            String str = AppUtil.getApplication().getString(R.string.anchor_add_offer, "" + evevnt.num);
            if(!TextUtils.isEmpty(str)) {
                mAddBtn.setText(str);
            }
        }
    }
}
