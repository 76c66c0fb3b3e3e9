/*
 * Pages a ViewPager over every expression package laid end to end: each package contributes
 * pageCount pages. Each page is a grid showing a row-by-column slice of one package's list.
 * calBarPosition and calPageNumAtBar map a global page position to its package and to the page
 * inside that package, and calPageNum sums the page counts of leading packages. Together they give
 * the slice bounds, the total page count and the index passed to the click listener.
 * ExpressionSimpleAdapter renders each cell as a local drawable, a cached emoji bitmap or a URL
 * image, padded to centre it in a cell sized from the panel height and the screen width.
 */
package com.taobao.message.chat.component.expression.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.base.ExpressionPackageVO;
import com.taobao.message.chat.component.expression.base.ExpressionVO;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail.PreviewGridView;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.Utils;
import com.taobao.message.chat.component.expression.utils.ImageNotFoundProcessor;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.media.RequestBuilder;
import com.taobao.message.uikit.media.expression.Expression;
import com.taobao.message.uikit.media.expression.ExpressionTable;
import com.taobao.message.uikit.media.image.ImageInfo;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * ExpressionPageAdapter
 * 表情 Viewpager ，一页，GridView.
 */

public class ExpressionPageAdapter extends PagerAdapter {
  public static final String TAG = "ExpressionPageAdapter";
  /**
   * Static, so every adapter construction re-reads both dimensions and all instances share the
   * latest values; the inner cell adapter reads them for padding.
   */
  private static int DEFAULT_EXPRESSION_SIZE, EXPRESSION_SIZE;
  public static final int INLINE_PAGE_NUM = 0;
  private Context mContext;
  /**
   * Computed only in the constructor and refreshData, so it goes stale after setData until
   * refreshData is called.
   */
  private int mCount = 0;//表情分页总数
  private List<ExpressionPackageVO> mData;
  private List<GridView> mViews = new ArrayList<>();
  private OnExpressionItemClickListener mOnExpressionItemClick;
  /**
   * Grid height: the keyboard height minus the indicator height, the toolbar height and the top
   * and bottom panel padding, truncated to int.
   */
  private final int mHeight;

  public ExpressionPageAdapter(@NonNull Context context) {
    this(context, new ArrayList<ExpressionPackageVO>());
  }

  /**
   * 根据页码计算所属表情包（bar）的下标
   *
   * @param position 页码
   * @return 表情包下标
   */
  public int calBarPosition(int position) {
    if(position < 0) {
      return 0;
    }

    // With pageCounts [2,3] and position 3, the loop subtracts 2 (leaving 1) and then 3 (leaving
    // -2), so the result is package 1. A position at or past the total of 5 runs off the end and
    // returns mData.size().
    int index = 0;
    int barId = index;
    int pageIndex = position + INLINE_PAGE_NUM;
    while (true) {
      if(index>=mData.size()){
        break;
      }
      pageIndex -= mData.get(index).pageCount;
      if (pageIndex < 0) {
        barId = index;
        break;
      }
      index++;
      barId = index;
    }
    return barId;
  }

  /**
   * 累加前 pageNum 个表情包的页数，越界或非正数时累加全部
   */
  public int calPageNum(int pageNum) {
    // With pageCounts [2,3], calPageNum(1) is 2. Any argument at or above the size, or negative,
    // sums all packages, so calPageNum(-1) and calPageNum(2) are both 5.
    if (pageNum == 0) {
      return 0;
    }
    int index = 0;
    int page = 0;
    int size = mData.size();
    if (pageNum >= mData.size() || pageNum <= 0) {
      pageNum = size;
    }
    while (index < pageNum) {
      page += mData.get(index).pageCount;
      index++;
    }
    return page;
  }

  /**
   * 预减法，确定在所属表情包内是第几页
   */
  public int calPageNumAtBar(int position) {
    if(position < 0) {
      return position;
    }

    // Subtracts page counts until the remainder goes negative, then adds the last count back. With
    // [2,3] and position 3, 3-2=1 and 1-3=-2, so it returns 1, the second page of package 1. A
    // position past the end gives 0.
    int index = 0;
    int pageNum = position + INLINE_PAGE_NUM;
    while (true) {
      if (index >= mData.size()) {
        pageNum = 0;
        break;
      }
      pageNum -= mData.get(index).pageCount;
      if (pageNum < 0) {
        pageNum += mData.get(index).pageCount;
        break;
      }
      index++;
    }

    return pageNum;
  }

  public interface OnExpressionItemClickListener {
    void onExpressionItemClick(ExpressionVO expression, int bar, int position);
  }

