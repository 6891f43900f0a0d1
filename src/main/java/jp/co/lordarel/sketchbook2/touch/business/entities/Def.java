/*
 * Gathers the fixed values the app compares against or sizes data by: preference and file keys,
 * byte widths, activity request codes, colours, machine and file limits, alarm codes, per-model
 * spans and pulses, tag patterns, section and parameter key strings, and figure type, base point
 * and mode codes. It contains no logic, only static fields read through the class name. All fields
 * are final except MB_MACHINE_MODEL_BSD_DEFAULT, so a change to that one is seen by every reader
 * in the process.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities;

import android.graphics.Color;

/**
 * Declares only static members and no constructor, so Java supplies a public no-argument one that
 * nothing here needs.
 */
public class Def {

    /**
     * android.pref
     */
    static public final String PREF_FIELD_SWIPE_ON_OR_OFF = "PREF_FIELD_SWIPE_ON_OR_OFF";

    /**
     * ファイル
     */
    public static final String FILE_EX_PPG = ".ppg";
    /**
     * Names a Java charset for save-file text; String.getBytes(String) throws
     * UnsupportedEncodingException if the runtime lacks it. The FILE_EX_PPG extension above
     * already carries its dot, so "data" + FILE_EX_PPG gives "data.ppg".
     */
    public static final String SAVE_FILE_ENCODING = "shift-jis";

    /**
     * 数値変換
     */
    public static final int SIZE_WORD = 2;
    /**
     * SIZE_LONG and SIZE_FLOAT share the width 4. Each *_W constant below that pairs with a byte
     * size equals that size divided by SIZE_WORD, e.g. FIELD_SIZE 176 / 2 = FIELD_SIZE_W 88.
     */
    public static final int SIZE_LONG = 4;
    public static final int SIZE_FLOAT = 4;
    public static final int SIZE_BYTE = 1;

    /**
     * インテント　Request Code
     */
    public static final int REQ_CODE_SELECT_BT_PAIRING_DEVICE = 13;
    /**
     * The eight request codes are all distinct, so a result handler can tell which request
     * returned by value alone; a new code must not reuse 1, 11 to 15, 1000 or 1001.
     */
    public static final int REQ_CODE_SELECT_WIFI_NETWORK = 15;
    public static final int REQ_CODE_WIRELESS_SETTINGS = 11;
    public static final int REQ_CODE_CHAIN_OF_PROCESSING = 1;
    public static final int REQ_CODE_CALENDAR_SETTINGS = 1000;
    public static final int REQ_CODE_SERIAL_SETTINGS = 1001;
    public static final int REQ_CODE_ENABLE_BT = 12;
    public static final int REQ_CODE_ENABLE_WIFI = 14;

    /**
     * color
     */
    public static final int MARKIN_BLUE = Color.argb(255, 82, 188, 222);
    /**
     * Color.argb packs alpha, red, green and blue into one 0xAARRGGBB int at class initialisation;
     * being method results, these fields are not compile-time constants and cannot serve as switch
     * case labels.
     */
    public static final int MARKIN_BROWN = Color.argb(255, 57, 45, 42);
    /**
     * Same RGB as MARKIN_BROWN with alpha 64 of 255, about 25% opacity.
     */
    public static final int MARKIN_BROWN_RIGHT = Color.argb(64, 57, 45, 42);
    public static final int MEDIUM_BLUE = Color.argb(255, 30, 144, 255);

