/*
 * Supplies spinner rows from a SparseArray of strings kept by SparseArrayAdapter. getView and
 * getDropDownView share createView and differ only in the layout resource. A recycled convertView
 * is kept as it is and only its text is reset.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.views.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.co.lordarel.sketchbook2.touch.R;

/**
 * Spinner adapter over a SparseArray of labels. Each row is a ctrl_spinner_* TextView showing the
 * label; the sparse key is the item id.
 */
public class SparseStringArrayAdapter extends SparseArrayAdapter<String> {
    private final LayoutInflater inflater;

    public SparseStringArrayAdapter(Context context, SparseArray<String> datas) {
        super(datas);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent, R.layout.ctrl_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent, R.layout.ctrl_spinner_dropdown_item);
    }

    private View createView(int position, View convertView, ViewGroup parent, int resource) {
        // The cast requires the root of both spinner layouts to be a TextView, including any
        // convertView handed back for reuse.
        TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(resource, parent, false));
        view.setText(getItem(position));
        return view;
    }
}
