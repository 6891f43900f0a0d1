package jp.co.lordarel.sketchbook2.touch.business.utilities;

import android.graphics.Path;

import java.math.BigDecimal;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 変換、キャストに関するメソッド群
 */
public class CastUtl
{
    private static final int BITS_PER_BYTE = 8;

    /**
     * char型から2バイトのバイナリフォーマットへの変換を行う
     * @param data char型の値。
     * @return バイトの連結リスト。
     */
    public static ArrayList<Byte> toBytes(char data)
    {
        // A char is always 0..0xFFFF, so the two bytes are its high and low byte: 'A' (0x0041)
        // gives [0x00, 0x41].
        return toBytes((long)data, 2);
    }

    /**
     * int型から4バイトのバイナリフォーマットへの変換を行う
     * @param data int型の値。
     * @return バイトの連結リスト。
     */
    public static ArrayList<Byte> toBytes(int data)
    {
        // A negative int is sign-extended by the cast, but only the low four bytes are emitted, so
        // -1 gives four 0xFF bytes.
        return toBytes((long)data, 4);
    }

    /**
     * long型から8バイトのバイナリフォーマットへの変換を行う
     * @param data long型の値。
     * @return バイトの連結リスト。
     */
    public static ArrayList<Byte> toBytes(long data)
    {
        return toBytes((long)data, 8);
    }

    /**
     * Float型から4バイトのバイナリフォーマットへの変換を行う
     * @param data Float型の値。
     * @return バイトの連結リスト。
     */
    public static ArrayList<Byte> toBytes(float data)
    {
        // The raw IEEE 754 bit pattern is written, not the numeric value: 1.0f gives [0x3F, 0x80,
        // 0x00, 0x00].
        return toBytes((long)Float.floatToIntBits(data), 4);
    }

    /**
     * 指定されたバイト長で、long型からバイナリフォーマットへの変換を行う
     * @param data long型の値。
     * @param size 変換するバイトサイズ。
     * @return バイトの連結リスト。
     */
    private static ArrayList<Byte> toBytes(long data, int size)
    {
        ArrayList<Byte> output = new ArrayList<Byte>();

        // 上位バイトから順に出力する(ビッグエンディアン)
        for (int i = (size - 1); 0 <= i; i--)
        {
            // The shift runs from size-1 bytes down to 0, so 0x12345678 with size 4 gives [0x12,
            // 0x34, 0x56, 0x78]. Bits above size bytes are dropped.
            output.add((byte) ((data >>> (i * BITS_PER_BYTE)) & 0xFF));
        }
        return output;
    }

    /**
     * ArrayListで表現されたバイト列をbyte配列に変換する。
     * @param source ArrayListで表現されたバイト配列。
     * @return byteの配列。
     */
    public static byte[] toByteArray(ArrayList<Byte> source)
    {
        // A null list yields null rather than an empty array. A null element throws when it is
        // unboxed.
        if (source == null) return null;
        byte[] buffer = new byte[source.size()];
        for (int i = 0; i < buffer.length; i++)
        {
            buffer[i] = source.get(i).byteValue();
        }
        return buffer;
    }

    /**
     * バイト配列をバイトリストに変換する。
     * @param source バイト配列。
     * @param length 変換する最大の長さ。
     * @return バイトリスト。
     */
    public static ArrayList<Byte> toByteList(byte[] source, int length)
    {
        if (source == null) return null;
        ArrayList<Byte> buffer = new ArrayList<Byte>();
        // length is only an upper bound: the copy stops at the shorter of length and
        // source.length, and a zero or negative length gives an empty list.
        for (int i = 0; i < length && i < source.length; i++)
        {
            buffer.add(source[i]);
        }
        return buffer;
    }

    /**
     * バイト配列をバイトリストに変換する。
     * @param source バイト配列。
     * @return バイトリスト。
     */
    public static ArrayList<Byte> toByteList(byte[] source)
    {
        // Unlike the two-argument form, this overload needs a non-null source, because
        // source.length is read first.
        return toByteList(source, source.length);
    }

    /**
     * int配列の各値をcharとして2バイトずつ変換するバージョン
     * @param source int配列。
     * @return バイトリスト
     */
    public static ArrayList<Byte> toByteListAsChar(int[] source)
    {
        if (source == null) return null;
        ArrayList<Byte> buffer = new ArrayList<Byte>();
        for(int val : source)
        {
            // The cast keeps only the low 16 bits of each int: 0x12345 becomes 0x2345 and yields
            // [0x23, 0x45].
            buffer.addAll(toBytes((char)val));
        }
        return buffer;
    }
    /**
     * ByteBufferへの変換を行う。一度バッファに入れてから出力を行うことで、入力をストリームに流さずとも変換機能を行える。
     * @param bytes 変換元のバイト配列。
     * @return 変換後のByteBuffer。
     */
    public static ByteBuffer convBytes(byte[] bytes)
    {
        ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
        buffer.put(bytes);
        ((Buffer) buffer).rewind();
        return buffer;
    }

