/*
 * Shows one field of the MB file as a title button and a text line, and lets the user pick that
 * field for editing. init must be called on a view inflated from the item layout, because it finds
 * its child views by id. Tapping the title marks the field as selected and posts a request to show
 * the property editor. Events forwarded by the parent list trigger refresh, which redraws the
 * title, its colour and the text from the field.
 */
package jp.co.lordarel.sketchbook2.touch.presenters.views.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.utilities.ViewUtl;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.activities.FileEditorViewModel;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.MBField;

// The list item of Field List
public class WidgetFieldListItem extends LinearLayout {
    public static String TAG = WidgetFieldListItem.class.getSimpleName();
    Activity act = null;
    FileEditorViewModel viewModel = null;
    private MBField mbField;
    private Button btnTitle = null;
    private TextView text = null;

    public WidgetFieldListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Activity _act,
                     final MBField MBField,
                     final FileEditorViewModel _viewModel) {
        act = _act;
        this.mbField = MBField;
        viewModel = _viewModel;

        btnTitle = findViewById(R.id.field_list_item_title);
        btnTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection is set before the request is posted, so the property editor finds this
                // field already selected.
                viewModel.setSelectedMBField(MBField);
                viewModel.getEventBus().post(new FileEditorViewModel.EventNames.ShowPropertyEditorRequired());
            }
        });

        // bugFix: invisible problem
        text = findViewById(R.id.field_list_item_text);
        ViewUtl.bugfix_TextInvisibleProblem(text);

        refresh();
    }

    private void refresh() {
        if (mbField != null && mbField.hasMBParams()) {
            // The field number is padded to two digits, so field number 3 gives "03:" followed by
            // the field's formal name.
            String fieldTitle =
                    String.format("%02d:%s",
                            mbField.getFieldNo(),
                            act.getString(mbField.FIELD_NAME_ID_FORMAL));
            if (btnTitle != null) {
                btnTitle.setText(fieldTitle);
                btnTitle.setTextColor(
                        viewModel.selectedFieldIs(mbField) ?
                                Color.RED
                                :
                                Color.BLACK);
            }

            if (text != null) {
                text.setText(mbField.getMbParams().mbData.text);
            }
        }
    }

    // Functions for events

    public void eventSubscriberFieldSelected(FileEditorViewModel.EventNames.FieldSelected event) {
        refresh();
    }

    public void eventSubscriberPropertyOfFieldUpdated(FileEditorViewModel.EventNames.PropertyOfFieldUpdated event) {
        // Only the selected field's properties can have changed, so the other rows skip the
        // redraw.
        if (viewModel.selectedFieldIs(mbField)) {
            refresh();
        }
    }

    public void eventSubscriberFieldUnselected(FileEditorViewModel.EventNames.FieldUnselected event) {
        refresh();
    }
}
