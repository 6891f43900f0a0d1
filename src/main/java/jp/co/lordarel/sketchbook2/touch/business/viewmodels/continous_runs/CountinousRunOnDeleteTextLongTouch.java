/*
 * Backspace key that keeps deleting while held. Each exec removes one character before the cursor,
 * or the last character when the box lacks focus, then posts afterCommit.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.continous_runs;

import android.view.View;
import android.widget.EditText;

import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;

public class CountinousRunOnDeleteTextLongTouch extends CountinousRunOnLongTouch {
    private Runnable afterCommit;
    private EditText targetTbox;

    public CountinousRunOnDeleteTextLongTouch(View pressArea, EditText targetTbox, Runnable afterCommit){
        super(pressArea);
        this.targetTbox = targetTbox;
        this.afterCommit = afterCommit;
    }

    @Override
    public void exec() {
        String originalText = targetTbox.getText().toString();
        if(originalText != null && originalText.length() > 0){
            String afterText;
            int index = targetTbox.getSelectionEnd();
            if(!targetTbox.hasFocus()) index = originalText.length();
            // Removes the character before the cursor and moves the cursor back, so "abc" with the
            // cursor at 2 becomes "ac" with the cursor at 1; at cursor 0 nothing is removed.
            if(index > 0){
                afterText = originalText.substring(0,index - 1) + originalText.substring(index,originalText.length());
                targetTbox.setText(afterText);
                targetTbox.setSelection(index -1);
            }
            else if(index < 0) {
                afterText = originalText.substring(0, originalText.length() - 1);
                targetTbox.setText(afterText);
            }
            Glb.I().post(afterCommit);
        }
    }
}
