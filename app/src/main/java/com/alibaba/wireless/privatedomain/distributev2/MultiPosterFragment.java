/*
 * Shows a product poster with a title, a price, an article number and a grid of images, and puts
 * two child pages in a tabbed pager for editing the text and replacing the images. onCreateView
 * inflates the layout. onViewCreated binds the views, builds the pager and wires the child
 * fragments. setData must then be called to fill the poster. The children report edits through the
 * EditCardinterface and ReplaceCardinterface callbacks, and the fragment passes mode changes on to
 * the host through Modifyinterface. downloadPic captures the scrolled poster as a bitmap and hands
 * its saved URL to the share channel, so it depends on setData having stored shareContext and
 * shareChannelView.
 */
package com.alibaba.wireless.privatedomain.distributev2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.privatedomain.distribute.core.ShareContext;
import com.alibaba.wireless.privatedomain.distribute.model.ShareImgResponseData;
import com.alibaba.wireless.privatedomain.distribute.util.CaptureUtil;
import com.alibaba.wireless.privatedomain.distribute.view.ShareChannelView;
import com.alibaba.wireless.privatedomain.distributev2.fragment.EditInformationFragment;
import com.alibaba.wireless.privatedomain.distributev2.fragment.ReplaceImageFragment;
import com.alibaba.wireless.util.ScreenshotSaver;
import com.alibaba.wireless.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;

public class MultiPosterFragment extends Fragment implements EditInformationFragment.EditCardinterface, ReplaceImageFragment.ReplaceCardinterface {

    /**
     * One container per grid layout: the single row holds up to three images, and each of the
     * others holds exactly the number of images in its name. updatePic shows at most one container
     * at a time.
     */
    private LinearLayout layout_single,layout_four,layout_five,layout_six,layout_seven,layout_eight,layout_nine;
    private AlibabaImageView image_single_one,image_single_two,image_single_three,image_four_one,image_four_two,image_four_three,image_four_four;
    private AlibabaImageView image_five_one,image_five_two,image_five_three,image_five_four,image_five_five;
    private AlibabaImageView image_six_one,image_six_two,image_six_three,image_six_four,image_six_five,image_six_six;
    private AlibabaImageView image_seven_one,image_seven_two,image_seven_three,image_seven_four,image_seven_five,image_seven_six,image_seven_seven;
    private AlibabaImageView image_eight_one,image_eight_two,image_eight_three,image_eight_four,image_eight_five,image_eight_six,image_eight_seven,image_eight_eight;
    private AlibabaImageView image_nine_one,image_nine_two,image_nine_three,image_nine_four,image_nine_five,image_nine_six,image_nine_seven,image_nine_eight,image_nine_nine;
    private ScrollView scroll_poster;
    private ImageService imageService;
    private ImageView image_modify;
    private ShareContext shareContext;
    public Modifyinterface modifyinterface;
    private LinearLayout lin_modify;
    private EditInformationFragment editInformationFragment;
    private ReplaceImageFragment replaceImageFragment;
    /**
     * Tab labels, indexed by pager position, so their order must match fragmentList.
     */
    private String[] titles = new String[]{"编辑信息", "替换图片"};
    private List<Fragment> fragmentList = new ArrayList<>();
    private TextView tv_title_main,tv_artno_main;
    private TextView tv_price_main;
    private String title;
    private String artNo;
    private double price;
    /**
     * Created only in initData, so each later setData call appends to whatever earlier calls
     * added.
     */
    private List<String> imagelist;
    private ShareChannelView shareChannelView;
    private LinearLayout lin_pic_main;
    public MultiPosterFragment() {
        // The image service is looked up once, at construction, and every bindImage call in this
        // class uses it.
        imageService = ServiceLocator.get(ImageService.class);
        // Required empty public constructor
    }

