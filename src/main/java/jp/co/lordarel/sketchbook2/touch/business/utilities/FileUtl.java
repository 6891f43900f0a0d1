/*
 * Copies files bundled in the app's assets to a folder under external storage and opens PDFs from
 * there with another app. showPdfWithOtherApplication calls prepareAsset, which creates the target
 * folder through prepareAssetStoreDir and createDir when the file is missing, or compares
 * timestamps against the installed package file when it exists, then streams the asset into place.
 * Files are kept at ASSET_STORE_PATH/dirName/fileName, so dirName and fileName must form the same
 * relative path inside the assets.
 */
package jp.co.lordarel.sketchbook2.touch.business.utilities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** ファイル用ユーティリティ
 */
public class FileUtl
{

    /** ロガー
     */
    public static final String TAG = FileUtl.class.getSimpleName();
    /** アセットのデータストレージ領域（アプリ領域ではない）のパス
     */
    public static final String ASSET_STORE_PATH = Environment.getExternalStorageDirectory().getPath() + "/sketchbook/assets";


    /** アセットを保存するディレクトリを作成する。
     * @param activity アクティビティ
     * @param dirName ディレクトリ名
     * @return 準備した場合True
     */
    public static boolean prepareAssetStoreDir(Activity activity, String dirName)
    {
        String copyTarget = ASSET_STORE_PATH + "/" + dirName;
        // Also true when the folder already exists, since createDir reports an existing directory
        // as success.
        boolean ok = createDir(copyTarget);
        if (ok)
        {
            Log.d(TAG, "prepareAppDataFile - ディレクトリの作成、または存在確認に成功：" + copyTarget);
            File data = new File(copyTarget);
            data.canRead();
        }
        else
        {
            Log.d(TAG, "prepareAppDataFile - ディレクトリの作成に失敗：" + copyTarget);
        }
        return ok;
    }

    /** アセットのファイルをアセットストアにコピーする。
     * ファイルが無い場合、またはパッケージの方が新しい場合にコピーする。
     * @param activity アクティビティ
     * @param dirName アセットのディレクトリ名
     * @param fileName アセットファイル名
     * @throws java.io.IOException io例外
     */
    public static void prepareAsset(Activity activity, String dirName, String fileName) throws IOException
    {
        String copySource = dirName + "/" + fileName;
        // The same relative path names the source inside the assets and the copy under the storage
        // folder.
        String copyTarget = ASSET_STORE_PATH + "/" + copySource;

        File data = new File(copyTarget);
        boolean exist = data.exists();
        boolean copy = true;

        if (!exist)
        {
            boolean ok = false;
            ok = prepareAssetStoreDir(activity, dirName);
            if (ok)
            {
                data.createNewFile();
            }
            else
            {
                copy = false;
            }
        }
        else
        {
            File pkg = new File(activity.getApplicationInfo().publicSourceDir);
            // An existing copy is refreshed only when the installed package file is newer than it,
            // for example after an update.
            if (pkg.lastModified() <= data.lastModified())
            {
                copy = false;
            }
        }
        if (copy)
        {
            Log.d(TAG, "prepareAppDataFile - 端末内のアプリ用データ領域にファイルが存在しないため、パッケージからコピーします。");
            InputStream in = null;
            OutputStream out = null;
            // done turns true only after both streams close without error; any exception skips
            // that, so finally closes whatever was opened, deletes the partial file and lets the
            // exception propagate.
            boolean done = false;
            try
            {
                in = activity.getResources().getAssets().open(copySource);
                out = new FileOutputStream(data);
                byte[] buffer = new byte[256];
                int read = -1;
                // read() returns -1 at end of stream; only the bytes actually read are written, so
                // a short last chunk adds no stale bytes.
                while (-1 != (read = in.read(buffer)))
                {
                    out.write(buffer, 0, read);
                }
                data.canRead();
                data.canExecute();
                in.close();
                out.close();
                done = true;
            }
            finally
            {
                if (!done)
                {
                    closeQuietly(in);
                    closeQuietly(out);
                    data.delete();
                }
            }
        }
    }

    /** ストリームを閉じる。閉じる際の例外は無視する。
     * @param c 閉じる対象（nullの場合は何もしない）
     */
    private static void closeQuietly(Closeable c)
    {
        if (c != null)
        {
            try
            {
                c.close();
            }
            catch (IOException e)
            {
                Log.d(TAG, "closeQuietly - クローズに失敗：" + e);
            }
        }
    }

    /** 外部アプリを使用してPDFドキュメントを閲覧する。
     * 外部アプリがインストールされていない場合は、ActivityNotFoundExceptionがスロー。
     * @param activity アクティビティ
     * @param dirName アセットのディレクトリ名
     * @param fileName アセットファイル名
     * @return 表示を依頼した場合true
     */
    public static boolean showPdfWithOtherApplication(Activity activity, String dirName, String fileName)
    {
        boolean ok = false;
        String copySource = dirName + "/" + fileName;
        String copyTarget = ASSET_STORE_PATH + "/" + copySource;

        try
        {
            prepareAsset(activity, dirName, fileName);
        }
        catch (IOException ioe)
        {
            // Any I/O failure while copying ends here without starting a viewer.
            return false;
        }
        File data = new File(copyTarget);

        // The file is absent when the folder could not be created, because prepareAsset then skips
        // the copy.
        ok = data.exists();
        if (ok)
        {
            Intent target = new Intent(Intent.ACTION_VIEW);
            target.setDataAndType(Uri.parse("file://" + copyTarget), "application/pdf");

            // Throws ActivityNotFoundException when no app handles the intent; this method does
            // not catch it.
            activity.startActivity(target);
        }

        return ok;

    }



    /**
     * ディレクトリが無ければ作成する。
     *
     * @param folderName フォルダ名
     * @return フォルダ名が不正又は、ディレクトリ作成に失敗した場合、false
     */
    public static boolean createDir(String folderName)
    {
        if (folderName == null || folderName.length() <= 0)
        {
            return false;
        }
        if ("/".equals(folderName))
        {
            return true;
        }
        String fName = folderName.toString();
        // 「/」で終わっていたら取る。
        if (folderName.charAt(folderName.length() - 1) == '/')
        {
            // Drops one trailing slash, for example "a/b/" becomes "a/b".
            fName = folderName.substring(0, folderName.length() - 1);
        }
        boolean result;
        // 存在しているか
        File dir = new File(fName);
        if (dir.exists())
        {
            // A path that exists as a regular file yields false rather than being replaced.
            result = dir.isDirectory();
        } else
        {
            // 作成
            result = dir.mkdirs();

            // mkdirs also creates missing parent folders; the permissions below are set only on
            // the last folder.
            if (result)
            {
                // パーミッションの設定
                dir.setReadable(true);
                dir.setWritable(true);
            }

        }
        return result;
    }


}
