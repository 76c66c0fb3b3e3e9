/*
 * Fixed string keys for three home scenes (mro, find factory and source), plus a 2C variant of
 * source. For each scene there is a bundled data asset file and a cache key, and all scenes except
 * 2C also have a layout asset. Separate scene-name constants are defined here as well, and the 2C
 * data asset is stored under a home2c/ subfolder.
 */
package com.alibaba.wireless.home.service.data;

public class SceneBeanConstant {
    public static final String ASSETS_DATA_MRO = "mro_data_asset.json";
    public static final String ASSETS_DATA_FIND = "find_factory_data_asset.json";
    public static final String ASSETS_DATA_SOURCE = "source_data_asset.json";
    public static final String LAYOUT_ASSETS_DATA_MRO = "layout_mro_data_asset.json";
    public static final String LAYOUT_ASSETS_DATA_FIND = "layout_find_factory_data_asset.json";
    public static final String LAYOUT_ASSETS_DATA_SOURCE = "layout_source_data_asset.json";
    public static final String CACHE_DATA_MRO = "v10_home_mro_data";
    public static final String CACHE_DATA_FIND = "v10_home_find_data";
    public static final String CACHE_DATA_SOURCE = "v10_home_source_data";
    public static final String CACHE_DATA_SOURCE_2C = "v10_home_source_data_2C";
    public static final String SCENE_NAME_PEGASUS_2118890 = "pegasus_2118890";
    public static final String SCENE_NAME_PEGASUS_1386589 = "pegasus_1386589";
    public static final String SCENE_NAME_PEGASUS_2384660 = "pegasus_2384660";
    public static final String ASSETS_DATA_SOURCE_2C = "home2c/source_2c_data_asset.json";
}
