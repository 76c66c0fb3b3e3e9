/*
 * Drives an endlessly swipeable carousel with one inflated view per offer. getCount returns
 * Integer.MAX_VALUE, and every page position is reduced modulo the number of views to pick both
 * the view and the offer it shows. Views are created in setList, so setList must have received a
 * non-empty list before the pager asks for pages, and the view count stays tied to that list's
 * size. Because several pages map to the same view, mUseCounts tracks how many live pages share
 * each view, and destroyItem detaches a view only when its count reaches zero. Each
 * instantiateItem also calls refreshAllView, which uses privousPos to tell swipe direction.
 */
package com.alibaba.wireless.v5.personal.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.personal.mtop.model.BellwetherOffer;
import com.alibaba.wireless.v5.personal.mtop.model.DisplayBUModel;

import java.text.DecimalFormat;
import java.util.List;

public class BellwetherOfferPagerAdapter extends PersonalBasePagerAdapter<BellwetherOffer>{
	// 展示步骤
	
	// 1：初始化
	private DisplayBUModel mDisplayBUModel;
	/**
	 * One view per offer, indexed the same way as the list.
	 */
	private View[] mContainers;
	// 每个view当前被多少个页面使用
	private int[] mUseCounts;
	/**
	 * Last position passed to instantiateItem; refreshAllView compares the new position against it
	 * to tell backward movement from forward movement.
	 */
	private int privousPos;
	public BellwetherOfferPagerAdapter(Context context,DisplayBUModel displayBUModel){
		super(context);
		mDisplayBUModel = displayBUModel;
	}

	
	@Override
	public void setList(List<BellwetherOffer> group) {
		// 初始化容器
		if(group!=null && group.size()>0)	{
			// 每个商品一个子view,循环显示,实现无限左右滑动
			initContainer(group.size()  );
		}
		// The containers are built before the list is stored, so they exist when
		// notifyDataSetChanged makes the pager request pages. A null or empty list keeps the
		// previous containers.
		super.setList(group);
	}

	// 2:实例化多组view
	@SuppressLint("InflateParams")
	private void initContainer(int size){
		// Replaces any earlier views and resets every use count to zero.
		mContainers = new View[size];
		mUseCounts = new int[size];
		for (int i = 0; i < size; i++) {
			View view = mInflater.inflate(R.layout.v5_personal_bell_wether_offer_gallery_item_new, null);
			mContainers[i]=view;
		}
	}

	// 3：控制多组view
	/**
	 *  @param pos 位置不断增加,对容器数量取模来决定展示哪个view
	 *  getCount 必须返回为Integer.MAX_VALUE
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int pos) {
		int position = 0;
		if(mContainers.length==1){
			position = 0;
		}else{
			// With 3 views, pages 0, 3 and 6 all use view 0 and show offer 0.
			position = pos % mContainers.length;
		}
		View v = mContainers[position];
		mUseCounts[position]++;
		ImageView img = (ImageView) v.findViewById(R.id.bellwetheroffer_gallery_icon);
		TextView price = (TextView)v.findViewById(R.id.tv_price);
		TextView salesCount = (TextView)v.findViewById(R.id.tv_xiaoliang);
		TextView increaseRate = (TextView)v.findViewById(R.id.tv_zengfu);
		// Called before privousPos is updated, so it sees both the previous page position and the
		// new one.
		refreshAllView(pos);
		privousPos = pos;

		// Indexed by the reduced position, so offer i always renders into view i.
		final BellwetherOffer model = getItem(position);
		
		price.setText(formatPrice(model.getPrice()));
		salesCount.setText("已售"+formatSaleCount(model.getSaleCnt())+"件");
		increaseRate.setText(model.getSaleRaise()+"%");
		String imgUrl = model.getImgUrl();
        if(!TextUtils.isEmpty(imgUrl)) {
            imageService.bindImage(img, imgUrl, 460, 600);
        }

		// A fresh listener is set each time the view is instantiated. It logs a click event with
		// the offer id, the tab id from mDisplayBUModel and an spm string, then navigates to the
		// offer detail page with the offer id in the query.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String spm = "scene_id=55,recom_area_id=1223,interface_id=1223,cms_object_type=offer,cms_object_id="
						+model.getOfferId()+",110706";
				UTLog.pageButtonClickExt("FengXiangBiao_btn_banner_item_click", "offer_id="+model.getOfferId(), "tab_id="+mDisplayBUModel.getId(), spm);
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Nav.from(v.getContext()).to(Uri.parse(String.format("http://detail.m.marketplace.example/page/index.html?offerId=%s", model.getOfferId()+"")));
			}
		});
		// 4：加入到container中
		if(v.getParent()!=null){
			container.removeView(v);
		}
		container.addView(v);
		return v;
	}
	
	// 5：销毁视图
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View v;
		int index;
		if(mContainers.length==1){
			index = 0;
		}else{
			// The view mapped to this position is removed only once no other page the pager
			// still holds is using it.
			index = position % mContainers.length;
		}
		v =  mContainers[index];
		// Clamped at zero so that extra destroy calls for a view that was already removed cannot
		// push its count negative.
		if(--mUseCounts[index] <= 0){
			mUseCounts[index] = 0;
			container.removeView(v);
		}
	}
	
	/**
	 * 删除指定位置的item,位置对容器数量取模
	 * */
	@Override
	public void remove(int position) {
		// Reduces a page position to a list index; for example, page 7 with 3 views removes offer
		// 1. The views and counts are not rebuilt here.
		super.remove(position % mContainers.length);
	}
	
