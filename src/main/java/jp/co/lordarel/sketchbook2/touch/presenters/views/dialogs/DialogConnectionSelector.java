/*
 * Lets the user pick one of the Bluetooth adapter's bonded devices and reports the choice through
 * the EventBus inherited from DialogFragmentBase. The constructor snapshots the bonded devices
 * into two parallel lists, so spinner position i names devices.get(i). OK posts
 * ButtonBluetoothConnectClicked with this dialog as the user pointer, which lets a subscriber call
 * getSelectedDevice. Cancel posts ButtonCancelClicked, and both buttons then dismiss. setEventBus
 * must be called before the dialog is shown or created.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnEventNamesBase;
import jp.co.lordarel.sketchbook2.touch.business.utilities.StyleUtl;

public class DialogConnectionSelector extends DialogFragmentBase {
    static final String TAG = DialogConnectionSelector.class.getSimpleName();
    final int layoutId = R.layout.dialog_connection_selector;
    final int titleId = R.string.title_connection_selector;
    /**
     * Kept in the same order as deviceNames, and getSelectedDevice depends on the two lists lining
     * up.
     */
    private ArrayList<BluetoothDevice> devices;
    private ArrayList<String> deviceNames;

    public static class EventNames extends OwnEventNamesBase{
        /**
         * Event for the OK button, carrying the DialogInterface from the click and an arbitrary
         * user pointer.
         */
        public static class ButtonBluetoothConnectClicked {
            Object userpointer = null;
            DialogInterface dialog = null;

            public ButtonBluetoothConnectClicked(DialogInterface dialog, Object userpointer) {
                this.dialog = dialog;
                this.userpointer = userpointer;
                Log.d(DialogConnectionSelector.TAG, "[TEST] ButtonBluetoothConnectClicked");
            }

            public DialogInterface getDialog() {
                return this.dialog;
            }

            /**
             * Throws NoSuchElementException rather than returning null when no pointer was given.
             */
            public Object getUserPointer() {
                if ( userpointer == null) {
                    throw new NoSuchElementException("user pointer is not set.");
                }
                return this.userpointer;
            }
        }

        /**
         * Carries no data, so subscribers only learn that Cancel was pressed.
         */
        public static class ButtonCancelClicked {
            public ButtonCancelClicked() {
                Log.d(DialogConnectionSelector.TAG, "[TEST] ButtonCancelClicked");
            }
        }
    }

    /* *
     * [コンストラクタ]
     */
    public DialogConnectionSelector(Context context, BluetoothAdapter bluetoothAdapter) {
        super(context);

        Log.d(TAG,"デバイスリストを生成します。");
        devices = new ArrayList<>();
        deviceNames = new ArrayList<>();
        // Devices bonded after construction do not appear, because the list is fixed for this
        // instance.
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            Log.d(TAG,device.getName() +":" + device.getAddress());
            devices.add(device);
            deviceNames.add(device.getName());
        }
        Log.d(TAG,"デバイスリストを生成しました。");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both buttons post to eventBus, so creating the dialog without one fails at once instead
        // of at the first click.
        if(this.eventBus == null) {
            throw new IllegalStateException("eventBus should not be null");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, StyleUtl.versionStyle());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(layoutId, null);

        Spinner spinner = (Spinner) view.findViewById(R.id.spinner_connection_selector);

        final ArrayAdapter<String> nullAdapter =
                new ArrayAdapter<String>(context, R.layout.ctrl_spinner_item, 0);
        spinner.setAdapter(nullAdapter);

        final ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<String>(context, R.layout.ctrl_spinner_item, deviceNames);
        arrayAdapter.setDropDownViewResource(R.layout.ctrl_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);

        builder.setView(view)
                .setTitle(titleId)
                .setPositiveButton(R.string.caption_btn_positive, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Posted before dismiss, while the dialog and its spinner still exist.
                        eventBus.post(new EventNames.ButtonBluetoothConnectClicked(dialog, DialogConnectionSelector.this));
                        DialogConnectionSelector.this.dismiss();
                    }
                })
                .setNegativeButton(R.string.caption_btn_negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        eventBus.post(new EventNames.ButtonCancelClicked());
                        DialogConnectionSelector.this.dismiss();
                    }
                });

        return builder.create();
    }

    /**
     * Reads the spinner from the live dialog and maps its position into devices. A position
     * outside the list, such as -1 when nothing is selected, yields null.
     */
    public BluetoothDevice getSelectedDevice(){
        Dialog dialog = this.getDialog();
        Spinner spinner = (Spinner)dialog.findViewById(R.id.spinner_connection_selector);
        int position = spinner.getSelectedItemPosition();
        BluetoothDevice device = null;
        if(position >= 0 && position < devices.size()){
            device =  devices.get(spinner.getSelectedItemPosition());
        }

        return device;
    }
}
