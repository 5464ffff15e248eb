/*
 * Wraps a list of face id strings so it can be passed between Android components as a Parcelable.
 * writeToParcel stores the list, and CREATOR rebuilds it from the same parcel.
 */
package com.welvorix.amazfitwatchface.models

import android.os.Parcel
import android.os.Parcelable

data class FavoritesFaceIdsRequest(
    var faceIds: List<String>
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(faceIds)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FavoritesFaceIdsRequest> {
        override fun createFromParcel(parcel: Parcel): FavoritesFaceIdsRequest {
            // If the parcel holds a null list here, the non-null assertion throws instead of
            // building an object.
            return FavoritesFaceIdsRequest(parcel.createStringArrayList()!!)
        }

        override fun newArray(size: Int): Array<FavoritesFaceIdsRequest?> {
            return arrayOfNulls(size)
        }
    }
}
