package com.dortevo.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dortevo.sdk.R;

/**
 * Ends the session and/or rates the service (1 to 5 stars). With evaluateOnly it only rates (right
 * button); in a robot session there is nothing to rate, so only the left button (end) shows.
 */
public class EndSessionDialog extends Dialog {

    public interface ButtonCallback {
        void onButtonLeftCallback(Dialog dialog, boolean cbState, boolean resolved, int evaluateLevel);

        void onButtonRightCallback(Dialog dialog, boolean cbState, boolean resolved, int evaluateLevel);
    }

    private ButtonCallback buttonCallback;
    private final RatingBar ratingBar;
    private final CheckBox cbFeedback;
    private final CheckBox cbResolved;

    public EndSessionDialog(Context context, boolean evaluateOnly, boolean isRobot) {
        super(context);
        // Title, visible buttons and right button text all depend on evaluateOnly.
        setTitle(evaluateOnly ? R.string.qysn_sdk_start_evalute : R.string.qysn_sdk_end_session_title);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        // Whole stars only; the bar starts at five.
        ratingBar.setStepSize(1);
        ratingBar.setRating(5);
        cbResolved = new CheckBox(context);
        cbResolved.setText(R.string.qysn_sdk_resolved);
        cbFeedback = new CheckBox(context);
        cbFeedback.setText(R.string.qysn_sdk_need_feedback);
        Button left = new Button(context);
        left.setText(R.string.qysn_sdk_end_session);
        Button right = new Button(context);
        right.setText(evaluateOnly ? R.string.qysn_sdk_submit_evalute : R.string.qysn_sdk_evalute_and_end);
        // A robot session has nothing to rate, so the rating parts and the right button are
        // hidden.
        if (isRobot) {
            ratingBar.setVisibility(View.GONE);
            cbResolved.setVisibility(View.GONE);
            cbFeedback.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
        }
        // Rating only: the end button is hidden.
        if (evaluateOnly) {
            left.setVisibility(View.GONE);
        }
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the callback sees the dialog already closed.
                dismiss();
                if (buttonCallback != null) {
                    // cbState is the feedback box and resolved is the resolved box; both callbacks
                    // pass the same values.
                    buttonCallback.onButtonLeftCallback(EndSessionDialog.this, cbFeedback.isChecked(), cbResolved.isChecked(), getLevel());
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (buttonCallback != null) {
                    buttonCallback.onButtonRightCallback(EndSessionDialog.this, cbFeedback.isChecked(), cbResolved.isChecked(), getLevel());
                }
            }
        });
        root.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(cbResolved);
        root.addView(cbFeedback);
        LinearLayout buttons = new LinearLayout(context);
        // Zero width with weight 1 splits the row evenly between the two buttons.
        buttons.addView(left, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(right, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private int getLevel() {
        // The bar can be set to zero stars, so the level is at least 1: 0 stars gives 1, and 3
        // gives 3.
        return Math.max(1, (int) ratingBar.getRating());
    }

    public void setButtonCallback(ButtonCallback buttonCallback) {
        this.buttonCallback = buttonCallback;
    }
}
