/*
 * Lets the user edit attendance arrangements for up to two months, each shown as one
 * AttendanceSetFragment page in a view pager. Dated entries from the launching intent are split
 * into current-month and other-month lists, which mHandler message 2 then hands to the fragments.
 * The user can apply a server attendance template, pick a server class or build a custom class in
 * two dialogs. Each choice is pushed into both fragments' choiceTimeId, choiceTime and orderBean
 * fields. Confirming posts either the selected tpl_id with empty data or the fragments' lists as
 * JSON. Requests run on worker threads, which store text in remsg and post a numbered message that
 * mHandler handles on the main thread.
 */
package com.alviren.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alviren.activity.adapter.AttendanceClassSelectAdapter;
import com.alviren.activity.adapter.AttendanceCustomClassSelectAdapter;
import com.alviren.activity.fragment.AttendanceSetFragment;
import com.alviren.activity.info.AttendanceClassInfo;
import com.alviren.activity.info.AttendanceCustomClassInfo;
import com.alviren.activity.info.AttendanceInfo;
import com.alviren.activity.interfaces.DialogChoiceListener;
import com.alviren.activity.interfaces.DialogOnClickListener;
import com.alviren.activity.interfaces.OnButtonClickListener;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.DialogTextViewBuilder;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.FunctionPresentation;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.ToastUtile;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.utils.Util;
import com.alviren.activity.view.WrapContentHeightViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出勤设置页面
 */

@SuppressLint("HandlerLeak")
public class AttendanceSetActivity extends FragmentActivity implements View.OnClickListener, AttendanceSetFragment.OnSelectAttendanceTemplate {
    private Context ctx;

    private WrapContentHeightViewPager mViewPager;
    private ImageView iv_return;
    private TextView tv_restore_settings; // 还原设置
    private TextView tv_confirm; //  确认修改
    private TextView tv_attendance_template, tv_class_select, tv_class_custom; // 出勤模板、选择班次、自定义班次
    private LinearLayout ll_attendance_template, ll_class_select, ll_class_custom;
    private ImageView iv_class_select, iv_class_custom, iv_attendance_template;

    private ViewPagerAdapter viewPagerAdapter;

    private SharedPreferences mSharedPreferences;
    /**
     * Read from preferences in initData and sent as form fields with every request this screen
     * makes.
     */
    private String username, session_id, driver_id;
    /**
     * Month of the device clock in the range 1 to 12, compared with the month part of each entry
     * date and each regulation entry.
     */
    private int thisMonth; // 当前月份

    /**
     * Written by worker threads just before they post a message, then read by mHandler to show the
     * server or error text in a toast.
     */
    private String remsg;
    private String setUrl = Urls.LEASE_URL + "setArrange"; // 提交
    private String getAttendanceTemplateListUrl = Urls.LEASE_URL + "getTplList"; // 获取出勤模板列表
    private String getClassesList = Urls.LEASE_URL + "getClassesList"; // 班次列表
    private String getAttendanceTemplateDetails= Urls.LEASE_URL + "getTplData"; // 获取出勤模板详情

    /**
     * Holds at most two fragments, one per regulation entry, in the same order as the pager pages.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * twoFragment stays null when the regulation array has fewer than two entries, so every use of
     * it is guarded by a null check.
     */
    private AttendanceSetFragment oneFragment, twoFragment;
    private ProgressDialog mDialog = null;
    /**
     * Entries received from the launching intent; restoring settings re-splits this list, so it
     * stays the baseline for the screen.
     */
    private List<AttendanceInfo.DataBean> mList = new ArrayList<>();
    /**
     * mThisList gets entries whose date month equals thisMonth and mNextList gets all the rest;
     * loading template details replaces both.
     */
    private List<AttendanceInfo.DataBean> mThisList = new ArrayList<>();
    private List<AttendanceInfo.DataBean> mNextList = new ArrayList<>();

