/*
 * Single action that a long-touch repeater calls on press and while held.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.continous_runs;

public interface CountinousRunOnLongTouchInterface {
    void exec();
}
