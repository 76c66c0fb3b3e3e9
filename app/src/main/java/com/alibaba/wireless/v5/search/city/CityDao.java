/*
 * Storage operations for city records: inserting one or many, reading all rows, raising search
 * counts and reading the most searched cities.
 */
package com.alibaba.wireless.v5.search.city;

import android.net.Uri;

import java.util.List;

public interface CityDao {
    boolean batchInsertCity(List<CityModel> cities);

    Uri insertCity(CityModel city);

    List<CityModel> queryAllCityData();

    int updateSearchCount(CityModel city);

    int updateSearchCount(String cityName);

    List<CityModel> queryTopThreeSearchCities();
}
