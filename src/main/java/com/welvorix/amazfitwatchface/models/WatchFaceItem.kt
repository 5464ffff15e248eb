/*
 * Parcelable, so a face can travel in a Bundle, as when FavoriteFragment passes it to the detail
 * screen. writeToParcel and createFromParcel must handle the twelve fields in the same order with
 * matching types. A new field has to go in the same place in both.
 */
package com.welvorix.amazfitwatchface.models

import android.os.Parcel
import android.os.Parcelable

/**
 * One watch face as the web API sends it. downloads and views come as display text; updatedAt is
 * an offset in milliseconds (FaceDetailFragment adds it to the start of the month).
 */
data class WatchFaceItem(
    var id: String = "",
    var name: String = "",
    var thumb_normal: String? = null,
    var downloadUrls: List<String> = ArrayList(),
    var updatedAt: String = "",
    var tags: List<String>? = null,
    var description: String? = null,
    var isPremiumFace: Boolean = false,
    var compatible: String? = null,
    var downloads: String? = null,
    var views: String? = null,
    var favourites: Int = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(thumb_normal)
        parcel.writeStringList(downloadUrls)
        parcel.writeString(updatedAt)
        parcel.writeStringList(tags)
        parcel.writeString(description)
        // Booleans go as 1 or 0, and createFromParcel maps only 1 back to true.
        parcel.writeInt(if (isPremiumFace) 1 else 0)
        parcel.writeString(compatible)
        parcel.writeString(downloads)
        parcel.writeString(views)
        parcel.writeInt(favourites)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<WatchFaceItem> {
        override fun createFromParcel(parcel: Parcel): WatchFaceItem {
            // writeStringList of a null list writes a marker that createStringArrayList reads back
            // as null, so a null tags survives. id, name and updatedAt are non-null when written,
            // so their casts hold.
            return WatchFaceItem(
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readString(),
                parcel.createStringArrayList()!!,
                parcel.readString() as String,
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readInt() == 1,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<WatchFaceItem?> {
            return arrayOfNulls(size)
        }
    }
}
