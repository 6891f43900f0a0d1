/*
 * Hosts a serial editor with four tabs numbered 1 to 4. Each tab is a TabSerialEditor fragment
 * that receives its number in its argument bundle, and all of them share one static
 * SerialEditorViewModel. onCreate reads an optional starting serial number from the launching
 * intent, builds the view model and a private EventBus, and adds the tabs. The activity listens on
 * that bus between onStart and onStop. A commit success returns the view model's serial symbols to
 * the caller; a failure or close returns a cancel.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.widget.TabHost;
import android.widget.Toast;

import java.util.ArrayList;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnBundles;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.SerialEditorViewModel;
import jp.co.lordarel.sketchbook2.touch.presenters.fragments.serials.TabSerialEditor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditSerialActivity extends ActivityBase {

	public final static String SELECTED_SERIAL_NO = Glb.getUniqKey("SELECTED_SERIAL_NO");


	public static final String TAG = EditSerialActivity.class.getSimpleName();

	private EventBus EditEventBus;
	
	public static SerialEditorViewModel viewModel;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");


		Bundle b = getIntent().getExtras();
		// The value stays 0 when the intent has no extras or no SELECTED_SERIAL_NO key. A value of
		// 0 leaves the tab selection below untouched.
		int selectedSerialNo = 0;
		if(b != null && b.containsKey(SELECTED_SERIAL_NO)) {
			selectedSerialNo = b.getInt(SELECTED_SERIAL_NO);
		}
		setContentView(R.layout.activity_serial_editor);
		setTitle(R.string.titleOfDialogSerialEditor);



		viewModel = new SerialEditorViewModel(this);


		
//		イベントバスの初期化
		EditEventBus = new EventBus();
//		ビューモデルにイベントバスをセット
		viewModel.setEventBus(EditEventBus);
		
		

		
		FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.content);
		
		Intent intent;
		Bundle bundle;
		// シリアル1～4のタブを追加
		for (int i = 1; i <= 4; i++) {
			
			intent = getIntent();
			TabHost.TabSpec tmpTab = tabHost.newTabSpec("tabSerial" + i).setIndicator(String.valueOf(i)).setContent(intent);
			bundle = new Bundle();
			// The loop index is the serial number, so tab index 0 carries NUMOF_SERIAL 1 and tab
			// index 3 carries 4.
			bundle.putInt(TabSerialEditor.Bundles.NUMOF_SERIAL, i);
			tabHost.addTab(tmpTab,TabSerialEditor.class, bundle);

		}


		// Only 1 to 4 map to a tab. For example, 3 selects tab index 2, labelled "3"; any other
		// value leaves the first-added tab current.
		if(selectedSerialNo > 0 && selectedSerialNo <= 4) {
			tabHost.setCurrentTab(selectedSerialNo - 1);
		}
	}



	
	ArrayList<TabHost.TabSpec> tabs = new ArrayList<>();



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
		EditEventBus.register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EditEventBus.unregister(this);
	}




	// Commit results are posted from the DialogProgress worker thread.
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void eventSubscriberSucceededToCommit(SerialEditorViewModel.EventNames.SucceededToCommit e) {
		Log.d(TAG, "[TEST] eventSubscriberSucceededToCommit");

		Intent intent = getIntent();
		// The symbol string is read from the view model and put into the reused launching intent
		// unchanged, with no prefix or empty check.
		intent.putExtra(OwnBundles.BUNDLE_VALUE, viewModel.simbolsOfSerial.get());
		setResult(RESULT_OK, intent);

		finish();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void eventSubscriberFailedToCommit(SerialEditorViewModel.EventNames.FailedToCommit e) {
		Log.d(TAG, "[TEST] eventSubscriberFailedToCommit");
		Toast.makeText(this, R.string.failedToChangeSettings, Toast.LENGTH_SHORT).show();
		setResult(RESULT_CANCELED);
		finish();
	}



	/**
	 * Uses EventBus's default thread mode, so it runs on the thread that posted Close.
	 */
	@Subscribe
	public void eventSubscriberClose(SerialEditorViewModel.EventNames.Close e) {
		Log.d(TAG, "[TEST] eventSubscriberClose");

		setResult(RESULT_CANCELED);
		finish();
	}



}