    /**
     * 指定したサイズだけ取り出して、ByteBufferへの変換を行う。一度バッファに入れてから出力を行うことで、入力をストリームに流さずとも変換機能を行える。
     * @param bytes 変換元のバイト配列。
     * @param size 取り出すサイズ
     * @return 変換後のByteBuffer。
     */
    public static ByteBuffer convBytes(byte[] bytes, int size)
    {
        return convBytes(bytes, size, 0);
    }

    /**
     * 指定したサイズだけ取り出して、ByteBufferへの変換を行う。一度バッファに入れてから出力を行うことで、入力をストリームに流さずとも変換機能を行える。
     * @param bytes 変換元のバイト配列。
     * @param size 取り出すサイズ
     * @param offset 取り出し開始位置。
     * @return 変換後のByteBuffer。
     */
    public static ByteBuffer convBytes(byte[] bytes, int size, int offset)
    {
        // When offset + size runs past the array, the unfilled tail stays zero because allocate
        // zero-fills. For example, size 2 at a last byte of 0x41 reads as 0x4100.
        ByteBuffer buffer = ByteBuffer.allocate(size);
        for (int i = 0; i < size && i+offset < bytes.length; i++)
        {
            buffer.put(bytes[i+offset]);
        }
        ((Buffer) buffer).rewind();
        return buffer;
    }

    /**
     * bytes[0]~bytes[3]で表現されたfloatを取得する。
     * @param bytes byte配列。
     * @return float値。
     */
    public static float bytesToFloat(byte[] bytes)
    {
        // Null or fewer than four bytes gives 0 instead of throwing. Bytes past index 3 are
        // ignored. Big-endian, so {0x3F, 0x80, 0, 0} is 1.0f.
        if (bytes == null || bytes.length < 4) return 0;
        return convBytes(bytes).getFloat();
    }

    /**
     * bytesをfloatに変換するバージョン
     * @param a bytesの1つ目。
     * @param b bytesの2つ目。
     * @param c bytesの3つ目。
     * @param d bytesの4つ目。
     * @return float値。
     */
    public static float bytesToFloat(byte a, byte b, byte c, byte d)
    {
        byte[] bytes = {a, b, c, d};
        return bytesToFloat(bytes);
    }

    /**
     * bytes[0]~bytes[3]で表現されたintを取得する。
     * @param bytes byte配列。
     * @return int値。
     */
    public static int bytesToInt(byte[] bytes)
    {
        // Same rules as bytesToFloat: null or short input gives 0, and only bytes[0..3] are read,
        // most significant first.
        if (bytes == null || bytes.length < 4) return 0;
        return convBytes(bytes).getInt();
    }

    /**
     * bytesをIntに変換するバージョン
     * @param a bytesの1つ目。
     * @param b bytesの2つ目。
     * @param c bytesの3つ目。
     * @param d bytesの4つ目。
     * @return int値。
     */
    public static int bytesToInt(byte a, byte b, byte c, byte d)
    {
        byte[] bytes = {a, b, c, d};
        return bytesToInt(bytes);
    }

    /**
     * 2バイトの値を1つのcharとして変換する。返り値の範囲チェックとかはしない
     * @param bytes 1つのcharを表す2バイトの配列。
     * @return char値。
     */
    public static char bytesToChar(byte[] bytes)
    {
        if (bytes != null)
        {

            // Missing bytes stay zero. A one-byte array is taken as the low byte, so {0x41} gives
            // 'A'. An empty array gives char 0.
            byte[] temp = {0, 0};
            if (bytes.length >= 2)
            {
                temp[0] = bytes[0];
                temp[1] = bytes[1];
            }
            else
            {
                if (bytes.length == 1)
                {
                    temp[1] = bytes[0];
                }
            }
            return convBytes(temp).getChar();
        }
        else
        {
            return 0;
        }
    }

    /**
     * bytesをcharに変換するバージョン
     * @param a bytesの1つ目。
     * @param b bytesの2つ目。
     * @return char値。
     */
    public static char bytesToChar(byte a, byte b)
    {
        byte[] bytes = {a, b};
        return bytesToChar(bytes);
    }


    /**
     * UTF-16でエンコードされたバイト列を、String型にして返す。
     * @param bytes 変換元のバイト配列。
     * @param length 読み取り終了位置(文字単位)。
     * @return 変換されたあとのString型の文字列。
     */
    public static String bytesToString(byte[] bytes, int length)
    {
        return bytesToString(bytes, 0, length);
    }


