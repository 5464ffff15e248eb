/*
 * Carries eight string filter fields as a Parcelable, each defaulting to an empty string.
 * writeToParcel writes them in declaration order and createFromParcel reads them back in that same
 * order, so the two lists must change together.
 */
package com.welvorix.amazfitwatchface.models

import android.os.Parcel
import android.os.Parcelable

data class FilterRequest(
    var digital: String = "",
    var analog: String = "",
    var date: String = "",
    var seconds: String = "",
    var steps: String = "",
    var heartrate: String = "",
    var distance: String = "",
    var calories: String = ""
) : Parcelable {

    /**
     * The write order is the parcel layout. Adding, removing or swapping a field without the same
     * change in createFromParcel shifts every later value into the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(digital)
        parcel.writeString(analog)
        parcel.writeString(date)
        parcel.writeString(seconds)
        parcel.writeString(steps)
        parcel.writeString(heartrate)
        parcel.writeString(distance)
        parcel.writeString(calories)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FilterRequest> {
        override fun createFromParcel(parcel: Parcel): FilterRequest {
            // The arguments are positional, so each readString fills the field written at the same
            // index. A null string read here fails the cast to String and throws.
            return FilterRequest(
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readString() as String
            )
        }

        override fun newArray(size: Int): Array<FilterRequest?> {
            return arrayOfNulls(size)
        }
    }
}
