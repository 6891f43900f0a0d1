/*
 * Common base for view models. It holds the context and an event bus for posting every outcome,
 * plus helpers that wrap an error message, an alarm code or an exception through OwnBundles before
 * posting it.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities;

import android.content.Context;

import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnBundles;
import jp.co.lordarel.sketchbook2.touch.business.entities.events.OwnEventNamesBase;

import org.greenrobot.eventbus.EventBus;

public class ViewModelBase {
    protected Context context;
    protected EventBus eventBus;

    public EventBus getEventBus() {
        return eventBus;
    }

    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public ViewModelBase(Context context){
        this.context = context;
        // Each instance gets its own bus rather than the default one, so listeners must register
        // on getEventBus() or install a shared bus via setEventBus.
        this.eventBus = new EventBus();
    }

    public void postErrorHasDetected(String message){
    	eventBus.post(new OwnEventNamesBase.ErrorHasDetected(OwnBundles.genMsg(message)));
	}

    public void postAlarmHasDetected(int alarmCode){
        eventBus.post(new OwnEventNamesBase.AlarmHasDetected(OwnBundles.genAlarm(alarmCode)));
    }
    public void postExceptionHasDetected(Exception ex){
        eventBus.post(new OwnEventNamesBase.ExceptionHasDetected(OwnBundles.genException(ex)));
    }
}
