/*
 * Holds one field's values and converts them both ways between a .ppg block (Properties) and the
 * 176-byte field area of the MB. The three constructors fill the public fields, and toByteArray
 * and toProperties write them back out. The byte path starts from the kept raw copy, so unused
 * bytes survive a round trip. The Properties path starts from the kept source block, so keys this
 * class does not hold survive too. The text area is re-encoded only when text differs from what
 * was read, which keeps the original bytes of an unchanged text.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities;

import android.util.Log;

import com.google.common.base.Strings;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Properties;

import jp.co.lordarel.sketchbook2.touch.business.utilities.ParamUtl;

/**
 * <pre>
 * フィールド1個分のデータ。ローカルファイル(.ppg)のブロックと、本体の 176 バイト(88ワード)の
 * フィールド領域の両方から生成し、両方へ戻せる。
 *
 * 本体のフィールド領域（Def.FIELD_SIZE = 176 バイト、ビッグエンディアン、CastUtl と同じ）
 *   byte   size  内容
 *   0      104   text      Windows-31J (Def.CHARSET_PC)、残りは 0x00。入りきらない文字は文字単位で切る
 *   104    2     type      フィールド種類 (Def.fig_type_*)
 *   106    2     basePoint 基準点 0..8 (Def.fig_basepoint_*)
 *   108    4     mode      Def.fig_mode_* のビット
 *   112    2     optionSw  1: 反転(ミラー)
 *   114    2     prmFl     フォント (0 TC, 64 5x7, 128 PC, 50 コード)
 *   116    4     x         float
 *   120    4     y         float
 *   124    4     height    float（バーコードは 種類・寸法・強度・予備 の4バイトをそのまま格納）
 *   128    4     pitch     float
 *   132    4     aspect    float (%)
 *   136    4     angle     float (度)
 *   140    4     arcRadius float
 *   144    2     power     打刻力（ワード 72。MBCmdWFactory.setMarkingPowerForCurrent が単独で書く）
 *   146    2     speed     打刻速度
 *   148    28    未使用（読み込んだ値をそのまま戻す）
 *
 * .ppg のキー（Def.param_*）
 *   Type, X, Y, Ht, Pitch, Aspect, Angle, Radius(arcRadius), mode, KijyunPoint, OptSw, PrmFl,
 *   Speed, Power, dd(text; 無い場合は ddorg)
 *   ブロックにあるその他のキーは保持し、toProperties でそのまま戻す。
 *   Type の無いブロック（[BASE] など）は type = -1 となり、どのフィールドにもならない。
 * </pre>
 */
public class MBData {
    public static final String TAG = MBData.class.getSimpleName();

    /**
     * Byte offsets into the field area. They must match the layout in the class comment, and every
     * multi-byte value is read and written big-endian, the ByteBuffer default.
     */
    private static final int OFFSET_TEXT = 0;
    private static final int SIZE_TEXT = 104;
    private static final int OFFSET_TYPE = 104;
    private static final int OFFSET_BASE_POINT = 106;
    private static final int OFFSET_MODE = 108;
    private static final int OFFSET_OPTION_SW = 112;
    private static final int OFFSET_PRM_FL = 114;
    private static final int OFFSET_X = 116;
    private static final int OFFSET_Y = 120;
    private static final int OFFSET_HEIGHT = 124;
    private static final int OFFSET_PITCH = 128;
    private static final int OFFSET_ASPECT = 132;
    private static final int OFFSET_ANGLE = 136;
    private static final int OFFSET_ARC_RADIUS = 140;
    private static final int OFFSET_POWER = 144;
    private static final int OFFSET_SPEED = 146;

