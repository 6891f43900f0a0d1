/*
 * Draws a preview of the marking area: ruled lines plus the file's fields, on a background thread
 * that redraws at up to about 30 frames per second, and only when canDraw is raised. Touch
 * gestures arrive as EventBus events from the FingerEventManager built in the constructor.
 * One-finger touches select, grab and drag fields. Two-finger moves pan the frame, and taps either
 * place the pending additional field or select one and ask for the property editor. pxSizeRatio,
 * in pixels per mm, links zoom, frame size, hit tests, dragging and drawing, and the frame's
 * top-left corner is the drawing origin. init must run before touch events or drawing, since
 * viewModel is used without null checks.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.entities.machinemodels.MachineModelParameter;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.Matrixes;
import jp.co.lordarel.sketchbook2.touch.business.usecases.interactions.FingerEventManager;
import jp.co.lordarel.sketchbook2.touch.business.utilities.CanvasUtl;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.MBField;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * プレビュー
 */
public class WidgetFilePreview extends SurfaceView
        implements Runnable, SurfaceHolder.Callback {

    /** デバッグ用タグ */
    public static final String TAG = WidgetFilePreview.class.getSimpleName();

    /** フレームレート */
    static final long FPS = 30;
    /** 1フレームにかける最大の時間 */
    static final long FRAME_TIME = (1000 / FPS);
    /** 丸でボールを描画する際の半径 */
    static final int BALL_R = 30;

    /** スレッド（定期的にサーフェスに描画を行う用） */
    Thread thread = null;
    /** サーフェスホルダー */
    SurfaceHolder surfaceHolder;

    /** 再描画の必要があるか */
    volatile boolean canDraw = true;

    /** ファイルエディタViewModel */
    private FileEditorViewModel viewModel;

    int cx = BALL_R;
    int cy = BALL_R;
    /** 画面の長さ */
    int screen_width;
    /**
     * Stored with screen_width by surfaceChanged; zoomReset sizes itself from getWidth/getHeight
     * instead.
     */
    int screen_height;

    private ActionBar actionBar;

    /** タッチイベントの通知元 */
    private FingerEventManager fingerEventManager;
    /**
     * Touch group id of the last touch that changed the selection; -1 means no touch has selected
     * anything yet.
     */
    private int lastSelectedFingerId;
    /** 移動中のフィールド */
    private MBField grabbedMBField;
    /**
     * Frame in view pixels. Only its left/top are read back, as the canvas translation and as the
     * origin for converting taps to mm.
     */
    private Rect previewFrameRect;

    /** フィールドを描画する際のピクセルとmmの変換比 */
    private int pxSizeRatioBase;
    /**
     * Current pixels per mm; zoom keeps it within pxSizeRatioMin..pxSizeRatioMax, i.e. 2..100.
     */
    private int pxSizeRatio;
    private int pxSizeRatioMax;
    private int pxSizeRatioMin;
    /**
     * Step added or subtracted by zoomIn/zoomOut, e.g. 20 becomes 22 or 18.
     */
    private int zoomRatio;

    /** 枠位置 */
    private int areaMarginXBase;
    /**
     * getFrameMarginTop adds getOtherPartsHeightAboveTop to this value.
     */
    private int areaMarginYBase;


    /** 最初のズームリセットが終わっているかどうか */
    private boolean initialZoomReseted;


    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param attrs アトリビュート
     */
    public WidgetFilePreview(
            Context context,
            AttributeSet attrs
    ) {
        super(context, attrs);
        actionBar = null;

        /* フィールドの初期値設定 */
        thread = null;
        cx = BALL_R;
        cy = BALL_R;
        canDraw = true;

        grabbedMBField = null;
        // Cannot match a real touch group id, so the first touch is never skipped as "the same
        // touch".
        lastSelectedFingerId = -1; /* とりあえずありえないIDでやっとく */
        previewFrameRect = null;

        // Fallback ratio used by zoomReset when the machine parameters are missing or not
        // positive.
        pxSizeRatioBase = 20;
        pxSizeRatio = pxSizeRatioBase;
        pxSizeRatioMax = 100;
        pxSizeRatioMin = 2;
        zoomRatio = 2;

        areaMarginXBase = 30;
        areaMarginYBase = 30;

        // Lets the first onSizeChanged run zoomReset once the view has a real size.
        initialZoomReseted = false;

        /* サーフェスホルダー取得 */
        surfaceHolder = getHolder();
        // Registers surfaceCreated/surfaceDestroyed/surfaceChanged, which start and stop the draw
        // thread.
        surfaceHolder.addCallback(this); /* コールバック有効化 */
        // Opaque 32-bit format; run fills each frame with white before drawing.
        surfaceHolder.setFormat(PixelFormat.RGBX_8888);

        /* このサーフェスにおけるタッチなどのイベントを通知するインスタンス生成 */
        fingerEventManager = new FingerEventManager(context, this, 0.1f, 1.0f);
    }


    /**
     * 初期化
     *
     * @param activity アクティビティ
     * @param viewModel ファイルエディタViewModel
     */
    public void init(
            AppCompatActivity activity,
            FileEditorViewModel viewModel
    ) {
        actionBar = activity.getSupportActionBar();
        this.viewModel = viewModel;
        // Creates previewFrameRect. Until then run skips drawing and getCanvasMatrixTran returns
        // identity.
        resetPreviewFrameRect();
    }


    /**
     * プレビュー領域をタッチの位置に合わせて移動させる
     *
     * @param bundle タッチ情報
     */
    private void movePreviewAreaWithTouchBundle(Bundle bundle) {
        float x;
        float y;
        float pre_x;
        float pre_y;

        /* 座標取得 */
        x = bundle.getFloat(FingerEventManager.BundleNames.CURRENT_POS_X);
        y = bundle.getFloat(FingerEventManager.BundleNames.CURRENT_POS_Y);
        pre_x = bundle.getFloat(FingerEventManager.BundleNames.PRE_POS_X);
        pre_y = bundle.getFloat(FingerEventManager.BundleNames.PRE_POS_Y);
        // Pixel movement since the previous event, e.g. previous x 100 and current 120 shifts the
        // frame 20 px right. The int casts truncate, so each event drops its fractional part.
        PointF deltaPX = new PointF(x - pre_x, y - pre_y);

        /* 移動 */
        previewFrameRect.offsetTo(
                previewFrameRect.left + (int) (deltaPX.x),
                previewFrameRect.top + (int) (deltaPX.y)
        );
        // Only raises canDraw; the draw thread renders the new position on its next pass.
        reDraw();
    }


    /**
     * 選択中のフィールドを掴む
     */
    private void grabField() {
        if (viewModel.hasSelectedField()) {
            Log.d(TAG, "フィールドを掴んだ");
            // grabbedMBField becomes the same object the view model holds as selected, so dragging
            // edits that field directly.
            grabbedMBField = viewModel.getSelectedMBField();
        }
    }


    /**
     * 掴んでいるフィールドを離す
     */
    private void releaseGrabbedField() {
        // Safe to call repeatedly; does nothing when nothing is held.
        if (grabbedMBField != null) {
            Log.d(TAG, "掴んだフィールドを解放");
            grabbedMBField = null;
        }
    }


    /**
     * タッチ情報に合わせてフィールドを選択する
     *
     * @param bundle タッチ情報
     */
    private void selectFieldWithTouchBundle(Bundle bundle) {
        /* 同じタッチでは選択し直さない */
        int fingerId = bundle.getInt(FingerEventManager.BundleNames.TOUCH_GROUP_ID);
        // One touch group cycles the selection at most once, so the Staying events that follow
        // Started do not keep stepping through overlapping fields.
        if (lastSelectedFingerId == fingerId) {
            return;
        }

        /* フィールドを掴んでいたら選択できない */
        if (grabbedMBField != null) {
            // While a field is held, the selection stays fixed.
            return;
        }

        /* 選択状態更新 */
        float x;
        float y;
        x = bundle.getFloat(FingerEventManager.BundleNames.CURRENT_POS_X);
        y = bundle.getFloat(FingerEventManager.BundleNames.CURRENT_POS_Y);
        // Adds the height of parts above the widget, which is 0 here, to bring y into the
        // coordinates used for hit tests.
        y += getOtherPartsHeightAboveTop();

        /* 選択可能なフィールドを抽出 */
        ArrayList<MBField> mbFields = new ArrayList<>();
        // Collects every field whose hit test passes at the current translation and pixels-per-mm
        // ratio.
        for (MBField mbField : viewModel.getMbFile().mbFields) {
            if (mbField.isTouched(x, y, getCanvasMatrixes(), pxSizeRatio)) {
                mbFields.add(mbField);
            }
        }
        Log.d(TAG, "選択可能フィールド数：" + mbFields.size());

        /* 選択可能フィールドの循環 */
        MBField newMBField = null;
        if (!mbFields.isEmpty()) {
            // Steps to the hit after the current selection, wrapping around. With hits [A, B, C],
            // selection B gives C and selection C gives index 3, which wraps to A. A selection
            // that is not among the hits makes indexOf return -1, so A is chosen.
            int nextIndex = mbFields.indexOf(viewModel.getSelectedMBField()) + 1;
            newMBField = mbFields.get((nextIndex < mbFields.size()) ? nextIndex : 0);
        }

        /* 選択可能なフィールドがあれば選択し、なければ選択解除 */
        if (newMBField != null) {
            viewModel.setSelectedMBField(newMBField);
            // Recorded only on success, so a touch that missed can still select on a later event
            // of the same group.
            lastSelectedFingerId = fingerId;
        } else if (grabbedMBField == null) {
            viewModel.unselectField();
        }
    }


    /**
     * 選択中のフィールドをタッチの位置に合わせて掴む
     *
     * @param bundle タッチ情報
     */
    private void grabSelectedFieldWithTouchBundle(Bundle bundle) {
        /* フィールドを選択していなければ何もしない */
        if (viewModel.hasNotSelectedField()) {
            // Grabbing needs an existing selection; this method never selects.
            return;
        }

        /* フィールドを掴んでいなくて、選択しているときの処理 */
        if (grabbedMBField == null) {
            float x;
            float y;

            x = bundle.getFloat(FingerEventManager.BundleNames.CURRENT_POS_X);
            y = bundle.getFloat(FingerEventManager.BundleNames.CURRENT_POS_Y);
            y += getOtherPartsHeightAboveTop();

            // Grabs only when the touch lies on the selected field. It is called on every
            // one-finger move, so a drag that slides onto the selected field picks it up from
            // there.
            if (viewModel.getSelectedMBField().isTouched(x, y, getCanvasMatrixes(), pxSizeRatio)) {
                grabField();
            }
        }
    }

    /**
     * フィールドをタッチの位置に合わせて移動させる
     *
     * @param bundle タッチ情報
     */
    private void moveGrabbedFieldWithTouchBundle(Bundle bundle) {
        /* 何もつかんでいなければ何もしない */
        if (grabbedMBField == null) {
            return;
        }

        /* スワイプする権限無しなら何もしない */
        if (Glb.I().isOperator()) {
            return;
        }

        /* スワイプしない設定なら何もしない */
        boolean swipeOn = Glb.I().getPrivatePreference().getBoolean("PREF_FIELD_SWIPE_ON_OR_OFF", true);
        // The private preference switches field dragging off; when it is absent, dragging is on.
        if (!swipeOn) {
            return;
        }

        float x;
        float y;
        float pre_x;
        float pre_y;

        /* 座標取得 */
        x = bundle.getFloat(FingerEventManager.BundleNames.CURRENT_POS_X);
        y = bundle.getFloat(FingerEventManager.BundleNames.CURRENT_POS_Y);
        pre_x = bundle.getFloat(FingerEventManager.BundleNames.PRE_POS_X);
        pre_y = bundle.getFloat(FingerEventManager.BundleNames.PRE_POS_Y);
        // The pixel delta is divided by pxSizeRatio to get mm, e.g. a 30 px drag at 20 px/mm moves
        // the base point by 1.5 mm.
        PointF deltaPX = new PointF(x - pre_x, y - pre_y);

        /* 移動 */
        grabbedMBField.getMbParams().moveBasePoint(deltaPX.x / pxSizeRatio, deltaPX.y / pxSizeRatio);
        reDraw();
    }


    /**
     * プレビュー枠の長方形を設定する
     */
    public void resetPreviewFrameRect() {
        // Reuses the existing Rect, so callers holding previewFrameRect keep seeing updates.
        if (previewFrameRect == null) {
            previewFrameRect = new Rect();
        }

        // Marking area size in mm times pixels per mm, e.g. 100 mm at 20 px/mm gives a frame 2000
        // px wide.
        int width = Glb.I().machineModelManager.getModel().getParameter().markingAreaWidth * pxSizeRatio;
        int height = Glb.I().machineModelManager.getModel().getParameter().markingAreaHeight * pxSizeRatio;
        // Places the frame's top-left at the base margins, i.e. (30, 30) while the height above
        // the top is 0.
        previewFrameRect.set(getFrameMarginLeft(), getFrameMarginTop(), getFrameMarginLeft() + width, getFrameMarginTop() + height);
        reDraw();
    }


    /**
     * プレビュー枠の長方形の位置を初期位置に設定する
     */
    public void resetPreviewFramePos() {
        // Keeps the frame size and only moves it back to the margins, undoing two-finger panning.
        // Does nothing before init.
        if (previewFrameRect != null) {
            previewFrameRect.offsetTo(getFrameMarginLeft(), getFrameMarginTop());
            reDraw();
        }
    }


    /**
     * 枠のX軸ベースマージンを取得
     *
     * @return 枠のX軸ベースマージン
     */
    private int getFrameMarginLeft() {
        return areaMarginXBase;
    }

    /**
     * 枠のY軸ベースマージンを取得
     *
     * @return 枠のY軸ベースマージン
     */
    private int getFrameMarginTop() {
        // The top margin includes the parts above the widget, matching the y offset added to touch
        // points.
        return areaMarginYBase + getOtherPartsHeightAboveTop();
    }


    /**
     * 行列セットを取得
     *
     * @return 行列セット
     */
    public Matrixes getCanvasMatrixes() {
        // Hit tests and field drawing receive these matrices plus pxSizeRatio as a separate
        // mm-to-pixel factor. Rotation and scale are identity here, so only the translation to the
        // frame's corner has an effect.
        return new Matrixes(
                getCanvasMatrixTran(),
                getCanvasMatrixRot(),
                getCanvasMatrixScale()
        );
    }


    /**
     * マージ済みのキャンバス行列を取得
     * 通常はこちら
     *
     * @return マージ済みのキャンバス行列
     */
    public Matrix getCanvasMatrix() {
        // run sets this on the canvas, so the ruled lines and fields are drawn with the frame's
        // top-left as origin.
        return getCanvasMatrixes().getConcat();
    }


    /**
     * キャンバスの回転行列を取得
     *
     * @return キャンバス回転行列
     */
    public Matrix getCanvasMatrixRot() {
        // Always the identity matrix; the preview is never rotated.
        Matrix mat = new Matrix();

        return mat;
    }

    /**
     * キャンバスの平行移動行列を取得
     *
     * @return キャンバス平行移動行列
     */
    public Matrix getCanvasMatrixTran() {
        Matrix mat = new Matrix();
        // Before init there is no frame, so no translation is applied.
        if (previewFrameRect == null) {return mat;}
        mat.preTranslate(previewFrameRect.left, previewFrameRect.top);
        return mat;
    }

    /**
     * キャンバスのスケール変換行列を取得
     *
     * @return キャンバススケール変換行列
     */
    public Matrix getCanvasMatrixScale() {
        // Always the identity matrix; zoom works through pxSizeRatio rather than canvas scaling.
        Matrix mat = new Matrix();

        return mat;
    }


    /**
     * プレビューのズーム倍率をセットする
     *
     * @param ratio ズーム倍率
     */
    private void zoom(int ratio) {
        // Clamps to 2..100, e.g. 101 becomes 100 and 1 becomes 2. Drawing and tap mapping read
        // only the frame's left/top, so previewFrameRect needs no update here.
        pxSizeRatio = Math.max(Math.min(ratio, pxSizeRatioMax), pxSizeRatioMin);
        reDraw();
    }

    /**
     * プレビューをズームインする
     */
    public void zoomIn() {
        // At the maximum the clamp in zoom stops growth, e.g. 100 + 2 stays 100.
        zoom(pxSizeRatio + zoomRatio);
    }

    /**
     * プレビューをズームアウトする
     */
    public void zoomOut() {
        zoom(pxSizeRatio - zoomRatio);
    }

    /**
     * プレビューのズーム倍率を標準に戻す
     */
    public void zoomReset() {
        // Fits the whole marking area into the view at the largest whole number of pixels per mm.
        MachineModelParameter parameter = Glb.I().machineModelManager.getModel().getParameter();

        /* 無効な値だったらベース値に戻す処理 */
        if (
                parameter == null ||
                        parameter.markingAreaWidth <= 0 ||
                        parameter.markingAreaHeight <= 0
        )
        {
            // Missing or non-positive sizes would make the division below invalid, so the base
            // ratio is used instead.
            zoom(pxSizeRatioBase);
            return;
        }

        /* 枠マージン分を引き算する */
        int widthRatio = getWidth() - areaMarginXBase;
        // Only one margin is subtracted per axis, so the frame may reach the view's right and
        // bottom edges.
        int heightRatio = getHeight() - areaMarginYBase;

        /* mmを考慮する */
        widthRatio /= parameter.markingAreaWidth;
        // Integer division rounds down. For example, a 1080×1920 view gives 1050 and 1890, and a
        // 100×50 mm area then gives 10 and 37.
        heightRatio /= parameter.markingAreaHeight;

        /* ピクセル比を算出 */
        int ratio = (widthRatio < heightRatio) ? widthRatio : heightRatio;

        /* ズーミングする */
        zoom(ratio);
    }


    /**
     * サイズが決まったときの処理
     *
     * @param w 新しい幅
     * @param h 新しい高さ
     * @param oldw 古い幅
     * @param oldh 古い高さ
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        /* 最初の一回だけズームリセットを実行 */
        if (!initialZoomReseted) {
            // The flag is set first, so only the first size change fits the zoom; later resizes
            // keep the user's zoom.
            initialZoomReseted = true;
            zoomReset();
        }
    }


    /**
     * 再描画させる
     */
    public void reDraw() {
        // Volatile flag polled by the draw thread. Many calls before the next pass still produce a
        // single frame.
        canDraw = true;
        // Each redraw request also puts the surface on top while the view is visible.
        updateZorder();
    }


    /**
     * サーフェス生成時
     *
     * @param surfaceHolder サーフェスホルダー
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "サーフェス生成イベント");

        /* アニメーションスレッドを起動 */
        thread = new Thread(this);
        thread.start();

        reDraw();
    }

    /**
     * サーフェス破棄時
     *
     * @param surfaceHolder サーフェスホルダー
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "サーフェス破棄イベント");

        /* スレッド停止 */
        if (thread != null && !thread.isInterrupted()) {
            // The local copy is needed because thread is cleared before join.
            Thread drawThread = thread;
            drawThread.interrupt();
            // Clearing the field also ends the run loop through its while condition.
            thread = null;
            try {
                // Waits until the loop has exited, so nothing draws on the destroyed surface.
                drawThread.join();
            } catch (InterruptedException e) {
                // Restores the caller's interrupt status that join consumed.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * サーフェス変更時
     *
     * @param surfaceHolder サーフェスホルダー
     * @param format フォーマット
     * @param width 幅
     * @param height 高さ
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log.d(TAG, "サーフェス変更イベント");

        // surfaceChanged only records the size and requests a redraw; the zoom is not recalculated
        // here.
        screen_width = width;
        screen_height = height;

        reDraw();
    }


    /**
     * Runnable インターフェースの実装
     */
    @Override
    public void run() {
        Canvas canvas = null;
        // Pacing is absolute. Frame n is due n × FRAME_TIME ms after this start time, with
        // FRAME_TIME = 1000 / 30 = 33 in integer math.
        long before_processtime = System.currentTimeMillis();
        long actual_processtime = 0;
        long wait;
        long frames_count = 0;

        Log.d(TAG, "描画スレッド開始");

        try {
            while (thread != null) {
                if (thread.isInterrupted()) {
                    break;
                }
                frames_count++;

                /* 条件が満たされたときだけ再描画する */
                if (canDraw && previewFrameRect != null) {
                    canvas = null;
                    try {
                        /* 描画の作業が終わるまで保留する */
                        canvas = surfaceHolder.lockCanvas();

                            /*
                             * キャンバスが存在するなら、さらにそこに何かを
                             * 描画することができる
                             */
                        if (canvas != null) {
                            // canDraw is cleared once a canvas was obtained, before drawing, so a
                            // reDraw during the frame raises it again. A null canvas leaves it
                            // true, and an exception sets it again, so the next frame retries.
                                /* 描画済みフラグをたてる */
                            canDraw = false;
                            canvas.save();
                            canvas.drawColor(Color.WHITE);

                            // setMatrix replaces the canvas matrix with the frame translation, so
                            // everything after is in frame coordinates.
                            canvas.setMatrix(getCanvasMatrix());

                                /* 罫線を描く */
                            drawRuledLine(canvas);

                                /* フィルド図形を描く */
                            drawFields(canvas);
                        }
                    } catch (ConcurrentModificationException e) {
                        // A ConcurrentModificationException from iterating the field list while it
                        // changes sets canDraw again, so the whole frame is drawn again on the
                        // next pass. The finally block still posts the locked canvas.
                        canDraw = true;
                        Log.d(TAG, "モデルの変更と描画タイミングが被ってしまったので、描画をやり直す" +e);
                        if (canvas != null) {
                            canvas.restore();
                        }
                    } finally {
                        if (canvas != null) {
                            // A locked canvas must always be posted, even after an exception, or
                            // the surface stays locked.
                            surfaceHolder.unlockCanvasAndPost(canvas);
                        }
                    }
                }

                /*
                 * フレーム処理にかかった時間を計測。
                 *
                 * 画面の更新間隔が一定時間になるように
                 * スレッドを停止させる。
                 */
                actual_processtime = frames_count * FRAME_TIME - (System.currentTimeMillis() - before_processtime);
                // Time left until this frame's deadline, e.g. frame 3 is due at 99 ms; after 80 ms
                // the thread sleeps 19 ms. A late loop skips sleeping until it catches up.
                wait = actual_processtime;
                if (wait > 0) {
                    Thread.sleep(wait);
                }

            }
        } catch (Exception e) {
            // Any exception that escapes ends the thread, including the InterruptedException that
            // surfaceDestroyed's interrupt raises inside sleep.
            Log.e(TAG, "描画エラー：" +e);
        }

        Log.d(TAG, "描画スレッド終了");
    }


    /**
     * 罫線を描く
     *
     * @param canvas キャンバス
     */
    private void drawRuledLine(Canvas canvas) {
        MachineModelParameter param = Glb.I().machineModelManager.getModel().getParameter();
        int w = param.markingAreaWidth;
        int h = param.markingAreaHeight;
        // One grid cell per mm, drawn at the current number of pixels per mm.
        int cellLength = pxSizeRatio;

        /* 数字用ペイントを作成 */
        Paint numPaint = new Paint(Glb.I().paintRuledLineNumber);
        // Works on a copy of the shared paint, so setting the text size leaves the global paint
        // unchanged. Numbers are half a cell high, e.g. 10 px at 20 px/mm.
        numPaint.setTextSize((float)cellLength / 2);

        /* 罫線を描画 */
        CanvasUtl.drawRuledLine(
                w,
                h,
                cellLength,
                Glb.I().paintRuledLine,
                numPaint,
                canvas
        );
    }

    /**
     * フィールドらをキャンバスに描く
     *
     * @param canvas キャンバス
     */
    private void drawFields(Canvas canvas) {
        if (viewModel.hasField()) {
            Paint paint = new Paint(Glb.I().paintFig);
            Paint paintSelected = new Paint(Glb.I().paintFigSelected);
            // The draw thread iterates the view model's live list. A change from another thread
            // throws ConcurrentModificationException, which run catches and retries.
            ArrayList<MBField> mbFields = viewModel.getMbFile().mbFields;

            if (mbFields != null && mbFields.size() > 0) {
                Matrixes matrixes = getCanvasMatrixes();
                for (MBField mbField : mbFields) {
                    // The selected field is skipped here and drawn last, so it appears above the
                    // others.
                    if (mbField != viewModel.getSelectedMBField()) {
                        mbField.draw(matrixes, pxSizeRatio, paint, canvas);
                    }
                }
                if (viewModel.hasSelectedField()) {
                    /* 選択中フィールドは最後に選択用ペイントで描く */
                    viewModel.getSelectedMBField().draw(matrixes, pxSizeRatio, paintSelected, canvas);
                }
            }
        }
    }


    /**
     * 描画優先度を更新する
     */
    public void updateZorder() {
        // The surface is on top only while the view is visible.
        setZOrderOnTop(getVisibility() == View.VISIBLE);
    }


    /* このView専用イベントバスイベントの購読 */
    /** 新しいファイルが設定された */
    @Subscribe
    public void eventSubscriberNewMBFileWasSet(FileEditorViewModel.EventNames.NewMBFileWasSet event) {
        Log.d(TAG, "[TEST] eventSubscriberNewMBFileWasSet");
        // zoomReset and resetPreviewFramePos both call reDraw, so a new file is shown refitted and
        // back at the margins.
        zoomReset();
        resetPreviewFramePos();
    }
    /** フィールドが選択された */
    @Subscribe
    public void eventSubscriberFieldSelected(FileEditorViewModel.EventNames.FieldSelected event) {
        Log.d(TAG, "[TEST] eventSubscriberFieldSelected grabField");
        // Any selection, wherever it was made, also grabs the field, so the next one-finger drag
        // moves it.
        grabField();
    }


    /** フィールドの選択が解除された */
    @Subscribe
    public void eventSubscriberFieldUnselected(FileEditorViewModel.EventNames.FieldUnselected event) {
        Log.d(TAG, "[TEST] eventSubscriberFieldUnselected releaseGrabbedField");
        // Deselecting always drops the held field, so no stale field keeps moving.
        releaseGrabbedField();
    }


    /* 再描画用イベントの購読 */
    /** 新しいファイルが設定された */
    @Subscribe
    public void eventSubscriberNewMBFileWasSetReDraw(FileEditorViewModel.EventNames.NewMBFileWasSet event) {
        Log.d(TAG, "[TEST] eventSubscriberNewMBFileWasSetReDraw reDraw");
        // Like the other redraw subscribers, this only raises canDraw; the frame is drawn on the
        // draw thread's next pass.
        reDraw();
    }

    /** フィールドが選択された */
    @Subscribe
    public void eventSubscriberFieldSelectedRedraw(FileEditorViewModel.EventNames.FieldSelected event) {
        Log.d(TAG, "[TEST] eventSubscriberFieldSelectedRedraw reDraw");
        reDraw();
    }


    /** フィールドの選択が解除された */
    @Subscribe
    public void eventSubscriberFieldUnselectedRedraw(FileEditorViewModel.EventNames.FieldUnselected event) {
        Log.d(TAG, "[TEST] eventSubscriberFieldUnselectedRedraw reDraw");
        reDraw();
    }


    /** 選択中フィールドのデータが消去された */
    @Subscribe
    public void eventSubscriberFieldHasBeenCleared(FileEditorViewModel.EventNames.FieldHasBeenCleared event) {
        Log.d(TAG, "[TEST] eventSubscriberFieldHasBeenCleared reDraw");
        reDraw();
    }


    /** フィールドらのデータがすべて消去された */
    @Subscribe
    public void eventSubscriberAllFieldsHaveBeenCleared(FileEditorViewModel.EventNames.AllFieldsHaveBeenCleared event) {
        Log.d(TAG, "[TEST] eventSubscriberAllFieldsHaveBeenCleared reDraw");
        reDraw();
    }


    /** フィールドが新たに追加された */
    @Subscribe
    public void eventSubscriberAdditionalFieldCreated(FileEditorViewModel.EventNames.AdditionalFieldCreated event) {
        Log.d(TAG, "[TEST] eventSubscriberAdditionalFieldCreated reDraw");
        reDraw();
    }


    /** フィールドのプロパティが入力/変更された */
    @Subscribe
    public void eventSubscriberPropertyOfFieldUpdated(FileEditorViewModel.EventNames.PropertyOfFieldUpdated event) {
        Log.d(TAG, "[TEST] eventSubscriberPropertyOfFieldUpdated reDraw");
        reDraw();
    }


    /** カレンダーフィールドの設定が入力/変更された */
    @Subscribe
    public void eventSubscriberCalendarSettingsUpdated(FileEditorViewModel.EventNames.CalendarSettingsUpdated event) {
        Log.d(TAG, "[TEST] eventSubscriberCalendarSettingsUpdated reDraw");
        reDraw();
    }


    /** シリアルフィールドの設定が入力/変更された */
    @Subscribe
    public void eventSubscriberSerialSettingsUpdated(FileEditorViewModel.EventNames.SerialSettingsUpdated event) {
        Log.d(TAG, "[TEST] eventSubscriberSerialSettingsUpdated reDraw");
        reDraw();
    }

    /** タッチ開始 */
    @Subscribe
    public void eventSubscriberStarted(FingerEventManager.EventNames.Started event) {
        Log.d(TAG, "[TEST] eventSubscriberStarted");
        Bundle touchData = event.getMsg();

        // Only single-finger touches select or grab; multi-finger starts are left to the move
        // handler.
        if (touchData.getInt(FingerEventManager.BundleNames.NUMOF_FINGER) == 1) {
            /* フィールド未選択 */
            if (viewModel.hasNotSelectedField()){
                /* フィールド選択処理 */
                selectFieldWithTouchBundle(touchData);

                /* 選択できたら */
                if (viewModel.hasSelectedField()){
                    /* フィールド掴む処理 */
                    grabField();
                }
            }
            /* フィールド選択済み */
            else {
                /* フィールドを掴む処理 */
                if (grabbedMBField == null) {
                    // Checks whether the touch lies on the already selected field.
                    grabSelectedFieldWithTouchBundle(touchData);
                }
            }

            /* 掴めたかどうかの判定 */
            if (grabbedMBField != null) {
                Log.d(TAG, "掴み成功");
            } else {
                Log.d(TAG, "掴み失敗");
                // A one-finger touch that ends up holding nothing clears the selection, so
                // touching empty space deselects.
                viewModel.unselectField();
            }
        }
    }


    /** 静止 */
    @Subscribe
    public void eventSubscriberStaying(FingerEventManager.EventNames.Staying event) {
        Log.d(TAG, "[TEST] eventSubscriberStaying");
        Bundle touchData = event.getMsg();
        // Same logic as eventSubscriberStarted, so a finger that rests still can select and grab.
        if (touchData.getInt(FingerEventManager.BundleNames.NUMOF_FINGER) == 1) {
            /* フィールド未選択 */
            if (viewModel.hasNotSelectedField()){
                /* フィールド選択処理 */
                selectFieldWithTouchBundle(touchData);

                /* 選択できたら */
                if (viewModel.hasSelectedField()){
                    /* フィールド掴む処理 */
                    grabField();
                }
            }
            /* フィールド選択済み */
            else {
                /* フィールドを掴む処理 */
                if (grabbedMBField == null) {
                    grabSelectedFieldWithTouchBundle(touchData);
                }
            }

            /* 掴めたかどうかの判定 */
            if (grabbedMBField != null) {
                Log.d(TAG, "掴み成功");
            } else {
                Log.d(TAG, "掴み失敗");
                viewModel.unselectField();
            }
        }
    }


    /** スワイプ継続 */
    @Subscribe
    public void eventSubscriberMoving(FingerEventManager.EventNames.Moving event) {
        Log.d(TAG, "[TEST] eventSubscriberMoving");
        Bundle touchData = event.getMsg();

        int fingerCount = touchData.getInt(FingerEventManager.BundleNames.NUMOF_FINGER);
        // Two fingers pan the frame, one finger drags the held field; any other count is ignored.
        switch (fingerCount) {
            case 2:
                movePreviewAreaWithTouchBundle(touchData);
                break;

            case 1:
                // Trying to grab before moving lets a drag pick up the selected field once the
                // finger reaches it.
                grabSelectedFieldWithTouchBundle(touchData);
                moveGrabbedFieldWithTouchBundle(touchData);
                break;
        }
    }


    /** スワイプ終了 */
    @Subscribe
    public void eventSubscriberSwipeFinished(FingerEventManager.EventNames.SwipeFinished event) {
        Log.d(TAG, "[TEST] eventSubscriberSwipeFinished");
        // Ending a swipe drops the held field but keeps the selection.
        releaseGrabbedField();
    }


    /**
     * EventBusイベントを受け取った時の処理。
     *
     * @param event イベントマネージャーがイベントバスに乗っかるかたちで送ってきたイベント
     */
    @Subscribe
    public void onEventTriggered(FingerEventManager.EventNames.Tapped event) {
        Log.d(TAG, "[TEST] onEventTriggered");
        Bundle touchData = event.getMsg();

        // In add mode the tap places the pending field instead of selecting.
        if (viewModel.hasAdditionalField()) {
            /* 追加モードなら位置を決めて追加 */

                /* タップ位置を追加フィールドへ設定 */
            MBField mbField = viewModel.getAdditionalMBField();
            float pxXf = touchData.getFloat(FingerEventManager.BundleNames.CURRENT_POS_X);
            float pxYf = touchData.getFloat(FingerEventManager.BundleNames.CURRENT_POS_Y);
            int left = previewFrameRect.left;
            // Inverse of the drawing transform px = mm * pxSizeRatio + frame origin. With left 30,
            // a tap at x 455 and 20 px per mm gives (455 - 30) / 20 = 21.25 mm.
            float mmX = (pxXf - left) / pxSizeRatio;
            int top = previewFrameRect.top;
            // Same inverse mapping for y. The height above the top is not added here; it is 0
            // anyway.
            float mmY = (pxYf - top) / pxSizeRatio;

            Log.d(TAG, String.format("フィールド追加：px(%d,%d) ... mm(%.2f, %.2f)", (int) pxXf, (int) pxYf, mmX, mmY));
            mbField.getMbParams().setBaseX(mmX);
            mbField.getMbParams().setBaseY(mmY);

                /* 追加する */
            viewModel.createAdditionalField();
        } else {
            /* 追加モードでないなら通常の選択とか編集モードに入ったりする */

                /* 選択 */
            releaseGrabbedField();
            // Releasing first stops the grabbed-field check in selectFieldWithTouchBundle from
            // blocking a tap selection.
            selectFieldWithTouchBundle(touchData);

                /* 選択できたら */
            if (viewModel.hasSelectedField()) {
                // The field stays selected, and the release below keeps it from following later
                // drags until it is grabbed again.
                Log.d(TAG, "タップによる選択成功");

                /* プロパティ編集画面を通知 */
                viewModel.getEventBus().post(
                        new FileEditorViewModel.EventNames.ShowPropertyEditorRequired()
                );

            } else {
                Log.d(TAG, "タップによる選択失敗");
            }

            /* 掴んでいるフィールドを離す */
            releaseGrabbedField();
        }
    }


    /**
     * EventBus インスタンス割り当て
     *
     * @param EventBusInstance EventBus インスタンス
     */
    public void setEventBus(EventBus EventBusInstance) {
        // Touch events are posted on this bus. This class never registers itself on it, so its
        // @Subscribe methods receive events only if it is registered elsewhere.
        fingerEventManager.setEventBus(EventBusInstance);
    }


    /**
     * ウィジェット上部のActionBar以外の部品の高さを返す
     *
     * @return ウィジェット上部のActionBar以外の部品の高さ
     */
    private int getOtherPartsHeightAboveTop() {
        // Always 0, so the y offsets added to touches and to the top margin currently change
        // nothing.
        return 0;
    }
}
