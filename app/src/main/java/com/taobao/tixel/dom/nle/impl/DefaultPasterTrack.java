/*
 * Holds the state of a paster track: a center point, a Z rotation tagged with a unit, a scale and
 * a source URI. The extra setters setCenterPoint, setDegree and setPasterUrl forward to the
 * interface setters, so both sets of names write the same fields.
 */
package com.taobao.tixel.dom.nle.impl;

import android.graphics.Point;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.taobao.tixel.dom.value.UnitFloat;

@JSONType(
		serialzeFeatures = SerializerFeature.WriteClassName

		, typeName = DefaultPasterTrack.TYPE_NAME
)
public class DefaultPasterTrack extends AbstractTrack implements PasterTrack {
	static final String TYPE_NAME = "paster";

	private Point centerPoint;
	/**
	 * The field is final and updated in place by both setRotationZ overloads, so a reference
	 * returned by getRotationZ keeps showing later changes.
	 */
	private final UnitFloat rotationZ = new UnitFloat();
	/**
	 * Stays 0 until setScale is called.
	 */
	private float scale;
	private String pasterUrl;

	@Override
	public Point getPosition() {
		return centerPoint;
	}

	@Override
	public void setPosition(Point value) {
		this.centerPoint = value;
	}

	/**
	 * Left out of the JSON because the rotation is written through getRotationZ, which keeps the
	 * unit type next to the value.
	 */
	@Override
	@JSONField(serialize = false)
	public float getRotationZValue() {
		return rotationZ.value;
	}

	@Override
	public void setRotationZ(float value, int unitType) {
		rotationZ.value = value;
		rotationZ.type = unitType;
	}

	@Override
	public float getScale() {
		return scale;
	}

	@Override
	public void setScale(float value) {
		this.scale = value;
	}

	@Override
	public String getSourceUri() {
		return this.pasterUrl;
	}

	@Override
	public void setSourceUri(String value) {
		this.pasterUrl = value;
	}

	public UnitFloat getRotationZ() {
		return rotationZ;
	}

	/**
	 * Passes the value to the existing instance's set instead of swapping the object, because the
	 * field is final.
	 */
	public void setRotationZ(UnitFloat value) {
		rotationZ.set(value);
	}

	public void setCenterPoint(Point centerPoint) {
		setPosition(centerPoint);
	}

	public void setDegree(float degree) {
		// unit type 3: degrees
		setRotationZ(degree, 3);
	}

	public void setPasterUrl(String pasterUrl) {
		setSourceUri(pasterUrl);
	}

}