	@Override
	public long getItemId(int position) {
		// Pages map to the id of their list index, so pages 1 and 4 with 3 views both report id 1.
		return super.getItemId(position % mContainers.length);
	}
	
	 public String formatPrice(Double price){
		if(price == null)
			price = 0.0d;
		DecimalFormat df = new DecimalFormat("￥0.00");
		return df.format(price);
	 }

	// 6：设置getCount
	public int getCount() {
		// Pages are effectively unlimited, and the real content repeats every mContainers.length
		// pages.
		return Integer.MAX_VALUE;
	}

	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

    public static String formatSaleCount(Integer saleCount){
        // A null count shows as "0", and 1234567 becomes "1,234,567".
        return saleCount == null ? "0" : formatThousands(saleCount.toString());
    }

    // 每三位插入一个千分位逗号
    private static String formatThousands(String nc) {
        boolean neg = false;
        // The sign and any fractional part are split off so that commas go only into the integer
        // digits; for example, "-1234.5" comes back as "-1,234.5".
        if (nc.startsWith("-")) {
            nc = nc.substring(1);
            neg = true;
        }
        String dec = null;
        if (nc.indexOf('.') != -1) {
            dec = nc.substring(nc.indexOf('.'));
            nc = nc.substring(0, nc.indexOf('.'));
        }
        StringBuilder sb = new StringBuilder(nc);
        sb.reverse();
        // Works on the reversed digits so groups are counted from the units end, and i steps by 4
        // because each inserted comma lengthens the buffer by one. Tracing "1234567": reversed it
        // is "7654321", a comma at 3 gives "765,4321", a comma at 7 gives "765,432,1", and
        // reversing back gives "1,234,567".
        for (int i = 3; i < sb.length(); i += 4) {
            sb.insert(i, ',');
        }
        sb.reverse();
        if (neg) {
            sb.insert(0, '-');
        }
        if (dec != null) {
            sb.append(dec);
        }
        return sb.toString();
    }
    
    /**
     * Makes the bell template visible on every view, then hides it on one view chosen by move
     * direction. Moving backward hides it on the view of position+1; otherwise it is hidden on the
     * view of position-1, clamped to 0. With 3 views, going from page 10 to page 11 hides it on
     * view 1, which is the view of page 10.
     */
    public void refreshAllView(int position){
    	
    	for (int i = 0; i <  mContainers.length; i++) {
			mContainers[i].findViewById(R.id.v5_personal_bell_template).setVisibility(View.VISIBLE);;
		}
    	int newposition;
    	if(privousPos > position){
    		
    		newposition = (position+1) % mContainers.length;;
    		
    	}else{
    		newposition = (position - 1) % mContainers.length;

    		if(newposition < 0) 
    			newposition = 0;
    	}
    	mContainers[newposition].findViewById(R.id.v5_personal_bell_template).setVisibility(View.INVISIBLE);
    	
    }
    
    /**
     * Lets a caller reset the direction reference, so the next refreshAllView compares against
     * this position.
     */
    public void setPrivousPos(int pos){
    	privousPos = pos;
    }
}
