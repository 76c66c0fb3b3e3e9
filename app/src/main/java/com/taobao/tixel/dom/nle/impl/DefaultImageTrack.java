/*
 * Holds the state of an image track: an orientation, a crop rectangle, a source path and an
 * original path. It also maps the unit-aware position and size setters of the image-track
 * interface onto the plain setters of the visual-track base class. Position reads come back
 * through the base class's X and Y. When fastjson writes a track, it adds the class name under the
 * type name "image" so the right class can be rebuilt on read.
 */
package com.taobao.tixel.dom.nle.impl;

import android.graphics.RectF;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.impl.nle.AbstractVisualTrack;
import com.taobao.tixel.dom.v1.ImageTrack;

@JSONType(
		serialzeFeatures = SerializerFeature.WriteClassName

		, typeName = DefaultImageTrack.TYPE_NAME
)
public class DefaultImageTrack extends AbstractVisualTrack implements ImageTrack {
	static final String TYPE_NAME = "image";

	private int orientation = 0;
	private RectF cropRect;
	private String path;
	private String originalPath;

	/**
	 * NotWriteDefaultValue leaves the orientation out of the JSON while it is still the default 0,
	 * so only rotated images carry the field.
	 */
	@Override
	@JSONField(serialzeFeatures = SerializerFeature.NotWriteDefaultValue)
	public int getOrientation() {
		return orientation;
	}

	@Override
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	@Override
	public RectF getCropRect() {
		return cropRect;
	}

	@Override
	public void setCropRect(RectF cropRect) {
		this.cropRect = cropRect;
	}

	/**
	 * The unit type is dropped, so the value is stored as given whatever unit it is in; the same
	 * holds for setPositionY, setPosition, setWidth and setHeight below.
	 */
	@Override
	public void setPositionX(float positionX, int unitType) {
		setPositionX(positionX);
	}

	@Override
	public void setPositionY(float positionY, int unitType) {
		setPositionY(positionY);
	}

	@Override
	public void setPosition(float positionX, float positionY, int unitType) {
		setPositionX(positionX);
		setPositionY(positionY);
	}

	/**
	 * Reads the X coordinate kept by the base class, so it returns whatever the unit-aware or
	 * plain setters last stored.
	 */
	@Override
	public float getPositionX() {
		return getX();
	}

	@Override
	public float getPositionY() {
		return getY();
	}

	@Override
	public void setWidth(float width, int unitType) {
		setWidth(width);
	}

	@Override
	public void setHeight(float height, int unitType) {
		setHeight(height);
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public String getOriginalPath() {
		return originalPath;
	}

	@Override
	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

}
