package jp.co.lordarel.sketchbook2.touch.business.entities.serials;

import android.util.Log;

import java.util.ArrayList;
import java.util.regex.Matcher;

import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;
import jp.co.lordarel.sketchbook2.touch.business.utilities.CastUtl;
import jp.co.lordarel.sketchbook2.touch.business.utilities.RegexUtl;

/**
 * MBシリアル設定
 */

public class MBSerialSetting {
    public static String TAG = MBSerialSetting.class.getSimpleName();

    // 設定の読込みに成功したか
    public boolean ok = false;

    // シリアル番号
    public int serialNo = 0;

    // フォーマット（0:ゼロ埋め、1:空白埋め、2:埋めなし）
    public char format = '\0';

    // リセット条件
    public char resetCondition = '\0';

    // 最大値
    public int maxVal = 0;

    // 最小値
    public int minVal = 0;

    // スキップ数
    private byte skipNumber = 0x00;

    // 繰り返し回数
    public byte repeatCount = 1;

    // リセット時間の時
    public char resetTimeH = '\0';

    // リセット時間の分
    public char resetTimeM = '\0';

    public MBSerialSetting(int serialNo) {
        this.serialNo = serialNo;
    }

    public MBSerialSetting(byte[] e, int offset) {
        if (e == null || offset + 16 > e.length) {
            return;     // 受け取った値がエラー
        }

        this.serialNo = (offset / 16) + 1;
        int cp = offset;
        this.format = CastUtl.convBytes(e, 2, cp).getChar();
        cp += 2;
        this.resetCondition = CastUtl.convBytes(e, 2, cp).getChar();
        cp += 2;
        this.maxVal = CastUtl.convBytes(e, 4, cp).getInt();
        cp += 4;
        this.minVal = CastUtl.convBytes(e, 4, cp).getInt();
        cp += 4;
        this.skipNumber = CastUtl.convBytes(e, 1, cp).get();
        cp += 1;
        this.repeatCount = CastUtl.convBytes(e, 1, cp).get();
        cp += 1;
        this.setResetTime(CastUtl.convBytes(e, 2, cp).getChar());

        this.ok = true;

        log();
    }

    /**
     * リセット時間の設定値を取得します（頭の0を除く）
     */
    public char getResetTime() {
        char hh1 = (char) (this.resetTimeH % 10);
        char hh0 = (char) (this.resetTimeH / 10);
        char mm1 = (char) (this.resetTimeM % 10);
        char mm0 = (char) (this.resetTimeM / 10);
        return (char) (hh0 * Math.pow(16, 3) + hh1 * Math.pow(16, 2) + mm0 * Math.pow(16, 1) +
                mm1);
    }

    /**
     * リセット時間の設定値を設定します（頭の0を含む）
     */
    public void setResetTime(char time) {
        char hh0 = (char) (time / Math.pow(16, 3));
        char hh1 = (char) ((char) (time % Math.pow(16, 3)) / Math.pow(16, 2));
        char mm0 = (char) ((char) ((char) (time % Math.pow(16, 3)) % Math.pow(16, 2)) / Math
                .pow(16, 1));
        char mm1 = (char) ((char) ((char) ((char) (time % Math.pow(16, 3)) % Math.pow(16, 2))
                % Math.pow(16, 1)) / 1);

        this.resetTimeH = (char) (hh0 * 10 + hh1);
        this.resetTimeM = (char) (mm0 * 10 + mm1);
    }

    /**
     * バイト配列に変換する。
     */
    public ArrayList<Byte> toBytes() {
        ArrayList<Byte> e = new ArrayList<Byte>();

        // フォーマット
        e.addAll(CastUtl.toBytes(this.format));

        // リセット条件
        e.addAll(CastUtl.toBytes(this.resetCondition));

        // 最大値
        e.addAll(CastUtl.toBytes(this.maxVal));

        // 最小値
        e.addAll(CastUtl.toBytes(this.minVal));

        // スキップ数
        e.add(this.skipNumber);

        // 繰り返し回数
        e.add(this.repeatCount);

        // リセット時間時
        e.addAll(CastUtl.toBytes(this.getResetTime()));

        return e;
    }