    /**
     * 表示モード
     */
    public static final int MB_OFFLINE = 0;
    public static final int MB_ONLINE = 1;
    /**
     * The cast yields the char with code point 255, while the replace and none values that follow
     * are all code point 0.
     */
    public static final char MB_FILE_NAME_SUFFIX = (char) 0x0FF;
    public static final char MB_FILE_NAME_SUFFIX_REPLACE = (char) 0;
    public static final char MB_FILE_NAME_NONE = (char) 0;
    public static final char MB_MARKING_INTERVAL_NONE = (char) 0;
    public static final char MB_MOVING_MODE_ABSOLUTE = (char) 1;
    public static final int MB_FILE_NAME_SIZE = 16;
    public static final int MB_FILE_NAME_PREFIX_SIZE = 5;
    /**
     * 122 is 61 words of SIZE_WORD bytes, matching MB_MESSAGE_MAX_LENGTH_W.
     */
    public static final int MB_MESSAGE_MAX_LENGTH = 122;
    public static final int MB_MESSAGE_MAX_LENGTH_W = 61;
    /**
     * 8976 equals MAX_NUM_OF_FIELD (51) times FIELD_SIZE (176), and MB_FILE_SIZE_W 4488 is the
     * same count in SIZE_WORD units.
     */
    public static final int MB_FILE_SIZE = 8976;
    public static final int MB_FILE_SIZE_W = 4488;
    public static final int MB_FILE_MAP_SIZE = 512;
    /**
     * These byte constants and the two after them fit Java's signed byte range of -128 to 127
     * without a cast; a value above 127 would need one.
     */
    public static final byte MB_MARKING_MODE_PCMODE = 0;
    public static final byte MB_MARKING_MODE_MBMODE = 1;
    public static final byte MB_MARKING_POWER_DEFAULT = 20;
    public static final byte MB_MARKING_POWER_TEST = 100;
    /**
     * MB_MARKING_POWER_TEST above equals these limits of 100, while the default power of 20 sits
     * inside the range.
     */
    public static final int MAX_OF_MARKING_FORCE = 100;
    public static final int MAX_OF_MARKING_SPEED = 100;
    public static final int MB_FILE_SELECTOR_GENERAL_FRAME_UNITS = 10;
    public static final int NUMBER_OF_SIGNIFICANT = 1;
    /**
     * Three exclusion codes, 0 for none and 1 and 2 for the two named sides; since both sides are
     * nonzero, a nonzero test cannot tell them apart.
     */
    public static final int MB_EXCLUSION_ANDROID = 1;
    public static final int MB_EXCLUSION_PC = 2;
    public static final int MB_EXCLUSION_NONE = 0;
    /**
     * Port 55000 lies within the 0 to 65535 range a socket port accepts.
     */
    static public final int MB_CONTROLLER_WIFI_PORT = 55000;
    /**
     * Alarm codes are distinct ints with gaps between them, so they cannot index a dense array;
     * MB_ALARM_NONE is 0.
     */
    static public final int MB_ALARM_NONE = 0;
    static public final int MB_ALARM_FLNOERR = 10;
    static public final int MB_ALARM_NOFILE = 11;
    public static final int MB_ALARM_SD_ERR = 15;
    public static final int MB_ALARM_RENTAL_OVR = 19;
    public static final int MB_ALARM_SERIAL_OVR = 20;
    public static final int MB_ALARM_SERIAL_STOP = 21;
    public static final int MB_ALARM_SAFETY_LOCK = 9999;
    /**
     * The execute alarms run consecutively from 51 to 57, so EXECUTEn equals 50 + n, and
     * MB_ALARM_NO_FONT takes the next value, 58.
     */
    public static final int MB_ALARM_EXECUTE1 = 51;
    public static final int MB_ALARM_EXECUTE2 = 52;
    public static final int MB_ALARM_EXECUTE3 = 53;
    public static final int MB_ALARM_EXECUTE4 = 54;
    public static final int MB_ALARM_EXECUTE5 = 55;
    public static final int MB_ALARM_EXECUTE6 = 56;
    public static final int MB_ALARM_EXECUTE7 = 57;
    public static final int MB_ALARM_NO_FONT = 58;
    public static final int MB_ALARM_HEAD_MV_TIMEOUT = 80;
    /**
     * The three axis alarms follow one another, 91 to 93, in X, Y, Z order.
     */
    public static final int MB_ALARM_ORGX = 91;
    public static final int MB_ALARM_ORGY = 92;
    public static final int MB_ALARM_ORGZ = 93;
    public static final String MB_NAME_3315 = "MB-3315";
    public static final String MB_NAME_1010 = "MB-1010";
    public static final String MB_NAME_8020 = "MB-8020";
    public static final String MB_NAME_Scratch = "MB-Scratch";
    /**
     * Each model's float spans equal the AREA_X/AREA_Y ints further down, e.g. MB_XSPAN_8020 80.0f
     * and AREA_X_8020 80.
     */
    public static final float MB_XSPAN_3315 = 33.0f;
    public static final float MB_YSPAN_3315 = 15.0f;
    public static final float MB_XSPAN_8020 = 80.0f;
    public static final float MB_YSPAN_8020 = 20.0f;
    public static final float MB_XSPAN_1010 = 100.0f;
    public static final float MB_YSPAN_1010 = 100.0f;
    public static final float MB_XSPAN_2015 = 200.0f;
    public static final float MB_YSPAN_2015 = 150.0f;
    public static final float MB_XPULSE_3315 = 7600.0f;
    public static final float MB_YPULSE_3315 = 3620.0f;
    public static final float MB_XPULSE_8020 = 14230.0f;
    public static final float MB_YPULSE_8020 = 3720.0f;
    /**
     * The 1010 and 2015 pulse values keep one pulse-to-span ratio on both axes, 7640 / 100 = 15280
     * / 200 = 11460 / 150 = 76.4; the 3315 and 8020 pairs have other ratios.
     */
    public static final float MB_XPULSE_1010 = 7640.0f;
    public static final float MB_YPULSE_1010 = 7640.0f;
    public static final float MB_XPULSE_2015 = 15280.0f;
    public static final float MB_YPULSE_2015 = 11460.0f;
    /**
     * String.split treats a lone hyphen literally, so "12-3".split("-") gives ["12", "3"]; it is
     * the same dash the serial patterns below expect.
     */
    public static final String SPLITER_SERIAL_TEXT = "-";
    public static final int MB2_STD_CLOCK = 750000;
    /**
     * The default model number equals MB_MACHINE_MODEL_NO_3315, both 0; numbers 0 to 4 are each
     * used once across the five models.
     */
    public static final int MB_MACHINE_MODEL_NO_DEFAULT = 0;
    public static final int MB_MACHINE_MODEL_NO_3315 = 0;
    public static final int MB_MACHINE_MODEL_NO_1010_Scratch = 1;
    public static final int MB_MACHINE_MODEL_NO_1010 = 2;
    public static final int MB_MACHINE_MODEL_NO_8020 = 3;
    public static final int MB_MACHINE_MODEL_NO_2015 = 4;
    /**
     * The one non-final field, starting as false; assigning it changes the value for every reader
     * in the process.
     */
    public static boolean MB_MACHINE_MODEL_BSD_DEFAULT = false;

