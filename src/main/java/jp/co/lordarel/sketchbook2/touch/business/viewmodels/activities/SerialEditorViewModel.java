/*
 * Backs a serial-number editor screen. Each entry in serialSettings holds one serial's edited
 * fields as text. ok() copies those fields into the global serial settings and counters and writes
 * them to the MB, and close() asks the screen to close. Results reach the view only as events
 * posted on the inherited event bus, so the view must subscribe to that bus.
 * addSymbolWithSerialIndex builds the symbol string that the view binds through simbolsOfSerial.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities;

import android.content.Context;
import android.databinding.ObservableField;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.google.common.primitives.Ints;

import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException;
import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnEventNamesBase;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunication;
import jp.co.lordarel.sketchbook2.touch.business.entities.serials.MBSerialCounter;
import jp.co.lordarel.sketchbook2.touch.business.entities.serials.MBSerialSetting;
import jp.co.lordarel.sketchbook2.touch.business.factories.MBCmdWFactory;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.serials.SerialEditorItemViewModel;
import jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.DialogProgress;

public class SerialEditorViewModel extends ViewModelBase {
    public static final String TAG = SerialEditorViewModel.class.getSimpleName();
    /**
     * Event classes posted on this view model's bus. None of them carries data, so subscribers
     * tell the outcomes apart by class alone.
     */
    public static class EventNames extends OwnEventNamesBase{
        public static class Close{
            public Close() {
                Log.d(OwnEventNamesBase.class.getSimpleName(), "[TEST] Close");
            }
        }
        public static class FailedToCommit{
            public FailedToCommit() {
                Log.d(OwnEventNamesBase.class.getSimpleName(), "[TEST] FailedToCommit");
            }
        }
        public static class SucceededToCommit{
            public SucceededToCommit() {
                Log.d(OwnEventNamesBase.class.getSimpleName(), "[TEST] SucceededToCommit");
            }
        }
    }

    /**
     * Text bound to the view; it starts empty and only grows, by one symbol per successful
     * addSymbolWithSerialIndex call.
     */
    public ObservableField<String> simbolsOfSerial = new ObservableField<>("");
    /**
     * Keyed by serial index: the entry at key k is written to global serial setting k and to the
     * counter whose serial number is k + 1.
     */
    public SparseArray<SerialEditorItemViewModel> serialSettings = new SparseArray<>();

    public SerialEditorViewModel(Context context) {
        super(context);
    }
    public void ok(View v){
        Log.d(TAG, "[TEST] [Binding] ok");
        Log.d(TAG, "編集内容をコミットします。");
        // The commit runs inside the progress dialog's Runnable, and its result is reported only
        // through the posted events, never as a return value.
        Glb.I().currAct.startProgress(new DialogProgress(this.context, new Runnable() {
            @Override
            public void run() {
                boolean isSucceeded = false;
                for (int i = 0; i < serialSettings.size(); i++) {
                    // The loop stops once the position reaches the number of global settings, so
                    // extra editor entries are not copied into settings, though the counter loop
                    // below still handles them.
                    if(i >= Glb.I().serialSettings.size()) break;
                    int key = serialSettings.keyAt(i);
                    SerialEditorItemViewModel ivmSrc = serialSettings.get(key);
                    MBSerialSetting serialSettingsDst = Glb.I().serialSettings.get(key);

                    serialSettingsDst.format = (char) ivmSrc.keyOfSelectedFormat();
                    serialSettingsDst.resetCondition = (char) ivmSrc.keyOfSelectedResetCondition();

                    Integer intval;
                    // Each text field goes through Ints.tryParse, so text that is not an integer,
                    // such as "1.5", leaves the stored value unchanged instead of failing the
                    // commit.
                    intval = Ints.tryParse(ivmSrc.maxVal.get());
                    if(intval != null) serialSettingsDst.maxVal = (int)intval;
                    intval = Ints.tryParse(ivmSrc.minVal.get());
                    if(intval != null) serialSettingsDst.minVal = (int)intval;
                    intval = Ints.tryParse(ivmSrc.repeatCount.get());
                    // byteValue keeps only the low 8 bits, so an entry of 300 is stored as 44.
                    if(intval != null) serialSettingsDst.repeatCount = intval.byteValue();
                    intval = Ints.tryParse(ivmSrc.resetTimeH.get());
                    if(intval != null) serialSettingsDst.resetTimeH = (char) intval.intValue();
                    intval = Ints.tryParse(ivmSrc.resetTimeM.get());
                    if(intval != null) serialSettingsDst.resetTimeM = (char) intval.intValue();
                }
                for (int i = 0; i < serialSettings.size(); i++) {
                    int key = serialSettings.keyAt(i);
                    SerialEditorItemViewModel ivmSrc = serialSettings.get(key);
                    // The MB drops empty counter records, so the counter is found by serial number.
                    MBSerialCounter serialCounterDst = Glb.I().serialCounters.findBySerialNo(key + 1);
                    if(serialCounterDst == null) {
                        // A counter the MB has no record of yet is added, so that it is saved too.
                        serialCounterDst = new MBSerialCounter((char) (key + 1));
                        Glb.I().serialCounters.add(serialCounterDst);
                    }

                    Integer intval;
                    intval = Ints.tryParse(ivmSrc.count.get());
                    if(intval != null) serialCounterDst.nowCount = intval;
                }
                // While offline nothing is written, and a timeout on any write ends the block;
                // either case posts FailedToCommit, although the global objects have already been
                // changed in memory.
                if(GlobalMBCommunication.I().isOnline()){
                    try {
                        Glb.I().serialSettings.save();
                        Glb.I().serialCounters.save();
                        MBCmdWFactory.setCalendarAndSerialSettings_toSDCard();
                        isSucceeded = true;
                    } catch (MBTimeOutException e) {
                        e.printStackTrace();
                    }
                }

                if(isSucceeded) {
                    eventBus.post(new EventNames.SucceededToCommit());
                }else{
                    eventBus.post(new EventNames.FailedToCommit());
                }
            }
        }));
    }

    public void close(View v){
        Log.d(TAG, "[TEST] [Binding] close");
        Log.d(TAG, "close");
        eventBus.post(new EventNames.Close());
    }

    public boolean addSymbolWithSerialIndex(int serialIdx){
        Log.d(TAG, "シリアルシンボル追加：" + serialIdx);
        SerialEditorItemViewModel selectedItem = serialSettings.get(serialIdx);
        if(selectedItem == null){
            Log.d(TAG, String.format("シリアル設定が存在しない：%d", serialIdx));
            Log.d(TAG, serialSettings.toString());
            Log.d(TAG, "シンボルの追加を中断");
            return false;
        }
        Integer counter, numofSerial;
        counter = Ints.tryParse(selectedItem.count.get());
        numofSerial = Ints.tryParse(selectedItem.numofSerial.get());
        // Both count and numofSerial must parse as integers; otherwise the symbol string is left
        // as it is and false is returned.
        if(counter == null || numofSerial == null){
            Log.d(TAG, counter != null ? " " : " カウンタ値取得失敗 ");
            Log.d(TAG,numofSerial != null ? " " : " シリアル番号取得失敗 ");
            Log.d(TAG, "シンボルの追加を中断");
            return false;
        }
        // Appends one symbol: for example, with text "A", count "5" and numofSerial "3", the field
        // becomes "A@S[5-3]".
        simbolsOfSerial.set(String.format("%s@S[%d-%d]", simbolsOfSerial.get(), counter, numofSerial));
        Log.d(TAG, "シンボルを追加：" + simbolsOfSerial.get());
        return true;
    }

}
