/*
 * Builds a 16-byte file-name field with a page-number prefix and padding, and cleans a padded name
 * back into plain text.
 */
package jp.co.lordarel.sketchbook2.touch.business.utilities;

import java.util.ArrayList;

//文字列操作のユーティリティ
public class StrUtl {
    
    //MBファイル用のファイル名を生成する。
    public static ArrayList<Byte> convMBFileName(int pageCount, String filename) {
        ArrayList<Byte> newFileName = new ArrayList<Byte>();
        //ファイル名の頭には連番を追加する。
        String newFileNameStr = String.format("F%03d_%s", pageCount + 1, filename);
        // Example: pageCount 0 and "abc" give "F001_abc", which is 8 bytes, then one 0x00, then
        // seven 0xff. Each char keeps only its low 8 bits, and a name over 16 chars is cut with no
        // 0x00.
        for (int i = 0; i < 16; i++) {
            //ファイル名の文字数が基準に満たない場合は、0x00や0xffを追加する。
            if (i < newFileNameStr.length()) {
                newFileName.add(Byte.valueOf((byte)newFileNameStr.charAt(i)));
            }
            else if (i == newFileNameStr.length()) {
                newFileName.add(Byte.valueOf((byte)0x0));
            }
            else {
                newFileName.add(Byte.valueOf((byte)0xff));
            }
        }
        
        return newFileName;
    }
    
    //ファイル名に含まれる改行コード・エンコードを修正する
    public static String formatMBFileName(String filename) {
        return filename.replace((char)0xff, (char)0x00).replace('\n', ' ').trim();
    }
}
