/*
 * Sealed base for display text that is either a literal or a resource. It acts as a CharSequence
 * by passing length, indexing, slicing and toString to the subclass's text.
 */
package jp.ne.gardatia.android

import android.os.Parcelable

sealed class AndroidText : CharSequence, Parcelable {

    protected abstract val text: String

    abstract val entryName: String?

    override val length: Int
        get() = text.length

    override fun get(index: Int): Char {
        return text[index]
    }

    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
        return text.subSequence(startIndex, endIndex)
    }

    fun toStringEntryName() = entryName

    override fun toString(): String {
        return text
    }
}
