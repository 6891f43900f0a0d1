package jp.co.lordarel.sketchbook2.touch.business.utilities;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * プロパティ情報をmap型で読み込むクラス
 */
public class PropertiesReader {
    public final static String TAG = PropertiesReader.class.getSimpleName();
    
    /**
     * プロパティ情報を格納する空のmapを生成
     */
    public static Map<String, Properties> newHashMap(){
        return new HashMap<String, Properties>();
    }
    
    /**
     * プロパティ情報をmap型で読み込む
     */
    public static Properties load(InputStreamReader in) throws IOException {
        Properties properties = new Properties();
        properties.load(in);
        return properties;
    }
    
    /**
     * プロパティデータを文字列格納でロード
     */
    public static Properties loadFromString(String s) throws IOException {
        Properties p;
        
        try {
            // The text is encoded and decoded as Shift_JIS, the same charset loadFromFile reads
            // with. On any failure null is returned, not thrown.
            ByteArrayInputStream is = new ByteArrayInputStream(s.getBytes("shift-jis"));
            p = load(new InputStreamReader(is, "shift-jis"));
        }
        catch (Exception error) {
            System.out.println("error:load properties string:" + s + ":" + error.toString());
            return null;
        }
        
        return p;
    }
    
    /**
     * プロパティファイルをブロックごとに読み込む
     */
    public static List<Properties> loadFromFile(String s) throws IOException {
        FileInputStream fis   = null;
        BufferedReader  br    = null;
        
        List<Properties> list = new ArrayList<Properties>();
        
        HashMap<String,StringBuilder> hashStr = new HashMap<String,StringBuilder>();
        
        try {
            fis   = new FileInputStream(s);
            br    = new BufferedReader(new InputStreamReader(fis, "shift-jis"));
            String line;
            String current = "";
            StringBuilder currentStr;
            
            while ((line = br.readLine()) != null){
                currentStr = hashStr.get(current);
                
                // A line starting with '[' opens a block. Its name is the line with every bracket
                // removed, e.g. "[Field1]" gives "Field1".
                if (line.charAt(0) == '[') {
                    //次のブロックを検知
                    //ブロック名を取得
                    current = line.replace("[", "").replace("]", "");
                    
                    // A repeated block name starts a new builder, so only the last block of that
                    // name is kept.
                    hashStr.put(current, new StringBuilder());
                    
                }
                else {
                    // Lines are joined with the system line separator and later parsed as one
                    // properties text.
                    currentStr.append(line + SysUtl.rc());
                }
            }
            
            // The list follows HashMap iteration order, not file order, and skips empty blocks. An
            // entry is null when its block failed to parse.
            for(Map.Entry<String, StringBuilder> entry : hashStr.entrySet()) {
                currentStr = entry.getValue();
                if (currentStr != null) {
                    if (currentStr.length() > 0) {
                        list.add(loadFromString(currentStr.toString()));
                    }
                }
            }
            
            Log.d(PropertiesReader.class.getName(), "loadFromFile ok:" + s);
        }
        catch (Exception error) {
            // Errors are logged and not rethrown. The list built up to that point is returned.
            Log.d(TAG, "error:load properties file:" + s + ":" + error.toString());
            error.printStackTrace();
        }
        finally{
            if (fis != null) {
                fis.close();
            }
            if (br != null) {
                br.close();
            }
        }
        
        return list;
    }
    
    // 空のmapを返す
    public static Map<String, Properties> loadFromBinary(String s) throws IOException {
        return newHashMap();
    }
    
    /**
     * プロパティ情報をコンソールに書き出す。
     */
    public static void writeToConsole(Properties p) throws IOException{
        p.list(System.out);
    }
}