    /**
     * .ppg に書かれるが、このクラスが値を持たないキー。読み込んだブロックに無ければ 0 を書く。
     */
    private static final String[] KEYS_NOT_HELD = {
            Def.param_id, Def.param_flg, Def.param_serial_no, Def.param_now_serial_no,
            Def.param_arc_center_x, Def.param_arc_center_y, Def.param_field_link_flag,
            Def.param_field_link_1, Def.param_field_link_2, Def.param_field_link_3,
            Def.param_field_link_4, Def.param_field_link_5, Def.param_pause_exe, Def.param_rect_sw,
            Def.param_stx, Def.param_sty, Def.param_enx, Def.param_eny, Def.param_p_ht, Def.param_wd,
            Def.param_op_ode, Def.param_mouse_click_x, Def.param_mouse_click_y,
            Def.param_p_center_x, Def.param_p_center_y, Def.param_p_radius,
            Def.param_p_x3, Def.param_p_y3, Def.param_p_x4, Def.param_p_y4,
            Def.param_p_x13, Def.param_p_y13, Def.param_p_x14, Def.param_p_y14,
            Def.param_rel_angle, Def.param_zoom_fct, Def.param_layer_work_shape
    };

    /**
     * -1 marks a block with no Type key, such as [BASE], which does not become a field; written to
     * the MB as a short it becomes 0xFFFF.
     */
    public int type = -1;
    public String text = "";
    public float x = 0f;
    public float y = 0f;
    public float height = 0f;
    public float pitch = 0f;
    /**
     * aspect is a percentage, so a block without Aspect gets 100, the normal width.
     */
    public float aspect = 100f;
    public float angle = 0f;
    public float arcRadius = 0f;
    public int basePoint = 0;
    public int mode = 0;
    public int optionSw = 0;
    public int prmFl = 0;
    public int power = Def.MB_MARKING_POWER_DEFAULT;
    public int speed = 0;

    /** 本体の領域（未使用バイトと、変更の無い text の元のバイトを保つ） */
    private final byte[] raw;
    /** raw から読んだ text（変更が無ければ raw の text 領域をそのまま戻す） */
    private final String rawText;
    /** 読み込んだ .ppg ブロック（このクラスが値を持たないキーを戻す） */
    private final Properties source = new Properties();

    /**
     * .ppg のブロック（またはテンプレート）から生成する。
     */
    public MBData(Properties p) {
        // An object built from Properties has an all-zero area, and rawText null makes toByteArray
        // always encode text.
        this.raw = new byte[Def.FIELD_SIZE];
        this.rawText = null;
        // A null block leaves every field at its default and the source empty.
        if (p == null) {
            return;
        }
        // Every key is kept, including the ones read into fields; toProperties overwrites the held
        // ones later.
        source.putAll(p);
        // Each key missing from the block keeps the field's initializer value, which is passed in
        // as the default.
        type = intOr(Def.param_type, p, -1);
        x = floatOr(Def.param_x, p, x);
        y = floatOr(Def.param_y, p, y);
        height = floatOr(Def.param_height, p, height);
        pitch = floatOr(Def.param_pitch, p, pitch);
        aspect = floatOr(Def.param_aspect, p, aspect);
        angle = floatOr(Def.param_angle, p, angle);
        arcRadius = floatOr(Def.param_radius, p, arcRadius);
        mode = intOr(Def.param_mode, p, mode);
        basePoint = intOr(Def.param_base_point, p, basePoint);
        optionSw = intOr(Def.param_option_sw, p, optionSw);
        prmFl = intOr(Def.param_prm_fl, p, prmFl);
        speed = intOr(Def.param_speed, p, speed);
        power = intOr(Def.param_power, p, power);
        // dd wins whenever present, even if empty; only a missing dd falls back to ddorg, and a
        // missing ddorg gives "".
        String dd = ParamUtl.strValue(Def.param_dd, p);
        text = (dd != null) ? dd : Strings.nullToEmpty(ParamUtl.strValue(Def.param_ddorg, p));
    }

