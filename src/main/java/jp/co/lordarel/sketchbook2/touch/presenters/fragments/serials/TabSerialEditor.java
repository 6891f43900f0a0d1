/*
 * Edits one serial in the serial settings screen, chosen by a 1-based serial number from the
 * fragment arguments. onCreateView reads the number and binds the tab to the shared
 * EditSerialActivity.viewModel. onActivityCreated finds or creates this serial's item viewmodel,
 * inflates the item layout into the activity's serialSettingItems container, and wires the
 * spinners and the add-symbol button. onStart then restores the spinner selections. Item
 * viewmodels are kept in the shared serialSettings map by 0-based index, so a recreated tab reuses
 * them.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.fragments.serials;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.entities.serials.MBSerialCounter;
import jp.co.lordarel.sketchbook2.touch.business.entities.serials.MBSerialSetting;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.continous_runs.CountinousRunOnDeleteTextLongTouch;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.serials.SerialEditorItemViewModel;
import jp.co.lordarel.sketchbook2.touch.databinding.WidgetSerialEditorTabBinding;
import jp.co.lordarel.sketchbook2.touch.databinding.WidgetSerialEditorTabItemBinding;
import jp.co.lordarel.sketchbook2.touch.presenters.activities.EditSerialActivity;

public class TabSerialEditor extends Fragment {
    private static final String TAG = TabSerialEditor.class.getSimpleName();

    public static class Bundles {
        /**
         * Argument key for the 1-based serial number this tab edits, read with getInt in
         * onCreateView.
         */
        public static final String NUMOF_SERIAL;

        static {
            Glb.I();
            NUMOF_SERIAL = Glb.getUniqKey("NUMOF_SERIAL");
        }
    }

    /**
     * 1-based serial number. It stays 0 when there are no arguments or getInt finds no key, and
     * getIndexOfSerial maps that to index 0.
     */
    private Integer numofSerial;

    private SerialEditorItemViewModel itemViewModel;

    public TabSerialEditor() {
        this.numofSerial = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            this.numofSerial = this.getArguments().getInt(Bundles.NUMOF_SERIAL);
        }

        WidgetSerialEditorTabBinding b = WidgetSerialEditorTabBinding.inflate(getLayoutInflater());
        b.setSerialEditorViewModel(EditSerialActivity.viewModel);
        return b.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        int serialIndex = this.getIndexOfSerial();

        LinearLayout l = (LinearLayout) getActivity().findViewById(R.id.serialSettingItems);

        WidgetSerialEditorTabItemBinding b = WidgetSerialEditorTabItemBinding.inflate(getLayoutInflater());

        //-------------------------------------------------------
        // (viewmodel) serial editor item viewmodel
        //-------------------------------------------------------
        this.itemViewModel = EditSerialActivity.viewModel.serialSettings.get(serialIndex);
        // Only the first creation for a serial builds the viewmodel and loads entities. It is
        // stored in the shared map before the setting is handed over, so later tabs for the same
        // index skip this block.
        if (this.itemViewModel == null) {

            // (viewmodel) initialize configuration viewmodel.
            this.itemViewModel = new SerialEditorItemViewModel(this.getActivity());
            EditSerialActivity.viewModel.serialSettings.put(serialIndex, this.itemViewModel);

            // (model) setup entity of serial setting.
            MBSerialSetting setting = null;
            // Saved settings are read by position. An index past the end gets a fresh setting
            // numbered serialIndex + 1, so index 2 gives serial 3.
            if (Glb.I().serialSettings.size() > serialIndex) {
                setting = Glb.I().serialSettings.get(serialIndex);
            } else {
                setting = new MBSerialSetting(serialIndex + 1);
            }

            // (model) setup entity of serial counter.
            // The MB drops empty counter records, so the counter is found by serial number.
            MBSerialCounter counter = Glb.I().serialCounters.findBySerialNo(serialIndex + 1);
            if (counter == null) {
                // The pre-increment turns serialIndex into the 1-based serial number used as the
                // counter's char value. serialIndex is not read again afterwards.
                counter = new MBSerialCounter((char) (++serialIndex));
            }

            // (model) hand the entities to the viewmodel.
            this.itemViewModel.setSetting(setting, counter);
        }

        Spinner s;
        s = (Spinner) b.getRoot().findViewById(R.id.formatSelection);
        s.setAdapter(this.itemViewModel.formatAdapter);

        s = (Spinner) b.getRoot().findViewById(R.id.resetConditionSelection);
        s.setAdapter(this.itemViewModel.resetConditionAdapter);

        getActivity().findViewById(R.id.btnAddSymbol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Serial number 3 passes index 2, the same 0-based index used for the
                // serialSettings map.
                EditSerialActivity.viewModel.addSymbolWithSerialIndex(numofSerial - 1);
            }
        });

        b.setSerialEditorItemViewModel(this.itemViewModel);
        l.addView(b.getRoot());

        CountinousRunOnDeleteTextLongTouch crdtlt = new CountinousRunOnDeleteTextLongTouch(
                this.getView().findViewById(R.id.clearSimbolsOfSerial),
                (EditText) this.getView().findViewById(R.id.simbolsOfSerial),
                null);
    }

    /**
     * Runs after onActivityCreated, so itemViewModel and the spinner adapters are already set when
     * the saved format and reset condition are selected.
     */
    @Override
    public void onStart() {
        super.onStart();

        Spinner s;
        s = (Spinner) this.getView().findViewById(R.id.formatSelection);
        s.setSelection(this.itemViewModel.indexOfSelectedFormat());

        s = (Spinner) this.getView().findViewById(R.id.resetConditionSelection);
        s.setSelection(this.itemViewModel.indexOfSelectedResetCondition());
    }

    /**
     * Maps the 1-based serial number to a 0-based index: 3 gives 2, while null, 0 or a negative
     * number give 0.
     */
    private int getIndexOfSerial() {
        return (this.numofSerial != null && this.numofSerial > 0) ? this.numofSerial - 1 : 0;
    }
}
