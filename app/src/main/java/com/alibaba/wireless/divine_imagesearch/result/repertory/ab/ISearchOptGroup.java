/*
 * The type SearchOptConfig casts the looked-up search group to before reading isPrefetch.
 */
package com.alibaba.wireless.divine_imagesearch.result.repertory.ab;

import com.alibaba.wireless.valve.IGroup;

public interface ISearchOptGroup extends IGroup {
    boolean isPrefetch();
}