    /**
     * REGEX
     */
    static public final String REGEX_BLOCK_QUOTE_INNER = "\\[(.+)\\]";
    static public final String REGEX_CALENDAR = "@C\\[[^\\]]+\\]";
    static public final String REGEX_CALENDAR_VALUE = "@C\\[([^\\]]+)\\]";
    static public final String REGEX_LOGO = "@L\\[[0-9]+\\]";
    static public final String REGEX_LOGO_VALUE = "@L\\[([0-9]+)\\]";
    static public final String REGEX_SERIAL = "@S\\[[0-9]+-[0-9]\\]";
    static public final String REGEX_SERIAL_SETTINGS = "@S\\[([0-9]+)-([0-9]+)\\]";
    static public final String REGEX_SERIAL_SETTINGS_NO = "@S\\[[0-9]+-([0-9]+)\\]";
    static public final String REGEX_SERIAL_VALUE = "@S\\[([^\\]]+)\\]";
    /**
     * Allows digits, uppercase letters, space and $ % * + - . / :, so lowercase "a" fails; the
     * UNAVAILABLE pattern is its exact negation and matches any one character outside that set.
     */
    static public final String REGEX_AVAILABLE_CODES_OF_QR_CODE = "[0-9A-Z \\$\\%\\*\\+\\-\\.\\/\\:]";
    static public final String REGEX_UNAVAILABLE_CODES_OF_QR_CODE = "[^0-9A-Z \\$\\%\\*\\+\\-\\.\\/\\:]";
    /**
     * The ranges !-/, :-@, [-` and {-~ plus digits, letters and space cover every printable ASCII
     * character, and ≠ is allowed too; the DataMatrix pattern below is its negation.
     */
    static public final String REGEX_AVAILABLE_CODES_OF_2D_CODE = "[0-9a-zA-Z !-/:-@≠\\[-`{-~]";
    static public final String REGEX_UNAVAILABLE_CODES_OF_DATAMATRIX = "[^0-9a-zA-Z !-/:-@≠\\[-`{-~]";

