package com.alibaba.wireless.category.tab;

import android.support.v4.app.Fragment;

/**
 * Empty common base class for category tab item fragments.
 */
public class BaseCateoryItemFragment extends Fragment {
}
