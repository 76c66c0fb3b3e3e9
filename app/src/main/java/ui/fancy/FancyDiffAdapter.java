/*
 * Backs a RecyclerView adapter with an AsyncListDiffer. Item count, data and item lookup all read
 * the differ's current list. Each new list is diffed in the background using the given
 * UltronDiffCallback, and the resulting changes go to this adapter through
 * AdapterListUpdateCallback.
 */
package ui.fancy;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;

import com.alibaba.android.fancy.FancyAdapter;
import com.alibaba.android.fancy.log.IFLog;
import com.alibaba.android.fancy.model.DiffModel;
import com.alibaba.android.fancy.ultron.UltronDiffCallback;

import app.selrotor.HaloLogConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FancyDiffAdapter<T extends DiffModel> extends FancyAdapter {

    public final AsyncListDiffer<T> differ;

    public FancyDiffAdapter(@NonNull UltronDiffCallback ultronDiffCallback) {
        differ = new AsyncListDiffer(
                new AdapterListUpdateCallback(this),
                new AsyncDifferConfig.Builder(ultronDiffCallback).build());
    }

    /**
     * 更新Adapter的业务数据
     * @param data 待更新的数据
     */
    @Override
    public final void setData(final List data) {
        // 复制到一个新的List
        final ArrayList data_ = new ArrayList();
        // A null data list throws here; the items are cast without a check, so a wrong element
        // type only fails later when it is read.
        Iterator it = data.iterator();
        while (it.hasNext()) {
            data_.add((T) it.next());
        }

        final AsyncListDiffer<T> differ_ = differ;
        if (differ_.getCurrentList() == data_) {
            HaloLogConfig config = HaloLogConfig.instance;
            if (config.enabled) {
                Log.w("Fancy-FancyDiffAdapter", "submitList: 应该传递一个新实例化的 List");
                IFLog l = config.logger;
                if (l != null) {
                    l.w("FancyDiffAdapter", "submitList: 应该传递一个新实例化的 List");
                }
            }
            differ_.submitList(new ArrayList(data_), null);
        } else {
            // Passing null means no callback runs when the diff is committed.
            differ_.submitList(data_, null);
        }
    }

    @Override
    public final List getData() {
        // AsyncListDiffer exposes its current list as read-only, so callers must use setData to
        // change it.
        return differ.getCurrentList();
    }

    @Override
    public final int getItemCount() {
        return differ.getCurrentList().size();
    }

    @Override
    public final Object getItemData(int position) {
        // Reads the differ's current list, so a position that is out of range throws
        // IndexOutOfBoundsException.
        return differ.getCurrentList().get(position);
    }
}
