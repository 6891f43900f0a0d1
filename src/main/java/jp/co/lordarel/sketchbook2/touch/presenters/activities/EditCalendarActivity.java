/*
 * Hosts a calendar editor as five fragment tabs (shift, month, day, year, time) that all work on
 * one CalendarEditorViewModel published through static fields. onCreate builds the view model and
 * a private EventBus, gives the bus to the view model, then sets up the tab host. onStart and
 * onStop register and unregister the activity on that bus. The view model's commit-success,
 * commit-failure and close events each end the activity with a matching result code for the
 * caller.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.widget.TabHost;
import android.widget.Toast;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnBundles;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.CalendarEditorViewModel;
import jp.co.lordarel.sketchbook2.touch.presenters.fragments.calendars.TabCalendarEditorDay;
import jp.co.lordarel.sketchbook2.touch.presenters.fragments.calendars.TabCalendarEditorMonth;
import jp.co.lordarel.sketchbook2.touch.presenters.fragments.calendars.TabCalendarEditorShift;
import jp.co.lordarel.sketchbook2.touch.presenters.fragments.calendars.TabCalendarEditorTime;
import jp.co.lordarel.sketchbook2.touch.presenters.fragments.calendars.TabCalendarEditorYear;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditCalendarActivity extends ActivityBase {




	public final String TAG = EditCalendarActivity.class.getSimpleName();

	

	private EventBus EditEventBus;
	
	/**
	 * Static so the tab fragments can reach these view models. The tabs share viewModel, so OK on
	 * any tab commits what every tab shows. onDestroy clears only viewModel.
	 */
	public static CalendarEditorViewModel viewModel;
	public static CalendarEditorViewModel tabShiftViewModel;
	public static CalendarEditorViewModel tabMonthViewModel;
	public static CalendarEditorViewModel tabDayViewModel;
	public static CalendarEditorViewModel tabYearViewModel;
	public static CalendarEditorViewModel tabTimeViewModel;

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");


		setContentView(R.layout.activity_calendar_editor);
		setTitle(R.string.titleOfDialogCalendarEditor);



		viewModel = new CalendarEditorViewModel(this);
		// All five tab fields are set to the one instance built above, so a change made through
		// any of them is seen through all of them.
		tabShiftViewModel = viewModel;
		tabMonthViewModel = viewModel;
		tabDayViewModel = viewModel;
		tabYearViewModel = viewModel;
		tabTimeViewModel = viewModel;


//		イベントバスの初期化
		EditEventBus = new EventBus();
//		ビューモデルにイベントバスをセット
		viewModel.setEventBus(EditEventBus);
		// Every field holds the same object, so each of these calls sets the bus again on that one
		// instance. The bus has to exist before onStart registers the activity on it.
		tabShiftViewModel.setEventBus(EditEventBus);
		tabMonthViewModel.setEventBus(EditEventBus);
		tabDayViewModel.setEventBus(EditEventBus);
		tabYearViewModel.setEventBus(EditEventBus);
		tabTimeViewModel.setEventBus(EditEventBus);


		// FragmentTabHost needs setup before addTab. The selected tab's fragment is placed in
		// R.id.content, and each tab is added with null arguments.
		FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.content);

		tabShift = tabHost.newTabSpec("tabShift").setIndicator(getString(R.string.titleOfCalendarSettingsTabShift));
		tabHost.addTab(tabShift, TabCalendarEditorShift.class, null);
		tabMonth = tabHost.newTabSpec("tabMonth").setIndicator(getString(R.string.titleOfCalendarSettingsTabMonth));
		tabHost.addTab(tabMonth, TabCalendarEditorMonth.class, null);
		tabDay = tabHost.newTabSpec("tabDay").setIndicator(getString(R.string.titleOfCalendarSettingsTabDay));
		tabHost.addTab(tabDay, TabCalendarEditorDay.class, null);
		tabYear = tabHost.newTabSpec("tabYear").setIndicator(getString(R.string.titleOfCalendarSettingsTabYear));
		tabHost.addTab(tabYear, TabCalendarEditorYear.class, null);
		tabTime = tabHost.newTabSpec("tabTime").setIndicator(getString(R.string.titleOfCalendarSettingsTabTime));
		tabHost.addTab(tabTime, TabCalendarEditorTime.class, null);


	}
	
	@Override
	protected void safeConnect() {
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		viewModel = null;
	}


	@Override
	protected void onStart() {
		super.onStart();
		// The activity is registered only between onStart and onStop, so events posted while it is
		// stopped are not delivered to it.
		EditEventBus.register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EditEventBus.unregister(this);
	}


	TabHost.TabSpec tabShift;
	TabHost.TabSpec tabMonth;
	TabHost.TabSpec tabDay;
	TabHost.TabSpec tabYear;
	TabHost.TabSpec tabTime;


//	データのコミットに成功した場合
	// Commit results are posted from the DialogProgress worker thread.
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void eventSubscriberSucceededToCommit(CalendarEditorViewModel.EventNames.SucceededToCommit e) {
		Log.d(TAG, "[TEST] eventSubscriberSucceededToCommit");
		
		// A null or empty symbol string gives RESULT_OK with no data. Otherwise the symbols are
		// wrapped for the caller: for example, "ABC" becomes "@C[ABC]".
		if (e.getSimbolsOfCalendar() != null && e.getSimbolsOfCalendar().length() > 0) {
			//	カレンダー命令シンボルを返す
			Intent intent = getIntent();
			// The launching intent is reused as the result, so any extras the caller sent come
			// back along with BUNDLE_VALUE.
			intent.putExtra(OwnBundles.BUNDLE_VALUE, String.format("@C[%s]", e.getSimbolsOfCalendar()));
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}

//	データのコミットに失敗した場合
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void eventSubscriberFailedToCommit(CalendarEditorViewModel.EventNames.FailedToCommit e) {
		Log.d(TAG, "[TEST] eventSubscriberFailedToCommit");
		// A failed commit shows a short toast and reports RESULT_CANCELED to the caller, the same
		// code that Close returns.
		Toast.makeText(this, R.string.failedToChangeSettings, Toast.LENGTH_SHORT).show();
		setResult(RESULT_CANCELED);
		finish();
	}

	
	/**
	 * No thread mode is given, so EventBus's default delivers this on whatever thread posted the
	 * Close event.
	 */
	@Subscribe
	public void eventSubscriberClose(CalendarEditorViewModel.EventNames.Close e) {
		Log.d(TAG, "[TEST] eventSubscriberClose");
		setResult(RESULT_CANCELED);
		finish();
	}



}
