package com.dortevo.sdk.chatview.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevo.sdk.base.SdkBaseActivity;

/**
 * A screen of the SDK's activity; mContext is that activity while attached, else null.
 */
public abstract class BaseChatFragment extends Fragment {
    protected SdkBaseActivity mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only SdkBaseActivity can host these fragments; any other host throws ClassCastException
        // here.
        mContext = (SdkBaseActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so a detached fragment does not hold the activity; this is why the helpers below
        // check for null.
        mContext = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onInitializeView(inflater, container, savedInstanceState);
    }

    protected abstract View onInitializeView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * The fragment is on top again (back from the one above).
     */
    public void upDataTitle() {
    }

    protected void showLoadingDialog() {
        // While detached, the dialog calls do nothing.
        if (mContext != null) {
            mContext.showLoadingDialog();
        }
    }

    protected void hideLoadingDialog() {
        if (mContext != null) {
            mContext.hideLoadingDialog();
        }
    }
}
