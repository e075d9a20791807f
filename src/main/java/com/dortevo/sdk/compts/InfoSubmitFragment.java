/*
 * Shows a visitor form (name, mobile, email, QQ) and a topic picker, checks the input, and submits
 * the visitor's choice so the host can move to chat or leave-message. Settings come either from a
 * CompanyConfig in the arguments, applied after a short delay, or from a server request when none
 * was given. updateViewsWithConfig then fills the spinner, decides which fields show and records
 * the required ones in notNullItems. On submit, verifyInput checks the fields in a fixed order and
 * stops at the first error. submit then sends the selected topic and hands the resulting screen
 * type to InfoSubmitActivity, which must be the host because mContext is cast to it.
 */
package com.dortevo.sdk.compts;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.adapter.TopicSpinnerAdapter;
import com.dortevo.sdk.chatview.base.BaseChatFragment;
import com.dortevo.sdk.model.CompanyConfig;
import com.dortevo.sdk.pictureselector.util.DensityUtil;
import com.dortevo.sdk.sdkCallBack.ChatCallBack;
import com.dortevo.sdk.sdkCallBack.FrgType;
import com.dortevo.sdk.sdkCallBack.SubmitCustomerCallBack;
import com.dortevo.sdk.sdkCustomUi.UiCustomOptions;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;
import com.dortevo.sdk.util.ToastUtil;
import com.dortevo.sdk.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 访客信息提交及话题选择界面
 */

public class InfoSubmitFragment extends BaseChatFragment implements View.OnClickListener {

    /**
     * Argument key for the parcelled CompanyConfig. When the key is absent, the fragment fetches
     * the settings itself.
     */
    private static final String CONFIG = "inforConfig";

    ViewGroup layout_root, layout_topic, layout_name, layout_mobile, layout_qq, layout_email;
    EditText et_email, et_mobile, et_qq, et_name;
    AppCompatSpinner spinner_topics;
    Button btn_back, btn_submit;
    LinearLayout ll_topic;
    TextView themeText;
    TextView welComeText;
    TextView tv_star_name, tv_star_qq, tv_star_email, tv_star_mobile;

    /**
     * Set from the arguments or from the server reply, and passed on by verifyInput and submit. It
     * stays null until one of these arrives.
     */
    private CompanyConfig config;
    /**
     * Keys are the view ids of fields that the config marks as required. Only the presence of a
     * key is checked, and only true is stored.
     */
    private final HashMap<Integer, Boolean> notNullItems = new HashMap<>();
    /**
     * Created only when arguments exist; it is null on the pure server-request path.
     */
    private Handler mHandler;

    /**
     * A null config leaves the arguments unset, which onViewCreated treats as a request to load
     * the config from the server.
     */
    public static InfoSubmitFragment newInstance(CompanyConfig config) {

        InfoSubmitFragment infoSubmitFragment = new InfoSubmitFragment();

        if (config != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(CONFIG, config);
            infoSubmitFragment.setArguments(bundle);
        }
        return infoSubmitFragment;
    }


