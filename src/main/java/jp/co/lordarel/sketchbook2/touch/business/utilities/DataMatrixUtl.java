/*
 * Decides whether a string fits a square code of a given side length, using two parallel capacity
 * tables: one for all-digit strings and one for anything else. getMinimumRequiredDimension maps a
 * length to the smallest listed size, getAvailableSizeOfText maps a size back to its capacity, and
 * isAvailable requires both checks to pass. Lengths are counted in Java chars, and null is treated
 * as an empty string.
 */
package jp.co.lordarel.sketchbook2.touch.business.utilities;

import com.google.common.base.Strings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 */
public class DataMatrixUtl
{

    /** 文字列が指定サイズに収まるかどうかを判定する
     * @param size 判別対照。コードのサイズ
     * @param text 判別対照。現在は文字列
     * @return 収まる場合true
     */
    public static boolean isAvailable(int size, String text)
    {
        // An empty string matches [0-9]* so it counts as numeric; for example "12345678" needs
        // size 12 and has capacity 10 there, so isAvailable(12, it) is true while isAvailable(10,
        // it) is false.
        String str = Strings.nullToEmpty(text);
        boolean numeric = str.matches("[0-9]*");
        return (getMinimumRequiredDimension(str) <= size)
                && (str.length() <= getAvailableSizeOfText(size, numeric));
    }

    /** 文字列を格納するのに必要な最小のコードのサイズを求める
     * @param text 文字列
     * @return コードのサイズ
     */
    public static int getMinimumRequiredDimension(String text)
    {
        Matcher m;
        String str = Strings.nullToEmpty(text);
        int strSize = str.length(); //TODO: utf8?

        // 数字のみの場合
        Pattern p = Pattern.compile("[0-9]*");
        m = p.matcher(str);
        if (m.matches())
        {
            // Thresholds are checked in ascending order and the first one the length fits wins;
            // lengths beyond every threshold fall through to 40.
            if (strSize <= (6)) return 10;
            if (strSize <= (10)) return 12;
            if (strSize <= (16)) return 14;
            if (strSize <= (24)) return 16;
            if (strSize <= (36)) return 18;
            if (strSize <= (44)) return 20;
            if (strSize <= (60)) return 22;
            if (strSize <= (72)) return 24;
            if (strSize <= (88)) return 26;
            if (strSize <= (128)) return 32;
            if (strSize <= (128)) return 36;
            return 40;

        }

        // 数字以外を含む場合
        if (strSize <= (3)) return 10;
        // Non-digit strings use the smaller capacities, so "ABCD" (length 4) needs 12 where four
        // digits would fit in 10.
        if (strSize <= (6)) return 12;
        if (strSize <= (10)) return 14;
        if (strSize <= (16)) return 16;
        if (strSize <= (25)) return 18;
        if (strSize <= (31)) return 20;
        if (strSize <= (43)) return 22;
        if (strSize <= (52)) return 24;
        if (strSize <= (64)) return 26;
        if (strSize <= (91)) return 32;
        if (strSize <= (91)) return 36;
        return 40;
    }

    /** 使用できる文字列のサイズ
     *  @param size コードのサイズ
     *  @param numeric 数字のみの場合true
     *  @return 文字数
     */
    public static int getAvailableSizeOfText(int size, boolean numeric)
    {

        // Sizes not listed fall to the default, which returns the same capacity as 32, 36 and 40.
        switch (size)
        {
            case 10://10x10
                return (numeric) ? (6) : (3);

            case 12://12x12
                return (numeric) ? (10) : (6);

            case 14://14x14
                return (numeric) ? (16) : (10);

            case 16://16x16
                return (numeric) ? (24) : (16);

            case 18://18x18
                return (numeric) ? (36) : (25);

            case 20://20x20
                return (numeric) ? (44) : (31);

            case 22://22x22
                return (numeric) ? (60) : (43);

            case 24://24x24
                return (numeric) ? (72) : (52);

            case 26://26x26
                return (numeric) ? (88) : (64);

            case 32://32x32
                return (numeric) ? (128) : (91);

            case 36://36x36
                return (numeric) ? (128) : (91);

            case 40://40x40
                return (numeric) ? (128) : (91);

            default:
                return (numeric) ? (128) : (91);

        }
    }

}
