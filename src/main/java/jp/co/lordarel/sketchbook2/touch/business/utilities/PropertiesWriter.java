/*
 * Saves a set of figures as a sectioned, Properties-style text file in the Windows-31J charset. A
 * [BASE] section holding the Kishu number comes first. Then each MBField of mbFile gets a section,
 * in list order, headed by the field's section name and filled from its toSaveData result.
 * PropertiesReader.loadFromFile reads the file back block by block, so the [BASE] block is the
 * first entry in its list. PrintWriter doesn't throw on write errors, so the result comes from
 * checkError after the writer is closed.
 */
package jp.co.lordarel.sketchbook2.touch.business.utilities;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Properties;

import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.MBField;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.mb.MBFile;

/**
 * プロパティ情報を出力するクラス
 */
public class PropertiesWriter {
    public final static String TAG = PropertiesWriter.class.getSimpleName();
    
    /**
     * 図形情報をファイルに保存
     * 
     * @param filePath
     *            出力予定のパス
     * @param mbFile
     *            図形情報
     * @param kishu
     *            機種
     * @return true 保存成功 false 保存失敗
     */
    public static boolean saveAsPpgFile(String filePath, MBFile mbFile, int kishu) {
        // Null or empty input returns false before the file is opened, so a file already at the
        // path is left untouched.
        if (mbFile == null || mbFile.isEmpty())
            return false;
        
        PrintWriter printWriter = null;
        try {
            File file = new File(filePath);
            file.setReadable(true);
            file.setWritable(true);
            
            // テキストファイル用出力ロジック
            printWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath), "Windows-31j")));
            
            // The FileOutputStream opened above has already truncated any existing file, so the
            // old content is gone from here on, even if saving fails.
            printWriter.println(String.format("[%s]", "BASE"));
            printWriter.println(String.format("%s=%d", "Kishu", kishu));
            
            for (MBField field : mbFile.mbFields) {
                // The header is written before the null check below, so a field whose toSaveData
                // is null leaves an empty section. loadFromFile skips empty blocks, which shifts
                // the list index of every later field.
                printWriter.println(String.format("[%s]", field.getSectionName()));
                // Only the keys listed below are written, in this fixed order. Other keys in prop
                // are dropped. The text values are escaped for Properties.load.
                Properties prop = field.toSaveData();
                if (prop == null)
                    continue;
                
                // String.format prints a missing key as the text null, e.g. ID=null.
                // Properties.load reads that back as the string "null", and ParamUtl.intValue then
                // returns null for it.
                printWriter.println(String.format("%s=%s", "ID", prop.get("ID")));
                printWriter.println(String.format("%s=%s", "flg", prop.get("flg")));
                printWriter.println(String.format("%s=%s", "X", prop.get("X")));
                printWriter.println(String.format("%s=%s", "Y", prop.get("Y")));
                printWriter.println(String.format("%s=%s", "Ht", prop.get("Ht")));
                printWriter.println(String.format("%s=%s", "Pitch", prop.get("Pitch")));
                printWriter.println(String.format("%s=%s", "Aspect", prop.get("Aspect")));
                printWriter.println(String.format("%s=%s", "mode", prop.get("mode")));
                printWriter.println(String.format("%s=%s", "Angle", prop.get("Angle")));
                printWriter.println(String.format("%s=%s", "Radius", prop.get("Radius")));
                printWriter.println(String.format("%s=%s", "Speed", prop.get("Speed")));
                printWriter.println(String.format("%s=%s", "Power", prop.get("Power")));
                // Only these two values pass through escape; every other value goes out as its raw
                // toString text.
                printWriter.println(String.format("%s=%s", "dd", escape(prop.get("dd"))));
                printWriter.println(String.format("%s=%s", "ddorg", escape(prop.get("ddorg"))));
                printWriter.println(String.format("%s=%s", "SerStNo", prop.get("SerStNo")));
                printWriter.println(String.format("%s=%s", "NowSerialNo", prop.get("NowSerialNo")));
                printWriter.println(String.format("%s=%s", "ArcCenterX", prop.get("ArcCenterX")));
                printWriter.println(String.format("%s=%s", "ArcCenterY", prop.get("ArcCenterY")));
                printWriter.println(String.format("%s=%s", "FlNm", prop.get("FlNm")));
                printWriter.println(String.format("%s=%s", "FldLnkFlg", prop.get("FldLnkFlg")));
                printWriter.println(String.format("%s=%s", "FldLnk1", prop.get("FldLnk1")));
                printWriter.println(String.format("%s=%s", "FldLnk2", prop.get("FldLnk2")));
                printWriter.println(String.format("%s=%s", "FldLnk3", prop.get("FldLnk3")));
                printWriter.println(String.format("%s=%s", "FldLnk4", prop.get("FldLnk4")));
                printWriter.println(String.format("%s=%s", "FldLnk5", prop.get("FldLnk5")));
                printWriter.println(String.format("%s=%s", "PauseExe", prop.get("PauseExe")));
                printWriter.println(String.format("%s=%s", "RectSw", prop.get("RectSw")));
                printWriter.println(String.format("%s=%s", "stx", prop.get("stx")));
                printWriter.println(String.format("%s=%s", "sty", prop.get("sty")));
                printWriter.println(String.format("%s=%s", "enx", prop.get("enx")));
                printWriter.println(String.format("%s=%s", "eny", prop.get("eny")));
                printWriter.println(String.format("%s=%s", "p_ht", prop.get("p_ht")));
                printWriter.println(String.format("%s=%s", "wd", prop.get("wd")));
                printWriter.println(String.format("%s=%s", "OpMode", prop.get("OpMode")));
                printWriter.println(String.format("%s=%s", "MouseClickX", prop.get("MouseClickX")));
                printWriter.println(String.format("%s=%s", "MouseClickY", prop.get("MouseClickY")));
                printWriter.println(String.format("%s=%s", "Type", prop.get("Type")));
                printWriter.println(String.format("%s=%s", "p_CenterX", prop.get("p_CenterX")));
                printWriter.println(String.format("%s=%s", "p_CenterY", prop.get("p_CenterY")));
                printWriter.println(String.format("%s=%s", "p_Radius", prop.get("p_Radius")));
                printWriter.println(String.format("%s=%s", "p_X3", prop.get("p_X3")));
                printWriter.println(String.format("%s=%s", "p_Y3", prop.get("p_Y3")));
                printWriter.println(String.format("%s=%s", "p_X4", prop.get("p_X4")));
                printWriter.println(String.format("%s=%s", "p_Y4", prop.get("p_Y4")));
                printWriter.println(String.format("%s=%s", "p_X13", prop.get("p_X13")));
                printWriter.println(String.format("%s=%s", "p_Y13", prop.get("p_Y13")));
                printWriter.println(String.format("%s=%s", "p_X14", prop.get("p_X14")));
                printWriter.println(String.format("%s=%s", "p_Y14", prop.get("p_Y14")));
                printWriter.println(String.format("%s=%s", "rel_Angle", prop.get("rel_Angle")));
                printWriter.println(String.format("%s=%s", "ZoomFct", prop.get("ZoomFct")));
                printWriter.println(String.format("%s=%s", "KijyunPoint", prop.get("KijyunPoint")));
                printWriter.println(String.format("%s=%s", "Layer_WORK_SHAPE", prop.get("Layer_WORK_SHAPE")));
                printWriter.println(String.format("%s=%s", "OptSw", prop.get("OptSw")));
                printWriter.println(String.format("%s=%s", "PrmFl", prop.get("PrmFl")));
            }
        }
        catch (Exception error) {
            // Any exception, such as an unknown charset or a path that can't be opened, returns
            // false after the finally block closes the writer. Lines already written stay in the
            // file.
            error.printStackTrace();
            return false;
        }
        finally {
            if (printWriter != null) {
                // Closing flushes the buffered text to the file; until then some of it may still
                // sit in the BufferedWriter.
                printWriter.close();
            }
        }
        
        // This line is reached only when the try block finished, so printWriter is set here.
        // checkError reports any IOException that PrintWriter swallowed while writing, flushing or
        // closing, which is the only way a failed write shows up.
        return !printWriter.checkError();
    }

    /**
     * Properties.load (PropertiesReader) reads a backslash as an escape and drops leading blanks,
     * so those are escaped to read back as written.
     */
    private static String escape(Object value) {
        // A null value stays null, and the caller's String.format prints it as the text null.
        if (value == null)
            return null;
        // Example: C:\dir becomes C:\\dir, and " x" becomes \ x. The ^ anchor with replaceFirst
        // escapes at most the first character, because Properties.load keeps blanks that come
        // later.
        return value.toString().replace("\\", "\\\\").replaceFirst("^([ \t\f])", "\\\\$1");
    }
}
