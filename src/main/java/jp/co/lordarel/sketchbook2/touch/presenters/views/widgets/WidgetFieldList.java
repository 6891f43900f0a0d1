/*
 * Builds a vertical list of WidgetFieldListItem rows, one per field of the view model's current MB
 * file. init must run first, because resetView reads both the activity and the view model. Events
 * that change which fields exist (a new file, an added field, one or all fields cleared) rebuild
 * the whole list. Selection and property events are passed to the existing rows so each can redraw
 * itself.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.views.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.MBField;

import org.greenrobot.eventbus.Subscribe;

// The widget of "Field List"
public class WidgetFieldList extends LinearLayout {
    Activity act = null;
    FileEditorViewModel viewModel = null;
    /**
     * Rows built by the last reset, in the same order as the children added. The event handlers
     * loop over this list rather than over the view's children.
     */
    private ArrayList<WidgetFieldListItem> fieldListItems = new ArrayList<>();

    public WidgetFieldList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before any rebuild event arrives, otherwise resetView fails on the null view
     * model or activity.
     */
    public void init(Activity _act, FileEditorViewModel _viewModel) {
        act = _act;
        viewModel = _viewModel;
    }

    private void resetView() {
        // Posted rather than run at once so the removal goes through the UI thread queue ahead of
        // the addView posts below. The queue runs them in order, so old rows are gone before new
        // ones appear.
        post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
            }
        });
        // Cleared at once, so events that arrive before the posted work runs already reach the new
        // rows.
        fieldListItems.clear();
        // With no fields the list ends up empty.
        if (viewModel.hasField()) {
            for (int i = 0; i < viewModel.getMbFile().mbFields.size(); i++) {
                MBField MBField = viewModel.getMbFile().mbFields.get(i);
                // Each field is renumbered by its position on every rebuild, so after a field is
                // cleared the indexes stay 0, 1, 2 with no gap.
                MBField.setFieldIndex(i);
                final WidgetFieldListItem fieldListItem =
                        (WidgetFieldListItem) this.act.getLayoutInflater()
                                .inflate(R.layout.widget_field_list_item, null);
                // The row is initialised before it is attached, so its title and text are already
                // set when it appears.
                fieldListItem.init(this.act, MBField, viewModel);
                post(new Runnable() {
                    @Override
                    public void run() {
                        addView(fieldListItem);
                    }
                });
                fieldListItems.add(fieldListItem);
            }
        }
    }

    // This widget subscribes the following events and offers several functions for them.

    // Subscriber for "FieldSelected" event
    @Subscribe
    public void eventSubscriberFieldSelected(FileEditorViewModel.EventNames.FieldSelected event) {
        // Every row gets the event, and each decides for itself whether to redraw.
        for (WidgetFieldListItem fieldListItem : fieldListItems) {
            fieldListItem.eventSubscriberFieldSelected(event);
        }
    }

    // Subscriber for "PropertyOfFieldUpdated" event
    @Subscribe
    public void eventSubscriberPropertyOfFieldUpdated(FileEditorViewModel.EventNames.PropertyOfFieldUpdated event) {
        for (WidgetFieldListItem fieldListItem : fieldListItems) {
            fieldListItem.eventSubscriberPropertyOfFieldUpdated(event);
        }
    }

    // Subscriber for "FieldUnselected" event
    @Subscribe
    public void eventSubscriberFieldUnselected(FileEditorViewModel.EventNames.FieldUnselected event) {
        for (WidgetFieldListItem fieldListItem : fieldListItems) {
            fieldListItem.eventSubscriberFieldUnselected(event);
        }
    }

    // Subscriber for "NewMBFileWasSet" event
    @Subscribe
    public void eventSubscriberNewMbfileWasSet(FileEditorViewModel.EventNames.NewMBFileWasSet event) {
        resetView();
    }

    // Subscriber for "AdditionalFieldCreated" event
    @Subscribe
    public void eventSubscriberAdditionalFieldCreated(FileEditorViewModel.EventNames.AdditionalFieldCreated event) {
        resetView();
    }

    // Subscriber for "AllFieldsHaveBeenCleared" event
    @Subscribe
    public void eventSubscriberAllFieldsHaveBeenCleared(FileEditorViewModel.EventNames.AllFieldsHaveBeenCleared event) {
        resetView();
    }

    // Subscriber for "FieldHasBeenCleared" event
    @Subscribe
    public void eventSubscriberFieldHasBeenCleared(FileEditorViewModel.EventNames.FieldHasBeenCleared event) {
        resetView();
    }
}
