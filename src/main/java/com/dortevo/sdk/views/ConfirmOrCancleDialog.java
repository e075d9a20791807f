package com.dortevo.sdk.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dortevo.sdk.R;

/**
 * Asks to confirm ending the session.
 */
public class ConfirmOrCancleDialog extends AlertDialog {

    public interface OnItemClickListener {
        void onCancle(ConfirmOrCancleDialog dialog);

        void onConfirm(ConfirmOrCancleDialog dialog);
    }

    /**
     * The message is set here, but the buttons only come from setOnItemClickListener, so until
     * that is called the dialog shows the message alone.
     */
    public ConfirmOrCancleDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.qysn_sdk_confirm_end));
    }

    /**
     * Whether the dialog shows and hides with the window animation.
     */
    public void isStartAinmation(boolean animate) {
        // With animate true nothing changes and the window keeps its default animation; zero as
        // the animation resource turns it off.
        if (!animate && getWindow() != null) {
            getWindow().setWindowAnimations(0);
        }
    }

    /**
     * Each button calls the listener when pressed, so it must not be null. Calling this again
     * replaces both buttons. Returns this for chaining.
     */
    public ConfirmOrCancleDialog setOnItemClickListener(final OnItemClickListener listener) {
        setButton(BUTTON_NEGATIVE, getContext().getString(R.string.qysn_sdk_cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancle(ConfirmOrCancleDialog.this);
            }
        });
        setButton(BUTTON_POSITIVE, getContext().getString(R.string.qysn_sdk_confirm), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onConfirm(ConfirmOrCancleDialog.this);
            }
        });
        return this;
    }
}
