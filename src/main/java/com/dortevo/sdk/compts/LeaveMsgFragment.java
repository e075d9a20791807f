/*
 * Shows a leave-a-message form inside the chat host activity. Once the view is inflated, it
 * fetches the form settings from the SDK client. Those settings set the tip text, the content
 * hint, and which optional fields are shown and required. The message is then validated and
 * submitted when the submit button is tapped. Whether a field is required is stored as a Boolean
 * tag on each optional EditText by setViewVisible and read back by checkedSuccess, so the tags
 * only carry meaning after the settings load. View setup and the submit success path both cast the
 * context to InfoSubmitActivity, so that activity must host the fragment.
 */
package com.dortevo.sdk.compts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.chatview.base.BaseChatFragment;
import com.dortevo.sdk.model.BaseResponseItem;
import com.dortevo.sdk.model.LeaveMsgInfo;
import com.dortevo.sdk.model.LeaveMsgItem;
import com.dortevo.sdk.model.ResponseItem;
import com.dortevo.sdk.model.UserExtraInfo;
import com.dortevo.sdk.sdkCallBack.ChatCallBack;
import com.dortevo.sdk.sdkCustomUi.UiCustomOptions;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;
import com.dortevo.sdk.util.ToastUtil;
import com.dortevo.sdk.util.Util;

public class LeaveMsgFragment extends BaseChatFragment implements View.OnClickListener {

    /**
     * Message content is always required; email, phone and name are optional unless the loaded
     * settings mark them as mandatory.
     */
    private EditText leave_msg_content, leave_msg_email, leave_msg_phone, leave_msg_name;
    private TextView leave_tips_msg, leaveSubmit;
    private ScrollView rootLayout;

    public static LeaveMsgFragment newInstance() {
        return new LeaveMsgFragment();
    }

    /**
     * Applies host-supplied colour and background overrides; a zero resource id means the option
     * is unset and the layout default is kept.
     */
    private void initCustomUi(){
        UiCustomOptions options = SdkRunningClient.getInstance().getOptions();
        if(options != null) {
            if(options.leave_tipsTextColor != 0) {
                leave_tips_msg.setTextColor(mContext.getResources().getColor(options.leave_tipsTextColor));
            }
            if(options.leave_submitBtnBackground != 0){
                leaveSubmit.setBackgroundResource(options.leave_submitBtnBackground);
            }
        }
    }

    private void initView(View view) {
        rootLayout = (ScrollView) view.findViewById(R.id.rootLayout);

        leave_tips_msg = (TextView) view.findViewById(R.id.leave_tips_msg);
        leave_msg_content = (EditText) view.findViewById(R.id.leave_msg_content);
        leave_msg_email = (EditText) view.findViewById(R.id.leave_msg_email);
        leave_msg_phone = (EditText) view.findViewById(R.id.leave_msg_phone);
        leave_msg_name = (EditText) view.findViewById(R.id.leave_msg_name);

        leaveSubmit = (TextView) view.findViewById(R.id.leaveSubmit);
        leaveSubmit.setOnClickListener(this);
        // Runs after the views are bound because it writes to leave_tips_msg and leaveSubmit.
        initCustomUi();
    }

