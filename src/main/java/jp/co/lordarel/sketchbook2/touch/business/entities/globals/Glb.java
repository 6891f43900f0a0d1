/*
 * Holds process-wide state in a singleton created on first use of I(): the current activity, user
 * authority, machine model, serial data, preview paints and bitmaps, font names and default field
 * templates. reload must run with a live activity before most of this is usable, because paints,
 * fonts, bitmaps and templates are read through that activity's resources and assets. Dialogs and
 * toasts are posted to a main-looper Handler and use whichever activity is current when the
 * Runnable runs, not when it was posted. An uncaught-exception hook closes the machine connection
 * before handing the crash to the handler that was installed before it.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.globals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.google.common.base.Joiner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.Properties;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.Def;
import jp.co.lordarel.sketchbook2.touch.business.entities.calendars.MBCalendar;
import jp.co.lordarel.sketchbook2.touch.business.entities.constants.MachineModel;
import jp.co.lordarel.sketchbook2.touch.business.entities.errors.MBTimeOutException;
import jp.co.lordarel.sketchbook2.touch.business.entities.machinemodels.MachineModelManager;
import jp.co.lordarel.sketchbook2.touch.business.entities.serials.MBSerialCountersGeneral;
import jp.co.lordarel.sketchbook2.touch.business.entities.serials.MBSerialSettings;
import jp.co.lordarel.sketchbook2.touch.business.factories.MBCmdRFactory;
import jp.co.lordarel.sketchbook2.touch.business.utilities.PropertiesWriter;
import jp.co.lordarel.sketchbook2.touch.business.utilities.StyleUtl;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.mb.MBFile;
import jp.co.lordarel.sketchbook2.touch.presenters.activities.ActivityBase;

/**
 * <pre>
 * アプリ全体で共有するグローバルな設定値を保持するクラス。
 * </pre>
 *
 */
public class Glb {
  //===================================================================
  // 定数
  //===================================================================

  /**
   * ユーザの権限
   */
  public enum AUTHORITY {
    ADMIN, OPERATOR
  }

  //===================================================================
  // フィールド
  //===================================================================
  /**
   * 独自実装のシングルトンインスタンス。
   */
  private static Glb m_glb = null;

  /**
   * ログ用タグ
   */
  public static String TAG = Glb.class.getSimpleName();

  /**
   * ユニークキーを生成する際に用いる連番
   */
  private static int uniqKeyNumber = 0;

  /**
   * 現在のユーザの権限(管理者か単純な操作者か)を保持しています。
   */
  private AUTHORITY authority = AUTHORITY.ADMIN;

  /**
   * 既定のルートディレクトリのパス。
   */
  public String defaultRootDirectoryPath = Environment.getExternalStorageDirectory().getPath();

  /**
   * MB本体のシリアル設定を保持します。
   */
  public MBSerialSettings serialSettings = new MBSerialSettings();

  /**
   * MB本体のシリアルカウンタを保持します。
   */
  public MBSerialCountersGeneral serialCounters = new MBSerialCountersGeneral();

  /**
   * 刻印に関わるカレンダー情報を保持します。
   */
  public MBCalendar calendarSettings = new MBCalendar();

  /**
   * プレビュー領域に描く図形の色
   */
  public int previewFigColor = Def.MARKIN_BROWN_RIGHT;

  /**
   * プレビュー領域で選択中フィールドを表す四角枠等に描く色
   */
  public int previewFigColorSelected = Color.RED;

  /**
   * These bitmaps stay null until reload runs with a non-null activity.
   */
  public Bitmap bmpDummyDM = null;

  public Bitmap bmpDummyQR = null;

  public Bitmap bmpLabel5x2 = null;

  public Bitmap bmpLabelMirror = null;

  /**
   * フォント種類を表す数値と、その文字列表現の格納用。
   */
  public SparseArray<String> fontTypeNames = new SparseArray<String>();

  /**
   * プレビュー領域でのタッチ範囲[px]
   */
  public int previewFigTouchRange = 20;

  /**
   * 各フィールドのデフォルトパラメータ
   */
  public Properties paramsDefaultFieldTextNormal = new Properties();
  /**
   * These sets, and the one above, are filled by initPPGTemplates and stay empty until it has run.
   */
  public Properties paramsDefaultFieldTextArc = new Properties();
  public Properties paramsDefaultFieldTextVertical = new Properties();
  public Properties paramsDefaultFieldBarcode = new Properties();
  public Properties paramsDefaultFieldQrCode = new Properties();