    /**
     * 本体のフィールド領域（176 バイト）から生成する。短い配列は 0 で埋めて読む。
     */
    public MBData(byte[] bytes) {
        // Arrays.copyOf pads a short array with zeros and cuts a longer one to FIELD_SIZE, so
        // every offset below is in range; null is read as an all-zero area.
        this.raw = Arrays.copyOf(bytes == null ? new byte[0] : bytes, Def.FIELD_SIZE);
        ByteBuffer b = ByteBuffer.wrap(raw);
        int end = OFFSET_TEXT;
        // Text ends at the first 0x00 or after 104 bytes, whichever comes first, so a full
        // 104-byte text needs no terminator.
        while (end < OFFSET_TEXT + SIZE_TEXT && raw[end] != 0) {
            end++;
        }
        text = new String(raw, OFFSET_TEXT, end - OFFSET_TEXT, Charset.forName(Def.CHARSET_PC));
        // Kept so toByteArray can tell whether text was changed after reading.
        rawText = text;
        // getShort sign-extends, so a stored 0xFFFF reads back as -1.
        type = b.getShort(OFFSET_TYPE);
        basePoint = b.getShort(OFFSET_BASE_POINT);
        mode = b.getInt(OFFSET_MODE);
        optionSw = b.getShort(OFFSET_OPTION_SW);
        prmFl = b.getShort(OFFSET_PRM_FL);
        // Floats are stored as their raw IEEE-754 bits.
        x = Float.intBitsToFloat(b.getInt(OFFSET_X));
        y = Float.intBitsToFloat(b.getInt(OFFSET_Y));
        height = Float.intBitsToFloat(b.getInt(OFFSET_HEIGHT));
        pitch = Float.intBitsToFloat(b.getInt(OFFSET_PITCH));
        aspect = Float.intBitsToFloat(b.getInt(OFFSET_ASPECT));
        angle = Float.intBitsToFloat(b.getInt(OFFSET_ANGLE));
        arcRadius = Float.intBitsToFloat(b.getInt(OFFSET_ARC_RADIUS));
        power = b.getShort(OFFSET_POWER);
        speed = b.getShort(OFFSET_SPEED);
    }

    /**
     * 複製。読み込み元のバイトと .ppg のキーも引き継ぐ。
     */
    public MBData(MBData src) {
        // raw is cloned, so the copy owns its own array; rawText goes with it, so unchanged text
        // still keeps its original bytes.
        this.raw = src.raw.clone();
        this.rawText = src.rawText;
        this.source.putAll(src.source);
        type = src.type;
        text = src.text;
        x = src.x;
        y = src.y;
        height = src.height;
        pitch = src.pitch;
        aspect = src.aspect;
        angle = src.angle;
        arcRadius = src.arcRadius;
        basePoint = src.basePoint;
        mode = src.mode;
        optionSw = src.optionSw;
        prmFl = src.prmFl;
        power = src.power;
        speed = src.speed;
    }

    /**
     * 本体のフィールド領域（176 バイト）へ変換する。レイアウトはクラスの説明のとおり。
     */
    public byte[] toByteArray() {
        // Starts from the raw area, so the 28 unused bytes, and the text bytes when text is
        // unchanged, are written back exactly as read.
        byte[] out = raw.clone();
        ByteBuffer b = ByteBuffer.wrap(out);
        // rawText is null for objects not built from bytes, so their text is always encoded.
        // Example: read "ABC" and set text to "AB"; the 104-byte area is zeroed, then "AB" is
        // written with zeros after it.
        if (rawText == null || !rawText.equals(text)) {
            byte[] t = encodeText(text);
            Arrays.fill(out, OFFSET_TEXT, OFFSET_TEXT + SIZE_TEXT, (byte) 0);
            System.arraycopy(t, 0, out, OFFSET_TEXT, t.length);
        }
        // Int fields are cast to short, keeping only the low 16 bits: 70000 would be stored as
        // 4464.
        b.putShort(OFFSET_TYPE, (short) type);
        b.putShort(OFFSET_BASE_POINT, (short) basePoint);
        b.putInt(OFFSET_MODE, mode);
        b.putShort(OFFSET_OPTION_SW, (short) optionSw);
        b.putShort(OFFSET_PRM_FL, (short) prmFl);
        b.putInt(OFFSET_X, Float.floatToRawIntBits(x));
        b.putInt(OFFSET_Y, Float.floatToRawIntBits(y));
        b.putInt(OFFSET_HEIGHT, Float.floatToRawIntBits(height));
        b.putInt(OFFSET_PITCH, Float.floatToRawIntBits(pitch));
        b.putInt(OFFSET_ASPECT, Float.floatToRawIntBits(aspect));
        b.putInt(OFFSET_ANGLE, Float.floatToRawIntBits(angle));
        b.putInt(OFFSET_ARC_RADIUS, Float.floatToRawIntBits(arcRadius));
        b.putShort(OFFSET_POWER, (short) power);
        b.putShort(OFFSET_SPEED, (short) speed);
        return out;
    }

