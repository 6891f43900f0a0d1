/*
 * Runs the start screen. After the user picks admin or operator mode through MainViewModel, it
 * shows an online/offline selector dialog wired to the same EventBus. Choosing offline opens
 * EditFileActivity at once. Choosing online calls startConnection, and in this class the editor
 * then opens only from the capacity-check handlers. Every editor launch uses the init-at-resume
 * flag set to true and request code 1. The bus is created in onCreate, and the activity is
 * registered on it only from onStart to onStop.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.widget.Toast;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.GlobalMBCommunication;
import jp.co.lordarel.sketchbook2.touch.business.usecases.communications.CheckingCapacityManager;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.MainViewModel;
import jp.co.lordarel.sketchbook2.touch.databinding.ActivityMainBinding;
import jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.DialogFragmentBase;
import jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.DialogOnlineOfflineModeSelector;
import jp.ne.gardatia.logger.Logger;
import jp.ne.gardatia.logger.LoggersJvm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends ActivityBase {



	private static final Logger LOG = LoggersJvm.Logger(MainActivity.class);

	private EventBus MainEventBus;


	private MainViewModel viewModel;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.getWindow().setFormat(PixelFormat.RGBX_8888);
		Glb.I().reload(this);

		this.viewModel = new MainViewModel(this);

		// The layout binding receives the view model. The bus is created and attached after that,
		// but still before onStart, which registers on it.
		ActivityMainBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
		binding.setMainViewModel(viewModel);

		MainEventBus = new EventBus();
		viewModel.setEventBus(MainEventBus);

	}


	protected void showDialogOnlineOfflineSelector() {

		LOG.debug("オンライン、オフライン選択ダイアログを表示", null);

		// The dialog gets this activity's bus, so its online or offline choice comes back to the
		// @Subscribe handlers below.
		DialogFragmentBase dialog = new DialogOnlineOfflineModeSelector(this);
		dialog.setEventBus(MainEventBus);
		Glb.I().showDialogFragment(dialog);




	}



	@Override
	public void eventSubscriberCanCommunicate(CheckingCapacityManager.EventNames.CanCommunicate e) {

		// The editor opens only when GlobalMBCommunication reports online. Otherwise a message is
		// shown and the user stays on this screen.
		if(GlobalMBCommunication.I().isOnline()) {
			LOG.debug("オンラインモードで編集画面へ移動", null);

			Glb.I().toast(R.string.msg_mb_connected, Toast.LENGTH_LONG);

			Intent intent = new Intent(this, EditFileActivity.class);
			intent.putExtra(EditFileActivity.Companion.getIKEY_INIT_AT_RESUME(), true);
			startActivityForResult(intent, 1);

		}
		else {
			LOG.debug("オフラインのため編集画面へ移動不可", null);

			Glb.I().msg(R.string.msg_con_not_abailable);

		}
	}


	

	@Override
	public void eventSubscriberAnotherClientConnected(CheckingCapacityManager.EventNames.AnotherClientConnected e) {

		LOG.debug("他のデバイスが接続済みのため、オフラインモードで編集画面へ移動", null);

		Glb.I().toast(R.string.msg_another_client_connected, Toast.LENGTH_LONG);

		// When another client is already connected, the editor still opens, after a long toast,
		// with the same intent as the offline path.
		Intent intent = new Intent(this, EditFileActivity.class);
		intent.putExtra(EditFileActivity.Companion.getIKEY_INIT_AT_RESUME(), true);
		startActivityForResult(intent, 1);

	}
	

	@Override
	public void eventSubscriberAlarmSafetyLockDetected(CheckingCapacityManager.EventNames.AlarmSafetyLockDetected e) {

		LOG.debug("SafetyLock中のため、オフラインモードで編集画面へ移動", null);

		Glb.I().toast(R.string.msg_marking_alarm_safety_lock_detected, Toast.LENGTH_LONG);

		// A detected alarm safety lock is handled the same way as another connected client: a
		// toast first, then the editor with the same intent.
		Intent intent = new Intent(this, EditFileActivity.class);
		intent.putExtra(EditFileActivity.Companion.getIKEY_INIT_AT_RESUME(), true);
		startActivityForResult(intent, 1);

	}



	@Override
	protected void onDestroy() {

		super.onDestroy();
		LOG.debug("Activityを破棄しました。", null);


	}



	@Override
	protected void onStart() {

		super.onStart();
		MainEventBus.register(this);
		LOG.debug("[TEST] " + this.getClass().getSimpleName() + " EventBus Register", null);

	}




	@Override
	protected void onStop() {
		super.onStop();
		MainEventBus.unregister(this);
		LOG.debug("[TEST] " + this.getClass().getSimpleName() + " EventBus Unregister", null);
	}



	// ビューモデル　管理者選択されたことを通知
	@Subscribe
	public void eventSubscriberAdminModeSelected(MainViewModel.EventNames.AdminModeSelected e) {

		LOG.debug("[TEST] eventSubscriberAdminModeSelected", null);


		LOG.debug("管理者権限で次の手順へ", null);

		// Admin and operator selections lead to the same dialog, and nothing in this class treats
		// the two roles differently.
		showDialogOnlineOfflineSelector();

	}

	
	// ビューモデル　オペレータ選択されたことを通知
	@Subscribe
	public void eventSubscriberOperatorModeSelected(MainViewModel.EventNames.OperatorModeSelected e) {

		LOG.debug("[TEST] eventSubscriberOperatorModeSelected", null);


		LOG.debug("オペレータ権限で次の手順へ", null);

		showDialogOnlineOfflineSelector();

	}




	@Subscribe
	public void onOnlineModeSelected(DialogOnlineOfflineModeSelector.OwnEventNames.OnlineModeSelected e) {

		LOG.debug("[TEST] onOnlineModeSelected", null);

		LOG.debug("オンラインモードで次の手順へ", null);
		LOG.debug("接続処理を開始", null);


        // The online path does not open the editor here; in this class the editor opens only from
        // the capacity-check handlers above.
        startConnection();

	}

	@Subscribe
	public void eventSubscriberOfflineModeSelected(DialogOnlineOfflineModeSelector.OwnEventNames.OfflineModeSelected e) {

		LOG.debug("[TEST] eventSubscriberOfflineModeSelected", null);
		LOG.debug("オフラインモードで次の手順へ", null);


		LOG.debug("編集画面へ移動", null);

		// An offline selection opens the editor immediately, with no connection or capacity check
		// first.
		Intent intent = new Intent(this, EditFileActivity.class);
		intent.putExtra(EditFileActivity.Companion.getIKEY_INIT_AT_RESUME(), true);
		startActivityForResult(intent, 1);

	}



	@Override
	protected void safeConnect() {
	}


}