    /**
     * UTF-16でエンコードされたバイト列を、String型にして返す。
     * @param bytes 変換元のバイト配列。
     * @param start データの読み取り開始位置(文字単位)。
     * @param length データの読み取り終了位置(文字単位)。
     * @return 変換されたあとのString型の文字列。
     */
    public static String bytesToString(byte[] bytes, int start, int length)
    {
        StringBuffer buffer = new StringBuffer("");
        // start and length are both counted in chars, and length is the end position, not a count.
        // Start 1 with length 3 reads bytes 2 to 5, which is two chars.
        for (int i = 0 + (start * 2), endIndex = (length * 2); i < endIndex && i < bytes.length; i+=2)
        {
            char curs = convBytes(bytes, 2, i).getChar();
            // NUL chars are skipped rather than ending the string, so A, NUL, B gives "AB".
            if (curs != 0)
            {
                buffer.append(curs);
            }
        }
        return buffer.toString();
    }

    /**
     * UTF-16でエンコードされたバイト列を、char型の配列にして返す。
     * @param bytes 変換元のバイト配列。
     * @return 変換されたあとのchar型の配列。
     */
    public static char[] bytesToChars(byte[] bytes)
    {
        // A trailing odd byte is ignored: 5 bytes give 2 chars.
        char[] buffer = new char[bytes.length / 2];
        for (int i = 0; i < buffer.length; i++)
        {
            buffer[i] = convBytes(bytes, 2, i*2).getChar();
        }
        return buffer;
    }

    /**
     * UTF-16でエンコードされたバイト列を、short型の配列にして返す。charをshort型に変換するアダプター的な物。
     * @param bytes 変換元のバイト配列。
     * @return 変換されたあとのshort型の配列。
     */
    public static short[] bytesToShort(byte[] bytes)
    {
        short[] buffer = new short[bytes.length / 2];
        for (int i = 0; i < buffer.length; i++)
        {
            // Values above 0x7FFF come out negative as short.
            buffer[i] = convBytes(bytes, 2, i*2).getShort();
        }
        return buffer;
    }

    /**
     * バイト配列の先頭から指定した長さをコピーして、別のインスタンスを生成する。
     * @param source 変換元のバイト配列。
     * @param length コピーする長さ。
     * @return 変換されたあとの新しいインスタンス。
     */
    public static byte[] cloneBytes(byte[] source, int length)
    {
        // length is capped at source.length. A negative length makes the allocation throw.
        if (length >= source.length) length = source.length;

        byte[] buffer = new byte[length];
        for (int i = 0; i < length; i++)
        {
            buffer[i] = source[i];
        }
        return buffer;
    }

    /** バイトのパースを行う
     *  @param data パースするデータ
     *  @return パース結果の数値。無効な値の場合はnull
     */
    public static Byte ParseByte(String data)
    {
        Byte parsed = null;
        try
        {
            // Out-of-range text such as "200" also raises NumberFormatException and so yields
            // null.
            parsed = Byte.parseByte(data);
        }
        catch (NumberFormatException nfe)
        {
        }
        return parsed;
    }

    /** 整数のパースを行う
     *  @param data パースするデータ
     *  @return パース結果の数値。無効な値の場合はnull
     */
    public static Integer ParseInt(String data)
    {
        Integer parsed = null;
        try
        {
            parsed = Integer.parseInt(data);
        }
        catch (NumberFormatException nfe)
        {
        }
        return parsed;
    }

    /** 浮動小数点のパースを行う
     *  @param data パースするデータ
     *  @return パース結果の数値。無効な値の場合はnull
     */
    public static Float ParseFloat(String data)
    {
        Float parsed = null;
        try
        {
            parsed = Float.parseFloat(data);
        }
        catch (NumberFormatException nfe)
        {
        }
        return parsed;
    }

    /** 浮動小数点を偶数丸めで丸めて文字列に変換する
     *  @param value ストリングに変換する変数
     *  @param placeOfDecimal 丸めを行う小数点以下の位
     *  @return 結果の文字列。無効な値の場合はnull
     */
    public static String floatToRoundedString(Float value, int placeOfDecimal)
    {

        String calced = null;

        if (value == null) return null;

        // String.valueOf gives BigDecimal the short decimal form of the float instead of its
        // binary expansion. So 2.345f rounds half-even at two places to 2.34, and 2.355f rounds to
        // 2.36. String.format uses the default locale, so the separator may be a comma.
        calced = String.format("%." + placeOfDecimal + "f", new BigDecimal(String.valueOf(value)).setScale(placeOfDecimal, BigDecimal.ROUND_HALF_EVEN).floatValue());

        return calced;
    }

