package com.amap.api.maps2d;

import com.amap.api.mapcore2d.BaiduCoordConverter;
import com.amap.api.mapcore2d.GpsCoordConverter;
import com.amap.api.mapcore2d.MapbarCoordConverter;
import com.amap.api.maps2d.model.LatLng;

/**
 * <p>
 * CoordinateConvert代表 坐标转换类，负责坐标转换。
 * </p>
 * <p>
 * Baidu、MapBar、GPS坐标会被转换，MapABC、sosoMap、aliyun、google坐标原样返回。样例请参考如下。
 * </p>
 * 
 * <pre>
 * 转换Baidu坐标：
 * 
 * LatLng sourceLatLng = new LatLng(39.26, 116.34); 根据百度坐标，设置正确的经纬度
 * 
 * CoordinateConverter converter = new CoordinateConverter();
 * converter.from(CoordType.BAIDU);
 * 
 * sourceLatLng待转换坐标
 * converter.coord(sourceLatLng);
 * LatLng desLatLng = converter.convert();
 * 
 * 从其他坐标系转换坐标时，同上。修改成要转换的坐标系即可。
 * converter.from(CoordType.MAPBAR);
 * converter.coord(new LatLng(lat,lon));
 * 
 * 
 * </pre>
 * */
public class CoordinateConverter {

	/**
	 * <p>
	 * CoordType表示表示输入的坐标系类型。 <br>
	 * BAIDU表示baidu经纬度 <br>
	 * MAPABC表示 MapABC经纬度 <br>
	 * SOSOMAP表示 搜搜地图经纬度 <br>
	 * ALIYUN表示 阿里云地图经纬度 <br>
	 * MAPBAR表示 图吧地图经纬度 <br>
	 * GPS表示 GPS经纬度 <br>
	 * </p>
	 * */
	public enum CoordType {
		/**
		 * baidu经纬度
		 */
		BAIDU,

		/** 图吧地图经纬度 */
		MAPBAR,

		/** MapABC经纬度 */
		MAPABC,
		/** 搜搜地图经纬度 */
		SOSOMAP,
		/** 阿里云地图经纬度 */
		ALIYUN,
		/** google地图经纬度 */
		GOOGLE,
		/**
		 * GPS经纬度
		 * */
		GPS
	}

	/**
	 * Stays null until from() is called; convert() then returns null.
	 */
	private CoordType coordType = null;

	private LatLng coordinate = null;

	/**
	 * 设置原始坐标类型
	 * 
	 * @param type
	 *            原始坐标类型
	 * @return CoordinateConverter
	 * */
	public CoordinateConverter from(CoordType type) {
		this.coordType = type;
		return this;
	}

	/**
	 * 设置原始坐标
	 * 
	 * @param coord
	 *            待转换原始坐标
	 * @return CoordinateConverter
	 * */
	public CoordinateConverter coord(LatLng coord) {
		this.coordinate = coord;
		return this;
	}

	/**
	 * 生成目标经纬度，转换失败时返回原始坐标
	 * 
	 * @return LatLng 目标经纬度
	 * */
	public LatLng convert() {
		LatLng latLng = null;
		// Either input unset returns null, not the original coordinate, so callers must check for
		// null before use.
		if (coordType == null || coordinate == null) {
			return latLng;
		}
		try {
			// Only BAIDU, GPS and MAPBAR are transformed; the other systems are returned unchanged
			// as the same LatLng instance.
			switch (coordType) {
			case BAIDU:
				latLng = BaiduCoordConverter.convert(coordinate);
				break;
			case GOOGLE:
			case ALIYUN:
			case MAPABC:
			case SOSOMAP:
				latLng = coordinate;
				break;
			case GPS:
				latLng = GpsCoordConverter.convert(coordinate);
				break;
			case MAPBAR:
				latLng = MapbarCoordConverter.convert(coordinate);
				break;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			latLng = coordinate;
		}
		return latLng;
	}

}
