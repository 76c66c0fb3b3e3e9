/*
 * Feeds a MarqueeTimerContainer with pages of two topics each: data is a list of rows, and the
 * first two TopicItems of a row fill one page. onCreateView inflates a page layout and stores a
 * RowViewHolder in the view's tag; onUpdateView reads that holder back through getTagObj and binds
 * the row picked by the position modulo the row count. The container reads the two time getters
 * only when the adapter is set, so setMarqueeTime must come before setMarqueeAdapter to take
 * effect.
 */
package com.alibaba.wireless.pick.view.constructor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;

import java.util.List;

/**
 * 这个是一次展现2个的，两个为一组，
 */
public class TwoMarqueeAdapter implements MarqueeAdapter {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Each inner list needs at least two items, since onUpdateView reads indexes 0 and 1.
     */
    private List<List<TopicItem>> mData = null;
    /**切换时间*/
    private int time = 0;

    /**
     * 设置数据 , 两个为一组
     */
    public void setData(List<List<TopicItem>> data) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object []{this, data});
            return ;
        }

        this.mData = data;
    }

    /**
     * 创建view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")) {
            return (View) surgeon.surgeon$dispatch("2", new Object []{this, inflater, vg});
        }

        // attachToRoot is false because the ViewSwitcher adds the returned view itself, so the
        // inflater must not also add it to vg.
        View v = inflater.inflate(R.layout.pick_marquee_content, vg, false);
        // The return value is not needed, because create stores the holder in the view's tag for
        // onUpdateView.
        RowViewHolder.create(v); // 初始化一个
        return v;
    }

    /**
     * 更新一下适配器
     */
    @Override
    public void onUpdateView(View view, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object []{this, view, position});
            return ;
        }

        // A view without a RowViewHolder tag is left untouched.
        RowViewHolder h = getTagObj(view, RowViewHolder.class);
        if (h == null) {
            return;
        }
        List<List<TopicItem>> data = this.mData;
        if (view == null || data == null || data.size() == 0) {
            return;
        }
        // Wraps the growing position onto the rows; for example, with 3 rows, positions 0, 1, 2,
        // 3, 4 pick rows 0, 1, 2, 0, 1.
        int idx = position%data.size();
        List<TopicItem> row = data.get(idx);
        if (row == null) {
            return;
        }
        // Only the first two items of a row are shown; any further items are ignored.
        h.bindData(row.get(0), row.get(1));
    }

    /**
     * 获取切换时间
     */
    public int getMarqueeTime() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object []{this});
        }

        return time;
    }

    public int getMarqueeAnimationTime() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object []{this});
        }

        // Always 0, so the container leaves its animation durations as they are.
        return 0;
    }

    /**
     * 设置切换时间
     */
    public void setMarqueeTime(int time) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object []{this, time});
            return ;
        }

        // Read by the container only in initWithAdapter, where a positive value replaces its
        // interval.
        this.time = time;
    }

    /**
     * 获取view上指定类型的tag，类型不符时返回null
     */
    private <T> T getTagObj(View view, Class<T> clzz) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "7")) {
            return (T) surgeon.surgeon$dispatch("7", new Object []{this, view, clzz});
        }

        if (view == null || clzz == null)
            return null;
        Object obj = view.getTag();
        // Requires an exact class match: a tag whose class is a subclass of clzz also yields null.
        if (obj == null || obj.getClass() != clzz)
            return null;
        return (T) obj;
    }

    // view holder
    public static class RowViewHolder {
        private static transient ISurgeon $surgeonFlag;
        /**
         * These views are looked up once in create and reused on every bind, so binding does no
         * view search.
         */
        ImageView icon1;
        TextView title1;
        ImageView icon2;
        TextView title2;
        View root; // container view
        /**
         * Holds only the first item of the last bound row.
         */
        TopicItem data;

        private ImageService is = (ImageService) ServiceManager.get(ImageService.class);

        /**
         * Private, so holders come only from create, which also ties each holder to its view.
         */
        private RowViewHolder() {
        }

        /**
         * 创建holder并绑定到view上
         */
        static RowViewHolder create(View root) {
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon, "1")) {
                return (RowViewHolder) surgeon.surgeon$dispatch("1", new Object []{root});
            }

            RowViewHolder h = new RowViewHolder();
            h.root = root;
            h.icon1 = (ImageView) root.findViewById(R.id.icon1);
            h.title1 = (TextView) root.findViewById(R.id.content1);
            h.icon2 = (ImageView) root.findViewById(R.id.icon2);
            h.title2 = (TextView) root.findViewById(R.id.content2);
            //view 绑定holder
            root.setTag(h);
            return h;
        }

        /**
         * Bind field to data.
         */
        void bindData(TopicItem data, TopicItem data2) {
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object []{this, data, data2});
                return ;
            }

            if (root == null) {
                return;
            }
            this.data = data;

            // Both items are dereferenced here, so neither may be null.
            is.bindImage(icon1, data.getTopicIcon());
            title1.setText(data.getTopicText());


            is.bindImage(icon2, data2.getTopicIcon());
            title2.setText(data2.getTopicText());
        }

        /**
         * Bind event to root view's click listener.
         */
        void bindEvent(View.OnClickListener l) {
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object []{this, l});
                return ;
            }

            // The listener goes on the whole page, so a click anywhere on it fires the listener.
            if (root != null) {
                root.setOnClickListener(l);
            }
        }
    }
}
