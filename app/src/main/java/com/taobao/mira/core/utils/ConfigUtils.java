/*
 * Reads the combination-image type from the "mira" config, defaulting to "[1]", or returns an
 * empty string when no config adapter exists.
 */
package com.taobao.mira.core.utils;

import com.taobao.mira.core.adapter.TMiraAdapter;

public class ConfigUtils
{
    public static String getType4CombinationImage()
    {
        if (TMiraAdapter.getInstance().getConfigAdapter() == null)
        {
            return "";
        }
        return TMiraAdapter.getInstance().getConfigAdapter().getString("mira", "type_4_combination_img", "[1]");
    }
}
