/*
 * Empty Fragment subclass that adds no behaviour to the androidx Fragment.
 */
package com.alibaba.wireless.category.tab;

import androidx.fragment.app.Fragment;

public class BaseCateoryItemFragment extends Fragment {
}
