/*
 * Serializable value holding one beacon reading (uuid, major, minor, power and rssi), with a
 * toString that prints every field by name.
 */
package com.taobao.android.tbabilitykit.ibeacon

import java.io.Serializable

class Beacon(val uuid: String, val major: Int, val minor: Int, val power: Int, val rssi: Int) : Serializable {
    override fun toString(): String {
        return "Beacon{" +
                "uuid='" + uuid + '\'' +
                ", major=" + major +
                ", minor=" + minor +
                ", power=" + power +
                ", rssi=" + rssi +
                '}'
    }
}
