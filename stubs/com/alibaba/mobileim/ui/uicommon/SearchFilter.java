// Stand-in for the IM SDK class SearchFilter (com.alibaba.mobileim.ui.uicommon.SearchFilter): the contact search, the
// framework's Filter over the searchable lists the app adds: a keyword finds the items whose show name, id or pinyin
// (full or short) contains it, case aside; the results, in the order of the list's comparator, fill the list the
// filter was made with (only the members that the app calls).
package com.alibaba.mobileim.ui.uicommon;

import android.widget.Filter;

import com.alibaba.mobileim.gingko.model.contact.ISearchable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

@SuppressWarnings({"unchecked", "rawtypes"})
public class SearchFilter extends Filter {
    private final List<ISearchable> results;
    private final List<List> sources = new ArrayList<List>();
    private final List<Comparator> comparators = new ArrayList<Comparator>();

    public SearchFilter(List<ISearchable> results) {
        this.results = results;
    }

    public void clear() {
        sources.clear();
        comparators.clear();
    }

    public void addSearchList(List list, Comparator comparator) {
        if (list != null) {
            sources.add(list);
            comparators.add(comparator);
        }
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(key);
    }

    private static boolean matches(ISearchable item, String key) {
        if (contains(item.getShowName(), key) || (item.getId() != null && contains(String.valueOf(item.getId()), key))) {
            return true;
        }
        for (String[] spells : new String[][]{item.getPinyins(), item.getShortPinyins()}) {
            if (spells != null) {
                for (String s : spells) {
                    if (contains(s, key)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        List<ISearchable> found = new ArrayList<ISearchable>();
        String key = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
        if (key.length() > 0) {
            for (int i = 0; i < sources.size(); i++) {
                List<ISearchable> part = new ArrayList<ISearchable>();
                for (Object o : new ArrayList(sources.get(i))) {
                    if (o instanceof ISearchable && matches((ISearchable) o, key)) {
                        part.add((ISearchable) o);
                    }
                }
                if (comparators.get(i) != null) {
                    Collections.sort(part, comparators.get(i));
                }
                found.addAll(part);
            }
        }
        FilterResults r = new FilterResults();
        r.values = found;
        r.count = found.size();
        return r;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults filterResults) {
        if (results == null) {
            return;
        }
        results.clear();
        if (filterResults != null && filterResults.values != null) {
            results.addAll((List<ISearchable>) filterResults.values);
        }
    }
}
