/*
 * Backs the editor for one serial-number setting. The format and reset condition are picked from
 * two spinners whose adapters map fixed integer keys to localized labels. The other settings are
 * kept as bindable strings. setSetting loads a stored setting and counter and turns the numeric
 * codes into labels. The key and index lookups turn the chosen label back into a code. The
 * selection callbacks store the picked label and show the reset-time fields only for the time
 * condition. format and resetCondition hold label text, not keys.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.serials;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.serials.MBSerialCounter;
import jp.co.lordarel.sketchbook2.touch.business.entities.serials.MBSerialSetting;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.ViewModelBase;
import jp.co.lordarel.sketchbook2.touch.presenters.views.adapters.SparseStringArrayAdapter;

public class SerialEditorItemViewModel extends ViewModelBase {
    public static final String TAG = SerialEditorItemViewModel.class.getSimpleName();
    public ObservableField<String> numofSerial = new ObservableField<>();
    public ObservableField<String> format = new ObservableField<>();
    public ObservableField<String> resetCondition = new ObservableField<>();
    public ObservableBoolean resetTimeEnabled = new ObservableBoolean(false);// リセット条件:時刻選択時のみ表示
    public ObservableField<String> maxVal = new ObservableField<>();
    public ObservableField<String> minVal = new ObservableField<>();
    public ObservableField<String> repeatCount = new ObservableField<>();
    public ObservableField<String> resetTimeH = new ObservableField<>();// リセット条件:時刻選択時のみ表示
    public ObservableField<String> resetTimeM = new ObservableField<>();// リセット条件:時刻選択時のみ表示
    public ObservableField<String> count = new ObservableField<>();

    /**
     * Both adapters are built in the constructor, so their lookups can be used from any later
     * call.
     */
    public SparseStringArrayAdapter formatAdapter;
    public SparseStringArrayAdapter resetConditionAdapter;
    public SerialEditorItemViewModel(Context c) {
        super(c);
        SparseArray<String> formatArray = new SparseArray<>();
        // The keys are the numeric codes stored in the setting, and setSetting clamps to 0..2 and
        // 0..5. Keys and clamps must change together.
        formatArray.put(0, c.getString(R.string.labelSerialSettingsFormatWithZero));
        formatArray.put(1, c.getString(R.string.labelSerialSettingsFormatNonZeroRight));
        formatArray.put(2, c.getString(R.string.labelSerialSettingsFormatNonZeroLeft));
        formatAdapter = new SparseStringArrayAdapter(c, formatArray);

        SparseArray<String> resetConditionsArray = new SparseArray<>();
        resetConditionsArray.put(0, c.getString(R.string.labelSerialSettingsResetConditionsMax));
        resetConditionsArray.put(1, c.getString(R.string.labelSerialSettingsResetConditionsYear));
        resetConditionsArray.put(2, c.getString(R.string.labelSerialSettingsResetConditionsMonth));
        resetConditionsArray.put(3, c.getString(R.string.labelSerialSettingsResetConditionsDay));
        resetConditionsArray.put(4, c.getString(R.string.labelSerialSettingsResetConditionsTime));
        resetConditionsArray.put(5, c.getString(R.string.labelSerialSettingsResetConditionsCancel));

        resetConditionAdapter = new SparseStringArrayAdapter(c, resetConditionsArray);
    }

    /**
     * Gives the adapter position of the label held in format, as opposed to keyOfSelectedFormat,
     * which gives the stored code.
     */
    public int indexOfSelectedFormat(){
        int found = formatAdapter.indexOfValue(format.get());
        return found;
    }

    /**
     * Maps the chosen label back to its numeric code, so the NonZeroLeft label gives 2.
     */
    public int keyOfSelectedFormat(){
        return formatAdapter.findKeyByValue(format.get());
    }

    public int indexOfSelectedResetCondition(){
        int found = resetConditionAdapter.indexOfValue(resetCondition.get());
        return found;
    }

    public int keyOfSelectedResetCondition(){
        return resetConditionAdapter.findKeyByValue(resetCondition.get());
    }

    /**
     * The label at the spinner position replaces resetCondition. resetTimeEnabled turns true only
     * when that label equals the time label, which is key 4. The first log shows the old value and
     * the second shows the new one.
     */
    public void resetConditionSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "[TEST] [Binding] resetConditionSelected " + resetCondition.get());
        resetCondition.set(resetConditionAdapter.getItem(position));
        resetTimeEnabled.set(context.getString(R.string.labelSerialSettingsResetConditionsTime).equals(resetCondition.get()));
        Log.d(TAG, "[TEST] [Binding] resetConditionSelected " + resetCondition.get());
    }

    /**
     * Only the label is stored here; keyOfSelectedFormat turns it into a code when needed.
     */
    public void formatSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "[TEST] [Binding] formatSelected " + format.get());
        format.set(formatAdapter.getItem(position));
        Log.d(TAG, "[TEST] [Binding] formatSelected " + format.get());
    }

    /**
     * Both arguments are dereferenced, so neither may be null. Codes become labels by key:
     * resetCondition 4 selects the time label and enables the time fields, while 9 falls back to
     * key 0.
     */
    public void setSetting(MBSerialSetting setting, MBSerialCounter counter){
        // Stored values outside the adapter keys 0..2 fall back to key 0.
        char formatKey = (setting.format < 0 || setting.format > 2) ? 0 : setting.format;
        this.format.set(formatAdapter.getItem(formatAdapter.indexOfKey(formatKey)));
        // Values outside the adapter keys 0..5 fall back to key 0.
        char resetConditionKey = (setting.resetCondition < 0 || setting.resetCondition > 5) ? 0 : setting.resetCondition;
        this.resetCondition.set(resetConditionAdapter.getItem(resetConditionAdapter.indexOfKey(resetConditionKey)));
        // This is recomputed here because setting resetCondition directly does not go through
        // resetConditionSelected.
        this.resetTimeEnabled.set(context.getString(R.string.labelSerialSettingsResetConditionsTime).equals(resetCondition.get()));

        this.numofSerial.set(String.valueOf(setting.serialNo));
        this.maxVal.set(String.valueOf(setting.maxVal));
        this.minVal.set(String.valueOf(setting.minVal));
        // The casts to int make the reset time appear as a number.
        this.resetTimeH.set(String.valueOf((int) setting.resetTimeH));
        this.resetTimeM.set(String.valueOf((int) setting.resetTimeM));
        this.repeatCount.set(String.valueOf(setting.repeatCount));
        this.count.set(String.valueOf(counter.nowCount));
    }
}