  /**
   * プレビュー領域に描く線のスタイル
   */
  public Paint paintBase;
  /**
   * All of these stay null until initPaints runs during reload; each is a copy of paintBase.
   */
  public Paint paintFig;
  public Paint paintFigSelected;
  public Paint paintCaption;
  public Paint paintRuledLine;
  public Paint paintRuledLineNumber;

  /**
   * 管理する機種情報を保持
   * @see MachineModelManager
   */
  public MachineModelManager machineModelManager;

  /**
   * 現在の画面のハンドラを保持する
   */
  private Handler currHandler;

  /**
   * 予期せぬ例外用のハンドラを設定済みかどうか
   */
  private boolean uncaughtHandlerInstalled = false;

  /**
   * <pre>
   * 現在表示中のアクティビティ格納用。
   * 使う前にはnullでないことを確認すること。
   * </pre>
   */
  public ActivityBase currAct;


  //===================================================================
  // 実処理
  //===================================================================

  /**
   * 独自実装のシングルトンパターン
   */
  public static Glb I() {
    // The instance is created on first use and kept in a static field, so it and every field below
    // survive activity changes.
    if (null == m_glb) {
      m_glb = new Glb();
    }
    return m_glb;
  }

  /**
   * コンストラクタ
   */
  private Glb() {
  }


  /**
   * <pre>
   * グローバルに所有する各種状態を再読み込みする。
   * </pre>
   *
   * @param activity 現在有効なアクティビティ
   */
  public void reload(final ActivityBase activity) {
    // 現在有効なActivityを設定する。
    this.setCurrentAct(activity);

    // Resets machineModelManager to the default model on every reload, discarding any model chosen
    // earlier.
    this.initMachineModel();

    // paintはActivityが必要なタイミングから作る
    this.initPaints();

    // The handler is installed on the first reload only, so repeated reloads add no further
    // wrappers.
    this.initUncatchExceptionHandler();

    // reloadBmp returns early without an activity, but initPaints above and initFontTypeNames
    // below both dereference currAct, so reload needs a non-null activity.
    this.reloadBmp();

    this.initFontTypeNames();

    // Template load failures are logged and swallowed inside, so reload still completes even when
    // some property sets are left unfilled.
    this.initPPGTemplates();
  }

  /**
   * <pre>
   * 連番によるユニークキーを生成する。
   * </pre>
   *
   * @param seedId 未指定可能とする。（連番のみで返す場合）
   */
  public static String getUniqKey(String seedId) {

    // The counter is static and never reset, so keys stay distinct within one process run; for
    // example seed "fld" on the third call gives "fld_3", and null gives "3".
    uniqKeyNumber++;

    return (null != seedId) ? seedId + "_" + String.valueOf(uniqKeyNumber) : String.valueOf(uniqKeyNumber);
  }

