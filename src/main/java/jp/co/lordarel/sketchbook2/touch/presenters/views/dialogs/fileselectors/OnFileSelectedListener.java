/*
 * Callback the local file selector uses to return the user's choice; Serializable so it can travel
 * in a Bundle.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.fileselectors;

import java.io.Serializable;

/**
 * ローカルファイル選択ダイアログで選択したファイルを渡すインターフェース
 */
public interface OnFileSelectedListener extends Serializable {

    /**
     * ファイルが選択された場合
     */
    void onFileSelected(String name, String fullPath, String parentPath);

    /**
     * ファイル選択がキャンセルされた場合
     */
    void onFileSelectCanceled();
    void onDirectorySelected(String fullPath);
}