    /**
     * APPLICATION
     */
    public static final int FIELD_SIZE = 176;
    public static final int FIELD_SIZE_W = 88;
    /**
     * Up to 51 fields, with text limits of 52 characters, or 80 for 2D-code text, set by the next
     * two constants.
     */
    public static final int MAX_NUM_OF_FIELD = 51;
    public static final int FIELD_TEXT_LENGTH_MAX = 52;
    public static final int FIELD_TEXT_OF_2DCODE_LENGTH_MAX = 80;
    public static final int DRAW_BASEPOINT_RADIUS = 3;
    /**
     * Serial formats take 0 to 2; KINDS_OF_SERIAL_SETTING is a count, 4, not another format code.
     */
    public static final int SERIAL_FORMAT_ZERO = 0;
    public static final int SERIAL_FORMAT_RIGHT = 1;
    public static final int SERIAL_FORMAT_LEFT = 2;
    public static final int KINDS_OF_SERIAL_SETTING = 4;
    public static final int SERIAL_SETTING_SIZE = 16;
    public static final int SERIAL_COUNTER_SIZE = 16;
    public static final int SERIAL_COUNTER_SIZE_W = 8;
    public static final int SERIAL_SETTING_SIZE_W = 8;
    /**
     * 255 counters is one fewer than MAX_OF_BYTE (256), so each counter index 0 to 254 fits in one
     * unsigned byte.
     */
    public static final int NUM_OF_SERIAL_COUNTERS_MARKING_FILE = 255;
    public static final int CALENDAR_SETTING_SHIFT_SIZE_W = 3;
    public static final int MAX_NUMOF_CALENDAR_SHIFT = 5;
    public static final int MAX_OF_BYTE = 256;
    /**
     * 255 is MAX_NUM_OF_MB_FILES minus one, so valid file indices run 0 to 255 inclusive.
     */
    public static final int MAX_INDEX_OF_MB_FILES = 255;
    public static final int MAX_NUM_OF_MB_FILES = 256;

    /**
     * Eight consecutive indices 0 to 7, X at even and Y at odd positions, so one eight-element
     * array holds four x,y pairs; the third pair sits at RBX 4 and RBY 5.
     */
    public static final int LTX = 0;
    public static final int LTY = 1;
    public static final int RTX = 2;
    public static final int RTY = 3;
    public static final int RBX = 4;
    public static final int RBY = 5;
    public static final int LBX = 6;
    public static final int LBY = 7;
    /**
     * Sleep values rise SHORT 30 < MEDIUM 50 < LONG 300 < MAX 1000, and TIMEOUT_SHORT 500 and
     * TIMEOUT_MAX 5000 sit above them.
     */
    public static final int SLEEP_MAX = 1000;
    public static final int SLEEP_LONG = 300;
    public static final int SLEEP_MEDIUM = 50;
    public static final int SLEEP_SHORT = 30;
    public static final int TIMEOUT_MAX = 5000;
    public static final int TIMEOUT_SHORT = 500;