  /**
   * <pre>
   * 予期せぬ例外（キャッチされなかった例外）を捕捉するためのハンドラを設定する。
   * 捕捉した場合は通信を閉じた上で、元のハンドラに処理を委ねる。
   * </pre>
   */
  private void initUncatchExceptionHandler() {
    if (uncaughtHandlerInstalled) {
      return;
    }
    uncaughtHandlerInstalled = true;
    // 現在のハンドラ退避
    final UncaughtExceptionHandler savedUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

    // 新規ハンドラの設定
    Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler() {

      @Override
      public void uncaughtException(Thread thread, Throwable e) {

        // Closes the machine communication before the saved handler runs, so the connection is
        // shut before the crash is processed further.
        GlobalMBCommunication.I().closeBlocking();

        Log.e("アプリ強制終了", e.toString());
        e.printStackTrace();

        // Passes the same thread and throwable on, so the previously installed handler still deals
        // with the crash after the cleanup.
        savedUncaughtExceptionHandler.uncaughtException(thread, e);
      }
    });
  }

  /**
   * 現在有効なアクティビティを設定する。
   *
   * @param currAct 現在有効なアクティビティ
   */
  public void setCurrentAct(ActivityBase currAct) {
    this.currAct = currAct;
  }

  /**
   * <pre>
   * 現在の画面用のハンドラを返します。
   * 未生成の場合は生成します。
   * </pre>
   */
  public Handler getHandler() {
    // The Handler runs on the main (UI) thread whichever thread makes the first call, and is kept
    // across activities.
    if (currHandler == null) {
      currHandler = new Handler(Looper.getMainLooper());
    }
    return currHandler;
  }

  /**
   * ハンドラに処理を追加します。
   */
  public void post(Runnable r) {
    // null は無視する
    if (r != null) {
      // A null Runnable is ignored here instead of being handed to Handler.post.
      getHandler().post(r);
    }
  }

  /**
   * ハンドラに処理を追加します。(delayを設けてスケジューリングされる)
   */
  public void postDelayed(Runnable r, long m) {
    // m is the delay in milliseconds, as Handler.postDelayed takes it.
    getHandler().postDelayed(r, m);
  }

  /**
   * 現在の画面のコンテキストを使用しリソースのテキストを取得します。<br>
   * アクティビティが無い場合は空文字を返します。
   *
   * @param resid リソースID
   */
  public String getString(int resid) {
    if (this.currAct != null) {
      return this.currAct.getString(resid);
    }
    return "";
  }

  /**
   * 現在の画面のコンテキストを使用しフォーマット付きリソースのテキストを取得します。
   *
   * @param resid リソースID
   */
  public String getString(int resid, Object... args) {
    if (this.currAct != null) {
      return this.currAct.getString(resid, args);
    }
    return "";
  }

  /**
   * 文字列を指定してお知らせダイアログを表示します。（閉じるときボタンタップ前提の処理です）
   *
   * @param msg
   */
  public void msg(final String msg) {
    // The dialog is built inside the posted Runnable, so it uses the activity that is current when
    // the main thread runs it, not the one current when msg was called.
    post(new Runnable() {
      public void run() {
        (new AlertDialog.Builder(currAct, StyleUtl.versionStyle()))
          .setTitle("Information")
          .setMessage(msg)
          .setPositiveButton("OK", null)
          .create().show();
      }
    });
  }

  /**
   * リソースIDを指定してお知らせダイアログを表示する。（閉じるときボタンタップ前提の処理です）
   *
   * @param resid リソースID
   */
  public void msg(int resid) {
    // Delegates to the formatting overload with a null argument array.
    msg(resid, null);
  }

  /**
   * リソースIDを指定してフォーマット文字列付きのお知らせダイアログを表示する。（閉じるときボタンタップ前提の処理です）
   *
   * @param resid リソースID
   */
  public void msg(int resid, Object[] args) {
    // The text is resolved on the calling thread at call time; only showing the dialog is
    // deferred.
    msg(getString(resid, args));
  }

  /**
   * <pre>
   * ダイアログフラグメントを表示する。
   * </pre>
   *
   * @param dialog
   */
  public void showDialogFragment(final DialogFragment dialog) {
    // Captures the caller's stack now, because once the Runnable runs on the main thread the
    // original call site is no longer on the stack.
    final StackTraceElement[] neko = new Throwable().getStackTrace();
    post(new Runnable() {
      public void run() {
        try {
          dialog.show(currAct.getSupportFragmentManager(), "showDialogFragment");
        } catch (RuntimeException e) {
          // 呼び出し元のスタックトレースを付けて投げ直す。
          RuntimeException newEx = new RuntimeException("Uncaught exception handled...", e);
          // The rethrown exception carries the caller's stack as its own trace and the real
          // failure as its cause; because it is thrown on the main thread, it reaches the uncaught
          // handler installed above.
          newEx.setStackTrace(neko);
          throw newEx;
        }
      }
    });
  }

  /**
   * リソースIDを指定してトーストを表示する。
   *
   * @param resid  リソースID
   * @param length Toast.LENGTH_LONG ｜ Toast.LENGTH_SHORT
   */
  public void toast(int resid, int length) {
    // The string is looked up immediately and is empty if no activity is current; only the Toast
    // itself is posted.
    toast(getString(resid), length);
  }

  /**
   * 文字列を指定してトーストを表示する。
   *
   * @param text   文字列
   * @param length Toast.LENGTH_LONG ｜ Toast.LENGTH_SHORT
   */
  public void toast(final String text, final int length) {
    post(new Runnable() {
      public void run() {
        // Like msg, this uses the activity that is current when the Runnable runs.
        Toast.makeText(currAct, text, length).show();
      }
    });
  }

  /**
   * 現在のユーザの権限を設定する。
   *
   * @param authority {@link AUTHORITY}
   */
  public void setAuthority(AUTHORITY authority) {
    this.authority = authority;
  }

  /**
   * 管理者モードでログオンしている場合のみtrueとなります。
   *
   * @return 管理者モードでのログオン(true)か単純な操作者モードでのログオン(false)かを返します。
   */
  public boolean isAdmin() {
    // authority starts as ADMIN, so until setAuthority is called the user counts as an
    // administrator.
    return (authority == AUTHORITY.ADMIN);
  }

  /**
   * 単純な操作者モードでログオンしている場合のみtrueとなります。
   *
   * @return 単純な操作者モードでのログオン(true)か管理者モードでのログオン(false)かを返します。
   */
  public boolean isOperator() {
    // AUTHORITY has only two values, so this is always the negation of isAdmin.
    return (authority == AUTHORITY.OPERATOR);
  }

  /**
   * <pre>
   * 機種情報をデフォルトの機種で初期化する。
   * </pre>
   */
  public void initMachineModel() {
    // A new manager is created each time, so any reference kept to the old manager no longer
    // reflects the current one.
    this.machineModelManager = new MachineModelManager(MachineModel.createDefault());
  }

  /**
   * オンライン時はMB本体からシリアル設定値とシリアルカウンタを取得し、{@link #serialSettings}と{@link #serialCounters}にセットします。
   * オフライン時は初期値をセットします。
   *
   * @throws MBTimeOutException
   */
  public void loadSerialSettings() throws MBTimeOutException {

    // If the second fetch throws, serialSettings has already been replaced while serialCounters
    // keeps its old value.
    if (GlobalMBCommunication.I().isOnline()) {
      this.serialSettings = MBCmdRFactory.INSTANCE.getSerialSettings();

      this.serialCounters = MBCmdRFactory.INSTANCE.getSerialCountersGeneral();
    } else {
      // Offline, both values are reset to fresh defaults rather than kept from an earlier online
      // read.
      this.serialSettings = new MBSerialSettings();

      this.serialCounters = new MBSerialCountersGeneral();
    }
  }

  /**
   * <pre>
   * 各種Paint値を初期化する。
   * </pre>
   */
  private void initPaints() {

    // Density is fixed at 1.0, so stroke widths are raw pixels and do not scale with the screen.
    float displayMetricsDensity = 1.0f;

    this.paintBase = new Paint();
    this.paintBase.setFlags(Paint.ANTI_ALIAS_FLAG);
    this.paintBase.setStyle(Style.STROKE);
    this.paintBase.setAntiAlias(true);
    this.paintBase.setStrokeWidth((displayMetricsDensity));
    this.paintBase.setColor(Def.MARKIN_BROWN);

    // デフォルトフォント
    Typeface tp = Typeface.createFromAsset(this.currAct.getAssets(),
        "fonts/meiryo.ttc");
    this.paintBase.setTypeface(tp);

    // Every paint from here on is copied from paintBase and so inherits its typeface,
    // anti-aliasing, stroke style and width; the copy takes those settings at this moment, so
    // later changes to paintBase do not reach the copies.
    this.paintFig = new Paint(this.paintBase);
    this.paintFig.setColor(Def.MEDIUM_BLUE);

    this.paintFigSelected = new Paint(this.paintBase);
    this.paintFigSelected.setColor(Color.RED);

    this.paintCaption = new Paint(this.paintBase);

    this.paintRuledLine = new Paint(this.paintBase);
    this.paintRuledLine.setColor(Def.MARKIN_BROWN_RIGHT);
    // 1 * density equals paintBase's width, so ruled lines differ from the base only in colour.
    this.paintRuledLine.setStrokeWidth(1 * displayMetricsDensity);
    this.paintRuledLineNumber = new Paint(paintBase);
    this.paintRuledLineNumber.setColor(Def.MARKIN_BROWN);
  }

  //-------------------------------------------------------------------------
  // Util系メソッド

  /**
   * プレビュー用の各種ビットマップをリソースから読み込む。
   */
  private void reloadBmp() {
    // Returning early leaves any bitmaps decoded by an earlier reload in place.
    if (this.currAct == null) {
      return;
    }

    Resources r = this.currAct.getResources();
    this.bmpDummyDM = BitmapFactory.decodeResource(r, R.drawable.dummy_dm);
    this.bmpDummyQR = BitmapFactory.decodeResource(r, R.drawable.dummy_qr);
    this.bmpLabel5x2 = BitmapFactory.decodeResource(r, R.drawable.lbl_5x7);
    this.bmpLabelMirror = BitmapFactory.decodeResource(r, R.drawable.lbl_mirror);
  }

  /**
   * フォント種類に対応する表示文字を取得します。
   *
   * @param type 文字フォントの種類
   *
   * @return 表示文字(未登録の場合は空文字)
   */
  public String getFontTypeName(int type) {
    // A type that is not registered, or any type before initFontTypeNames has run, gives an empty
    // label instead of null.
    String label = fontTypeNames.get(type);
    if (label == null) {
      label = "";
    }
    return label;
  }

  /**
   * <pre>
   * フォント種類と表示名の対応を初期化します。
   * 0：標準 64：5x7ドット 128：PCフォント
   * </pre>
   *
   */
  private void initFontTypeNames() {
    // Clearing first stops repeated reloads from piling up entries; the keys are appended in
    // ascending order, which is the order SparseArray.append handles directly.
    this.fontTypeNames.clear();
    this.fontTypeNames.append(0, this.currAct.getString(R.string.font_type_name_tc_font));
    this.fontTypeNames.append(64, this.currAct.getString(R.string.font_type_name_5x7_dot));
    this.fontTypeNames.append(128, this.currAct.getString(R.string.font_type_name_pc_font));
  }

  /**
   * アラームコードと文字リソースIDのマップを取得します。
   *
   */
  public SparseArray<Integer> getAlarmResourceKeys() {
    // 解析済みアラームコードと、既にあるエラーリソース
    final SparseArray<Integer> TABLE_ALARM = new SparseArray<Integer>();
    // The table is rebuilt on every call, so each caller gets its own SparseArray; these keys are
    // not in ascending order, so append falls back to a sorted insert.
    TABLE_ALARM.append(15, R.string.msg_marking_alarm_sd_err);
    TABLE_ALARM.append(10, R.string.msg_marking_alarm_flnoerr);
    TABLE_ALARM.append(11, R.string.msg_marking_alarm_nofile);
    TABLE_ALARM.append(91, R.string.msg_marking_alarm_orgx);
    TABLE_ALARM.append(92, R.string.msg_marking_alarm_orgy);
    TABLE_ALARM.append(93, R.string.msg_marking_alarm_orgz);
    TABLE_ALARM.append(80, R.string.msg_marking_alarm_head_mv_timeout);
    TABLE_ALARM.append(51, R.string.msg_marking_alarm_execute1);
    TABLE_ALARM.append(52, R.string.msg_marking_alarm_execute2);
    TABLE_ALARM.append(53, R.string.msg_marking_alarm_execute3);
    TABLE_ALARM.append(54, R.string.msg_marking_alarm_execute4);
    TABLE_ALARM.append(55, R.string.msg_marking_alarm_execute5);
    TABLE_ALARM.append(56, R.string.msg_marking_alarm_execute6);
    TABLE_ALARM.append(57, R.string.msg_marking_alarm_execute7);
    TABLE_ALARM.append(19, R.string.msg_marking_alarm_rental_ovr);
    TABLE_ALARM.append(20, R.string.msg_marking_alarm_serial_ovr);
    TABLE_ALARM.append(21, R.string.msg_marking_alarm_serial_stop);
    TABLE_ALARM.append(58, R.string.msg_marking_alarm_no_font);
    return TABLE_ALARM;
  }

  /**
   * アラームに対応する文字リソースを取得します。未登録のコードは汎用のリソースを返します。
   *
   * @param key アラームコード
   */
  public Integer getAlarmResourceKey(int key) {
    // A code missing from the table, for example 99, returns the generic msg_marking_alarm_any
    // resource through SparseArray's default-value lookup.
    return this.getAlarmResourceKeys().get(key, R.string.msg_marking_alarm_any);
  }

  /**
   * <pre>
   * デフォルトのPPGテンプレートをアセットから読み込む。
   * </pre>
   */
  public void initPPGTemplates() {
    // All templates load inside one try, so a failure skips the ones after it; Properties.load
    // adds keys without clearing, so a later reload merges into the earlier values.
    try {
      loadTemplate(paramsDefaultFieldTextNormal, "fields/default-text-normal.ppg");
      loadTemplate(paramsDefaultFieldTextArc, "fields/default-text-arc.ppg");
      loadTemplate(paramsDefaultFieldTextVertical, "fields/default-text-vertical.ppg");
      loadTemplate(paramsDefaultFieldBarcode, "fields/default-barcode.ppg");
      loadTemplate(paramsDefaultFieldQrCode, "fields/default-qr-code.ppg");

      Log.d(TAG, "フィールドプロパティテンプレートの読み込みに成功");
    } catch (Exception e) {
      // The exception is logged but not rethrown, so callers cannot tell a failed load from a
      // successful one.
      Log.e(TAG, "フィールドプロパティテンプレートの読み込みに失敗");
      Log.e(TAG, e.toString());
      e.printStackTrace();
    }
  }

  /**
   * アセットのテンプレートを読み込み、ストリームを閉じる。
   */
  private void loadTemplate(Properties props, String path) throws IOException {
    // Assets are opened through the application context, but reaching it still requires a current
    // activity.
    InputStream in = this.currAct.getApplicationContext().getAssets().open(path);
    try {
      props.load(in);
    } finally {
      // Closing in finally releases the stream even when parsing throws; the exception still
      // propagates to initPPGTemplates.
      in.close();
    }
  }

  /**
   * 自動保存するPPGファイルのパスを返します。
   *
   * @return 自動保存ファイルのパス
   */
  public String getAutoSaveFilePath() {
    // The name is fixed and the file lives in the app's private data directory, so every auto-save
    // targets the same file.
    return this.currAct.getApplicationInfo().dataDir + "/.autosave.ppg";
  }

  /**
   * <pre>
   * 編集しているMBファイルを自動的にローカル保存する。
   * MBファイルが空の場合は保存しない。
   * </pre>
   *
   * @param editingMBFile 編集対象MBファイル
   *
   * @return 保存結果
   */
  public boolean saveFileAutomaticalyToLocal(MBFile editingMBFile) {
    Log.d(TAG, "自動保存処理開始");

    boolean isRunAutoSave = false;
    // A null file and one whose isPresent is false both return false without writing anything.
    if (editingMBFile != null && editingMBFile.isPresent()) {
      // The file is saved with the current model's number code, not its id or its declaration
      // index.
      isRunAutoSave = PropertiesWriter.saveAsPpgFile(
          this.getAutoSaveFilePath(),
          editingMBFile,
          this.machineModelManager.getModel().getNumber());
    } else {
      Log.d(TAG, "指定されたMBファイルが空のため、自動保存は行わない");
    }

    return isRunAutoSave;
  }

  /**
   * <pre>
   * ローカルファイルを管理するベースディレクトリを取得する。
   * 作成できない場合はアプリ固有のデータディレクトリを返す。
   * </pre>
   */
  public String getLocalFileDirectory() {
    // Joins the external storage root, a fixed vendor folder and a sketchbook folder with exactly
    // one slash between the parts.
    String PATH_BASE_DIRECTORY = Joiner.on("/").join(
        Environment.getExternalStorageDirectory().getAbsolutePath(),
        "vendor.example",
        "sketchbook");

    File file = new File(PATH_BASE_DIRECTORY);
    if (!file.exists()) {
      // mkdirs also creates missing parent folders; if it fails, the app's private data directory
      // is used instead, so callers always get a path, though not always the external one.
      if (!file.mkdirs()) {
        Log.d(TAG, "ローカルファイル管理ディレクトリの取得(または生成)に失敗："
            + PATH_BASE_DIRECTORY);
        Log.d(TAG, "代わりにアプリ固有のデータディレクトリを利用："
            + this.currAct.getApplicationInfo().dataDir);
        PATH_BASE_DIRECTORY = this.currAct.getApplicationInfo().dataDir;
      }
    }

    return PATH_BASE_DIRECTORY;
  }

  /**
   * 現在のアクティビティのプライベートなプリファレンスを取得する。
   */
  public SharedPreferences getPrivatePreference() {

    // getPreferences stores values under the activity's class name, so each activity has its own
    // preference file and values saved from one screen are not seen from another.
    return this.currAct.getPreferences(Context.MODE_PRIVATE);
  }
}
