/*
 * Binds a list of Expression items to grid cells. Each cell shows either a fixed "add" drawable or
 * an image loaded from the item's dynamic path, with a checkbox overlay in management mode. The
 * adapter is its own click and long-click listener and passes the tapped position to listeners set
 * by its owner. A presenter drives it through AdapterView by pushing the selected list and refresh
 * calls, and each bind reads the checkbox state from that list.
 */
package com.taobao.message.chat.component.expression.oldwangxin.customexpression;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionPkgManager;
import com.taobao.message.chat.component.expression.utils.ImageNotFoundProcessor;
import com.taobao.message.db.model.expression.ExpressionMainEntity;
import com.taobao.phenix.animate.b_2;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class CustomExpressionManageAdapter extends RecyclerView.Adapter<CustomExpressionManageAdapter.ViewHolder> implements CustomExpressionManagePresenter.AdapterView, View.OnClickListener, View.OnLongClickListener {
    private static final int VIEW_TYPE_RES = 1;
    private static final int VIEW_TYPE_URL = 2;
    /**
     * Kept by reference, not copied, so changes the owner makes appear after a notify call.
     */
    private List<Expression> mExpressionList;
    /**
     * Starts empty; updateSelectedExpressions replaces the whole list.
     */
    private List<Expression> mSelectedExpressions;
    private Activity mActivity;
    /**
     * Read only in onBindViewHolder, so a change appears only after the cells are bound again, for
     * example through notifyDataSetChange.
     */
    private boolean mIsManagementMode;
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener;

    public CustomExpressionManageAdapter(Activity activity, List<Expression> list) {
        mActivity = activity;
        mExpressionList = list;
        mSelectedExpressions = new ArrayList<>();
    }

    public void setManagementMode(boolean managementMode) {
        mIsManagementMode = managementMode;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The tag is the holder stored in onBindViewHolder. getAdapterPosition can return
        // RecyclerView.NO_POSITION while a layout update is pending. The listener must be set
        // before the first click, because it is called without a null check.
        ViewHolder holder = (ViewHolder) v.getTag();
        mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
    }

    @Override
    public boolean onLongClick(View v) {
        ViewHolder holder = (ViewHolder) v.getTag();
        mOnItemLongClickListener.onItemLongClick(v, holder.getAdapterPosition());
        // Returning true consumes the long press, so no click event follows it.
        return true;
    }

    @Override
    public void notifyDataSetChange() {
        notifyDataSetChanged();
    }

    @Override
    public void updateSelectedExpressions(List<Expression> selectedExpressions, int position) {
        // Keeps the list reference as given and rebinds only the cell at position, which refreshes
        // its checkbox.
        mSelectedExpressions = selectedExpressions;
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        ExpressionMainEntity expression = mExpressionList.get(position);
        if (type == VIEW_TYPE_RES) {
            holder.mImageView.setImageResource(R.drawable.add_custom_expression);
            // CENTER keeps the add drawable at its own size instead of scaling it to fill the
            // cell.
            holder.mImageView.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            holder.mImageView.setImageUrl(expression.getDynamicPath());
            holder.mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        if (mIsManagementMode) {
            holder.mCheckBox.setVisibility(View.VISIBLE);
            // contains compares with equals, so the checkbox follows whatever equality Expression
            // defines.
            if (!mSelectedExpressions.contains(expression)) {
                holder.mCheckBox.setImageResource(R.drawable.aliwx_common_checkbox_normal_20);
            } else {
                holder.mCheckBox.setImageResource(ExpressionPkgManager.getInstance().getExpressionPkgCustomizer().getSelectedCheckboxResId());
            }
        } else {
            holder.mCheckBox.setVisibility(View.GONE);
        }
        // Set on every bind so onClick and onLongClick can get the holder back from the clicked
        // view.
        holder.itemView.setTag(holder);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mActivity.getLayoutInflater().inflate(R.layout.alimp_expression_custom_expression_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.mImageView = (TUrlImageView) view.findViewById(R.id.expression);
        // Image listeners are attached once for each holder here, not on every bind.
        holder.mImageView.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent successEvent) {
                BitmapDrawable drawable = successEvent.getDrawable();
                // start playback when the loaded image is animated
                if (drawable instanceof b_2) {
                    ((b_2) drawable).e();
                }
                return false;
            }
        });
        holder.mImageView.failListener(new ImageNotFoundProcessor(holder.mImageView));
        holder.mCheckBox = (ImageView) view.findViewById(R.id.check_box);
        // The adapter instance serves as the listener for every cell; the position is looked up at
        // click time through the tag.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mExpressionList == null ? 0 : mExpressionList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A path made only of digits, such as "12", gives the resource type and shows the add
        // drawable. A path with any other character, such as a slash, gives the URL type.
        if (TextUtils.isDigitsOnly(mExpressionList.get(position).getDynamicPath())) {
            return VIEW_TYPE_RES;
        } else {
            return VIEW_TYPE_URL;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TUrlImageView mImageView;
        private ImageView mCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
