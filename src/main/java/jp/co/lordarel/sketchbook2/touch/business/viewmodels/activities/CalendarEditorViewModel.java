/*
 * Holds the calendar editor screen's bound state and writes it into Glb.I().calendarSettings when
 * ok is pressed. That state is the symbol string being typed, the number of enabled shifts, and
 * row view models for shifts, months, days and years. Each symbol button appends a fixed token
 * through addSymbol. ok runs inside a DialogProgress: it rebuilds the shift list, copies month,
 * day and year codes by index, then saves only when GlobalMBCommunication reports online. The
 * outcome goes out on eventBus as SucceededToCommit carrying the symbol string, or as
 * FailedToCommit; close only posts Close.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities;

import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.google.common.base.Strings;
import com.google.common.primitives.Ints;

import java.util.ArrayList;

import jp.co.lordarel.sketchbook2.touch.business.entities.calendars.MBCalendarShift;
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException;
import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnEventNamesBase;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunication;
import jp.co.lordarel.sketchbook2.touch.business.factories.MBCmdWFactory;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.CalendarEditorDayItemViewModel;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.CalendarEditorMonthItemViewModel;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.CalendarEditorShiftRowViewModel;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fragments.CalendarEditorYearItemViewModel;
import jp.co.lordarel.sketchbook2.touch.presenters.views.adapters.SparseStringArrayAdapter;
import jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.DialogProgress;

/**
 * カレンダー編集のViewModelクラス
 * <p/>
 * OKが押された時にModelにデータをコミットする。
 */
public class CalendarEditorViewModel extends ViewModelBase {
    public static final String TAG = CalendarEditorViewModel.class.getSimpleName();

    /**
     * The accumulated symbol string starts null, grows through addSymbol and is carried in
     * SucceededToCommit.
     */
    public ObservableField<String> simbolsOfCalendar = new ObservableField<>();
    /**
     * Number of leading shift rows that ok copies into the model, chosen from 0 to 5.
     */
    public ObservableInt numofEnabledShifts = new ObservableInt();
    public SparseStringArrayAdapter numofEnabledShiftsAdapter;
    public ArrayList<CalendarEditorShiftRowViewModel> shifts = new ArrayList<>();
    public ArrayList<CalendarEditorMonthItemViewModel> months = new ArrayList<>();
    public ArrayList<CalendarEditorDayItemViewModel> days = new ArrayList<>();
    public ArrayList<CalendarEditorYearItemViewModel> years = new ArrayList<>();

    public CalendarEditorViewModel(Context context) {
        super(context);

        SparseArray<String> values = new SparseArray<>();
        values.put(0, "0");
        values.put(1, "1");
        values.put(2, "2");
        values.put(3, "3");
        values.put(4, "4");
        values.put(5, "5");
        numofEnabledShiftsAdapter = new SparseStringArrayAdapter(context, values);
        // The stored count is looked up as a key in values and parsed back to an int, so it must
        // be between 0 and 5. Any other key returns null and Integer.valueOf throws.
        numofEnabledShifts.set(Integer.valueOf(values.get(Glb.I().calendarSettings.getNumofEnabledShift())));
    }

    /**
     * The spinner position returned is the stored count itself.
     */
    public int indexOfSelectedNumofEnabledShiftsAdapter() {
        Log.d(TAG, "[TEST] Spinner Position is : " + numofEnabledShifts.get());
        return numofEnabledShifts.get();
    }

