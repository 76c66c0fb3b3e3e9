/*
 * Gives the MVVM recycler adapter the same entrance animation as the header wrapper. Data updates,
 * view types, holder creation, binding, counts and ids are all passed to the wrapped adapter.
 * After each bind, the history of the last two bound positions decides between starting the
 * subclass's animators and clearing the view's animation. A view is animated only when it is
 * reached by two strictly increasing bind positions in a row.
 */
package com.alibaba.wireless.v5.home.guessprefer.anim;

import android.animation.Animator;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.alibaba.wireless.mvvm.sync.adapter.MRecyclerAdapter;

import java.util.List;

public abstract class MRecyclerAdapterAnimWrapper extends MRecyclerAdapter implements AnimAdapterWrapper {
    /**
     * Target of every forwarded call. The superclass is built with nulls and holds no data of its
     * own.
     */
    private final MRecyclerAdapter adapter;
    private int duration = 500;
    private Interpolator interpolator = new LinearInterpolator();
    private int primaryLastPos = -1;
    private int secondLastPos = -1;

    public MRecyclerAdapterAnimWrapper(@NonNull MRecyclerAdapter adapter) {
        super(null, null, null, null);
        this.adapter = adapter;
    }

    /**
     * Only the wrapped adapter gets the new data. Its notifications reach the observers registered
     * through this wrapper, because registration is mirrored onto it.
     */
    @Override
    public void updateData(List data) {
        adapter.updateData(data);
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return adapter.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(MViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);

        // Taken from the holder once the wrapped adapter has bound it.
        int latestPos = holder.getAdapterPosition();

        // Trace: bind 6, then 7, then 8. At 8 the history is 7 and 6, both steps went up, so 8
        // animates. Bind 7, then 6, then 5 instead. At 5 the previous step went down (6 < 7), so
        // the view is cleared, and every path through the outer else ends the same way.
        if (primaryLastPos >= secondLastPos) {
            if (primaryLastPos < latestPos) {
                if (secondLastPos < primaryLastPos)
                    doAnim(holder.itemView);
                else
                    AnimHelper.clearAnim(holder.itemView);
            }
            else {
                AnimHelper.clearAnim(holder.itemView);
            }
        }
        else {
            if (primaryLastPos > latestPos) {
                if (secondLastPos < primaryLastPos) {
                    doAnim(holder.itemView);
                }
                else {
                    AnimHelper.clearAnim(holder.itemView);
                }
            }
            else {
                AnimHelper.clearAnim(holder.itemView);
            }
        }

        // Shifting only after the decision keeps the comparison against the two earlier binds.
        secondLastPos = primaryLastPos;
        primaryLastPos = latestPos;
    }

    /**
     * Each animator from getAnimators takes the current duration and interpolator, then starts.
     */
    private void doAnim(final View v) {
        Animator[] anims = getAnimators(v);
        for (Animator anim: anims) {
            anim.setDuration(duration);
            anim.setInterpolator(interpolator);
            anim.start();
        }
    }


    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Observers go on the wrapper and on the wrapped adapter, so notify calls from either one
        // reach them.
        super.registerAdapterDataObserver(observer);
        adapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        adapter.unregisterAdapterDataObserver(observer);
    }

    public void setAnimDuration(int duration) {
        this.duration = duration;
    }

    public int getAnimDuration() {
        return duration;
    }

    public void setInterpolator(@NonNull Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }
}
