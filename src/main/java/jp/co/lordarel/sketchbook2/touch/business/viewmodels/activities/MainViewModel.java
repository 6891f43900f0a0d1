/*
 * Supplies the start screen's version text and its two mode buttons. The constructor fills
 * versionName and versionCode from the app's package info and leaves both null when that info is
 * unavailable. Each button sets the global authority in Glb before posting its event, so a
 * subscriber reacting to the event already sees the new mode.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.databinding.ObservableField;
import android.util.Log;
import android.view.View;

import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnEventNamesBase;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.utilities.PackageUtl;

public class MainViewModel extends ViewModelBase {
    public static final String TAG = MainViewModel.class.getSimpleName();

    public ObservableField<String> versionName = new ObservableField<>();
    public ObservableField<String> versionCode = new ObservableField<>();

    public MainViewModel(Context context) {
        super(context);

        /*
        Appのバージョン
         */
        PackageInfo packageInfo = PackageUtl.getPackageInfo(context);
        if (packageInfo != null) {
            versionName.set(packageInfo.versionName);
            // PackageInfo holds versionCode as an int, so it is turned into a string for the text
            // binding.
            versionCode.set(String.valueOf(packageInfo.versionCode));

            Log.d(TAG,  "versionName : " + versionName.get());
            Log.d(TAG, "versionCode : " + versionCode.get());
        }
    }

    public void nextWithAdminMode (View v){
        Log.d(TAG, "[TEST] [Binding] nextWithAdminMode");

        Glb.I().setAuthority(Glb.AUTHORITY.ADMIN);
        eventBus.post(new EventNames.AdminModeSelected());
    }

    public void nextWithOperatorMode (View v){
        Log.d(TAG, "[TEST] [Binding] nextWithOperatorMode");

        Glb.I().setAuthority(Glb.AUTHORITY.OPERATOR);
        eventBus.post(new EventNames.OperatorModeSelected());
    }

    /**
     * Mode-selection events carry no data and only log when created.
     */
    public static class EventNames extends OwnEventNamesBase {
        public static class OperatorModeSelected {
            public OperatorModeSelected() {
                Log.d(TAG, "[TEST] OperatorModeSelected!!");
            }
        }

        public static class AdminModeSelected {
            public AdminModeSelected() {
                Log.d(TAG, "[TEST] AdminModeSelected!!");
            }
        }
    }
}
