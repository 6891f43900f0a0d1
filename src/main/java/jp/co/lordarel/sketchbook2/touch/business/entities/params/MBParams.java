/*
 * Base of the per-type field parameters. It reads and writes one MBData through type-neutral
 * getters and setters, and the meaning of x, y, height and pitch comes from the default shape
 * interpretation unless a subclass overrides it. init must run first: it stores the owner and the
 * data, marks the editable properties and builds the display text. Each setter writes into the
 * shared MBData, then afterUpdate posts PropertyOfFieldUpdated on the owner's event bus. The
 * display text is cached together with the text it came from, so reading it after a direct change
 * to mbData.text rebuilds it.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.params;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.lordarel.sketchbook2.touch.business.entities.Def;
import jp.co.lordarel.sketchbook2.touch.business.entities.MBData;
import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnBundles;
import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.entities.math.RectC;
import jp.co.lordarel.sketchbook2.touch.business.entities.serials.MBSerialSetting;
import jp.co.lordarel.sketchbook2.touch.business.entities.serials.MBSerialSettings;
import jp.co.lordarel.sketchbook2.touch.business.utilities.CastUtl;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.DrawingChains;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.MBField;

/**
 * <pre>
 * フィールドのパラメータ（MBParams*）の基底。MBData の値を種類ごとの意味で読み書きし、
 * 更新をフィールドのイベントバスへ FileEditorViewModel.EventNames.PropertyOfFieldUpdated で通知する。
 *
 * 既定の解釈（図形: 矩形・円・楕円・直線・三角形・バイパス）
 *   始点 (x, y)、終点 (height, pitch)。外接矩形は始点と終点を対角とし、基準点は basePoint。
 *   文字・バーコードは getEndPoint を、三角形・直線・円弧文字は各メソッドを上書きする。
 * 文字の表示テキスト
 *   @S[カウンタ-シリアル番号] はシリアルのカウンタ表示、@C[記号] はカレンダー記号を現在の日時で
 *   置き換えたもの、@L[番号] はロゴ（表示文字列では U+FFFC の1文字）になる。
 * </pre>
 */
public abstract class MBParams {

    /**
     * 更新されたパラメータの種類（PropertyOfFieldUpdated の UPDATED_PARAM の値）
     */
    public static class ParamNames {
        /**
         * TEXT is posted only by setText; every other setter posts OTHER.
         */
        public static final String TEXT = "TEXT";
        public static final String OTHER = "OTHER";
    }

    /**
     * PropertyOfFieldUpdated の Bundle のキー
     */
    public static class BundleNames {
        public static final String UPDATED_PARAM = Glb.getUniqKey("UPDATED_PARAM");
    }

    /** 表示文字列でロゴ1個を表す文字 */
    private static final char LOGO_PLACEHOLDER = '\uFFFC';
    /** 表示テキストで置き換える記号：シリアル(1,2)・カレンダー(3)・ロゴ(4) */
    private static final Pattern MARKERS = Pattern.compile(
            Def.REGEX_SERIAL_SETTINGS + "|" + Def.REGEX_CALENDAR_VALUE + "|" + Def.REGEX_LOGO_VALUE);
    /** カレンダー記号と、その日時の書式（CastUtl.formatDate）。長いものから照合する */
    private static final String[][] CALENDAR_SYMBOLS = {
            {"YYYY", "yyyy"}, {"JJJ", "DDD"}, {"YY", "yy"}, {"MM", "MM"}, {"DD", "dd"},
            {"hh", "HH"}, {"mm", "mm"}, {"ss", "ss"}};

    /**
     * Shared with the owner field; every setter writes into it directly.
     */
    public MBData mbData = null;
    public ParamsAccessibility accessibility = new ParamsAccessibility();

    /** 持ち主のフィールド（変換用の一時的なパラメータでは null） */
    protected MBField owner = null;

    /**
     * textDisp, textDispString and textDispSource are rebuilt together by updateTextDisp and must
     * stay in step.
     */
    private DrawingChains textDisp = null;
    private String textDispString = "";
    /** textDisp の元にしたテキスト（mbData.text を直接書き換えた後も古い表示を返さないため） */
    private String textDispSource = null;

    //--------------------------------------------
    // 初期化
    //--------------------------------------------