    static public final int AREA_X_1010 = 100;
    static public final int AREA_Y_1010 = 100;
    static public final int AREA_X_3315 = 33;
    static public final int AREA_Y_3315 = 15;
    static public final int AREA_X_8020 = 80;
    static public final int AREA_Y_8020 = 20;
    static public final int AREA_X_2015 = 200;
    static public final int AREA_Y_2015 = 150;

    static public final int PIXEL_FORMAT = 2;

    /**
     * CHARSET
     */
    static public final String CHARSET_ANDROID = "UTF-8";
    /**
     * Windows-31j and the shift-jis name in SAVE_FILE_ENCODING are separate Java charsets that map
     * some characters differently, so decoding bytes with the other name can change those
     * characters.
     */
    static public final String CHARSET_PC = "Windows-31j";


    /**
     * Section and parameter names are exact strings; abbreviations such as "LnlFlg" or "Kishu"
     * must stay spelled as written to match.
     */
    static public final String section_base = "BASE";
    static public final String section_field = "FIELD";
    static public final String param_type = "Type";
    static public final String param_link_flag = "LnlFlg";
    static public final String param_now_serial_no = "NowSerialNo";
    static public final String param_kijun_point = "KijyunPoint";
    static public final String param_radius = "Radius";
    static public final String param_arcRadi = "ArcRadi";
    static public final String param_pitch = "Pitch";
    static public final String param_spare = "sp3";
    static public final String param_height = "Ht";
    static public final String param_aspect = "Aspect";
    static public final String param_angle = "Angle";
    /**
     * Same string as param_kijun_point, "KijyunPoint", so both names refer to one key.
     */
    static public final String param_base_point = "KijyunPoint";
    static public final String param_option_sw = "OptSw";
    static public final String param_field_link = "FldLnk";
    static public final String param_enx = "enx";
    static public final String param_eny = "eny";
    /**
     * Five numbered keys, FldLnk1 to FldLnk5, beside the unnumbered param_field_link "FldLnk".
     */
    static public final String param_field_link_1 = "FldLnk1";
    static public final String param_field_link_2 = "FldLnk2";
    static public final String param_field_link_3 = "FldLnk3";
    static public final String param_field_link_4 = "FldLnk4";
    static public final String param_field_link_5 = "FldLnk5";
    static public final String param_field_link_flag = "FldLnkFlg";
    static public final String param_field_link_name = "FlNm";
    static public final String param_rect_sw = "RectSw";
    static public final String param_arc_center_x = "ArcCenterX";
    static public final String param_arc_center_y = "ArcCenterY";
    static public final String param_id = "ID";
    static public final String param_char = "Cd";
    static public final String param_char_count = "mCnt";
    static public final String param_machine_model = "Kishu";
    static public final String param_host_version = "Host_Version";
    static public final String param_mouse_click_x = "MouseClickX";
    static public final String param_mouse_click_y = "MouseClickY";
    static public final String param_p_arc_length = "p_ArcLng";
    static public final String param_p_center_x = "p_CenterX";
    static public final String param_p_center_y = "p_CenterY";
    static public final String param_p_ht = "p_ht";
    static public final String param_op_ode = "OpMode";
    static public final String param_p_radius = "p_Radius";
    static public final String param_pause_exe = "PauseExe";
    static public final String param_prm_fl = "PrmFl";
    static public final String param_ddorg = "ddorg";
    static public final String param_dd = "dd";
    static public final String param_wd = "wd";
    static public final String param_p_x14 = "p_X14";
    static public final String param_p_x13 = "p_X13";
    static public final String param_p_y14 = "p_Y14";
    static public final String param_p_y13 = "p_Y13";
    static public final String param_x = "X";
    static public final String param_y = "Y";
    static public final String param_z_depth = "ZDepth";
    static public final String param_rel_angle = "rel_Angle";
    static public final String param_p_x3 = "p_X3";
    static public final String param_p_y3 = "p_Y3";
    static public final String param_p_x4 = "p_X4";
    static public final String param_p_y4 = "p_Y4";
    static public final String param_serial_no = "SerStNo";
    static public final String param_layer_work_shape = "Layer_WORK_SHAPE";
    static public final String param_zoom_fct = "ZoomFct";
    static public final String param_flg = "flg";
    static public final String param_density = "Density";
    static public final String param_stx = "stx";
    static public final String param_sty = "sty";
    static public final String param_power = "Power";
    static public final String param_speed = "Speed";
    static public final String param_serial_set_no = "SerialSetNo";
    static public final String param_mode = "mode";