    public void log() {
        Log.d(TAG, String.format("シリアル番号:%d, フォーマット:%d, リセット条件:%d, 最大値:%d, 最小値:%d, " +
                        "スキップ数:%d, 繰り返し回数:%d, リセット時間:%d", this.serialNo, (int) this.format, (int) this
                .resetCondition, this.maxVal, this.minVal, this.skipNumber, this.repeatCount, (int) this
                .getResetTime()
        ));
    }

    public MBSerialCounter getCounter() {
        if (Glb.I().serialCounters == null) {
            return null;
        }
        return Glb.I().serialCounters.findBySerialNo(this.serialNo);
    }

    /**
     * 指定したテキストに副資材置換対象がふくまれているか調べる
     */
    public boolean inText(String text) {
        String rep = this.getRegExReplacer();
        Matcher mat = RegexUtl.matcherOf(rep, text);
        return mat.find();
    }

    /**
     * 副資材置換用テキストをカウンタの実際の置換後テキストに置換して返す
     *
     * @return 置換対象が無ければ空文字
     */
    public String getTextReplacedWithSerialCounter(String text) {
        String rep = this.getRegExReplacer();
        String cr = this.getRegExCounterReplacement();

        if (text == null || text.length() <= 0 || rep == null || rep.length() <= 0 || cr == null ||
                cr.length() <= 0) {
            return "";
        }
        Matcher mat = RegexUtl.matcherOf(rep, text);
        return mat.replaceAll(cr);
    }

    public String getRegExReplacer() {
        return String.format("@S\\[([0-9]+)-%d\\]", this.serialNo);
    }

    public String getRegExCounterReplacement() {
        MBSerialCounter counter = this.getCounter();
        if (counter == null) {
            return "";
        }
        return String.format("@S[%d-%d]", counter.nowCount, this.serialNo);
    }

    /**
     * 副資材置換用テキストをカウンタの表示テキストに置換して返す
     *
     * @return 置換対象が無ければ空文字
     */
    public String getDispTextReplacedWithSerialCounter(String text) {
        String rep = this.getRegExReplacer();
        String dr = this.getRegExDispReplacement();

        if (text == null || text.length() <= 0 || rep == null || rep.length() <= 0 || dr == null
                || dr.length() <= 0) {
            return "";
        }
        Matcher mat = RegexUtl.matcherOf(rep, text);
        return mat.replaceAll(dr);
    }

    public String getRegExDispReplacement() {
        MBSerialCounter counter = this.getCounter();
        if (counter == null) {
            return "";
        }

        String dispNum = "";
        int keta = Integer.toString(this.maxVal).length();

        switch (this.format) {
            case '\u0002':
                dispNum = String.format("%d", counter.nowCount);
                break;
            case '\0':
                dispNum = String.format("%0" + keta + "d", counter.nowCount);
                break;
            case '\u0001':
                dispNum = String.format("% " + keta + "d", counter.nowCount);
                break;
            default:
                break;
        }
        return dispNum;
    }

    /**
     * テキストの中のカウンタ部分を読み取ってカウンタを更新します
     */
    public void updateCounterWithText(String text) {
        MBSerialCounter counter = this.getCounter();
        if (counter == null) {
            return;
        }
        if (text == null || text.length() <= 0) {
            return;
        }
        // 現在のカウンタ値を取得
        String rep = this.getRegExReplacer();
        Matcher mat = RegexUtl.matcherOf(rep, text);
        if (!mat.find()) {
            return;
        }
        if (mat.groupCount() <= 0) {
            return;
        }
        Integer cntNum = CastUtl.ParseInt(mat.group(1));
        if (cntNum == null) {
            return;
        }
        Log.d(TAG, String.format("%s からカウンタ値を抜き出してセット：%d", text, cntNum));
        counter.nowCount = cntNum;
    }

}
