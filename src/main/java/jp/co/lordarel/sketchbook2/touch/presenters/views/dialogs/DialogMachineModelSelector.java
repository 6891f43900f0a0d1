/*
 * Presents every MachineModel label in a spinner and reports a changed choice to an OwnListener.
 * The spinner is filled in MachineModel.values() order and moved to the current model before its
 * selection listener is attached. Picking a different model updates selectedMachineType, calls
 * machineModelSelected and dismisses, while Cancel dismisses without a callback.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.constants.MachineModel;
import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnListenerBase;
import jp.co.lordarel.sketchbook2.touch.business.utilities.StyleUtl;

public class DialogMachineModelSelector extends DialogFragment {
    public final static String TAG = DialogMachineModelSelector.class.getSimpleName();
    final int layoutId = R.layout.dialog_machine_model_selector;
    final int titleId = R.string.title_machine_model_selector;
    private Context context = null;
    private OwnListener listener = null;
    /**
     * Current model. It is null until the constructor receives one or onCreateDialog derives it
     * from the spinner.
     */
    private MachineModel selectedMachineType;

    public DialogMachineModelSelector(Context context, OwnListener listener, MachineModel model) {
        super();

        this.context = context;
        this.listener = listener;
        // A null model leaves the field unset, so onCreateDialog picks the spinner's initial item.
        if( model != null) {
            this.selectedMachineType = model;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.d(TAG, "onCreateDialog");

        AlertDialog.Builder builder = new AlertDialog.Builder(context, StyleUtl.versionStyle());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(layoutId, null);

        // Labels are added in values() order, and positions are translated back through
        // MachineModel.findByIndex and forward through toIndex.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this.context,
                android.R.layout.simple_spinner_item);
        MachineModel[] values = MachineModel.values();
        for (MachineModel machinemodel : values) {
            arrayAdapter.add(machinemodel.toLabel());
        }

        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = (Spinner) view.findViewById(R.id.modelSelector);
        spinner.setAdapter(arrayAdapter);
        // With no model given, the position the spinner holds right after the adapter is attached
        // decides the default.
        if (this.selectedMachineType == null) {
            this.selectedMachineType = MachineModel.findByIndex(spinner.getSelectedItemPosition());
        }
        spinner.setSelection(this.selectedMachineType.toIndex());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MachineModel selectedItem = MachineModel.findByIndex(position);
                // Spinner fires onItemSelected for its initial selection when it is laid out.
                // Since the spinner was already set to the current model, this comparison keeps
                // the dialog from closing as it opens, and reselecting the current model does
                // nothing.
                if (selectedItem != DialogMachineModelSelector.this.selectedMachineType) {
                    DialogMachineModelSelector.this.selectedMachineType = selectedItem;
                    DialogMachineModelSelector.this.listener.machineModelSelected(
                            DialogMachineModelSelector.this.selectedMachineType);
                    DialogMachineModelSelector.this.dismiss();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        builder.setView(view)
                .setTitle(titleId)
                .setNegativeButton(R.string.caption_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogMachineModelSelector.this.dismiss();
                    }
                });

        return builder.create();
    }

    /**
     * Callback for a changed model. It is not called on Cancel or when the same model is chosen.
     */
    public interface OwnListener extends OwnListenerBase {
        void machineModelSelected(MachineModel selectedMachineType);
    }
}
