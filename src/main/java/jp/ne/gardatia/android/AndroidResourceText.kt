/*
 * Text backed by a string resource id, resolved through AppSystem into its string and entry name
 * at construction. Only the id is parcelled, so unparcelling resolves the resource again from the
 * current App.
 */
package jp.ne.gardatia.android

import android.os.Parcel
import android.os.Parcelable

class AndroidResourceText(val id: Int) : AndroidText() {

    override val text: String

    override val entryName: String?

    init {
        // Both lookups read AppSystem.app, so AppSystem.inject must already have run before any
        // instance is built.
        entryName = AppSystem.getResourceEntryName(id)

        text = AppSystem.getString(id)
    }

    private constructor(parcel: Parcel) : this(
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AndroidResourceText> {

        override fun createFromParcel(parcel: Parcel): AndroidResourceText {
            return AndroidResourceText(parcel)
        }

        override fun newArray(size: Int): Array<AndroidResourceText?> {
            return arrayOfNulls(size)
        }
    }
}