  public ExpressionPageAdapter(@NonNull Context context, @NonNull List<ExpressionPackageVO> data) {
    mContext = context;
    mData = data;
    // -1 makes calPageNum sum every package, so the page count is the total across packages.
    mCount = calPageNum(-1);
    DEFAULT_EXPRESSION_SIZE =  context.getResources().getDimensionPixelSize(R.dimen.mp_chat_default_expression_size);
    EXPRESSION_SIZE = context.getResources().getDimensionPixelSize(R.dimen.mp_chat_gif_expression_size);
    mHeight = (int) (UiUtils.getKeyBoardHeight() - mContext.getResources()
        .getDimension(R.dimen.mp_chat_expression_indicator_height)
        - mContext.getResources()
        .getDimension(R.dimen.mp_chat_expression_toolbar_height)-
        context.getResources().getDimension(R.dimen.mp_chat_expression_panel_padding_top)-
        context.getResources().getDimension(R.dimen.mp_chat_expression_panel_padding_bottom));
  }

  @Override
  public int getItemPosition(Object object) {
    // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so refreshData
    // shows new data on pages that were already built.
    return PagerAdapter.POSITION_NONE;
  }

  @Override
  public boolean isViewFromObject(View view, Object o) {
    return view == o;
  }

  @Override
  public Object instantiateItem(ViewGroup pager, final int position) {
    final int barNum = calBarPosition(position);
    FrameLayout layout = new FrameLayout(mContext);
    layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    final PreviewGridView pageView = new PreviewGridView(mContext);
    pageView.setGravity(Gravity.CENTER);
    pageView.enableScroll(true);
    // A position past the last package yields an empty page with no adapter and no size.
    final ExpressionPackageVO expressionPackageVO = mData.size() > barNum ? mData.get(barNum) : null;
    if (expressionPackageVO != null) {
      pageView.setNumColumns(expressionPackageVO.colunm);
    }
    pageView.setVerticalScrollBarEnabled(false);
    pageView.setSelector(R.drawable.exp_bar_item_bg);
    Point point = null;
    if (expressionPackageVO != null) {
      // The cell size divides the grid height by rows and the screen width by columns. Height 400
      // with 2 rows and width 1080 with 4 columns gives 270 by 200.
      point = ExpressionSimpleAdapter.calCellSize(mData.get(barNum).row ,mHeight,mData.get(barNum).colunm, DensityUtil.getScreenWidth(mContext));
      FrameLayout.LayoutParams pageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,mHeight);
      pageLayoutParams.gravity = Gravity.CENTER_VERTICAL;
      pageView.setLayoutParams(pageLayoutParams);
    }

