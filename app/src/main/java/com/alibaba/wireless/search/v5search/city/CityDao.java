/*
 * Declares storage operations for city records: inserting one or many, reading them all, updating
 * a city's search count by model or by name, and fetching the top three.
 */
package com.alibaba.wireless.search.v5search.city;

import com.alibaba.wireless.v5.search.city.CityModel;
import android.net.Uri;

import java.util.List;

public interface CityDao {
    boolean batchInsertCity(List<CityModel> cityList);

    Uri insertCity(CityModel cityModel);

    List<CityModel> queryAllCityData();

    int updateSearchCount(CityModel cityModel);

    int updateSearchCount(String cityName);

    /*
     *返回热门三个城市
     */
    List<CityModel> queryTopThreeSearchCities();

}
