/*
 * Binds the presenter's list of expression packages to rows showing a name and logo, and
 * implements the presenter's AdapterView interface so the presenter can change row state. That
 * state is the delete button, a slide button moved by animating its right margin, and which of two
 * bottom separator lines shows. Delete clicks and long presses on a row's content go back to the
 * presenter, and the presenter refreshes the list through notifyDatasetChange.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgmanage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;

public class ExpressionPkgsManagerAdapter extends RecyclerView.Adapter<ExpressionPkgsManagerAdapter.ViewHolder>
    implements ExpressionPkgsManagerPresenter.AdapterView, View.OnClickListener, View.OnLongClickListener {

    /**
     * The list the fragment passes in from the presenter; it is stored, not copied, and read again
     * on every bind and count.
     */
    private ArrayList<ExpressionPkg> mExpressionPkgs;
    private Context mContext;
    private ExpressionPkgsManagerPresenter mExpressionPkgsManagerPresenter;
    /**
     * Right-margin positions in pixels, converted once from dp in the constructor: the start value
     * is the hidden position, the end value the shown one.
     */
    private int slideBtnStartMarginRight;
    private int slideBtnEndMarginRight;
    /**
     * Milliseconds for both slide animations.
     */
    private int slideDuration = 200;

    public ExpressionPkgsManagerAdapter(ArrayList<ExpressionPkg> expressionPkgs, Context context, ExpressionPkgsManagerPresenter mExpressionPkgsManagerPresenter) {
        this.mExpressionPkgs = expressionPkgs;
        this.mContext = context;
        this.mExpressionPkgsManagerPresenter = mExpressionPkgsManagerPresenter;
        slideBtnStartMarginRight = DisplayUtil.dip2px(context, -14);
        slideBtnEndMarginRight = DisplayUtil.dip2px(mContext, 16);
    }

    @Override
    public void animateHideSlideBtn(final ViewHolder holder) {
        holder.slideBtn.clearAnimation();
        holder.slideBtn.setVisibility(View.VISIBLE);
        // Runs the margin from the shown value back to the hidden value in linear steps; the
        // button stays VISIBLE and is moved, not hidden.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(slideBtnEndMarginRight, slideBtnStartMarginRight);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(slideDuration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The params are reassigned each frame because changing rightMargin alone does not
                // request a new layout.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.slideBtn.getLayoutParams();
                params.rightMargin = (int) animation.getAnimatedValue();
                holder.slideBtn.setLayoutParams(params);
            }
        });
        valueAnimator.start();
    }

    @Override
    public void animateShowSlideBtn(final ViewHolder holder) {
        holder.slideBtn.clearAnimation();
        holder.slideBtn.setVisibility(View.VISIBLE);
        // Mirror of animateHideSlideBtn: it moves the margin from the hidden value to the shown
        // value over the same duration.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(slideBtnStartMarginRight, slideBtnEndMarginRight);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(slideDuration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.slideBtn.getLayoutParams();
                params.rightMargin = (int) animation.getAnimatedValue();
                holder.slideBtn.setLayoutParams(params);
            }
        });
        valueAnimator.start();
    }

    @Override
    public void hideDeleteBtn(final ViewHolder mViewHolder) {
        mViewHolder.deleteBtn.setVisibility(View.GONE);
    }

    @Override
    public void hideLongLine(RecyclerView.ViewHolder viewHolder) {
        // Ignores null and any holder not created by this adapter, since the drag callbacks pass
        // plain RecyclerView holders.
        if (viewHolder != null) {
            if (viewHolder instanceof ViewHolder) {
                ViewHolder mViewHolder = (ViewHolder) viewHolder;
                mViewHolder.dragableContentBottomLine.setVisibility(View.VISIBLE);
                mViewHolder.dragableContentBottomLine2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hideSlideBtn(final ViewHolder holder) {
        // Jumps straight to the hidden margin with no animation.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.slideBtn.getLayoutParams();
        params.rightMargin = slideBtnStartMarginRight;
        holder.slideBtn.setLayoutParams(params);
    }

    @Override
    public void showLongLine(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder != null) {
            if (viewHolder instanceof ViewHolder) {
                ViewHolder mViewHolder = (ViewHolder) viewHolder;
                mViewHolder.dragableContentBottomLine.setVisibility(View.GONE);
                mViewHolder.dragableContentBottomLine2.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void notifyDatasetChange() {
        // Posted through UIHandler instead of called inline, the same route the fragment uses for
        // every view change the presenter asks for.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showSlideBtn(final ViewHolder holder) {
        // Jumps straight to the shown margin with no animation.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.slideBtn.getLayoutParams();
        params.rightMargin = slideBtnEndMarginRight;
        holder.slideBtn.setLayoutParams(params);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ExpressionPkg expressionPkg = mExpressionPkgs.get(position);
        holder.expressionPkgName.setText(expressionPkg.getName());
        // logoUrl is either a network URL or a drawable resource id written as text. If it is
        // neither, parsing fails, the exception is caught and printed, and the logo is cleared.
        if (URLUtil.isNetworkUrl(expressionPkg.getLogoUrl())) {
            holder.expressionPkgLogo.setImageUrl(expressionPkg.getLogoUrl());
        } else {
            try {
                // Integer.valueOf throws on null or non-numeric text, which lands in the catch
                // below.
                holder.expressionPkgLogo.setImageResource(Integer.valueOf(expressionPkg.getLogoUrl()));
            } catch (Exception e) {
                e.printStackTrace();
                holder.expressionPkgLogo.setImageDrawable(null);
            }
        }

        // Runs after the name and logo are set, so the presenter can apply its own row state
        // through the methods above.
        mExpressionPkgsManagerPresenter.onBindViewHolder(holder);

        // Only the last row gets the long separator. With three packages, position 2 shows line2
        // and positions 0 and 1 show the short line.
        if (position == mExpressionPkgs.size() - 1) {
            holder.dragableContentBottomLine2.setVisibility(View.VISIBLE);
            holder.dragableContentBottomLine.setVisibility(View.GONE);
        } else {
            holder.dragableContentBottomLine2.setVisibility(View.GONE);
            holder.dragableContentBottomLine.setVisibility(View.VISIBLE);
        }

        // The click reports the position captured at bind time, so after items move the rows must
        // be rebound for positions to match again.
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpressionPkgsManagerPresenter.handleDeleteClick(position);
            }
        });

        // The presenter's return value decides whether the long press is consumed; this is where a
        // drag can begin, since the fragment disables long-press dragging.
        holder.dragableContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mExpressionPkgsManagerPresenter.handleDragableContentLongClick(holder);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.alimp_expression_manager_item, null);
        return new ViewHolder(v);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mExpressionPkgs == null ? 0 : mExpressionPkgs.size();
    }

    @Override
    public boolean onLongClick(View v) {
        v.getId();
        return false;
    }

    @Override
    public void showDeleteBtn(final ViewHolder mViewHolder) {
        mViewHolder.deleteBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Caches each row's subviews once per inflated item; the fields are package-visible so the
     * adapter can reach them directly.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout dragableContent;
        TUrlImageView expressionPkgLogo;
        TextView expressionPkgName;
        TextView deleteBtn;
        LinearLayout dragableContentBottomLine;
        LinearLayout dragableContentBottomLine2;
        ImageView slideBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            dragableContent = (RelativeLayout) itemView.findViewById(R.id.dragable_content);
            expressionPkgLogo = (TUrlImageView) itemView.findViewById(R.id.expression_pkg_logo);
            expressionPkgName = (TextView) itemView.findViewById(R.id.expression_pkg_name);
            deleteBtn = (TextView) itemView.findViewById(R.id.delete_btn);
            slideBtn = (ImageView) itemView.findViewById(R.id.slide_btn);
            dragableContentBottomLine = (LinearLayout) itemView.findViewById(R.id.dragable_content_bottom_line);
            dragableContentBottomLine2 = (LinearLayout) itemView.findViewById(R.id.dragable_content_bottom_line2);
        }
    }

}
