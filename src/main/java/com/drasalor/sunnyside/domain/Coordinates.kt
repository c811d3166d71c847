/*
 * Parcelable pair of optional coordinates. Each field is written as a presence flag of 1 or 0, and
 * the double follows only when the field is present.
 */
package com.drasalor.sunnyside.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Coordinates(val lat: Double? = null, val lon: Double? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: Coordinates(1.5, null) writes 1, 1.5, 0, so createFromParcel must read in this same
     * order or the values shift.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (lat == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeDouble(lat)
        }
        if (lon == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeDouble(lon)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Coordinates> = object : Parcelable.Creator<Coordinates> {
            // A zero flag leaves the value null without reading a double, which matches the layout
            // written by writeToParcel.
            override fun createFromParcel(`in`: Parcel): Coordinates {
                val latExists = `in`.readInt() != 0
                var tempLat: Double? = null
                if (latExists) tempLat = `in`.readDouble()
                val lonExists = `in`.readInt() != 0
                var tempLon: Double? = null
                if (lonExists) tempLon = `in`.readDouble()
                return Coordinates(lat = tempLat, lon = tempLon)
            }

            override fun newArray(size: Int): Array<Coordinates?> {
                return Array(size) { null }
            }
        }
    }

}