    /**
     * @param owner このパラメータを持つフィールド（null 可）
     * @param data  フィールドのデータ
     * @return this
     */
    public MBParams init(MBField owner, MBData data) {
        // Owner and data are stored even when data is null, so the setters later see the null and
        // return early.
        this.owner = owner;
        this.mbData = data;
        if (data == null) {
            Log.e(tag(), "init: MBData is null");
            return this;
        }
        // Accessibility is set before the display text is built, and the subclass hook runs last,
        // only when data is present.
        initAccessibility();
        updateTextDisp();
        afterInitSucceeded();
        return this;
    }

    protected void afterInitSucceeded() {
        Log.d(tag(), "init succeeded: type " + mbData.type);
    }

    protected String tag() {
        return getClass().getSimpleName();
    }

    //--------------------------------------------
    // 編集できる項目（ParamsAccessibility）
    //--------------------------------------------

    /**
     * 打刻速度と打刻力はすべてのフィールドで編集できる。残りは各サブクラスが加える。
     */
    protected void initAccessibility() {
        accessibility.markingSpeed.set(View.VISIBLE);
        accessibility.markingPower.set(View.VISIBLE);
    }

    protected void initAccessibilityTextAndFont() {
        accessibility.text.set(View.VISIBLE);
        accessibility.font.set(View.VISIBLE);
    }

    protected void initAccessibilityText() {
        accessibility.text.set(View.VISIBLE);
    }

    protected void initAccessibilityPos() {
        accessibility.basePos.set(View.VISIBLE);
    }

    protected void initAccessibilityBezierPos() {
        accessibility.startPos.set(View.VISIBLE);
        accessibility.centerPos.set(View.VISIBLE);
        accessibility.endPos.set(View.VISIBLE);
    }

    protected void initAccessibilityTextHeight() {
        accessibility.textHeight.set(View.VISIBLE);
    }

    protected void initAccessibilityTextWidth() {
        accessibility.textWidth.set(View.VISIBLE);
    }

    protected void initAccessibilityPitch() {
        accessibility.pitch.set(View.VISIBLE);
    }

    protected void initAccessibilityAngle() {
        accessibility.angle.set(View.VISIBLE);
    }

    protected void initAccessibilityRadius() {
        accessibility.radius.set(View.VISIBLE);
    }

    protected void initAccessibilityHeight() {
        accessibility.height.set(View.VISIBLE);
    }

    protected void initAccessibilityWidth() {
        accessibility.width.set(View.VISIBLE);
    }

    protected void initAccessibilityChangeArcTextType() {
        accessibility.arcTextType.set(View.VISIBLE);
    }

    protected void initAccessibilityChangeBarcodeType() {
        accessibility.barcodeType.set(View.VISIBLE);
    }

    protected void initAccessibilityPivot() {
        accessibility.pivot.set(View.VISIBLE);
    }

    protected void initAccessibilityDimension() {
        accessibility.dimension.set(View.VISIBLE);
    }

    //--------------------------------------------
    // 更新通知
    //--------------------------------------------

