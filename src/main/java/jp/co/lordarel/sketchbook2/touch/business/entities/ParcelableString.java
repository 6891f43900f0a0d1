/*
 * Wraps a single String so it can be passed as a Parcelable, for example as values in a
 * SparseArray, with equality and hash taken from the wrapped value. The Parcel constructor and
 * writeToParcel handle that one string in the same order, and CREATOR ties them together for the
 * Android Parcelable machinery.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

/**
 * 文字列を保持するParcelable。SparseArrayに入れてダイアログ等へ受け渡す。
 * 等価性は保持する文字列 val で判定する。
 */
public class ParcelableString implements Parcelable {

    public String val;

    public ParcelableString(String val) {
        this.val = val;
    }

    protected ParcelableString(Parcel in) {
        this.val = in.readString();
    }

    /**
     * このインスタンスと同じ文字列を持つ要素のキーを返す。
     *
     * @param array      探索対象
     * @param defaultKey 見つからない場合の戻り値
     * @return キー
     */
    public int findKey(SparseArray<ParcelableString> array, int defaultKey) {
        // Returns the key of the first equal value in index order, which for a SparseArray is
        // ascending key order; a null array or no match gives defaultKey.
        if (array == null) {
            return defaultKey;
        }
        for (int i = 0; i < array.size(); i++) {
            if (this.equals(array.valueAt(i))) {
                return array.keyAt(i);
            }
        }
        return defaultKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ParcelableString)) return false;
        String other = ((ParcelableString) o).val;
        // Two null values count as equal, which matches hashCode returning 0 for null.
        return (val == null) ? other == null : val.equals(other);
    }

    @Override
    public int hashCode() {
        return (val == null) ? 0 : val.hashCode();
    }

    @Override
    public String toString() {
        // May return null when val is null.
        return val;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(val);
    }

    public static final Creator<ParcelableString> CREATOR = new Creator<ParcelableString>() {
        @Override
        public ParcelableString createFromParcel(Parcel in) {
            return new ParcelableString(in);
        }

        @Override
        public ParcelableString[] newArray(int size) {
            return new ParcelableString[size];
        }
    };
}
