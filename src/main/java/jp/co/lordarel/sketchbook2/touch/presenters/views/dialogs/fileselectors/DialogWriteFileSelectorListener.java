/*
 * Callbacks a file-saving dialog reports back: saved, failed, refused because operator mode is
 * active, or the MB file is empty.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.views.dialogs.fileselectors;

import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnListenerBase;

/**
 * ファイル保存を行うときのダイアログのリスナ
 */
public interface DialogWriteFileSelectorListener extends OwnListenerBase {
    void succeededToSave();
    void failedToSave();
    void couldNotStartBecauseOfNowInOperatorMode();
    void mbFileIsEmpty();
}
