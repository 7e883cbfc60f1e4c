package com.qihoo.browser.scanner.picture.model

import android.os.Parcel
import android.os.Parcelable

open class PreviewModel: Parcelable {
    @JvmField
    var path: String? = null
    @JvmField
    var selected = false
    @JvmField
    var checked = false

    constructor()

    /**
     * Read order must match writeToParcel: path, then selected, then checked. Each boolean is one
     * byte, and any non-zero byte reads as true.
     */
    constructor(parcel: Parcel) : this() {
        path = parcel.readString()
        selected = parcel.readByte() != 0.toByte()
        checked = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeByte(if (selected) 1 else 0)
        parcel.writeByte(if (checked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PreviewModel> {
            override fun createFromParcel(parcel: Parcel): PreviewModel {
                return PreviewModel(parcel)
            }

            override fun newArray(size: Int): Array<PreviewModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