    @Override
    protected View onInitializeView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qysn_sdk_activity_info_submit
                , container, false);

        // After the views are bound, the host's chat-only toolbar buttons are hidden.
        initView(view);

        ((InfoSubmitActivity) mContext).hideChatElemt();

        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both missing arguments and a missing parcel fall back to the server request.
        if (getArguments() == null) {
            doRequestCompanyConfig();
        } else {

            mHandler = new Handler();

            config = getArguments().getParcelable(CONFIG);

            if (config == null) {
                doRequestCompanyConfig();
            } else {
                // Posting the update lets the layout pass run first, since updateViewsWithConfig
                // sizes the drop-down from ll_topic.getWidth(), which is 0 before layout.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateViewsWithConfig(config);
                    }
                }, 300);
            }

        }

    }

    @Override
    public void onDestroy() {

        btn_back.setOnClickListener(null);
        btn_submit.setOnClickListener(null);

        notNullItems.clear();
        super.onDestroy();
    }

    private void initView(View view) {
        welComeText = (TextView) view.findViewById(R.id.welComeText);
        et_email = (EditText) view.findViewById(R.id.et_email);
        et_name = (EditText) view.findViewById(R.id.et_name);
        et_mobile = (EditText) view.findViewById(R.id.et_mobile);
        et_qq = (EditText) view.findViewById(R.id.et_qq);

        tv_star_name = (TextView) view.findViewById(R.id.tv_star_name);
        tv_star_qq = (TextView) view.findViewById(R.id.tv_star_qq);
        tv_star_email = (TextView) view.findViewById(R.id.tv_star_email);
        tv_star_mobile = (TextView) view.findViewById(R.id.tv_star_mobile);


        layout_root = (ViewGroup) view.findViewById(R.id.layout_root);
        layout_topic = (ViewGroup) view.findViewById(R.id.layout_topic);
        layout_name = (ViewGroup) view.findViewById(R.id.layout_name);
        layout_email = (ViewGroup) view.findViewById(R.id.layout_email);
        layout_mobile = (ViewGroup) view.findViewById(R.id.layout_mobile);
        layout_qq = (ViewGroup) view.findViewById(R.id.layout_qq);


        spinner_topics = (AppCompatSpinner) view.findViewById(R.id.spinner_topics);
        ll_topic = (LinearLayout) view.findViewById(R.id.ll_topic);
        themeText = (TextView) view.findViewById(R.id.themeText);
        btn_back = (Button) view.findViewById(R.id.btn_back);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);

        btn_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);


        initCustionUi();

    }

    /**
     * Each option is applied only when it is non-zero, because 0 is not a valid resource id;
     * otherwise the layout's defaults stay.
     */
    private void initCustionUi() {
        //统一使用配置内的UI
        UiCustomOptions options = SdkRunningClient.getInstance().getOptions();

        if (options != null) {

            if (options.transfer_themeColor != 0) {
                themeText.setTextColor(mContext.getResources().getColor(options.transfer_themeColor));
            }

            if (options.transfer_btnCancleBackground != 0) {
                btn_back.setBackgroundResource(options.transfer_btnCancleBackground);
            }

            if (options.transfer_btnSureBackground != 0) {
                btn_submit.setBackgroundResource(options.transfer_btnSureBackground);
            }
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Back goes to the host's processBack. Submit runs only when verifyInput passes, and that
        // check also sends the visitor info to the client.
        if (id == R.id.btn_back) {

            if (mContext != null) {
                mContext.processBack();
            }

        } else if (id == R.id.btn_submit) {

            boolean infoChecked = verifyInput();

            if (infoChecked) {
                submit(config);
            }

        }
    }


    /**
     * 请求管理后台配置信息
     */
    private void doRequestCompanyConfig() {

        showLoadingDialog();
        // The loader is hidden on both outcomes; a failure only shows a toast.
        SdkRunningClient.getInstance().findUserCompanyConfig(new ChatCallBack<CompanyConfig>() {

            @Override
            public void onCallBackFail(Throwable e) {
                hideLoadingDialog();
                
                if (mContext != null)
                    ToastUtil.showTips(mContext, mContext.getString(R.string.qysn_request_failure));
            }

            @Override
            public void onCallBackSuccess(CompanyConfig bean) {
                hideLoadingDialog();

                updateViewsWithConfig(bean);


            }
        });
    }


    /**
     * 更新界面 访客配置信息
     *
     * @param bean 配置信息
     */
    private void updateViewsWithConfig(CompanyConfig bean) {

        // Pending posts are cancelled so that the delayed runnable from onViewCreated cannot apply
        // a config a second time.
        this.config = bean;

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        // Topics are split into those with serviceNum above 0 and the rest, then joined so the
        // available ones come first, each group keeping its order; for example, A:0, B:2, C:1
        // becomes B, C, A.
        List<CompanyConfig.Topic> lists = new ArrayList<>();
        List<CompanyConfig.Topic> nullLists = new ArrayList<>();

        //将满足人数的话题放在最前
        List<CompanyConfig.Topic> serves = bean.getTopics();
        if (serves != null) {
            for (CompanyConfig.Topic topic : serves) {
                if (topic.getServiceNum() > 0) {
                    lists.add(topic);
                } else {
                    nullLists.add(topic);
                }
            }
        }

        lists.addAll(nullLists);

        TopicSpinnerAdapter spinnerAdapter = new TopicSpinnerAdapter(lists);
        spinner_topics.setAdapter(spinnerAdapter);
        spinner_topics.setDropDownVerticalOffset(DensityUtil.dp2px(mContext, 45));
        // Uses the width ll_topic has at this moment, which is 0 if it has not been laid out yet.
        spinner_topics.setDropDownWidth(ll_topic.getWidth());

        layout_root.setVisibility(View.VISIBLE);

        // A null or empty topic list hides the picker. The spinner's adapter is then empty, so
        // getSelectedItem in submit yields null.
        if (serves == null || serves.isEmpty()) {
            layout_topic.setVisibility(View.GONE);
        }

        CompanyConfig.VisitorConfig visitors = bean.getVisitorConfig();

        // Without a visitor config, nothing below runs and the fields keep their layout-defined
        // visibility.
        if (visitors != null) {

            //是否显示访客留言页
            if (visitors.needShow(visitors.getIsShow())) {

                if (!TextUtils.isEmpty(visitors.getWelcomeWord())) {
                    welComeText.setVisibility(View.VISIBLE);
                    welComeText.setText(visitors.getWelcomeWord());
                }

                if (visitors.needShow(visitors.getUserName())) {
                    layout_name.setVisibility(View.VISIBLE);

                    // A required field gets its star and an entry in notNullItems. This method
                    // only adds entries; onDestroy is where they are cleared.
                    if (visitors.notNull(visitors.getUserNameReq())) {
                        notNullItems.put(R.id.et_name, true);
                        tv_star_name.setVisibility(View.VISIBLE);
                    }
                } else {
                    layout_name.setVisibility(View.GONE);
                }

                if (visitors.needShow(visitors.getMobile())) {
                    layout_mobile.setVisibility(View.VISIBLE);

                    if (visitors.notNull(visitors.getMobileReq())) {
                        notNullItems.put(R.id.et_mobile, true);
                        tv_star_mobile.setVisibility(View.VISIBLE);
                    }

                } else {
                    layout_mobile.setVisibility(View.GONE);
                }

                if (visitors.needShow(visitors.getEmail())) {
                    layout_email.setVisibility(View.VISIBLE);

                    if (visitors.notNull(visitors.getEmailReq())) {
                        notNullItems.put(R.id.et_email, true);
                        tv_star_email.setVisibility(View.VISIBLE);
                    }

                } else {
                    layout_email.setVisibility(View.GONE);
                }

                if (visitors.needShow(visitors.getQq())) {
                    layout_qq.setVisibility(View.VISIBLE);

                    if (visitors.notNull(visitors.getQqReq())) {
                        notNullItems.put(R.id.et_qq, true);
                        tv_star_qq.setVisibility(View.VISIBLE);
                    }

                } else {
                    layout_qq.setVisibility(View.GONE);
                }

            } else {
                // With the visitor page switched off, every field is hidden and notNullItems gains
                // no entries, so verifyInput accepts blank input.
                welComeText.setVisibility(View.GONE);
                layout_name.setVisibility(View.GONE);
                layout_email.setVisibility(View.GONE);
                layout_mobile.setVisibility(View.GONE);
                layout_qq.setVisibility(View.GONE);
            }

        }
    }


    /**
     * 确定按钮，开始校验输入合法性
     */
    private boolean verifyInput() {
        // Checks name, email, mobile and QQ in that order and returns false at the first failure,
        // with the error set on that field and focus moved to it. A blank field passes unless it
        // is required, and a filled field is always format-checked even when optional.
        boolean bResult = false;

        String email, mobile, qq, trueName;
        email = et_email.getText().toString();
        mobile = et_mobile.getText().toString();
        qq = et_qq.getText().toString();
        trueName = et_name.getText().toString();

        if (notNullItems.containsKey(R.id.et_name) && TextUtils.isEmpty(trueName)) {
            et_name.setError(mContext.getString(R.string.qysn_name_not_null));
            et_name.requestFocus();
            return bResult;
        }

        // A name longer than 10 characters, or one rejected by Util.isNameValid, fails with the
        // same message; for example, an 11-character name fails on length alone.
        if (!TextUtils.isEmpty(trueName) && (trueName.length() > 10 || !Util.isNameValid(trueName))) {
            et_name.setError(mContext.getString(R.string.qysn_name_not_larger_10));
            et_name.requestFocus();
            return bResult;
        }


        if (TextUtils.isEmpty(email)) {
            if (notNullItems.containsKey(R.id.et_email)) {
                et_email.setError(mContext.getString(R.string.qysn_email_not_null));
                et_email.requestFocus();
                return bResult;
            }
        } else {
            // An email must pass Util.isEmailValid and be at most 50 characters long.
            if (!Util.isEmailValid(email) || email.length() > 50) {
                et_email.setError(mContext.getString(R.string.qysn_please_input_corrent_emial));
                et_email.requestFocus();
                return bResult;
            }
        }

        if (TextUtils.isEmpty(mobile)) {
            if (notNullItems.containsKey(R.id.et_mobile)) {
                et_mobile.setError(mContext.getString(R.string.qysn_phone_not_null));
                et_mobile.requestFocus();
                return bResult;
            }
        } else {
            // Mobile must be 11 digits starting with 1, with a second digit from 3 to 9.
            if (!mobile.matches("^1[3-9]\\d{9}$")) {
                et_mobile.setError(mContext.getString(R.string.qysn_please_input_corrent_phone));
                et_mobile.requestFocus();
                return bResult;
            }
        }


        if (TextUtils.isEmpty(qq)) {
            if (notNullItems.containsKey(R.id.et_qq)) {
                et_qq.setError(mContext.getString(R.string.qysn_qq_not_null));
                et_qq.requestFocus();
                return bResult;
            }
        } else {
            // QQ is checked only for a length of 4 to 12 characters; for example, "123" fails and
            // "12345" passes.
            if (qq.length() < 4 || qq.length() > 12) {
                et_qq.setError(mContext.getString(R.string.qysn_please_input_corrent_qq));
                et_qq.requestFocus();
                return bResult;
            }
        }

        // Reached only when all checks pass. The entered values are handed to the client before
        // submit runs.
        bResult = true;

        SdkRunningClient.getInstance().upDataUserInfo(config, email, mobile, qq, trueName);

        return bResult;
    }

    /**
     * 点击确定
     * 访客留言提交
     *
     * @param config 公司配置信息
     */
    private void submit(CompanyConfig config) {

        // Null when the topic picker had no items.
        CompanyConfig.Topic topic = (CompanyConfig.Topic) spinner_topics.getSelectedItem();

        showLoadingDialog();

        SdkRunningClient.getInstance().submitChooseCustomer(config, topic, new SubmitCustomerCallBack() {
            @Override
            public void submitFail() {
                hideLoadingDialog();
                if (mContext != null)
                    ToastUtil.showTips(mContext, mContext.getString(R.string.qysn_sdk_transfer_error));
            }

            @Override
            public void submitSuccess(FrgType frgType) {

                hideLoadingDialog();

                // Only the chat and leave-message types move on; any other type only hides the
                // loader.
                switch (frgType) {
                    case TYPE_CHAT:
                        changeToChatFragment();
                        break;
                    case TYPE_LEAVE_MSG:

                        changeToLeaveMsgFragment();

                        break;

                }
            }
        });


    }


    private void changeToLeaveMsgFragment() {
        // The reply can arrive after the host is gone, so navigation is skipped when the host is
        // null or finishing.
        if (mContext == null || mContext.isFinishing()) {
            return;
        }

        ((InfoSubmitActivity) mContext).jumpToLeaveFragmentByAdd(this);
    }

    /**
     * Same guard as changeToLeaveMsgFragment. The host then either returns to an existing chat or
     * replaces this screen with one.
     */
    private void changeToChatFragment() {
        if (mContext == null || mContext.isFinishing()) {
            return;
        }

        ((InfoSubmitActivity) mContext).jumpToChatFragmentByHidden(this);
    }


}
