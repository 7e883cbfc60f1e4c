/*
 * Parcelable record for one document file: its path, name, type, modification time and extension.
 * Instances are written to and rebuilt from a Parcel field by field.
 */
package com.qihoo.browser.scanner.ai.model

import android.os.Parcel
import android.os.Parcelable
import unnamed.DocumentQuery

open class DocumentInfo() : Parcelable {
    @JvmField var path: String? = null
    @JvmField var name: String? = null
    @JvmField var type: DocumentQuery.DocumentType = DocumentQuery.DocumentType.PDF
    @JvmField var lastModified: Long = 0
    @JvmField var extension: String? = null //扩展名
    @JvmField var pageCount: Int = 0
    /**
     * Neither this field nor pageCount is written to the parcel, so a copy read back has them at
     * their defaults.
     */
    var selected = false

    protected constructor(parcel: Parcel) : this() {
        path = parcel.readString()
        name = parcel.readString()
        lastModified = parcel.readLong()
        extension = parcel.readString()
        // Reads must follow the exact order of writeToParcel. The type comes back by ordinal, so
        // the enum's order must match on both sides; a number out of range throws.
        type = DocumentQuery.DocumentType.values()[parcel.readInt()]
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(name)
        parcel.writeLong(lastModified)
        parcel.writeString(extension)
        parcel.writeInt(type.ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through this companion, named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<DocumentInfo> {
        override fun createFromParcel(parcel: Parcel): DocumentInfo {
            return DocumentInfo(parcel)
        }

        override fun newArray(size: Int): Array<DocumentInfo?> {
            return arrayOfNulls(size)
        }
    }
}
