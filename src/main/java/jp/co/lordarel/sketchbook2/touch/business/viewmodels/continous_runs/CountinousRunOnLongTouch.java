/*
 * Turns a press on a view into repeated calls of exec. There is one call on touch down, then after
 * firstDelay one call every interval for as long as the view reports that it is pressed.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.continous_runs;

import android.view.MotionEvent;
import android.view.View;

import jp.co.lordarel.sketchbook2.touch.business.entities.globals.Glb;

public abstract class CountinousRunOnLongTouch implements CountinousRunOnLongTouchInterface {
    protected View pressArea;
    private Runnable runContinue = null;
    protected int firstDelay = 1000; //ミリ秒
    protected int interval = 20; //ミリ秒

    public CountinousRunOnLongTouch(View pressArea, int firstDelay, int interval){
        this.pressArea = pressArea;
        this.firstDelay = firstDelay;
        this.interval = interval;
        pressArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN) {
                    changeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // The chain ends itself by not reposting once the view is released;
                            // with the defaults it runs about 50 times a second after the first
                            // second.
                            if(CountinousRunOnLongTouch.this.pressArea.isPressed()){
                                exec();
                                Glb.I().postDelayed(this, CountinousRunOnLongTouch.this.interval);
                            }
                        }
                    });
                    exec();
                }
                // Passing the event on to the view keeps the view's own handling, which updates
                // the pressed state checked above.
                return v.onTouchEvent(event);
            }
        });
    }

    public CountinousRunOnLongTouch(View pressArea){
        this(pressArea, 1000, 20);
    }

    private void changeRunnable(Runnable r){
        // Cancels any pending chain first, so a new touch down never leaves two chains running.
        removeRunnable();
        if(r != null){
            runContinue = r;
            Glb.I().postDelayed(runContinue, firstDelay);
        }
    }

    private void removeRunnable(){
        if(runContinue != null)  {
            Glb.I().getHandler().removeCallbacks(runContinue);
            runContinue = null;
        }
    }

    @Override
    public void exec() {}
}
