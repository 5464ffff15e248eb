/*
 * Holds a total count and a page number, both nullable, and parcels them with a presence flag
 * before each value so nulls survive the round trip.
 */
package com.welvorix.amazfitwatchface.models

import android.os.Parcel
import android.os.Parcelable

data class Pagination(
    var total: Long? = 0L,
    var page: Int? = 0
) : Parcelable {

    // Each nullable value is preceded by an int flag: 0 for null, 1 when a value follows.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copying the var property into a local lets the null check smart-cast it to Long for
        // writeLong.
        val total = this.total
        if (total == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(total)
        }
        val page = this.page
        if (page == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(page)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Pagination> {
        override fun createFromParcel(parcel: Parcel): Pagination {
            // Reads mirror the writes: a flag, then the value, total first. For total=5 and
            // page=null the parcel holds 1, 5L, 0, which decodes back to the same pair.
            return Pagination(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<Pagination?> {
            return arrayOfNulls(size)
        }
    }
}
