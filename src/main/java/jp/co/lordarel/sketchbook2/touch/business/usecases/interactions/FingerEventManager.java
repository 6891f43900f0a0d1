/*
 * Turns the raw MotionEvents of one View into gesture events posted on an EventBus, one touch
 * group at a time, from the first finger down to the last finger up. The constructor converts the
 * thresholds to milliseconds and pixels and registers this object as the View's touch listener, so
 * onTouch sees every event. onTouch updates shared state: the group id, the finger counts, the
 * moved flag and the start, previous and current positions. Each posted event carries a Bundle
 * snapshot of that state from createBundle. A delayed Runnable on the View reads the same state
 * later to decide on Staying, and nothing is posted until setEventBus supplies a bus.
 */
package jp.co.lordarel.sketchbook2.touch.business.usecases.interactions;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnEventNamesBase;
import jp.co.lordarel.sketchbook2.touch.business.utilities.SysUtl;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 * 対象Viewのタッチ操作を、一連のタッチ（指を置いてから全部の指を離すまで）ごとに解釈し、
 * イベントバスに通知します。
 *
 *  Started       : 最初の指を置いた
 *  Staying       : 指を置いたまま、動かさずに stayingSeconds 秒が経った（一連のタッチで1回）
 *  Moving        : 指が moveThresholdMm mm 以上動いた後の、移動ごと
 *  SwipeFinished : タップ以外で全部の指を離した（またはキャンセルされた）
 *  Tapped        : 1本の指を動かさずに離した
 *
 * 位置は対象View内の座標[px]で、複数の指のときは全部の指の平均位置です。
 * </pre>
 */
public class FingerEventManager implements View.OnTouchListener {
    public static final String TAG = FingerEventManager.class.getSimpleName();

    /**
     * イベントに添える Bundle のキー
     */
    public static class BundleNames {
        /** 現在位置 X[px] (float) */
        public static final String CURRENT_POS_X = "FINGER_CURRENT_POS_X";
        /** 現在位置 Y[px] (float) */
        public static final String CURRENT_POS_Y = "FINGER_CURRENT_POS_Y";
        /** 前回通知した位置 X[px] (float) */
        public static final String PRE_POS_X = "FINGER_PRE_POS_X";
        /** 前回通知した位置 Y[px] (float) */
        public static final String PRE_POS_Y = "FINGER_PRE_POS_Y";
        /** 一連のタッチごとに変わる番号 (int) */
        public static final String TOUCH_GROUP_ID = "FINGER_TOUCH_GROUP_ID";
        /** 置いている指の本数 (int) */
        public static final String NUMOF_FINGER = "FINGER_NUMOF_FINGER";
    }

    /**
     * 通知するイベント
     */
    public static class EventNames extends OwnEventNamesBase {
        /**
         * Each event class only wraps the Bundle built when it is posted; subscribers read
         * positions and counts from it with the BundleNames keys.
         */
        public static class Started {
            Bundle msg;
            public Started(Bundle b) { this.msg = b; Log.d(TAG, "[TEST] Started"); }
            public Bundle getMsg() { return msg; }
        }
        public static class Staying {
            Bundle msg;
            public Staying(Bundle b) { this.msg = b; Log.d(TAG, "[TEST] Staying"); }
            public Bundle getMsg() { return msg; }
        }
        public static class Moving {
            Bundle msg;
            public Moving(Bundle b) { this.msg = b; Log.d(TAG, "[TEST] Moving"); }
            public Bundle getMsg() { return msg; }
        }
        public static class SwipeFinished {
            Bundle msg;
            public SwipeFinished(Bundle b) { this.msg = b; Log.d(TAG, "[TEST] SwipeFinished"); }
            public Bundle getMsg() { return msg; }
        }
        public static class Tapped {
            Bundle msg;
            public Tapped(Bundle b) { this.msg = b; Log.d(TAG, "[TEST] Tapped"); }
            public Bundle getMsg() { return msg; }
        }
    }

    /**
     * Null until setEventBus is called; post checks it, so events raised before then are dropped.
     */
    private EventBus eventBus;
    /**
     * Also serves as the message queue for the delayed Staying check through postDelayed.
     */
    private final View target;

    /** 静止とみなすまでの時間[ms] */
    private final long stayingMillis;
    /** 移動とみなす距離[px] */
    private final float moveThresholdPx;

    /** 一連のタッチの番号 */
    private int touchGroupId = 0;
    /** 置いている指の本数 */
    private int numofFinger = 0;
    /** 一連のタッチで同時に置いた指の最大本数 */
    private int maxNumofFinger = 0;
    /** 一連のタッチで移動とみなす距離を超えたか */
    private boolean moved = false;
    /** 一連のタッチの開始位置 */
    private float startX;
    private float startY;
    /** 前回通知した位置 */
    private float preX;
    private float preY;
    /** 現在位置 */
    private float currX;
    private float currY;

    /**
     * コンストラクタ
     *
     * @param context         コンテキスト（画面密度の取得に使う）
     * @param target          タッチを監視するView
     * @param stayingSeconds  静止とみなすまでの時間[s]
     * @param moveThresholdMm 移動とみなす距離[mm]
     */
    public FingerEventManager(Context context, View target, float stayingSeconds, float moveThresholdMm) {
        this.target = target;
        // The cast truncates toward zero, e.g. 1.5 s gives 1500 ms.
        this.stayingMillis = (long) (stayingSeconds * 1000);
        // SysUtl.getPPM gives pixels per mm, e.g. 2 mm at 10 px/mm makes a 20 px threshold.
        this.moveThresholdPx = moveThresholdMm * SysUtl.getPPM(context);
        // setOnTouchListener replaces any listener the View already had.
        target.setOnTouchListener(this);
    }