    /** 浮動小数点を文字列に変換する
     *  @param value ストリングに変換する変数
     *  @param placeOfDecimal 丸めを行う小数点以下の位
     *  @return 結果の文字列。無効な値の場合はnull
     */
    public static String floatToString(Float value, int placeOfDecimal)
    {

        String calced = null;

        if (value == null) return null;

        if (placeOfDecimal == 0)
        {
            // With zero places the value is truncated toward zero, not rounded: 2.7f gives "2" and
            // -2.7f gives "-2".
            calced = String.format("%d", value.intValue());
        }
        else
        {
            calced = String.format("%." + placeOfDecimal + "f", value);
        }

        return calced;
    }

    /** 浮動小数点を文字列に変換する
     *  @param value ストリングに変換する変数
     *  @return 結果の文字列。無効な値の場合はnull
     */
    public static String floatToStringDefault(Float value)
    {

        return floatToString(value, 1);
    }

    /** 16進数表現(0x..)を含む文字列を数値に変換する
     *  @param text 変換する文字列
     *  @return 結果の数値。無効な値の場合はnull
     */
    public static Integer decodeHexToInt(String text)
    {
        Integer result = null;

        if (text != null)
        {
            try
            {
                String buffer = text.toString();
                // The text is always read as hex: "10" and "0x10" both give 16, and "-0x10" gives
                // -16. Only a lowercase "0x" counts, so "0X10" and "-10" give null, as does
                // anything above 0x7FFFFFFF.
                if (!buffer.contains("0x"))
                {
                    buffer = "0x" + buffer;
                }

                result = Integer.decode(buffer);
            }
            catch (NumberFormatException nfe)
            {
                result = null;
            }

        }

        return result;
    }

    /**
     *  floatの座標情報から、描画用Pathを生成する。
     *
     * @param points  floatの座標情報の配列
     * @param close Pathを閉じるかどうか
     * @return 生成したPath
     */
    public static Path floatPathToDrawPath(float[] points, boolean close)
    {
        Path drawPath = new Path();

        // points holds x,y pairs. An odd length makes points[i+1] throw, and an empty array gives
        // an empty Path.
        for (int i = 0; i < points.length ; i = i+2)
        {
            if (0 == i)
            {
                // 最初の座標だけ、始点を設定
                drawPath.moveTo(points[i], points[i+1]);
            }
            else
            {
                // 2番目以降の座標から、線を引く
                drawPath.lineTo(points[i], points[i+1]);
            }

        }

        if (close)
        {
            // パスを閉じる
            drawPath.close();
        }

        return drawPath;
    }

    /**
     * 日付形式を指定して、日付を指定フォーマットで文字列として出力する
     * @param format : 日付をフォーマットする文字列。接続詞は自由だが、(y)(M)(d)(H)(m)(s)は日付に置き換えられる
     * @param date : 日付の情報源
     * @return フォーマットされた日付の文字列。
     */
    public static String formatDate(String format, Date date)
    {
        // A new SimpleDateFormat per call means no instance is shared between threads. Pattern
        // letters are case-sensitive (M is month, m is minute), and the default locale applies.
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * 日付形式を指定して、日付を指定フォーマットで文字列として出力する
     * @param format : 日付をフォーマットする文字列。接続詞は自由だが、(y)(M)(d)(H)(m)(s)は日付に置き換えられる
     * @param calendar : 日付の情報源
     * @return フォーマットされた日付の文字列。
     */
    public static String formatDate(String format, Calendar calendar)
    {
        return formatDate(format, calendar.getTime());
    }

    /**
     * 1始まりの月を取得する
     * @param calendar カレンダークラス
     * @return 変換された月
     */
    public static int getRealMonth(Calendar calendar)
    {
        // Calendar.MONTH counts from 0, so January gives 1.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 0を半角スペースに変換する
     * @param origin 変換する前の文字列
     * @return 変換済みの文字列
     */
    public static String zeroToSpace(String origin)
    {
        // Every '0' is replaced, not only leading ones: "1020" gives "1 2 ". A null origin throws.
        Pattern p = Pattern.compile("0");
        Matcher m = p.matcher(origin);
        return m.replaceAll(" ");
    }

    /**
     * 1バイトの値を上位4ビットと下位4ビットに分ける
     * @param origin 変換する値
     * @return [0] が上位、[1]が下位の4ビットの値
     */
    public static byte[] bcdWatchValue(byte origin)
    {
        // The byte is promoted to a sign-extended int before >>>, so the mask is what keeps the
        // result in 0..15: 0x95 gives {9, 5}.
        return new byte[]{(byte)((byte)(origin >>> 4 )&0x0f),  (byte)(origin & 0x0f)};
    }
}