    if (pageView.getAdapter() == null && expressionPackageVO != null) {

      int colunm = expressionPackageVO.colunm;
      int totalCol = colunm * (mData.get(barNum).row);
      // With 2 rows and 4 columns, the slice for page 1 of a package is items 8 to 16, clipped to
      // the list size, for example 8 to 13 for a 13-item package.
      int fromIndex = calPageNumAtBar(position) * (totalCol);
      int toIndex = fromIndex + totalCol;
      if (toIndex > mData.get(barNum).list.size()) {
        toIndex = mData.get(barNum).list.size();
      }
      final List<ExpressionVO> realExpressionList =
          mData.get(barNum).list.subList(fromIndex, toIndex);

      pageView.setAdapter(
          new ExpressionSimpleAdapter(mData.get(barNum).row,point, mContext,realExpressionList));
      pageView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
          Env.isDebug();
          return false;
        }
      });
      pageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position2, long id2) {

          if (mOnExpressionItemClick == null) {
            return;
          }
          // Rebuilds the item's index within the whole package. Say package 1 starts at global
          // page 2 and has 2 rows by 4 columns. A tap on cell 3 of global page 3 is then local
          // page 1, giving 1*8+3 = 11.
          int gridStart = calPageNum(barNum);
          int columnStart = position - gridStart;
          int adapterPostion =
              columnStart * mData.get(barNum).row * mData.get(barNum).colunm + position2;
          mOnExpressionItemClick.onExpressionItemClick(realExpressionList.get(position2), barNum,
              adapterPostion);
        }
      });
    }
    layout.addView(pageView);
    // The FrameLayout itself is the key object, which is why isViewFromObject compares by identity
    // and destroyItem removes it directly.
    pager.addView(layout);
    return layout;
  }

  @Override
  public int getCount() {
    return mCount;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  public List<ExpressionPackageVO> getData() {
    return mData;
  }

  /**
   * Replaces the list without recounting pages; refreshData must follow for getCount and the pages
   * to match.
   */
  public void setData(List<ExpressionPackageVO> data) {
    mData = data;
  }



  public void refreshData() {
    mCount = calPageNum(-1);
    notifyDataSetChanged();
  }

  public void setOnExpressionItemClick(OnExpressionItemClickListener onExpressionItemClick) {
    this.mOnExpressionItemClick = onExpressionItemClick;
  }

  public static class ExpressionSimpleAdapter extends BaseAdapter {

    List<ExpressionVO> mPageData = new ArrayList<>();
    /**
     * UICol is not read in this class; UIRow is only compared with mRow in getView.
     */
    private static int UIRow = 3, UICol = 4;
    private int mRow = 2;
    private Context mContext;
    private Point cell;

    public ExpressionSimpleAdapter(int gridRow, Point point, Context mContext,
                                   @NonNull List<ExpressionVO> pageData) {
      this.mRow = gridRow;
      this.mContext = mContext;
      mPageData = pageData;
      this.cell = point;
    }

    /**
     * Integer division floors both sides, and row or col of 0 would throw ArithmeticException.
     */
    public static Point calCellSize(int row, int h, int col, int w ) {
      int height = h / row;
      int width = w /col;
      return new Point(width, height);
    }

    @Override
    public int getCount() {
      return mPageData.size();
    }

    @Override
    public Object getItem(int position) {
      return mPageData.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      int px = 0;
      int py = 0;
      TUrlImageView imageView = new TUrlImageView(mContext);
      imageView.failListener(new ImageNotFoundProcessor(imageView));
      imageView.setLayoutParams(new AbsListView.LayoutParams(cell.x, cell.y));
      imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      // The image is filled only when position equals the grid's current child count; other calls
      // return a blank view of cell size.
      if (position == parent.getChildCount()) {
        final ExpressionVO expression = mPageData.get(position);
        if (expression.iconRes > 0) {
          Drawable drawable = mContext.getResources().getDrawable(mPageData.get(position).iconRes);
          int defaultPadding = DensityUtil.dip2px(mContext, 8);
          // Centres the drawable by splitting the spare width and height evenly. A 270-pixel cell
          // with a 120-pixel size gets 75 on each side; a cell no larger than the size gets 8 dp
          // instead.
          if (cell.x > DEFAULT_EXPRESSION_SIZE) {
            px = ((cell.x-DEFAULT_EXPRESSION_SIZE)>>1);
          } else {
            px = defaultPadding;
          }
          if (cell.y > DEFAULT_EXPRESSION_SIZE) {
            py = ((cell.y-DEFAULT_EXPRESSION_SIZE)>>1);
          } else {
            py = defaultPadding;
          }
          imageView.setPadding(px, py, px, py);
          imageView.setImageDrawable(drawable);
        } else if (!TextUtils.isEmpty(expression.iconUrl)) {
          imageView.setTag(expression.iconUrl);
          ImageInfo imageInfo = new ImageInfo();
          imageInfo.origPath  = expression.iconUrl;
          imageInfo.origWidth = expression.width;
          imageInfo.origHeight = expression.height;
          // Remote images use the larger size constant and no padding when the cell is too small,
          // unlike the 8 dp fallback for local drawables.
          if (cell.x> EXPRESSION_SIZE) {
           px = (cell.x-EXPRESSION_SIZE)>>1;
          } else {
            px = 0;
          }
          if (cell.y>EXPRESSION_SIZE) {
            py = (cell.y-EXPRESSION_SIZE)>>1;
          } else {
            py = 0;
          }

          imageView.setPadding(px, py, px, py);
          // Files larger than RequestBuilder.MAX_IMAGE_SIZE show the default placeholder instead
          // of being decoded.
          if (Utils.safeGetFileSize(imageInfo.origPath) > RequestBuilder.MAX_IMAGE_SIZE) {
            imageView.setImageResource(R.drawable.aliwx_default_image);
          } else {
            // pathType 1 looks the value up in ExpressionTable and shows a cached bitmap; if the
            // lookup or the cache gives null, the view stays empty.
            if (expression.pathType == 1) {
              Expression emotion = ExpressionTable.getExpressionByStr(expression.value);
              Bitmap bitmap = emotion == null ? null : ExpressionTable.getFromCache(mContext, 28, emotion);
              if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
              }
            } else {
              UiUtils.setImageUrl(imageView, imageInfo.origPath);
            }
          }
        }
        if (mRow < UIRow) {
          imageView.setContentDescription(mPageData.get(position).description);
        }
        imageView.setContentDescription(mPageData.get(position).description);
      }
      return imageView;
    }
  }
}