    public void ok(View view) {
        Log.d(TAG, "[TEST] [Binding] ok");
        Log.d(TAG, "編集内容をコミットします。");

        Glb.I().currAct.startProgress(new DialogProgress(context, new Runnable() {
            @Override
            public void run() {
                int numofEnabledShift = numofEnabledShifts.get();
                Log.d(TAG, String.format("シフト数：%d", numofEnabledShift));

                // シフトに入力された変更をモデルにコミットする
                ArrayList<MBCalendarShift> shifts_toModel = new ArrayList<>();
                // Rows at or beyond the enabled count are never converted. With 3 enabled and 5
                // rows, only rows 0 to 2 reach the model, and the list passed to setShifts is
                // rebuilt from scratch on every commit.
                for (int i = 0; i < shifts.size(); i++) {

                    /*
                    最大数より大きいものは作成されない
                     */
                    if (i >= numofEnabledShift) break;

                    CalendarEditorShiftRowViewModel shift_vm = shifts.get(i);
                    MBCalendarShift mbShift = new MBCalendarShift();

                    if (!Strings.isNullOrEmpty(shift_vm.shiftCode.get())) {
                        // Only the first character of the code is kept; a null or empty code
                        // leaves the MBCalendarShift default.
                        mbShift.shiftCode = (char) shift_vm.shiftCode.get().charAt(0);
                    }

                    // Each time field is parsed on its own, and text that is not an integer leaves
                    // that field at its default. byteValue keeps only the low 8 bits, so 300 would
                    // become 44.
                    Integer hour = Ints.tryParse(shift_vm.startHour.get());
                    if (hour != null) {
                        mbShift.startH = hour.byteValue();
                    }

                    Integer min = Ints.tryParse(shift_vm.startMin.get());
                    if (min != null) {
                        mbShift.startM = min.byteValue();
                    }

                    hour = Ints.tryParse(shift_vm.endHour.get());
                    if (hour != null) {
                        mbShift.endH = hour.byteValue();
                    }

                    min = Ints.tryParse(shift_vm.endMin.get());
                    if (min != null) {
                        mbShift.endM = min.byteValue();
                    }

                    shifts_toModel.add(mbShift);
                    Log.d(TAG, String.format("No：%d、シンボル：%c、", i + 1, mbShift.shiftCode));
                }
                Glb.I().calendarSettings.setShifts(shifts_toModel);

                // シンボルをモデルにコミットする
                for (int i = 0; i < months.size(); i++) {
                    CalendarEditorMonthItemViewModel month = months.get(i);
                    // Month, day and year codes are written by list position, so row i of each
                    // list lands in slot i of the matching settings table.
                    Glb.I().calendarSettings.M.setValueAt(i, month.code.get());
                }
                for (int i = 0; i < days.size(); i++) {
                    CalendarEditorDayItemViewModel day = days.get(i);
                    Glb.I().calendarSettings.D.setValueAt(i, day.code.get());
                }
                for (int i = 0; i < years.size(); i++) {
                    CalendarEditorYearItemViewModel year = years.get(i);
                    Glb.I().calendarSettings.Y.setValueAt(i, year.code.get());
                }
                // When offline, save is skipped and the result is FailedToCommit. The shifts and
                // codes above have already been handed to calendarSettings by then.
                boolean executed = GlobalMBCommunication.I().isOnline();
                try {
                    if (executed) {
                        Log.d(OwnEventNamesBase.class.getSimpleName(),
                                "[TEST] カレンダーの設定を保存します");
                        Log.d(OwnEventNamesBase.class.getSimpleName(), "Y" + Glb.I().calendarSettings.Y.toString());
                        Log.d(OwnEventNamesBase.class.getSimpleName(), "M" + Glb.I().calendarSettings.M.toString());
                        Log.d(OwnEventNamesBase.class.getSimpleName(), "D" + Glb.I().calendarSettings.D.toString());
                        Log.d(OwnEventNamesBase.class.getSimpleName(), "Shifts");
                        for (int i = 0; i < Glb.I().calendarSettings.getNumofEnabledShift(); i++) {
                            Log.d(OwnEventNamesBase.class.getSimpleName(),
                                    Character.getNumericValue(Glb.I().calendarSettings.getShifts().get(i).shiftCode) + " : " +
                                            Character.getNumericValue(Glb.I().calendarSettings.getShifts().get(i).getStartTime()) + "～" +
                                            Character.getNumericValue(Glb.I().calendarSettings.getShifts().get(i).getEndTime())
                            );
                        }
                        // save runs before the SD card write. A MBTimeOutException from anything
                        // in this block turns the result into failure, even if save has already
                        // completed.
                        Glb.I().calendarSettings.save();
                        MBCmdWFactory.setCalendarAndSerialSettings_toSDCard();
                    }
                } catch (MBTimeOutException e) {
                    e.printStackTrace();
                    executed = false;
                }
                if (executed) {
                    // The symbol string is sent only on success; subscribers read it through
                    // getSimbolsOfCalendar.
                    eventBus.post(new EventNames.SucceededToCommit(simbolsOfCalendar.get()));
                } else {
                    eventBus.post(new EventNames.FailedToCommit());
                }
            }
        }));
    }


    /**
     * Posts Close without committing anything.
     */
    public void close(View view) {
        Log.d(TAG, "[TEST] [Binding] ok");
        Log.d(TAG, "close");
        eventBus.post(new EventNames.Close());
    }

    public void addSymbolS(View view) {
        addSymbol("S");
    }

    public void addSymbolMM(View view) {
        addSymbol("MM");
    }

    public void addSymbolM(View view) {
        addSymbol("M");
    }

    public void addSymbolDD(View view) {
        addSymbol("DD");
    }

    public void addSymbolD(View view) {
        addSymbol("D");
    }

    public void addSymbolJJJ(View view) {
        addSymbol("JJJ");
    }

    public void addSymbolYYYY(View view) {
        addSymbol("YYYY");
    }

    public void addSymbolYY(View view) {
        addSymbol("YY");
    }

    public void addSymbolY(View view) {
        addSymbol("Y");
    }

    public void addSymbolhh(View view) {
        addSymbol("hh");
    }

    public void addSymbolmm(View view) {
        addSymbol("mm");
    }

    public void addSymbolss(View view) {
        addSymbol("ss");
    }

    /**
     * Appends s to the current string, treating null or empty as empty. Pressing YYYY, then MM,
     * then DD gives YYYYMMDD.
     */
    private void addSymbol(String s) {
        simbolsOfCalendar.set(
                (Strings.isNullOrEmpty(simbolsOfCalendar.get()) ? "" : simbolsOfCalendar.get()) + s);
    }


    /**
     * ============================================================================================
     * #イベント定義
     * ============================================================================================
     */
    public static class EventNames extends OwnEventNamesBase {
        public static class Close {
            public Close() {
                Log.d(OwnEventNamesBase.class.getSimpleName(), "[TEST] Cloes");
            }
        }

        public static class SucceededToCommit {
            String simbolsOfCalendar;

            public SucceededToCommit(String simbolsOfCalendar) {
                this.simbolsOfCalendar = simbolsOfCalendar;
                Log.d(OwnEventNamesBase.class.getSimpleName(), "[TEST] SucceededToCommit");
            }

            public String getSimbolsOfCalendar() {
                return simbolsOfCalendar;
            }
        }

        public static class FailedToCommit {
            public FailedToCommit() {
                Log.d(OwnEventNamesBase.class.getSimpleName(), "[TEST] FailedToCommit");
            }
        }
    }
}
