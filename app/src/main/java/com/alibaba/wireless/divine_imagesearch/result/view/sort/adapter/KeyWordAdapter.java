/*
 * Keeps a list of KeyWordModel entries for a RecyclerView, one row per entry, each drawn by a
 * KeyWordHolder inflated from key_word_item_layout. Callers change the list through addKeyWord and
 * removeKeyWord, which redraw the whole list, and read it back as one string from joinKeyWords. A
 * cancel tap on a row reaches the listener that was set when that row's holder was created. Each
 * method apart from the constructor first asks InstrumentAPI whether the static $surgeonFlag
 * handles its string index; if it does, the call goes there and the method's own body is skipped.
 */
package com.alibaba.wireless.divine_imagesearch.result.view.sort.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

import java.util.ArrayList;
import java.util.Iterator;

import keyword.KeyWordModel;

public final class KeyWordAdapter extends RecyclerView.Adapter {
    private static transient ISurgeon $surgeonFlag;

    public final LayoutInflater inflater;
    /**
     * Entries in display order. addKeyWord grows the list only when it is empty, so entries added
     * through that method alone never number more than one.
     */
    public final ArrayList keyWords = new ArrayList();
    /**
     * May stay null; holders built with a null listener ignore cancel taps.
     */
    public OnItemCancelClickListener listener;

    public interface OnItemCancelClickListener {
        void onItemCancelClick(KeyWordModel keyWordModel);
    }

    public KeyWordAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Appends when the list is empty. Otherwise, unless some entry has an equal word, it swaps out
     * the last entry. Example: [a] plus b gives [b], and [a] plus a stays [a]. The list is redrawn
     * in every case, even when nothing changed.
     */
    public final void addKeyWord(KeyWordModel keyWordModel) {
        boolean found = false;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, keyWordModel});
            return;
        }
        ArrayList arrayList = this.keyWords;
        if (arrayList.size() < 1) {
            arrayList.add(keyWordModel);
        } else {
            ISurgeon iSurgeon2 = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon2, "8")) {
                Iterator it = arrayList.iterator();
                while (true) {
                    if (it.hasNext()) {
                        // Matches by word text with String.equals, not by model identity, and
                        // stops at the first hit.
                        if (((KeyWordModel) it.next()).word.equals(keyWordModel.word)) {
                            found = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            } else {
                found = ((Boolean) iSurgeon2.surgeon$dispatch("8", new Object[]{this, keyWordModel})).booleanValue();
            }
            // A keyword not yet in the list replaces the last entry
            if (!found) {
                arrayList.remove(arrayList.size() - 1);
                arrayList.add(keyWordModel);
            }
        }
        ISurgeon iSurgeon3 = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon3, "10")) {
            iSurgeon3.surgeon$dispatch("10", new Object[]{this});
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Joins the words with ';' and drops the trailing separator: words a and b build "a;b;" and
     * the method returns "a;b".
     */
    public final String joinKeyWords() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (String) iSurgeon.surgeon$dispatch("6", new Object[]{this});
        }
        StringBuilder builder = new StringBuilder();
        Iterator it = this.keyWords.iterator();
        while (it.hasNext()) {
            KeyWordModel keyWordModel = (KeyWordModel) it.next();
            builder.append(keyWordModel.word);
            builder.append(";");
        }
        // Skipped for an empty list, where deleteCharAt would throw on the zero-length builder.
        if (builder.length() != 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Finds the entry through ArrayList.contains and remove, which use KeyWordModel.equals and
     * take the first match. The list is redrawn only when something was removed.
     */
    public final void removeKeyWord(KeyWordModel keyWordModel) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, keyWordModel});
            return;
        }
        ArrayList arrayList = this.keyWords;
        if (arrayList.size() > 0 && arrayList.contains(keyWordModel)) {
            arrayList.remove(keyWordModel);
            ISurgeon iSurgeon2 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon2, "10")) {
                iSurgeon2.surgeon$dispatch("10", new Object[]{this});
            } else {
                notifyDataSetChanged();
            }
        }
    }

    public final void setOnItemCancelClickListener(OnItemCancelClickListener onItemCancelClickListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, onItemCancelClickListener});
            return;
        }
        this.listener = onItemCancelClickListener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        ArrayList arrayList;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return ((Integer) iSurgeon.surgeon$dispatch("11", new Object[]{this})).intValue();
        }
        ArrayList arrayList2 = this.keyWords;
        if (arrayList2 != null) {
            arrayList = arrayList2;
        } else {
            arrayList = null;
        }
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        KeyWordModel keyWordModel;
        // The cast holds because onCreateViewHolder builds only KeyWordHolder rows.
        KeyWordHolder keyWordHolder = (KeyWordHolder) viewHolder;
        ArrayList arrayList = this.keyWords;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, keyWordHolder, Integer.valueOf(i)});
            return;
        }
        ISurgeon iSurgeon2 = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon2, "4")) {
            keyWordModel = (KeyWordModel) iSurgeon2.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(i)});
        } else {
            keyWordModel = (KeyWordModel) arrayList.get(i);
        }
        // bind returns early on a null model, so a null entry leaves the row showing its previous
        // content.
        keyWordHolder.bind(keyWordModel);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        KeyWordHolder keyWordHolder;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            keyWordHolder = (KeyWordHolder) iSurgeon.surgeon$dispatch("1", new Object[]{this, viewGroup, Integer.valueOf(i)});
        } else {
            // The current listener is captured here, and setting a new one later does not reach
            // holders already built, so set it before rows are created.
            keyWordHolder = new KeyWordHolder(this.inflater.inflate(R.layout.key_word_item_layout, viewGroup, false), this.listener);
        }
        return keyWordHolder;
    }
}