    /**
     * 通知先のイベントバスを設定します。未設定の間は何も通知しません。
     */
    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getActionMasked strips the pointer-index bits, so POINTER_DOWN and POINTER_UP match for
        // any finger.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new id makes Staying checks scheduled for earlier groups do nothing, because
                // each Runnable compares its captured id with this field.
                touchGroupId++;
                moved = false;
                numofFinger = 1;
                maxNumofFinger = 1;
                updateCurrentPos(event, -1);
                // Start, previous and current positions are equal at the start of a group, so the
                // first Moving reports the whole jump from here.
                startX = preX = currX;
                startY = preY = currY;
                post(new EventNames.Started(createBundle()));
                // Only ACTION_DOWN schedules this, so Staying can fire at most once per group.
                scheduleStayingCheck(touchGroupId);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The average position jumps when a finger is added or lifted, so the next move is
                // measured from the new average.
                boolean lifting = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP;
                // During POINTER_UP getPointerCount still includes the finger being lifted, hence
                // minus one; lifting one of three fingers leaves 2.
                numofFinger = event.getPointerCount() - (lifting ? 1 : 0);
                maxNumofFinger = Math.max(maxNumofFinger, numofFinger);
                // The finger being lifted is left out of the average by its action index; on
                // POINTER_DOWN all pointers, the new one included, are averaged.
                updateCurrentPos(event, lifting ? event.getActionIndex() : -1);
                startX = preX = currX;
                startY = preY = currY;
                break;

            case MotionEvent.ACTION_MOVE:
                updateCurrentPos(event, -1);
                // Moves are swallowed until the average is moveThresholdPx (straight-line
                // distance) from the group start; after that, moved stays true and every move is
                // reported. With a 20 px threshold, a shift of (12, 16) has length 20, which is
                // not below the threshold, so it counts.
                if (!moved && Math.hypot(currX - startX, currY - startY) < moveThresholdPx) {
                    break;
                }
                moved = true;
                post(new EventNames.Moving(createBundle()));
                // The previous position advances only after posting, so each Moving bundle holds
                // the step from the last reported position.
                preX = currX;
                preY = currY;
                break;

            case MotionEvent.ACTION_UP:
                updateCurrentPos(event, -1);
                // The bundle still counts the lifted finger; the count drops to 0 afterwards.
                if (!moved && maxNumofFinger == 1) {
                    post(new EventNames.Tapped(createBundle()));
                } else {
                    post(new EventNames.SwipeFinished(createBundle()));
                }
                // A count of zero also makes any pending Staying check post nothing.
                numofFinger = 0;
                break;

            case MotionEvent.ACTION_CANCEL:
                // The cancel event's coordinates are not read, so the bundle carries the last
                // known position.
                post(new EventNames.SwipeFinished(createBundle()));
                numofFinger = 0;
                break;

            default:
                // Other actions are reported as not consumed.
                return false;
        }
        // Returning true for ACTION_DOWN is what keeps Android delivering the rest of the gesture
        // to this listener.
        return true;
    }

    /**
     * 指を動かさずに置いている間、一定時間後に Staying を通知します。
     */
    private void scheduleStayingCheck(final int groupId) {
        target.postDelayed(new Runnable() {
            @Override
            public void run() {
                // All three conditions must hold: the same group, a finger still down, and no
                // threshold crossing so far.
                if (groupId == touchGroupId && numofFinger > 0 && !moved) {
                    post(new EventNames.Staying(createBundle()));
                }
            }
        }, stayingMillis);
    }

    /**
     * 置いている指（skipIndex の指を除く）の平均位置を現在位置にします。
     */
    private void updateCurrentPos(MotionEvent event, int skipIndex) {
        float sumX = 0;
        float sumY = 0;
        int count = 0;
        // Averages every pointer except skipIndex; fingers at (100, 40) and (140, 60) give (120,
        // 50).
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skipIndex) {
                continue;
            }
            sumX += event.getX(i);
            sumY += event.getY(i);
            count++;
        }
        // If only the skipped pointer was present, the count is zero and the current position
        // keeps its old value.
        if (count > 0) {
            currX = sumX / count;
            currY = sumY / count;
        }
    }

    /**
     * Snapshot taken at post time; for a tap the finger count is still 1, because it is cleared
     * only after posting.
     */
    private Bundle createBundle() {
        Bundle b = new Bundle();
        b.putFloat(BundleNames.CURRENT_POS_X, currX);
        b.putFloat(BundleNames.CURRENT_POS_Y, currY);
        b.putFloat(BundleNames.PRE_POS_X, preX);
        b.putFloat(BundleNames.PRE_POS_Y, preY);
        b.putInt(BundleNames.TOUCH_GROUP_ID, touchGroupId);
        b.putInt(BundleNames.NUMOF_FINGER, numofFinger);
        return b;
    }

    private void post(Object event) {
        if (eventBus != null) {
            eventBus.post(event);
        }
    }
}