    /**
     * .ppg の1ブロック分のキーと値へ変換する。読み込んだブロックにあったその他のキーはそのまま戻す。
     */
    public Properties toProperties() {
        // Built in three layers, each overriding the last: "0" for keys not held plus "" for the
        // link name, then the block as read, then the held fields.
        Properties p = new Properties();
        for (String key : KEYS_NOT_HELD) {
            p.setProperty(key, "0");
        }
        p.setProperty(Def.param_field_link_name, "");
        p.putAll(source);
        p.setProperty(Def.param_type, Integer.toString(type));
        // Floats are written with Float.toString, so 12.5f becomes "12.5" and 3f becomes "3.0".
        p.setProperty(Def.param_x, Float.toString(x));
        p.setProperty(Def.param_y, Float.toString(y));
        p.setProperty(Def.param_height, Float.toString(height));
        p.setProperty(Def.param_pitch, Float.toString(pitch));
        p.setProperty(Def.param_aspect, Float.toString(aspect));
        p.setProperty(Def.param_angle, Float.toString(angle));
        p.setProperty(Def.param_radius, Float.toString(arcRadius));
        p.setProperty(Def.param_mode, Integer.toString(mode));
        p.setProperty(Def.param_base_point, Integer.toString(basePoint));
        p.setProperty(Def.param_option_sw, Integer.toString(optionSw));
        p.setProperty(Def.param_prm_fl, Integer.toString(prmFl));
        p.setProperty(Def.param_speed, Integer.toString(speed));
        p.setProperty(Def.param_power, Integer.toString(power));
        // dd and ddorg both get the current text, so a block read with only ddorg is written back
        // with both.
        p.setProperty(Def.param_dd, Strings.nullToEmpty(text));
        p.setProperty(Def.param_ddorg, Strings.nullToEmpty(text));
        return p;
    }

    /**
     * Debug output only; mode is shown in hex.
     */
    public void log() {
        Log.d(TAG, String.format(
                "type:%d text:%s x:%f y:%f height:%f pitch:%f aspect:%f angle:%f arcRadius:%f basePoint:%d mode:0x%x optionSw:%d prmFl:%d power:%d speed:%d",
                type, text, x, y, height, pitch, aspect, angle, arcRadius, basePoint, mode, optionSw, prmFl, power, speed));
    }

    /**
     * text 領域に入る分だけ Windows-31J に変換する（2バイト文字を途中で切らない）。
     */
    private static byte[] encodeText(String s) {
        Charset cs = Charset.forName(Def.CHARSET_PC);
        String str = Strings.nullToEmpty(s);
        byte[] all = str.getBytes(cs);
        int n = str.length();
        // Drops one code point from the end until the bytes fit into 104. Example: 60 double-byte
        // characters are 120 bytes, so eight are dropped, leaving 52 characters in exactly 104
        // bytes. offsetByCodePoints keeps surrogate pairs together.
        while (all.length > SIZE_TEXT && n > 0) {
            n = str.offsetByCodePoints(n, -1);
            all = str.substring(0, n).getBytes(cs);
        }
        return all;
    }

    /**
     * Returns defaultValue when ParamUtl.intValue gives null for the key; floatOr does the same
     * for floats.
     */
    private static int intOr(String key, Properties p, int defaultValue) {
        Integer v = ParamUtl.intValue(key, p);
        return (v != null) ? v : defaultValue;
    }

    private static float floatOr(String key, Properties p, float defaultValue) {
        Float v = ParamUtl.floatValue(key, p);
        return (v != null) ? v : defaultValue;
    }
}