    private void initData(){
        imagelist = new ArrayList<>();
        // Hides the edit button with INVISIBLE rather than GONE so it keeps its space in the
        // layout, opens the edit panel, and tells the host that editing began. callBtnEdit and
        // callReplaceImg undo both visibility changes.
        image_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin_modify.setVisibility(View.VISIBLE);
                image_modify.setVisibility(View.INVISIBLE);
                if (modifyinterface != null){
                    modifyinterface.callModify("modify");
                }
            }
        });
    }
    private void initTablayout(View view){
        TabLayout tablayout = view.findViewById(R.id.tablayout_poster);
        ViewPager2 mViewPager = view.findViewById(R.id.view_pager_poster);
        // A zero indicator height removes the underline; the selected page is shown by the tab
        // background set in onPageSelected instead.
        tablayout.setSelectedTabIndicatorHeight(0);
        editInformationFragment = new EditInformationFragment();
        replaceImageFragment = new ReplaceImageFragment();
        // After the fragment is recreated, the child fragment manager already holds the restored
        // pages, and this loop swaps them in for the fresh instances created just above.
        for (Fragment restored : getChildFragmentManager().getFragments()) {
            if (restored instanceof EditInformationFragment) {
                editInformationFragment = (EditInformationFragment) restored;
            } else if (restored instanceof ReplaceImageFragment) {
                replaceImageFragment = (ReplaceImageFragment) restored;
            }
        }
        fragmentList.clear();
        fragmentList.add(editInformationFragment);
        fragmentList.add(replaceImageFragment);
        // Listeners are set after the swap, so whichever instances end up in fragmentList call
        // back into this fragment.
        editInformationFragment.setEditCardListener(this);
        replaceImageFragment.setReplaceCardListener(this);
        // The adapter returns the instances in fragmentList (the restored ones after recreation),
        // so the fields above keep pointing at the pages on screen.
        mViewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            @NonNull
            public Fragment createFragment(int position) {
                return fragmentList.get(position);
            }
            @Override
            public int getItemCount() {
                return fragmentList.size();
            }
        });
        // With only two pages, a limit of 2 keeps both pages created while either one is shown.
        mViewPager.setOffscreenPageLimit(2);
        new TabLayoutMediator(tablayout, mViewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(titles[position]);
            }
        }).attach();
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Position 0 is the edit-information page and any other position is the
                // replace-image page; each gets its own tab background drawable.
                if (position == 0){
                    tablayout.setBackground(getResources().getDrawable(R.drawable.modify_card_tab));
                }else{
                    tablayout.setBackground(getResources().getDrawable(R.drawable.bg_update_pic_card));
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    private void setEightImageData(List<String> list){
        AlibabaImageView[] imagelist = new AlibabaImageView[]{image_eight_one, image_eight_two,image_eight_three,
                image_eight_four,image_eight_five,image_eight_six,image_eight_seven,image_eight_eight};
        showimage(imagelist,list);
    }
    private void setFiveImageData(List<String> list){
        AlibabaImageView[] imagelist = new AlibabaImageView[]{image_five_one, image_five_two,image_five_three,
                image_five_four,image_five_five};
        showimage(imagelist,list);
    }

    private void setSixImageData(List<String> list){
        AlibabaImageView[] imagelist = new AlibabaImageView[]{image_six_one, image_six_two,image_six_three,
                image_six_four,image_six_five,image_six_six};
        showimage(imagelist,list);
    }

    private void setNineImageData(List<String> list){
        AlibabaImageView[] imagelist = new AlibabaImageView[]{image_nine_one, image_nine_two,image_nine_three,
                image_nine_four,image_nine_five,image_nine_six,image_nine_seven,image_nine_eight,image_nine_nine};
        showimage(imagelist,list);
    }

    private void setSevenImageData(List<String> list){
        AlibabaImageView[] imagelist = new AlibabaImageView[]{image_seven_one, image_seven_two,image_seven_three,
                image_seven_four,image_seven_five,image_seven_six,image_seven_seven};
        showimage(imagelist,list);
    }

    private void setFourImageData(List<String> list){
        AlibabaImageView[] imagelist = new AlibabaImageView[]{image_four_one, image_four_two,image_four_three,image_four_four};
        showimage(imagelist,list);
    }

    /**
     * Binds min(list.size(), imageViews.length) images in order. Given nine views and twelve URLs,
     * only the first nine are bound. Views past the end of the list keep whatever image they had
     * before.
     */
    private void showimage(AlibabaImageView[] imageViews,List<String> list){
        int i = 0;
        // extra images beyond the available views are not shown
        while (i<list.size() && i<imageViews.length){
            imageService.bindImage(imageViews[i],list.get(i));
            i++;
        }
    }
    /**
     * Chooses a grid by image count. Four to eight images use the container of that size, nine or
     * more use the nine grid (which showimage trims to nine), and one to three fall into the
     * single-row layout. An empty list only shows a toast and leaves the current grid untouched.
     */
    private void updatePic(List<String> picList){
        if (picList.size() > 0){
            // Every container is hidden first, so exactly one is visible after the branch below
            // runs.
            layout_single.setVisibility(View.GONE);
            layout_four.setVisibility(View.GONE);
            layout_five.setVisibility(View.GONE);
            layout_six.setVisibility(View.GONE);
            layout_seven.setVisibility(View.GONE);
            layout_eight.setVisibility(View.GONE);
            layout_nine.setVisibility(View.GONE);
            if(picList.size() == 4) {
                layout_four.setVisibility(View.VISIBLE);
                setFourImageData(picList);
            }else if (picList.size() == 5){
                layout_five.setVisibility(View.VISIBLE);
                setFiveImageData(picList);
            }else if (picList.size() == 6){
                layout_six.setVisibility(View.VISIBLE);
                setSixImageData(picList);
            }else if (picList.size() == 7){
                layout_seven.setVisibility(View.VISIBLE);
                setSevenImageData(picList);
            }else if (picList.size() == 8){
                layout_eight.setVisibility(View.VISIBLE);
                setEightImageData(picList);
            }else if (picList.size() >= 9){
                layout_nine.setVisibility(View.VISIBLE);
                setNineImageData(picList);
            }else {
                // Only sizes 1, 2 and 3 can reach this branch, because size is above zero and
                // below four. Each case shows as many single-row slots as there are images and
                // hides the rest.
                layout_single.setVisibility(View.VISIBLE);
                if (picList.size() == 1){
                    image_single_one.setVisibility(View.VISIBLE);
                    image_single_two.setVisibility(View.GONE);
                    image_single_three.setVisibility(View.GONE);
                    imageService.bindImage(image_single_one,picList.get(0));
                }else if (picList.size() == 2){
                    image_single_one.setVisibility(View.VISIBLE);
                    image_single_two.setVisibility(View.VISIBLE);
                    image_single_three.setVisibility(View.GONE);
                    imageService.bindImage(image_single_one,picList.get(0));
                    imageService.bindImage(image_single_two,picList.get(1));
                }else if (picList.size() == 3){
                    image_single_one.setVisibility(View.VISIBLE);
                    image_single_two.setVisibility(View.VISIBLE);
                    image_single_three.setVisibility(View.VISIBLE);
                    imageService.bindImage(image_single_one,picList.get(0));
                    imageService.bindImage(image_single_two,picList.get(1));
                    imageService.bindImage(image_single_three,picList.get(2));
                }
            }
        }else {
            ToastUtils.showToastSafe(0,"请选择需要替换图片！",false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every view is looked up here, before initTablayout and initData run, because those
        // methods and the callbacks use these fields.
        scroll_poster = view.findViewById(R.id.scroll_poster);
        image_modify = view.findViewById(R.id.image_modify);
        tv_title_main = view.findViewById(R.id.tv_title_main);
        tv_price_main = view.findViewById(R.id.tv_price_main);
        tv_artno_main = view.findViewById(R.id.tv_artno_main);
        lin_pic_main = view.findViewById(R.id.lin_pic_main);
        lin_modify = view.findViewById(R.id.lin_modify);
        layout_single = view.findViewById(R.id.layout_single);
        layout_four = view.findViewById(R.id.layout_four);
        layout_five = view.findViewById(R.id.layout_five);
        layout_six = view.findViewById(R.id.layout_six);
        layout_seven = view.findViewById(R.id.layout_seven);
        layout_eight = view.findViewById(R.id.layout_eight);
        layout_nine = view.findViewById(R.id.layout_nine);
        image_single_one = view.findViewById(R.id.image_single_one);
        image_single_two = view.findViewById(R.id.image_single_two);
        image_single_three = view.findViewById(R.id.image_single_three);
        image_four_one = view.findViewById(R.id.image_four_one);
        image_four_two = view.findViewById(R.id.image_four_two);
        image_four_three = view.findViewById(R.id.image_four_three);
        image_four_four = view.findViewById(R.id.image_four_four);
        image_five_one = view.findViewById(R.id.image_five_one);
        image_five_two = view.findViewById(R.id.image_five_two);
        image_five_three = view.findViewById(R.id.image_five_three);
        image_five_four = view.findViewById(R.id.image_five_four);
        image_five_five = view.findViewById(R.id.image_five_five);
        image_six_one = view.findViewById(R.id.image_six_one);
        image_six_two = view.findViewById(R.id.image_six_two);
        image_six_three = view.findViewById(R.id.image_six_three);
        image_six_four = view.findViewById(R.id.image_six_four);
        image_six_five = view.findViewById(R.id.image_six_five);
        image_six_six = view.findViewById(R.id.image_six_six);
        image_seven_one = view.findViewById(R.id.image_seven_one);
        image_seven_two = view.findViewById(R.id.image_seven_two);
        image_seven_three = view.findViewById(R.id.image_seven_three);
        image_seven_four = view.findViewById(R.id.image_seven_four);
        image_seven_five = view.findViewById(R.id.image_seven_five);
        image_seven_six = view.findViewById(R.id.image_seven_six);
        image_seven_seven = view.findViewById(R.id.image_seven_seven);
        image_eight_one = view.findViewById(R.id.image_eight_one);
        image_eight_two = view.findViewById(R.id.image_eight_two);
        image_eight_three = view.findViewById(R.id.image_eight_three);
        image_eight_four = view.findViewById(R.id.image_eight_four);
        image_eight_five = view.findViewById(R.id.image_eight_five);
        image_eight_six = view.findViewById(R.id.image_eight_six);
        image_eight_seven = view.findViewById(R.id.image_eight_seven);
        image_eight_eight = view.findViewById(R.id.image_eight_eight);
        image_nine_one = view.findViewById(R.id.image_nine_one);
        image_nine_two = view.findViewById(R.id.image_nine_two);
        image_nine_three = view.findViewById(R.id.image_nine_three);
        image_nine_four = view.findViewById(R.id.image_nine_four);
        image_nine_five = view.findViewById(R.id.image_nine_five);
        image_nine_six = view.findViewById(R.id.image_nine_six);
        image_nine_seven = view.findViewById(R.id.image_nine_seven);
        image_nine_eight = view.findViewById(R.id.image_nine_eight);
        image_nine_nine = view.findViewById(R.id.image_nine_nine);
        // initTablayout creates the child fragments that setData later passes data to, so setData
        // has to come after onViewCreated.
        initTablayout(view);
        initData();
    }

    public void setData(ShareContext shareContext, ShareChannelView shareChannelView){
        // Any exception raised while filling the poster is caught and printed, which can leave the
        // fields only partly set.
        try {
            this.shareContext = shareContext;
            this.shareChannelView = shareChannelView;
            // Both child pages get the same context and channel view as this fragment.
            editInformationFragment.setData(shareContext,shareChannelView);
            replaceImageFragment.setData(shareContext,shareChannelView);
            ShareImgResponseData cardData = shareContext.originData;
            this.title = cardData.title;
            this.artNo = cardData.description;
            // Converts the amount in cents to yuan by dividing by 100.0. For example, 1999 becomes
            // 19.99, and 1000 becomes 10.0, which String.valueOf prints as "10.0".
            this.price = cardData.priceCent / 100.0;
            this.tv_title_main.setText(title);
            this.tv_price_main.setText(String.valueOf(price));
            this.tv_artno_main.setText(artNo);
            imagelist.addAll(shareContext.originData.imgList);
            // The four-image grid is made visible whatever the image count. With one or two
            // images, no branch below binds anything to it.
            layout_four.setVisibility(View.VISIBLE);
            // Only the first four images go into the preview. For example, a list of six images
            // shows images 0 to 3 in the four-image grid.
            if (imagelist.size() >= 4){
                List<String> simplelist = new ArrayList<>();
                simplelist.add(imagelist.get(0));
                simplelist.add(imagelist.get(1));
                simplelist.add(imagelist.get(2));
                simplelist.add(imagelist.get(3));
                setFourImageData(simplelist);
            }else if (imagelist.size() == 3){
                List<String> simplelist = new ArrayList<>();
                simplelist.add(imagelist.get(0));
                simplelist.add(imagelist.get(1));
                simplelist.add(imagelist.get(2));
                updatePic(simplelist);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 编辑价格
     */
    @Override
    public void callPriceEdit(String price) {
        // The text shown is the string passed in, as-is, so it replaces the "19.99" form that
        // setData produces.
        this.tv_price_main.setText(price);
    }

    /**
     * 编辑标题
     */

    @Override
    public void callTitleEdit(String title,String artNo) {
        this.tv_title_main.setText(title);
        this.tv_artno_main.setText(artNo);
    }

    /**
     * 编辑按钮事件
     */

    @Override
    public void callBtnEdit(String value, String name) {
        // Closes the edit panel, shows the edit button again and passes the child's value on to
        // the host. Requires a listener from setModifyListener.
        lin_modify.setVisibility(View.GONE);
        image_modify.setVisibility(View.VISIBLE);
        modifyinterface.callModify(value);
    }

    /**
     * 替换图片
     */

    @Override
    public void callReplaceImg(String value,List<String> picList) {
        // Only "finish" rebuilds the grid from picList. Any other value just closes the panel and
        // forwards that value.
        if ("finish".equals(value)){
            updatePic(picList);
        }
        lin_modify.setVisibility(View.GONE);
        image_modify.setVisibility(View.VISIBLE);
        modifyinterface.callModify(value);
    }

    @Override
    public void callSwicth(String flag, boolean isOpen) {
        // The "price" flag toggles lin_pic_main and the "artno" flag toggles the article number
        // text. Any other flag changes nothing.
        if ("price".equals(flag)){
            if (isOpen){
                lin_pic_main.setVisibility(View.VISIBLE);
            }else {
                lin_pic_main.setVisibility(View.GONE);
            }
        }else if ("artno".equals(flag)){
            if (isOpen){
                tv_artno_main.setVisibility(View.VISIBLE);
            }else {
                tv_artno_main.setVisibility(View.GONE);
            }
        }
    }
    public void downloadPic(String type){
        // Marks the shared context before capture so that the share channel handles the result as
        // a poster card.
        this.shareContext.cardType = "postercard";
        this.shareContext.type = 1;
        // The edit button is hidden before the capture so it is left out of the bitmap, and it is
        // shown again after the share call returns.
        image_modify.setVisibility(View.INVISIBLE);
        // Captures the whole content of the scroll view, not just the part on screen.
        Bitmap bitmap = CaptureUtil.captureScrollView(scroll_poster);
        String cardUrl = ScreenshotSaver.saveScreenshot(bitmap);
        // The bitmap is recycled only after saveScreenshot has returned, so the saved file is
        // complete and only its URL is used from here on.
        bitmap.recycle();
        ArrayList<String> selectPoster = new ArrayList<>();
        selectPoster.add(cardUrl);
        // The selection holds exactly one URL, the saved poster, and replaces any earlier
        // selection in the context.
        this.shareContext.selectUrls= selectPoster;
        // Hands the chosen type to the share channel view, which does the permission check and the
        // sharing.
        shareChannelView.checkPermissionBeforeHandleClick(type);
        image_modify.setVisibility(View.VISIBLE);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        return inflater.inflate(R.layout.share_multiposter_card_layout, container, false);
    }

    /**
     * Sets the host callback that receives "modify" when editing starts and the children's values
     * when it ends.
     */
    public void setModifyListener(Modifyinterface modifyinterface){
        this.modifyinterface = modifyinterface;
    }

    public interface Modifyinterface{
        void callModify(String value);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the host reference when the fragment is destroyed, so the host is not held past
        // that point.
        if (modifyinterface != null){
            modifyinterface = null;
        }
    }
}
