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

import jp.co.lordarel.sketchbook2.touch.business.entities.Def;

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
            // The text is encoded and decoded as Windows-31J, the charset PropertiesWriter writes
            // and loadFromFile reads. On any failure null is returned, not thrown.
            ByteArrayInputStream is = new ByteArrayInputStream(s.getBytes(Def.CHARSET_PC));
            p = load(new InputStreamReader(is, Def.CHARSET_PC));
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
        
        List<StringBuilder> blocks = new ArrayList<StringBuilder>();
        
        try {
            fis   = new FileInputStream(s);
            br    = new BufferedReader(new InputStreamReader(fis, Def.CHARSET_PC));
            String line;
            StringBuilder currentStr = null;
            
            while ((line = br.readLine()) != null){
                // A line starting with '[' opens a block. Blocks are kept in file order, one per
                // header, whatever their names.
                if (line.startsWith("[")) {
                    //次のブロックを検知
                    currentStr = new StringBuilder();
                    blocks.add(currentStr);
                }
                else if (currentStr != null) {
                    // Lines are joined with the system line separator and later parsed as one
                    // properties text. Lines before the first header belong to no block.
                    currentStr.append(line + SysUtl.rc());
                }
            }
            
            // The list follows file order and skips empty blocks. An entry is null when its block
            // failed to parse.
            for(StringBuilder block : blocks) {
                if (block.length() > 0) {
                    list.add(loadFromString(block.toString()));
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
