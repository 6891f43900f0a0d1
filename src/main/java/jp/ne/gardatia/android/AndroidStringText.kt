/*
 * Text holding a literal string with no resource behind it, so entryName is always null and the
 * string itself is what gets parcelled.
 */
package jp.ne.gardatia.android

import android.os.Parcel
import android.os.Parcelable

class AndroidStringText(override val text: String) : AndroidText() {

    override val entryName: String?

    init {
        entryName = null
    }

    private constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AndroidStringText> {

        override fun createFromParcel(parcel: Parcel): AndroidStringText {
            return AndroidStringText(parcel)
        }

        override fun newArray(size: Int): Array<AndroidStringText?> {
            return arrayOfNulls(size)
        }
    }
}
