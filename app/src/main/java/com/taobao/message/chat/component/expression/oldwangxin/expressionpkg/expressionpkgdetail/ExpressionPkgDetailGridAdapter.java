package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The expressions of a package shown as a grid of preview images on the detail page; a long press
 * on a cell previews the expression's animated form.
 */
public class ExpressionPkgDetailGridAdapter extends BaseAdapter {

    private List<Expression> list = new ArrayList<>();
    private ExpressionPreViewPopView preViewPopView;

    public void setList(List<Expression> list) {
        this.list = list == null ? new ArrayList<Expression>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Expression getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TUrlImageView imageView;
        if (convertView instanceof TUrlImageView) {
            imageView = (TUrlImageView) convertView;
        } else {
            imageView = new TUrlImageView(parent.getContext());
            int size = DisplayUtil.dip2px(parent.getContext(), 64);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        final Expression expression = getItem(position);
        imageView.setImageUrl(expression.getPreviewPath());
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (preViewPopView == null) {
                    preViewPopView = new ExpressionPreViewPopView();
                }
                preViewPopView.show(expression.getDynamicPath(), null, v);
                return true;
            }
        });
        return imageView;
    }
}