    /**
     * The root layout is made visible here or in the failure callback, so it appears only once the
     * settings request has finished.
     */
    private void refreshUiByInfor(LeaveMsgInfo leaveInfor) {
        leave_tips_msg.setText(leaveInfor.getCue_content());
        leave_msg_content.setHint(leaveInfor.getContent_guide());

        setViewVisible(leave_msg_email, leaveInfor.IsShowEmail(), leaveInfor.isEmailNotNull());
        setViewVisible(leave_msg_phone, leaveInfor.IsShowPhone(), leaveInfor.isPhoneNotNull());
        setViewVisible(leave_msg_name, leaveInfor.IsShowName(), leaveInfor.isNameNotNull());

        rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The tag records whether the field is mandatory: it is reset to false first, then set to true
     * only when the field is both shown and required. A shown field also gets a required or
     * optional suffix appended to its existing hint.
     */
    private void setViewVisible(EditText view, boolean show, boolean mustInput) {
        view.setTag(false);
        if (show) {
            view.setVisibility(View.VISIBLE);
            if (mustInput) {
                view.setTag(true);
                view.setHint(view.getHint() + getString(R.string.qysn_must_input));
            } else {
                view.setHint(view.getHint() + getString(R.string.qysn_can_not_input));
            }
        }
    }

    /**
     * Content is checked first, then email, phone and name; the && chain stops at the first
     * failing field, so only that field receives an error and focus.
     */
    private boolean verifyInput() {
        boolean result = false;
        if (TextUtils.isEmpty(leave_msg_content.getText().toString())) {
            leave_msg_content.setError(getString(R.string.qysn_msg_content_not_null));
            leave_msg_content.requestFocus();
        } else if (checkedSuccess(leave_msg_email, getString(R.string.qysn_email_not_null))
                && checkedSuccess(leave_msg_phone, getString(R.string.qysn_phone_not_null))
                && checkedSuccess(leave_msg_name, getString(R.string.qysn_name_not_null))) {
            result = true;
        }
        return result;
    }

    /**
     * Returns true when the field may be left empty or holds a valid value. An empty field passes
     * if its tag is null (settings never applied) or false (not required); otherwise an empty
     * field gets the given error. A non-empty field is always validated: email through
     * Util.isEmailValid, phone against the pattern, and name accepted as typed.
     */
    private boolean checkedSuccess(EditText input, String notNullMsg) {
        String content = input.getText().toString();
        boolean result = false;
        Object flag = input.getTag();
        if (flag == null && TextUtils.isEmpty(content)) {
            result = true;
        } else if (Boolean.FALSE.equals(flag) && TextUtils.isEmpty(content)) {
            result = true;
        } else {
            if (TextUtils.isEmpty(content)) {
                input.setError(notNullMsg);
                input.requestFocus();
            } else {
                if (input == leave_msg_email) {
                    if (Util.isEmailValid(content)) {
                        result = true;
                    } else {
                        input.setError(getString(R.string.qysn_please_input_corrent_emial));
                        input.requestFocus();
                    }
                } else if (input == leave_msg_phone) {

                    // Exactly 11 digits, the first being 1 and the second 3 to 9: 13812345678
                    // passes, 12812345678 fails on its second digit, and 1381234567 fails on
                    // length.
                    if (!content.matches("^1[3-9]\\d{9}$")) {
                        input.setError(getString(R.string.qysn_please_input_corrent_phone));
                        input.requestFocus();
                    } else {
                        result = true;
                    }
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Company code, address, IP and topic id are filled in only when the client has user extra
     * info; form fields are sent as typed, with empty ones sent as empty strings.
     */
    private void submitLeave() {
        LeaveMsgItem msgItem = new LeaveMsgItem();
        UserExtraInfo extraInfo = SdkRunningClient.getInstance().getUserExtraInfo();
        if (extraInfo != null) {
            msgItem.setCompanyCode(SdkRunningClient.getInstance().getCompanyCode());
            msgItem.setAddress(extraInfo.getAddress());
            msgItem.setIp(extraInfo.getIp());
            msgItem.setTopicId(extraInfo.getTopicId());
        }
        msgItem.setContent(leave_msg_content.getText().toString());
        msgItem.setEmail(leave_msg_email.getText().toString());
        msgItem.setName(leave_msg_name.getText().toString());
        msgItem.setTelephone(leave_msg_phone.getText().toString());
        msgItem.setReason("0");
        doSubmit(msgItem);
    }

    /**
     * Both callbacks hide the loading dialog shown here; on failure the form is still revealed
     * alongside a toast, leaving it with layout hints and unset tags.
     */
    private void doRequestLeaveSettings() {
        showLoadingDialog();
        SdkRunningClient.getInstance().getLeaveMsgInfor(new ChatCallBack<BaseResponseItem<LeaveMsgInfo>>() {
            @Override
            public void onCallBackSuccess(BaseResponseItem<LeaveMsgInfo> response) {
                hideLoadingDialog();
                refreshUiByInfor(response.getData());
            }

            @Override
            public void onCallBackFail(Throwable throwable) {
                hideLoadingDialog();
                rootLayout.setVisibility(View.VISIBLE);
                if (mContext != null) {
                    ToastUtil.showTips(mContext, mContext.getString(R.string.qysn_request_failure));
                }
            }
        });
    }

    /**
     * On success it shows a toast and asks the host InfoSubmitActivity to navigate back; the
     * mContext checks skip the toast and navigation when no context is set.
     */
    private void doSubmit(LeaveMsgItem msgItem) {
        showLoadingDialog();
        SdkRunningClient.getInstance().submitLeaveInfor(msgItem, new ChatCallBack<ResponseItem>() {
            @Override
            public void onCallBackSuccess(ResponseItem response) {
                hideLoadingDialog();
                if (mContext != null) {
                    ToastUtil.showTips(mContext, mContext.getString(R.string.qysn_sdk_leave_msg_success));
                    ((InfoSubmitActivity) mContext).intentBack();
                }
            }

            @Override
            public void onCallBackFail(Throwable throwable) {
                hideLoadingDialog();
                if (mContext != null) {
                    ToastUtil.showTips(mContext, mContext.getString(R.string.qysn_sdk_leave_msg_error));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Submits only when the tapped view is the submit button and every check in verifyInput
        // passes.
        if (v.getId() == R.id.leaveSubmit && verifyInput()) {
            submitLeave();
        }
    }

    @Override
    protected View onInitializeView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.qysn_sdk_activity_new_leave_msg, container, false);
        initView(rootView);
        ((InfoSubmitActivity) mContext).hideChatElemt();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The settings request starts here, after onInitializeView has bound the views its
        // callbacks update.
        doRequestLeaveSettings();
    }

}
