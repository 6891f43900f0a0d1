/*
 * Static helpers that find the first regex match in a string, plus helpers for file-name
 * extensions and directory paths. Each regex call compiles its pattern anew through matcherOf.
 */
package jp.co.lordarel.sketchbook2.touch.business.utilities;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//正規表現強化ライブラリ
public class RegexUtl {

    public RegexUtl (){
    }

    /**
     * Null input, no match, a bad pattern or a bad group number all give an empty string, the last
     * two because the exception is swallowed. A group that exists but took no part in the match
     * gives null.
     */
    public static String extractMatchString(String regex, String s , int groupNumber){
        String r = "";
        if (s == null) return "";
        try{
            Matcher m = matcherOf(regex, s);
            if(m.find()){
                if(groupNumber > 0){
                    r = m.group(groupNumber);
                }else{
                    r = m.group();
                }
            }
        }catch(Exception e){
        }
        return r;
    }

    public static String extractMatchString(String regex, String s){
        return extractMatchString(regex, s, 0);
    }

    public static int startIndexOf(String regex, String s){
        int r = -1;

        // Nothing is caught here: a null s or an invalid regex throws. The result is -1 when
        // nothing matches.
        Matcher m = matcherOf(regex, s);
        if(m.find()){
            r = m.start();
        }

        return r;
    }

    public static int endIndexOf(String regex, String s){
        int r = -1;

        Matcher m = matcherOf(regex, s);
        if(m.find()){
            r = m.end();
        }

        return r;
    }

    public static Matcher matcherOf(String regex, String s){
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(s);

        return m;
    }

    /** ファイル名の拡張子チェック */
    public static boolean checkEx(String ae, String fileName) {
        boolean result = false;
        if (fileName != null && fileName.length() > 0
            && (ae != null && ae.length() > 0)) {

            int i = 0;

            String extPart;

            extPart = addExDot(ae);

            // Example: ae "txt" with "a.txt.txt" finds ".txt" at index 5, and 5 + 4 equals the
            // length 9, so the result is true. The match is case-sensitive, so "a.TXT" gives
            // false.
            i = fileName.lastIndexOf(extPart);

            if (i >= 0) {
                if (i + extPart.length() == fileName.length()) {
                    result = true;
                }
            }
        }
        return result;
    }

    /** ファイル名に拡張子追加 */
    public static String addEx(String ae, String fileName) {
        // addExDot runs before checkEx's guards, so an empty ae throws from charAt(0). Example:
        // ("ppg", "a") gives "a.ppg", and ("ppg", "a.ppg") is returned unchanged.
        String extPart = addExDot(ae);
        if (checkEx(extPart, fileName) == false) {
            return (fileName + extPart);
        }
        return fileName;
    }

    /** 拡張子にドットを連結する */
    private static String addExDot(String ae) {
        if (ae.charAt(0) != '.') {
            return ("." + ae);
        }
        return ae;
    }

    /** ディレクトリ名の末尾にスラッシュを付加 */
    public static String addDirectorySlash (String dir) {
        String ret = "";
        if (dir != null && dir.length() > 0) {
            ret = dir;
            if (ret.charAt(ret.length() - 1) != '/') {
                ret = (ret + "/");
            }
        }
        return ret;
    }

}
