/*
 * Base list adapter over a SparseArray. Adapter positions are dense indexes into the array's
 * sorted keys, and getItemId returns the key at that position, so subclasses only supply getView.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.views.adapters;

import android.util.SparseArray;
import android.widget.BaseAdapter;

import java.util.List;

abstract public class SparseArrayAdapter<E> extends BaseAdapter {
    protected SparseArray<E> datas;

    public SparseArrayAdapter(SparseArray<E> datas) {
        super();

        setData(datas);
    }

    /**
     * A null array becomes an empty one, so getCount and the lookups never see null.
     */
    public void setData(SparseArray<E> datas) {
        this.datas = datas;

        if(this.datas == null) {
            this.datas = new SparseArray<E>();
        }
    }

    /**
     * Copies a list into keys 0 to size-1, so [a, b] gives key 0 to a and key 1 to b.
     */
    public void setData(List<E> datas) {
        this.datas = new SparseArray<E>();
        for(int i = 0; i < datas.size(); i++) {
            this.datas.put(i, datas.get(i));
        }
    }

    public int findKeyByValue(E value) {
        int idx = this.indexOfValue(value);
        return (idx >= 0) ? this.datas.keyAt(idx) : -1;
    }

    /**
     * SparseArray.indexOfValue compares by reference, and a null value returns -1 without a
     * lookup.
     */
    public int indexOfValue(E value) {
        return (value != null) ? this.datas.indexOfValue(value) : -1;
    }

    public int indexOfKey(int key) {
        return this.datas.indexOfKey(key);
    }

    @Override
    public int getCount() {
        return this.datas.size();
    }

    @Override
    public E getItem(int position) {
        return this.datas.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        return this.datas.keyAt(position);
    }
}