    /**
     * 持ち主のフィールドのイベントバスへ PropertyOfFieldUpdated を送る。
     * Bundle: FIELD_INDEX = フィールドの index、UPDATED_PARAM = paramName、BUNDLE_VALUE = テキスト。
     */
    protected void afterUpdate(String paramName) {
        // With no owner or no bus nothing is posted, so temporary params used for conversion stay
        // silent.
        if (owner == null) {
            return;
        }
        EventBus bus = owner.getEventBus();
        if (bus == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(FileEditorViewModel.BundleNames.FIELD_INDEX, owner.getFieldIndex());
        bundle.putString(BundleNames.UPDATED_PARAM, paramName);
        // The text is sent with every update, OTHER ones included.
        bundle.putString(OwnBundles.BUNDLE_VALUE, mbData.text);
        bus.post(new FileEditorViewModel.EventNames.PropertyOfFieldUpdated(bundle));
    }

    //--------------------------------------------
    // 位置
    //--------------------------------------------

    public float getBaseX() {
        // The getters read mbData without a null check, so they need init with non-null data.
        return mbData.x;
    }

    public float getBaseY() {
        return mbData.y;
    }

    /**
     * 図形全体（始点と終点）を動かして、基準の X を x にする。
     */
    public void setBaseX(float x) {
        if (mbData == null) {
            return;
        }
        // The end point moves by the same amount, so the shape keeps its size: x 10 with end 30,
        // set to 15, gives end 35 and a width still 20.
        float dx = x - mbData.x;
        mbData.x = x;
        mbData.height += dx;
        afterUpdate(ParamNames.OTHER);
    }

    public void setBaseY(float y) {
        if (mbData == null) {
            return;
        }
        float dy = y - mbData.y;
        mbData.y = y;
        // pitch follows y by dy, just as height follows x in setBaseX.
        mbData.pitch += dy;
        afterUpdate(ParamNames.OTHER);
    }

    /**
     * 基準点を (dx, dy) mm 動かす。種類ごとの setBaseX/setBaseY で動かす。
     */
    public void moveBasePoint(float dx, float dy) {
        if (mbData == null) {
            return;
        }
        // Goes through getBaseX and setBaseX, so a subclass's own base meaning applies; it posts
        // two OTHER updates, one per axis.
        setBaseX(getBaseX() + dx);
        setBaseY(getBaseY() + dy);
    }

    public PointF getStartPoint() {
        if (mbData == null) {
            return null;
        }
        return new PointF(mbData.x, mbData.y);
    }

    public PointF getEndPoint() {
        if (mbData == null) {
            return null;
        }
        return new PointF(mbData.height, mbData.pitch);
    }

    /**
     * 始点と終点を対角とする矩形（基準点は mbData.basePoint）。
     */
    public RectC getOuterRect() {
        // Uses the overridable start and end points, so a subclass with another layout gets its
        // own rectangle; the result is null if either point is null.
        PointF start = getStartPoint();
        PointF end = getEndPoint();
        if (start == null || end == null) {
            return null;
        }
        return new RectC(start.x, start.y, end.x, end.y, mbData.basePoint);
    }

    /**
     * 矩形の位置と大きさをそのまま始点・終点にする。
     */
    public void setSizeWithOuterRect(RectC targetRect) {
        if (mbData == null || targetRect == null) {
            return;
        }
        // left and top become the start point and right and bottom the end point, whatever the
        // basePoint is.
        mbData.x = targetRect.left;
        mbData.y = targetRect.top;
        mbData.height = targetRect.right;
        mbData.pitch = targetRect.bottom;
        afterUpdate(ParamNames.OTHER);
    }

    //--------------------------------------------
    // 大きさ
    //--------------------------------------------

    public float getHeight() {
        RectC r = getOuterRect();
        return (r == null) ? 0f : r.absHeight();
    }

    /**
     * 始点から見た終点の向きを保ったまま、高さを val にする。
     */
    public void setHeight(float val) {
        if (mbData == null) {
            return;
        }
        // The sign keeps the end on the same side of the start: y 10 with pitch 4 and val 5 gives
        // pitch 5, while pitch 12 would give 15.
        mbData.pitch = mbData.y + ((mbData.pitch >= mbData.y) ? val : -val);
        afterUpdate(ParamNames.OTHER);
    }

    public float getWidth() {
        RectC r = getOuterRect();
        return (r == null) ? 0f : r.absWidth();
    }

    public void setWidth(float val) {
        if (mbData == null) {
            return;
        }
        // Same rule on the x axis, with height as the end x.
        mbData.height = mbData.x + ((mbData.height >= mbData.x) ? val : -val);
        afterUpdate(ParamNames.OTHER);
    }

    /**
     * 幅と高さをともに size にする。
     */
    public void setSize(float size) {
        if (mbData == null) {
            return;
        }
        mbData.height = mbData.x + ((mbData.height >= mbData.x) ? size : -size);
        mbData.pitch = mbData.y + ((mbData.pitch >= mbData.y) ? size : -size);
        afterUpdate(ParamNames.OTHER);
    }

    public float getTextHeight() {
        // For text fields, height holds the character height, not the end x.
        return mbData.height;
    }

    public void setTextHeight(float val) {
        if (mbData == null) {
            return;
        }
        mbData.height = val;
        afterUpdate(ParamNames.OTHER);
    }

    /**
     * 文字幅（%）
     */
    public float getTextWidth() {
        return mbData.aspect;
    }

    public void setTextWidth(float val) {
        if (mbData == null) {
            return;
        }
        mbData.aspect = val;
        afterUpdate(ParamNames.OTHER);
    }

    public void setPitch(float val) {
        if (mbData == null) {
            return;
        }
        // Writes pitch as is; in the default interpretation that is the end y.
        mbData.pitch = val;
        afterUpdate(ParamNames.OTHER);
    }

    public Float getAngle() {
        return mbData.angle;
    }

    public void setAngle(float angle) {
        if (mbData == null) {
            return;
        }
        mbData.angle = angle;
        afterUpdate(ParamNames.OTHER);
    }

    public Float getRadius() {
        return mbData.arcRadius;
    }

    public void setRadius(float radius) {
        if (mbData == null) {
            return;
        }
        mbData.arcRadius = radius;
        afterUpdate(ParamNames.OTHER);
    }

    /**
     * 2次元コードの寸法。DataMatrix 以外は 0。
     */
    public int getDimension() {
        return 0;
    }

    public void setDimension(int n) {
        // Only logs; the value is dropped.
        Log.d(tag(), "setDimension is not applicable: " + n);
    }

    //--------------------------------------------
    // 打刻力・打刻速度（スピナーは 力 "0".."99"、速度 "1".."99"）
    //--------------------------------------------

    public void setForce(int val) {
        if (mbData == null) {
            return;
        }
        mbData.power = val;
        afterUpdate(ParamNames.OTHER);
    }

    public void setForceWithSpinnerValue(Integer val) {
        // A null spinner value is ignored.
        if (val != null) {
            setForce(val);
        }
    }

    public void setSpeedWithSpinnerValue(Integer val) {
        if (mbData == null || val == null) {
            return;
        }
        mbData.speed = val;
        afterUpdate(ParamNames.OTHER);
    }

    public int getForceSpinnerIndex() {
        // The power spinner lists 0..99, so its index equals the power.
        return mbData.power;
    }

    public int getSpeedSpinnerIndex() {
        // The speed spinner starts at 1, so index = speed - 1: speed 1 is index 0 and speed 99 is
        // index 98.
        return mbData.speed - 1;
    }

    //--------------------------------------------
    // コード
    //--------------------------------------------

    public Bitmap getBitmap() {
        return null;
    }

    /**
     * コードの画像を作り直す（コード以外は何もしない）。
     */
    protected void reEncode() {
    }

    /**
     * <pre>
     * 種類を targetFieldType に変えた MBData の複製を返す（QR ⇔ DataMatrix、外弧 ⇔ 内弧）。
     * mode に元の種類のビットがあれば、変更後の種類のビットに替える。
     * </pre>
     */
    public MBData getMBDataOfAnotherTypeField(int targetFieldType) {
        // Works on a copy, so this field's MBData stays unchanged.
        MBData data = new MBData(mbData);
        int from = modeBitOf(data.type);
        // Swaps only when the old type has a mode bit and that bit is set: QR with its bit becomes
        // DataMatrix with its bit. For a target type with no bit, modeBitOf returns 0 and the old
        // bit is only cleared; a source type with no bit, such as a rectangle, keeps mode as is.
        if (from != 0 && (data.mode & from) != 0) {
            data.mode = (data.mode & ~from) | modeBitOf(targetFieldType);
        }
        data.type = targetFieldType;
        return data;
    }

    private static int modeBitOf(int type) {
        switch (type) {
            case Def.fig_type_character_outer_arc:
                return Def.fig_mode_outer_arc;
            case Def.fig_type_character_inner_arc:
                return Def.fig_mode_inner_arc;
            case Def.fig_type_qr_code:
                return Def.fig_mode_qr_code;
            case Def.fig_type_data_matrix:
                return Def.fig_mode_data_matrix;
            default:
                return 0;
        }
    }

    //--------------------------------------------
    // テキスト
    //--------------------------------------------

    public void setText(String text) {
        if (mbData == null) {
            return;
        }
        mbData.text = text;
        // The display is rebuilt before notifying, so listeners already read the new display text.
        updateTextDisp();
        afterUpdate(ParamNames.TEXT);
    }

    public DrawingChains getTextDisp() {
        // Rebuilds when mbData.text was changed without setText, for example by
        // updateTextWithSerial.
        if (textDisp == null || !textDispSourceIsCurrent()) {
            updateTextDisp();
        }
        return textDisp;
    }

    public String getTextDispString() {
        if (textDisp == null || !textDispSourceIsCurrent()) {
            updateTextDisp();
        }
        return textDispString;
    }

    private boolean textDispSourceIsCurrent() {
        // A null mbData or text counts as "", the same value updateTextDisp records in that case.
        return (mbData == null || mbData.text == null ? "" : mbData.text).equals(textDispSource);
    }

    /**
     * テキストから表示用の DrawingChains と表示文字列を作り直す。
     */
    public void updateTextDisp() {
        DrawingChains chains = new DrawingChains();
        StringBuilder disp = new StringBuilder();
        String text = (mbData == null || mbData.text == null) ? "" : mbData.text;
        Matcher m = MARKERS.matcher(text);
        int last = 0;
        while (m.find()) {
            // Literal text between markers goes unchanged to both the chain and the string.
            String literal = text.substring(last, m.start());
            chains.AddText(literal);
            disp.append(literal);
            if (m.group(2) != null) {
                String serial = getSerialDisp(m.group(), m.group(1), CastUtl.ParseInt(m.group(2)));
                chains.AddText(serial);
                disp.append(serial);
            } else if (m.group(3) != null) {
                // Calendar markers use the time of this rebuild, so the shown date moves on only
                // when the display is rebuilt.
                String calendar = getCalendarDisp(m.group(3), Calendar.getInstance());
                chains.AddText(calendar);
                disp.append(calendar);
            } else {
                chains.AddLogo(m.group(4));
                // A logo adds one chain element and one U+FFFC, so each logo takes a single
                // character in the display string.
                disp.append(LOGO_PLACEHOLDER);
            }
            last = m.end();
        }
        // The text after the last marker, or the whole text if nothing matched; empty text still
        // calls AddText once with "".
        String rest = text.substring(last);
        chains.AddText(rest);
        disp.append(rest);
        textDisp = chains;
        textDispString = disp.toString();
        textDispSource = text;
    }

    /**
     * シリアル記号の表示（設定とカウンタがあればその書式、無ければ記号のカウンタ値）。
     */
    private static String getSerialDisp(String marker, String count, Integer serialNo) {
        MBSerialSettings settings = Glb.I().serialSettings;
        // Falls back to the marker's own counter group when there are no settings, the serial
        // number does not parse, no setting matches or that setting's text is empty.
        MBSerialSetting setting = (settings == null || serialNo == null) ? null : settings.findBySerialNo(serialNo);
        String disp = (setting == null) ? "" : setting.getDispTextReplacedWithSerialCounter(marker);
        return disp.isEmpty() ? count : disp;
    }

    /**
     * カレンダー記号を日時で置き換える：YYYY/YY 年、MM 月、DD 日、JJJ 年内の日、hh mm ss 時分秒。
     * 本体の表で決まる1文字の記号（Y, M, D, S）はそのまま表示する。
     */
    private static String getCalendarDisp(String symbols, Calendar now) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < symbols.length()) {
            String[] matched = null;
            // A character that starts no symbol is copied as is and the scan moves one step: "YYY"
            // gives the year as yy followed by a literal Y.
            for (String[] s : CALENDAR_SYMBOLS) {
                if (symbols.startsWith(s[0], i)) {
                    matched = s;
                    break;
                }
            }
            if (matched == null) {
                sb.append(symbols.charAt(i));
                i++;
                continue;
            }
            sb.append(CastUtl.formatDate(matched[1], now));
            i += matched[0].length();
        }
        return sb.toString();
    }

    /**
     * テキスト中のシリアル記号のカウンタ値を、読み込んだシリアルカウンタの現在値にする。
     */
    public void updateTextWithSerial() {
        if (mbData == null || mbData.text == null || Glb.I().serialSettings == null) {
            return;
        }
        // Settings are applied in turn, each to the text left by the one before, and an empty
        // result leaves the text unchanged. No update is posted, but the display cache notices the
        // new text on the next read.
        for (MBSerialSetting setting : Glb.I().serialSettings) {
            String replaced = setting.getTextReplacedWithSerialCounter(mbData.text);
            if (!replaced.isEmpty()) {
                mbData.text = replaced;
            }
        }
    }

    /**
     * テキスト中のシリアル記号のシリアル番号（出現順）
     */
    public ArrayList<Integer> getSerialNos() {
        ArrayList<Integer> nos = new ArrayList<Integer>();
        if (mbData == null || mbData.text == null) {
            return nos;
        }
        // Only the serial pattern is used, so group 2 is the serial number; a marker whose number
        // does not parse is skipped.
        Matcher m = Pattern.compile(Def.REGEX_SERIAL_SETTINGS).matcher(mbData.text);
        while (m.find()) {
            Integer no = CastUtl.ParseInt(m.group(2));
            if (no != null) {
                nos.add(no);
            }
        }
        return nos;
    }

    /**
     * 1つのフィールドにシリアル記号が2つ以上ある。
     */
    public boolean hasMultipleSerialInField() {
        // Counts markers, so two markers with the same number already count as multiple.
        return getSerialNos().size() > 1;
    }

    /**
     * 1つのフィールドに異なるシリアル番号の記号がある。
     */
    public boolean hasDefferentMultipleSerialInField() {
        // Counts distinct numbers: markers 1 and 1 give false, markers 1 and 2 give true.
        return new HashSet<Integer>(getSerialNos()).size() > 1;
    }
}