    /**
     * A non-empty value means a template is applied; confirming then sends only this id and an
     * empty data field.
     */
    private String tpl_id = ""; // 选择的模板
    /**
     * Parallel to attendanceTemplateList: index i of the dialog choice gives the id at the same
     * index.
     */
    private String[] attendanceTemplateIdList; // 模板id
    private String[] attendanceTemplateList; // 模板
    /**
     * classNameList is filled in the same loop as classList, so index i names the class at
     * classList index i.
     */
    private List<AttendanceClassInfo> classList = new ArrayList<>();
    private String[] classNameList; // 班次名列表
    /**
     * Rebuilt by getCustomClassData with a two-space prefix before each range; selectCustomClass
     * removes the first prefix before showing it.
     */
    private String customClassTime = ""; // 自定义班次的时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_attendance_set);
        ctx = this;
        FunctionPresentation.getInstance().getWantPresentation(ctx, 6);
        // initView must run first because initData changes the visibility of ll_class_custom.
        initView();
        initData();
        // Runs after initData because setFragmentList compares each regulation month with
        // thisMonth.
        initViewViewPager();
    }

    private void initData() {
        mSharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
        // Only the user name is run through DesUtil.decode; the session and driver ids are used
        // exactly as stored.
        username = DesUtil.decode(ctx, mSharedPreferences.getString("username", ""));
        session_id = mSharedPreferences.getString("session_id", "");
        driver_id = mSharedPreferences.getString("driver_id", "");

        String cooperate_mode = mSharedPreferences.getString("cooperate_mode", ""); // 合作类型
        // The custom class row is shown only when the stored cooperate_mode equals "加盟"; any other
        // value, including a missing one, hides it.
        ll_class_custom.setVisibility(cooperate_mode.equals("加盟") ? View.VISIBLE : View.GONE);

        // Calendar.MONTH counts from 0, so March gives 2 and thisMonth becomes 3.
        thisMonth = Calendar.getInstance().get(Calendar.MONTH) + 1; // 月份是 0 - 11

        // This list is the data the restore action returns to.
        mList = getIntent().getParcelableArrayListExtra("data");
        setAttendanceData();
    }

    /**
     * Builds new lists on each call, so splitting again drops any template data loaded earlier.
     * Message 2 is queued rather than handled at once, so during onCreate it runs only after
     * initViewViewPager has created the fragments.
     */
    private void setAttendanceData() {
        mThisList = new ArrayList<>();
        mNextList = new ArrayList<>();
        for (AttendanceInfo.DataBean bean : mList) {
            if (isThisMonth(bean.getDate())) {
                mThisList.add(bean);
            } else {
                mNextList.add(bean);
            }
        }
        mHandler.sendEmptyMessage(2);
    }

    private void initViewViewPager() {
        setFragmentList();
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(viewPagerAdapter);
    }

    /**
     * One page is made per regulation entry, capped at two. With three entries viewpagerSize stays
     * 2; with one entry only oneFragment is made. A missing or malformed regulation string is
     * caught, and a toast reports it.
     */
    private void setFragmentList() {
        try {
            int viewpagerSize = 2;
            String regulation = getIntent().getStringExtra("regulation");
            JSONArray regulationArray = new JSONArray(regulation);
            if(regulationArray.length() <= 2){
                viewpagerSize = regulationArray.length();
            }
            for (int i = 0; i < viewpagerSize; i++) {
                JSONObject object = regulationArray.getJSONObject(i);
                int month = Util.getJSONObjectInt(object, "month");
                // Each page is told whether its regulation month is the current month; for example
                // month 4 while thisMonth is 3 gives false.
                boolean isThisMonth = month == thisMonth ? true : false;
                // Each fragment receives only its own regulation object, serialised back to a JSON
                // string.
                String regulationItem = object.toString();
                switch (i) {
                    case 0:
                        oneFragment = AttendanceSetFragment.newInstance(i, isThisMonth, regulationItem);
                        fragmentList.add(oneFragment);
                        break;
                    case 1:
                        twoFragment = AttendanceSetFragment.newInstance(i, isThisMonth, regulationItem);
                        fragmentList.add(twoFragment);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtile.showTextShort(ctx, "规则数据错误");
        }
    }

    /**
     * Binds the controls and routes every clickable one to onClick in this activity.
     */
    private void initView() {
        mViewPager = (WrapContentHeightViewPager) findViewById(R.id.mViewPager);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        tv_restore_settings = (TextView) findViewById(R.id.tv_restore_settings); // 还原设置
        tv_confirm = (TextView) findViewById(R.id.tv_confirm); //  确认修改
        tv_attendance_template = (TextView) findViewById(R.id.tv_attendance_template); //  出勤模板
        tv_class_select = (TextView) findViewById(R.id.tv_class_select); //  选择班次
        tv_class_custom = (TextView) findViewById(R.id.tv_class_custom); //  自定义班次
        ll_attendance_template = (LinearLayout) findViewById(R.id.ll_attendance_template);
        ll_class_select = (LinearLayout) findViewById(R.id.ll_class_select);
        ll_class_custom = (LinearLayout) findViewById(R.id.ll_class_custom);
        iv_class_select = (ImageView) findViewById(R.id.iv_class_select);
        iv_class_custom = (ImageView) findViewById(R.id.iv_class_custom);
        iv_attendance_template = (ImageView) findViewById(R.id.iv_attendance_template); //  出勤模板选择状态

        iv_return.setOnClickListener(this);
        tv_restore_settings.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        ll_attendance_template.setOnClickListener(this);
        ll_class_select.setOnClickListener(this);
        ll_class_custom.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_restore_settings: // 还原设置
                // Asks before discarding edits; the twoClick handler does nothing, so only
                // oneClick changes any state.
                new DialogTextViewBuilder.Builder(ctx, "提示", "是否将出勤数据还原到刚进入的状态", "是")
                        .twoButton("否").listener(new DialogOnClickListener() {
                    @Override
                    public void twoClick(AlertDialog alertDialog) {
                    }

                    @Override
                    public void oneClick(AlertDialog alertDialog) {
                        // Re-splitting mList posts message 2, which gives the fragments the
                        // original entries again. Clearing tpl_id makes confirm send explicit data
                        // once more.
                        setAttendanceData();
                        clearSelect();
                        tpl_id = "";
                    }
                }).build(false);
                break;
            case R.id.ll_attendance_template: //  出勤模板
                // The template list is fetched only when the cached arrays are missing or
                // inconsistent; message 3 then opens the dialog. Later taps reuse the cache.
                if (isattendanceTemplateListNull()) {
                    progressDialogShow();
                    getAttendanceTemplateList();
                } else {
                    showAttendanceTemplateDialog();
                }
                break;
            case R.id.ll_class_select: //  选择班次
                // Same lazy loading for classes: an empty list or a name array of different length
                // counts as not loaded, and message 5 opens the dialog after the fetch.
                if (classList == null || classNameList == null || classList.size() == 0 || classList.size() != classNameList.length) {
                    progressDialogShow();
                    getClassTemplateList();
                } else {
                    showAttendanceClassDialog();
                }
                break;
            case R.id.ll_class_custom: //  自定义班次
                showAttendanceCustomClassDialog();
                break;
            case R.id.tv_confirm: //  确认修改
                // A selected template takes priority and sends empty data. Otherwise null from
                // getSetAttendanceData means serialising failed, and an empty string means neither
                // fragment holds any entries.
                if (isSelectAttendanceTemplate()) {
                    progressDialogShow();
                    setData("");
                } else {
                    String data = getSetAttendanceData();
                    if (data == null) {
                        ToastUtile.showTextShort(ctx, "数据错误，请重试");
                    } else if (data.equals("")) {
                        ToastUtile.showTextShort(ctx, "请先设置日期再提交");
                    } else {
                        progressDialogShow();
                        setData(data);
                    }
                }
                break;
        }
    }

    /**
     * Lets the fragments ask whether a template is currently applied.
     */
    @Override
    public boolean onIsSelectAttendanceTemplate() {
        return isSelectAttendanceTemplate();
    }

    /**
     * Null and empty both count as no template selected.
     */
    private boolean isSelectAttendanceTemplate() {
        return tpl_id != null && !tpl_id.equals("");
    }

    /**
     * Joins the first fragment's list and, when a second page exists, the second's. It returns ""
     * when there is nothing to send, a Gson JSON array otherwise, and null if Gson throws.
     */
    private String getSetAttendanceData() {
        List<AttendanceInfo.DataBean> mListAll = new ArrayList<>();
        mListAll.addAll(oneFragment.mList);
        if(twoFragment != null){
            mListAll.addAll(twoFragment.mList);
        }
        String json = null;
        if (mListAll == null || mListAll.size() == 0) {
            json = "";
        } else {
            try {
                Gson gson = new Gson();
                json = gson.toJson(mListAll);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * 当前页对应月份没有出勤数据时才可用出勤模板
     *
     * @return true可用，false不可用
     */
    private boolean isCanAttendanceTemplate() {
        // Page 0 looks for any entry dated in the current month, and page 1 for any entry dated in
        // another month. The first match returns false, and true comes only when none match. For
        // example, on page 1 with only current-month entries, the result is true.
        boolean isTrue = false;
        for (AttendanceInfo.DataBean bean : mList) {
            if (mViewPager.getCurrentItem() == 0) {
                if (isThisMonth(bean.getDate())) {
                    return isTrue;
                }
            } else {
                if (!isThisMonth(bean.getDate())) {
                    return isTrue;
                }
            }
        }
        return !isTrue;
    }

    /**
     * The template cache counts as absent if either array is null, the id array is empty, or the
     * two lengths differ.
     */
    private boolean isattendanceTemplateListNull() {
        return attendanceTemplateIdList == null || attendanceTemplateList == null || attendanceTemplateIdList.length == 0 || attendanceTemplateList.length != attendanceTemplateIdList.length;
    }

    /**
     * Runs the blocking OkHttp call on a new thread because the main thread must not wait on the
     * network. Code "200" leads to message 0, which closes the screen. Other codes go to
     * ForbiddenProgram.isCorrect first, and message 1 is posted only when that returns false.
     */
    private void setData(final String sendData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both tpl_id and data are always sent; onClick makes one of them empty, depending
                // on whether a template is selected.
                RequestBody formBody = new FormBody.Builder()
                        .add("username", username)
                        .add("session_id", session_id)
                        .add("driver_id", driver_id)
                        .add("tpl_id", tpl_id)
                        .add("data", sendData)
                        .build();
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(setUrl)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String data = response.body().string();
                    JSONObject jsonObject = new JSONObject(data);
                    // getString throws JSONException when recode or remsg is missing, so such
                    // replies end in the generic data error toast.
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("remsg");
                    if (recode.equals("200")) {
                        mHandler.sendEmptyMessage(0);
                    } else {
                        if (!ForbiddenProgram.isCorrect(AttendanceSetActivity.this, recode, remsg)) {
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Network failures turn the exception into hint text through OkHttpClientUtil
                    // and then show it with message 1.
                    setNetworkLoserHint(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setDataErrorHint();
                }
            }
        }).start();
    }

    /**
     * Takes the text between the first and last hyphen, so "2019-03-15" gives "03", which parses
     * to 3. The year is not compared, so any date with the same month counts as this month. A date
     * with fewer than two hyphens makes substring or parseInt throw.
     */
    private boolean isThisMonth(String date) {
        String month = date.substring(date.indexOf("-") + 1, date.lastIndexOf("-"));
        int monthInt = Integer.parseInt(month);
        return monthInt == thisMonth;
    }

    /**
     * 清空选择数据
     */
    private void clearSelect() {
        // Resets all three selection labels and icons and the class fields of both fragments.
        // tpl_id is left unchanged here, so callers must set or clear it themselves.
        tv_attendance_template.setText("");
        iv_attendance_template.setImageResource(R.drawable.click_big_icon);
        tv_class_custom.setText("");
        iv_class_custom.setImageResource(R.drawable.click_big_icon);
        tv_class_select.setText("");
        iv_class_select.setImageResource(R.drawable.click_big_icon);
        oneFragment.choiceTimeId = "";
        oneFragment.choiceTime = new ArrayList<>();
        oneFragment.orderBean = new AttendanceInfo.DataBean.OrderBean();
        if(twoFragment != null){
            twoFragment.choiceTimeId = "";
            twoFragment.choiceTime = new ArrayList<>();
            twoFragment.orderBean = new AttendanceInfo.DataBean.OrderBean();
        }
    }

    /**
     * 显示设置前存在的的数据
     */
    private void setExistDataShow() {
        // Each fragment gets the working list plus a separate list object holding the same entries
        // as its original data. addAll copies only references, so the two lists share the entry
        // objects but can grow or shrink independently.
        if (mThisList == null || mNextList == null) {
            ToastUtile.showTextShort(ctx, "无出勤");
        } else {
            if (oneFragment != null) {
                List<AttendanceInfo.DataBean> mOriginalThisList = new ArrayList<>();
                mOriginalThisList.addAll(mThisList);
                oneFragment.setData(mThisList, mOriginalThisList);
            }
            if(twoFragment != null){
                List<AttendanceInfo.DataBean> mOriginalNextList = new ArrayList<>();
                mOriginalNextList.addAll(mNextList);
                twoFragment.setData(mNextList, mOriginalNextList);
            }
        }
    }

    /**
     * 显示出勤模板数据
     */
    private void setTemplateDataShow() {
        // Mirrors setExistDataShow but calls setTemplateData, with the lists just replaced by
        // getAttendanceTemplateDetails.
        if (mThisList == null || mNextList == null) {
            ToastUtile.showTextShort(ctx, "无出勤模板数据");
        } else {
            if (oneFragment != null) {
                List<AttendanceInfo.DataBean> mOriginalThisList = new ArrayList<>();
                mOriginalThisList.addAll(mThisList);
                oneFragment.setTemplateData(mThisList, mOriginalThisList);
            }
            if(twoFragment != null){
                List<AttendanceInfo.DataBean> mOriginalNextList = new ArrayList<>();
                mOriginalNextList.addAll(mNextList);
                twoFragment.setTemplateData(mNextList, mOriginalNextList);
            }
        }
    }

    /**
     * 出勤模板
     */
    private void showAttendanceTemplateDialog() {
        // The dialog lists the names; the chosen position indexes attendanceTemplateIdList to find
        // which template's details to fetch.
        if (isattendanceTemplateListNull()) {
            ToastUtile.showTextShort(ctx, "无模板数据");
        } else {
            DialogTextViewBuilder.setChoiceDialog(ctx, "选择出勤模板", attendanceTemplateList, new DialogChoiceListener() {
                @Override
                public void onChoice(DialogInterface dialog, int position, String s) {
                    getAttendanceTemplateDetails(attendanceTemplateIdList[position], position);
                }
            });
        }
    }

    /**
     * Fills both template arrays from the "data" array of the reply. Unlike the other requests,
     * failures post message 4, which likewise toasts remsg. A missing "data" array makes
     * optJSONArray return null, and the NullPointerException lands in the generic catch.
     */
    private void getAttendanceTemplateList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestBody formBody = new FormBody.Builder()
                        .add("username", username)
                        .add("session_id", session_id)
                        .add("driver_id", driver_id)
                        .build();
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(getAttendanceTemplateListUrl)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String data = response.body().string();
                    JSONObject jsonObject = new JSONObject(data);
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("remsg");
                    if (recode.equals("200")) {
                        JSONArray array = jsonObject.optJSONArray("data");
                        // The arrays are written on this worker thread and read on the main thread
                        // only after message 3 arrives.
                        attendanceTemplateIdList = new String[array.length()];
                        attendanceTemplateList = new String[array.length()];
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            attendanceTemplateIdList[i] = Util.getJSONObjectString(object, "id");
                            attendanceTemplateList[i] = Util.getJSONObjectString(object, "name");
                        }
                        mHandler.sendEmptyMessage(3);
                    } else {
                        if (!ForbiddenProgram.isCorrect(AttendanceSetActivity.this, recode, remsg)) {
                            mHandler.sendEmptyMessage(4);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    setNetworkLoserHint(e, 4);
                } catch (Exception e) {
                    e.printStackTrace();
                    setDataErrorHint(4);
                }
            }
        }).start();
    }

    /**
     * Fetches a template's dated entries and replaces mThisList and mNextList with them. The
     * dialog position travels in msg.arg1 so message 6 can label the choice and set tpl_id from
     * the same index.
     */
    private void getAttendanceTemplateDetails(final String id,final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestBody formBody = new FormBody.Builder()
                        .add("username", username)
                        .add("session_id", session_id)
                        .add("driver_id", driver_id)
                        .add("tpl_id", id)
                        .build();
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(getAttendanceTemplateDetails)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String data = response.body().string();
                    JSONObject jsonObject = new JSONObject(data);
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("remsg");
                    if (recode.equals("200")) {
                        // The whole reply is parsed again with Gson into AttendanceInfo, whose
                        // data entries are then split by month as setAttendanceData does.
                        AttendanceInfo info = new Gson().fromJson(data, AttendanceInfo.class);
                        mThisList = new ArrayList<>();
                        mNextList = new ArrayList<>();
                        for (AttendanceInfo.DataBean bean : info.getData()) {
                            if (isThisMonth(bean.getDate())) {
                                mThisList.add(bean);
                            } else {
                                mNextList.add(bean);
                            }
                        }
                        Message msg = mHandler.obtainMessage();
                        msg.arg1 = position;
                        msg.what = 6;
                        msg.sendToTarget();
                    } else {
                        if (!ForbiddenProgram.isCorrect(AttendanceSetActivity.this, recode, remsg)) {
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    setNetworkLoserHint(e);
                } catch (Exception e) {
                    e.printStackTrace();
                    setDataErrorHint();
                }
            }
        }).start();
    }

    /**
     * Loads the preset classes. Each "data" element is parsed into an AttendanceClassInfo, and its
     * name goes to the matching slot of classNameList. Message 5 then opens the class dialog.
     */
    private void getClassTemplateList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestBody formBody = new FormBody.Builder()
                        .add("username", username)
                        .add("session_id", session_id)
                        .add("driver_id", driver_id)
                        .build();
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(getClassesList)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String data = response.body().string();
                    JSONObject jsonObject = new JSONObject(data);
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("remsg");
                    if (recode.equals("200")) {
                        JSONArray array = jsonObject.optJSONArray("data");
                        // A new list replaces the old one, so fetching again does not add
                        // duplicate classes.
                        classList = new ArrayList<>();
                        classNameList = new String[array.length()];
                        Gson gson = new Gson();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            AttendanceClassInfo info = gson.fromJson(object.toString(), AttendanceClassInfo.class);
                            classList.add(info);
                            classNameList[i] = info.getName();
                        }
                        mHandler.sendEmptyMessage(5);
                    } else {
                        if (!ForbiddenProgram.isCorrect(AttendanceSetActivity.this, recode, remsg)) {
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    setNetworkLoserHint(e);
                } catch (Exception e) {
                    e.printStackTrace();
                    setDataErrorHint();
                }
            }
        }).start();
    }

    /**
     * 设置班次选择
     *
     * @param isCheck
     * @param time
     */
    private void setClassTemplateCheck(boolean isCheck, String time) {
        // Preset and custom class selections exclude each other. true marks the preset row and
        // clears the custom row, and false does the reverse.
        if (isCheck) {
            tv_class_select.setText(time);
            iv_class_select.setImageResource(R.drawable.check);
            tv_class_custom.setText("");
            iv_class_custom.setImageResource(R.drawable.click_big_icon);
        } else {
            tv_class_custom.setText(time);
            iv_class_custom.setImageResource(R.drawable.check);
            tv_class_select.setText("");
            iv_class_select.setImageResource(R.drawable.click_big_icon);
        }
    }

    /**
     * 选择班次
     */
    private void showAttendanceClassDialog() {
        // Any exception while building or using the dialog is caught and only printed.
        try {
            if (classList == null) {
                ToastUtile.showTextShort(ctx, "班次为空");
            } else {
                final DialogTextViewBuilder builder = new DialogTextViewBuilder.Builder(ctx, "选择班次", "", "", R.layout.dialog_attendance_class_select)
                        .build(true);
                ListView mListView = (ListView) builder.getDialogView().findViewById(R.id.mListView);
                mListView.setAdapter(new AttendanceClassSelectAdapter(ctx, classList));
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A preset class sets the class id in both fragments and resets any custom
                        // ranges and departure and return points, so only one kind of class is
                        // active at a time.
                        AttendanceClassInfo info = classList.get(position);
                        oneFragment.choiceTimeId = info.getId();
                        oneFragment.choiceTime = new ArrayList<>();
                        oneFragment.orderBean = new AttendanceInfo.DataBean.OrderBean();
                        if(twoFragment != null){
                            twoFragment.choiceTimeId = classList.get(position).getId();
                            twoFragment.choiceTime = new ArrayList<>();
                            twoFragment.orderBean = new AttendanceInfo.DataBean.OrderBean();
                        }
                        String time = "";
                        // Each time range is expected to hold [start, end]. For
                        // [["08:00","12:00"],["14:00","18:00"]] this builds "  08:00-12:00
                        // 14:00-18:00", and substring(2) then gives "08:00-12:00  14:00-18:00". A
                        // class with no ranges leaves the text empty.
                        for (List<String> timeList : info.getTime()) {
                            time += ("  " + timeList.get(0) + "-" + timeList.get(1));
                        }
                        if (time.length() >= 2) {
                            time = time.substring(2, time.length());
                        }
                        setClassTemplateCheck(true, time);
                        // Closes the list dialog as soon as a class is chosen, after the labels
                        // are updated.
                        builder.dismissDialog();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择自定义班次
     */
    private void selectCustomClass(AttendanceInfo.DataBean.OrderBean orderBean, List<List<String>> choiceTime, AlertDialog customClassDialog, AlertDialog selectTimingDialog) {
        // A custom class clears the preset id. Both fragments get the same choiceTime list and
        // orderBean object, so a change made through one fragment affects the other.
        oneFragment.choiceTimeId = "";
        oneFragment.choiceTime = choiceTime;
        oneFragment.orderBean = orderBean;
        if(twoFragment != null){
            twoFragment.choiceTimeId = "";
            twoFragment.choiceTime = choiceTime;
            twoFragment.orderBean = orderBean;
        }
        // Removes the first two-space prefix; "  08:00-12:00  14:00-18:00" becomes "08:00-12:00
        // 14:00-18:00". This method is reached only when at least one range was collected, so the
        // string is long enough.
        customClassTime = customClassTime.substring(2, customClassTime.length());
        setClassTemplateCheck(false, customClassTime);
        // Closes the range dialog and then the timing dialog, returning the user to this screen.
        customClassDialog.dismiss();
        selectTimingDialog.dismiss();
    }

    /**
     * 自定义班次对话框
     */
    private void showAttendanceCustomClassDialog() {
        try {
            // twoClick closes the dialog itself. oneClick leaves it open, so selectCustomClass can
            // close it once a departure and return point are confirmed.
            final DialogTextViewBuilder builder = new DialogTextViewBuilder.Builder(ctx, "自定义班次", "", "确定", R.layout.dialog_attendance_custom_class)
                    .twoButton("关闭").notClose().listener(new DialogOnClickListener() {
                        @Override
                        public void twoClick(AlertDialog alertDialog) {
                            alertDialog.dismiss();
                        }

                        @Override
                        public void oneClick(AlertDialog alertDialog) {
                            // customClassSelectAdapter is assigned further down, before the dialog
                            // can be used. A null result means a half-filled row and the toast was
                            // already shown; an empty list means no range was entered.
                            List<List<String>> choiceTime = getCustomClassData(customClassSelectAdapter.getData()); //  日期数据是否完整
                            if (choiceTime != null) {
                                if (choiceTime.size() == 0) {
                                    ToastUtile.showTextShort(ctx, "请选择时段");
                                } else {
                                    // 显示从自定义班次中选择时间点对话框
                                    showSelectTimingDialog(choiceTime, alertDialog);
                                }
                            }
                        }
                    }).build(false);
            View dialogView = builder.getDialogView();
            final LinearLayout ll_add = (LinearLayout) dialogView.findViewById(R.id.ll_add);
            ll_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap adds a row to the adapter. The adapter's callback below hides this
                    // add row when it calls back.
                    customClassSelectAdapter.addData();
                }
            });
            ListView mListView = (ListView) dialogView.findViewById(R.id.mListView);
            customClassSelectAdapter = new AttendanceCustomClassSelectAdapter(ctx, new OnButtonClickListener() {
                @Override
                public void onClick() {
                    ll_add.setVisibility(View.GONE);
                }
            });
            mListView.setAdapter(customClassSelectAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept as a field so the dialog listeners, created before the adapter, can reach it once it is
     * assigned.
     */
    private AttendanceCustomClassSelectAdapter customClassSelectAdapter;

    /**
     * 从自定义班次中选择时间点对话框
     */
    private void showSelectTimingDialog(final List<List<String>> choiceTime, final AlertDialog customClassDialog) {
        // Second step of a custom class: the user picks a departure and a return point from the
        // endpoints of the ranges just entered.
        DialogTextViewBuilder builder = new DialogTextViewBuilder.Builder(ctx, "从自定义班次中选择时间点", "", "确定", R.layout.dialog_attendance_select_timing)
                .twoButton("关闭").notClose().listener(new DialogOnClickListener() {
                    @Override
                    public void twoClick(AlertDialog alertDialog) {
                        alertDialog.dismiss();
                    }

                    @Override
                    public void oneClick(AlertDialog alertDialog) {
                        TextView tv_first = (TextView) alertDialog.findViewById(R.id.tv_first);
                        TextView tv_last = (TextView) alertDialog.findViewById(R.id.tv_last);
                        String firstTiming = tv_first.getText().toString();
                        String lastTiming = tv_last.getText().toString();
                        // Both points must be chosen and must differ; only then are they wrapped
                        // in an OrderBean and applied.
                        if (isNull(tv_first) || isNull(tv_last)) {
                            ToastUtile.showTextShort(ctx, "请选择完整");
                        } else if (firstTiming.equals(lastTiming)) {
                            ToastUtile.showTextShort(ctx, "出车、收车时间点不能相同");
                        } else {
                            AttendanceInfo.DataBean.OrderBean orderBean = new AttendanceInfo.DataBean.OrderBean();
                            orderBean.setFirst(firstTiming);
                            orderBean.setLast(lastTiming);
                            selectCustomClass(orderBean, choiceTime, customClassDialog, alertDialog);
                        }
                    }
                }).build(false);
        View dialogView = builder.getDialogView();
        // Computed once for this dialog, so both pickers offer the same flattened list of
        // endpoints.
        final String[] timings = getCustomClassTiming(choiceTime);
        final TextView tv_first = (TextView) dialogView.findViewById(R.id.tv_first);
        tv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker fills tv_first with the chosen point, which oneClick then reads back
                // from the dialog.
                DialogTextViewBuilder.setChoiceDialogAndFilling(ctx, "出车时间点", timings, tv_first, null);
            }
        });
        final TextView tv_last = (TextView) dialogView.findViewById(R.id.tv_last);
        tv_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogTextViewBuilder.setChoiceDialogAndFilling(ctx, "收车时间点", timings, tv_last, null);
            }
        });
    }

    /**
     * Flattens all range endpoints in order. For [["08:00","12:00"],["14:00","18:00"]] the text
     * becomes ",08:00,12:00,14:00,18:00"; dropping the first comma and splitting gives four
     * points. An empty input makes substring throw, and the catch returns an empty array.
     */
    private String[] getCustomClassTiming(List<List<String>> choiceTime){
        String[] ss;
        try {
            String timingStr = "";
            for(List<String> mList : choiceTime){
                for(String timing : mList){
                    timingStr += ("," + timing);
                }
            }
            return timingStr.substring(1, timingStr.length()).split(",");
        } catch (Exception e) {
            e.printStackTrace();
            ss = new String[0];
        }
        return ss;
    }

    /**
     * Reads the rows in order and skips null ones. The first row with neither time ends the scan
     * and returns the ranges gathered so far. A row with only one time shows a toast and returns
     * null. Each complete row adds a start and end pair and appends "  start-end" to
     * customClassTime.
     */
    private List<List<String>> getCustomClassData(List<AttendanceCustomClassInfo> customClassList) {
        customClassTime = "";
        List<List<String>> choiceTime = new ArrayList<>();
        for (int i = 0; i < customClassList.size(); i++) {
            AttendanceCustomClassInfo customClassInfo = customClassList.get(i);
            if (customClassInfo == null) {
                continue;
            }
            if (customClassInfo.getStartDate() == null && customClassInfo.getEndDate() == null) {
                // Later rows are ignored once an empty row is met, so a blank row in the middle
                // hides any rows after it.
                return choiceTime;
            } else if (customClassInfo.getStartDate() == null || customClassInfo.getEndDate() == null) {
                ToastUtile.showTextShort(ctx, "开始、结束时段需要对应完整");
                return null;
            } else {
                List<String> time = new ArrayList<>();
                time.add(customClassInfo.getStartDate());
                time.add(customClassInfo.getEndDate());
                choiceTime.add(time);
                customClassTime += ("  " + customClassInfo.getStartDate() + "-" + customClassInfo.getEndDate());
            }
        }
        return choiceTime;
    }

    /**
     * True when the view shows no text, which here means no point has been chosen yet.
     */
    private boolean isNull(TextView tv) {
        String content = tv.getText().toString();
        return content == null || content.equals("");
    }

    /**
     * Converts a network exception into hint text and shows it through message 1; the overload
     * below lets the caller choose the message.
     */
    private void setNetworkLoserHint(IOException exception) {
        remsg = OkHttpClientUtil.getNetworkLoserHintStr(exception);
        mHandler.sendEmptyMessage(1);
    }

    private void setDataErrorHint() {
        remsg = "数据发生错误，请重试";
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Created on the main thread as a field, so it handles messages there, where views may be
     * touched. Every message first hides the progress dialog; at startup message 2 finds none, and
     * the dismiss does nothing.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialogDismiss();
            switch (msg.what) {
                case 0:
                    ToastUtile.showTextShort(ctx, remsg);
                    Intent intent = new Intent();
                    // Reports success to the caller with result code 1001 and an empty intent
                    // before closing.
                    setResult(1001, intent);
                    finish();
                    break;
                case 1:
                    ToastUtile.showTextShort(ctx, remsg);
                    break;
                case 2: // 显示设置前存在的的数据
                    setExistDataShow();
                    break;
                case 3: //  出勤模板数据
                    showAttendanceTemplateDialog();
                    break;
                case 4: //  提示错误
                    ToastUtile.showTextShort(ctx, remsg);
                    break;
                case 5: //  选择班次
                    showAttendanceClassDialog();
                    break;
                case 6: //  出勤模板详情数据
                    // Clearing first drops any class selection. tpl_id is then set from the same
                    // index as the label, so confirming sends this template.
                    clearSelect();
                    tv_attendance_template.setText(attendanceTemplateList[msg.arg1]);
                    iv_attendance_template.setImageResource(R.drawable.check);
                    tpl_id = attendanceTemplateIdList[msg.arg1];
                    setTemplateDataShow();
                    break;
            }
        }
    };

    /**
     * Same as the one-argument forms, but posts the given message code; the template list uses it
     * to report failures as message 4.
     */
    private void setNetworkLoserHint(IOException exception, int type) {
        remsg = OkHttpClientUtil.getNetworkLoserHintStr(exception);
        mHandler.sendEmptyMessage(type);
    }

    private void setDataErrorHint(int type) {
        remsg = "数据发生错误，请重试";
        mHandler.sendEmptyMessage(type);
    }

    /**
     * One ProgressDialog is created lazily and reused; it is cancelable, and every handled message
     * dismisses it.
     */
    private void progressDialogShow() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
            mDialog.setCancelable(true);
            mDialog.show();
        } else {
            mDialog.show();
        }
    }

    private void progressDialogDismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Serves the pages straight from the given fragment list, so the page count is the number of
     * regulation entries used, at most two.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;

        public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