    /**
     * Font codes 0, 50, 64 and 128 are separate values, not a dense range.
     */
    static public final int field_fontcode_tc_font = 0;
    static public final int field_fontcode_barcode = 50;
    static public final int field_fontcode_5x7_dot = 64;
    static public final int field_fontcode_pc_font = 128;

    static public final int fig_option_mirror = 1;

    /**
     * The nine codes follow value = 3 × (position of the first letter in l, c, r) + (position of
     * the second letter in b, m, t), e.g. cm = 3 × 1 + 1 = 4 and rt = 3 × 2 + 2 = 8.
     */
    static public final int fig_basepoint_lb = 0;
    static public final int fig_basepoint_lm = 1;
    static public final int fig_basepoint_lt = 2;
    static public final int fig_basepoint_cb = 3;
    static public final int fig_basepoint_cm = 4;
    static public final int fig_basepoint_ct = 5;
    static public final int fig_basepoint_rb = 6;
    static public final int fig_basepoint_rm = 7;
    static public final int fig_basepoint_rt = 8;

    /**
     * Character types take 0 to 6 and shapes 10 to 15; 7 to 9 are not assigned in this class.
     */
    static public final int fig_type_character = 0;
    static public final int fig_type_character_outer_arc = 1;
    static public final int fig_type_character_inner_arc = 2;
    static public final int fig_type_character_vertical_x = 3;
    static public final int fig_type_character_vertical_y = 4;
    static public final int fig_type_qr_code = 5;
    static public final int fig_type_data_matrix = 6;
    static public final int fig_type_rectangle = 10;
    static public final int fig_type_circle = 11;
    static public final int fig_type_line = 12;
    static public final int fig_type_ellipse = 13;
    static public final int fig_type_triangle = 14;
    static public final int fig_type_bypass = 15;

    /**
     * Each mode after none is a distinct single bit, so modes combine with | and are tested with
     * &: fig_mode_calendar | fig_mode_serial is 0x0A, and (mode & fig_mode_serial) != 0 checks for
     * serial.
     */
    static public final int fig_mode_none = 0x0000000;
    static public final int fig_mode_unknwon1 = 0x00000001;
    static public final int fig_mode_calendar = 0x00000002;
    static public final int fig_mode_4 = 0x00000004;
    static public final int fig_mode_serial = 0x00000008;
    static public final int fig_mode_unknwon10 = 0x00000010;
    static public final int fig_mode_outer_arc = 0x00000020;
    static public final int fig_mode_inner_arc = 0x00000040;
    static public final int fig_mode_unknwon80 = 0x00000080;
    static public final int fig_mode_unknwon100 = 0x00000100;
    static public final int fig_mode_triangle = 0x00000200;
    static public final int fig_mode_qr_code = 0x00000400;
    static public final int fig_mode_data_matrix = 0x00000800;
    static public final int fig_mode_vertical_y = 0x00001000;
    static public final int fig_mode_vertical_x = 0x00002000;
    static public final int fig_mode_rect_line_tri = 0x00004000;
    static public final int fig_mode_cir_ell = 0x00008000;
}
