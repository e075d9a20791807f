/*
 * Collects a user's bank card details for a registration step. It pre-fills the fields from
 * decoded SharedPreferences values and lets the user photograph or pick an image of the card
 * front. That image is compressed or copied to a fixed file, uploaded to the registration server,
 * and at the same time sent to an external card-recognition service. Network work runs on
 * background threads that report back by sending numbered empty messages to mHandler, which
 * updates the UI on the main thread; results pass between them through shared fields such as
 * remsg, discernData and the bank arrays. Submitting needs four filled fields and a completed
 * upload, and server success opens the next registration screen.
 */
package com.alviren.activity.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.R;
import com.alviren.activity.base.BaseActivity;
import com.alviren.activity.interfaces.DialogChoiceListener;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.DialogTextViewBuilder;
import com.alviren.activity.utils.FileIo;
import com.alviren.activity.utils.ImageLoaderOptions;
import com.alviren.activity.utils.LogUtil;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.PictureUtil;
import com.alviren.activity.utils.UriTurnString;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：银行卡
 */
@SuppressLint("HandlerLeak")
public class BankCardActivity extends BaseActivity implements View.OnClickListener{

    private Context ctx;
    private ImageView iv_return;
    private ImageView iv_identity_card_discern;
    private TextView tv_hint;
    private EditText et_name;
    private TextView et_phone_number;
    private EditText et_bank_card_number;
    private EditText et_identity_card;
    private TextView tv_category_bank;
    private EditText et_bank_card_type;
    private Button btn_next;
    /**
     * The image that is uploaded and recognized. getNewPath, copyFile and photoRename set it, and
     * every one of them names it UserPhone plus "_BankFront.jpg".
     */
    private File smallPhotoFile;
    private String UserPhone;
    private SharedPreferences sharedPreferences;
    /**
     * Endpoint of the recognition service, which receives the image as base64. An error_code of
     * "0" in its reply counts as success.
     */
    private String urlDiscern="https://v.apistore.cn/api/c9/bankcard";
    private ProgressDialog dialog =null;
    private AlertDialog.Builder adBuilder;
    /**
     * Raw JSON reply from recognition, written by the worker thread just before message 6 so the
     * handler can parse it.
     */
    private String discernData;
    private boolean isDiscern;
    /**
     * Target file handed to the camera in selectPhoto and read back in onActivityResult when
     * selectedPhoto is 0.
     */
    private File photoFile; //原图
    /**
     * Also set from the BankFront preference flag and restored from saved state, so an earlier
     * upload still allows submitting.
     */
    private boolean isSendService ;//是否上传成功，提交到服务器时判断，失败、不提交
    private String phoneSave;
    private String JoinMode;
    private String sendDataUrl=Urls.HY_CS_REGISTER_URL+"bankInfoRegister";
    private String sendPhotoUrl=Urls.HY_CS_REGISTER_PHOTO;
    /**
     * Text shown by handler cases 2, 7 and 9. Whichever worker thread writes last decides what the
     * user sees.
     */
    private String remsg;
    private String urlGetBankList=Urls.HY_CS_REGISTER_URL+"get_bank_list";
    private Bitmap phoneBitmap;
    private String[] strArr={"拍照","相册"};
    /**
     * 1000 means no photo source chosen yet; otherwise 0 is camera and 1 is gallery, matching the
     * indices of strArr.
     */
    private int selectedPhoto= 1000;
    private String hint="姓名、银行卡号、身份证号必须为同一人，手机号必须为该银行卡银行预留手机号";
    private ImageLoader imageLoader;
    /**
     * Parallel to bankCode: index i of both arrays is the same bank. Both stay empty until a list
     * fetch succeeds.
     */
    private String [] bank=new String[0];
    private String [] bankCode=new String[0];
    /**
     * 1000 means no bank picked, which sends an empty bankCode; otherwise it indexes bank and
     * bankCode.
     */
    private int bankPosition=1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bank_card_activity);
        ctx=this;
        initView();
        initData();
        // Restores only when the saved state recorded a photo choice, since a saved 1000 carries
        // no other keys. Because this runs after initData, the restored values override the
        // preference pre-fill.
        if(savedInstanceState!=null&&savedInstanceState.getInt("selectedPhoto")!=1000){
            selectedPhoto=savedInstanceState.getInt("selectedPhoto");
            phoneSave=savedInstanceState.getString("phoneSave");
            isSendService=savedInstanceState.getBoolean("isSendService");
            // The file was saved as a string, so it is rebuilt into a File here.
            if(savedInstanceState.getString("photoFile")!=null) photoFile=new File(savedInstanceState.getString("photoFile")); //因为保存时用的""+File
            if(phoneSave!=null){
                // The image file keeps the same name across uploads, so its cached copy is removed
                // to make the loader read the new contents.
                clearCaChe("file://"+phoneSave);
                imageLoader.displayImage("file://"+phoneSave,iv_identity_card_discern, ImageLoaderOptions.getInstance(R.drawable.bank_card));
            }
            tv_hint.setText(savedInstanceState.getString("tv_hint"));
            et_bank_card_number.setText(savedInstanceState.getString("et_bank_card_number"));
            et_bank_card_type.setText(savedInstanceState.getString("et_bank_card_type"));
            tv_category_bank.setText(savedInstanceState.getString("tv_category_bank"));
            et_identity_card.setText(savedInstanceState.getString("et_identity_card"));
            et_name.setText(savedInstanceState.getString("et_name"));
            et_phone_number.setText(savedInstanceState.getString("et_phone_number"));
        }
        // Loads the bank list quietly at start so that a later tap on the bank field can open the
        // chooser at once.
        httpGetBankList(0); //传0则不需要提示
    }

    private void initData() {
        JoinMode=getIntent().getStringExtra("JoinMode");
        imageLoader= ImageLoader.getInstance();
        sharedPreferences=getSharedPreferences("text", Context.MODE_PRIVATE);
        UserPhone= DesUtil.decode(ctx,sharedPreferences.getString("UserPhone",""));
        et_name.setText(DesUtil.decode(ctx,sharedPreferences.getString("DriverName","")));
        et_phone_number.setText(UserPhone);
        et_bank_card_number.setText(DesUtil.decode(ctx,sharedPreferences.getString("BankNum","")));
        et_identity_card.setText(DesUtil.decode(ctx,sharedPreferences.getString("Idcard","")));
        // A decoded BankFront of "1" means the card front was uploaded before, so submitting is
        // allowed without a new upload.
        if(DesUtil.decode(ctx,sharedPreferences.getString("BankFront","")).equals("1")){
            tv_hint.setText("已上传");
            tv_hint.setTextColor(Color.parseColor("#ff0000"));
            isSendService=true;
            // Shows the stored remote image only when the decoded URL is non-empty.
            if(!DesUtil.decode(ctx,sharedPreferences.getString("BankFrontUrl","")).equals("")){
                String url=DesUtil.decode(ctx,sharedPreferences.getString("BankFrontUrl",""));
                imageLoader.displayImage(url,iv_identity_card_discern, ImageLoaderOptions.getInstance(R.drawable.bank_card));
            }
        }
        // The same-owner rule dialog appears every time the screen is created.
        setDialog("提示",hint,"我知道了");
    }

    private void setDialog(String title,String content,String button) {
        View dialogView= LayoutInflater.from(ctx).inflate(R.layout.dialog_base_textview,null);
        TextView tv_title= (TextView) dialogView.findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_title.setTextSize(19);
        TextView tv= (TextView) dialogView.findViewById(R.id.tv_content);
        tv.setText(content);
        tv.setTextColor(Color.parseColor("#ff0000"));
        new AlertDialog.Builder(ctx).setView(dialogView).setPositiveButton(button,null).show();
    }

    private void initView() {
        adBuilder=new AlertDialog.Builder(this);
        iv_return= (ImageView) findViewById(R.id.iv_return);
        iv_identity_card_discern= (ImageView) findViewById(R.id.iv_identity_card_discern);
        tv_hint= (TextView) findViewById(R.id.tv_hint);
        et_name= (EditText) findViewById(R.id.et_name);
        et_phone_number= (TextView) findViewById(R.id.et_phone_number);
        et_bank_card_number= (EditText) findViewById(R.id.et_bank_card_number);
        et_identity_card= (EditText) findViewById(R.id.et_identity_card);
        tv_category_bank= (TextView) findViewById(R.id.tv_category_bank);
        et_bank_card_type= (EditText) findViewById(R.id.et_bank_card_type);
        btn_next= (Button) findViewById(R.id.btn_next);
        iv_return.setOnClickListener(this);
        tv_category_bank.setOnClickListener(this);
        et_phone_number.setOnClickListener(this);
        iv_identity_card_discern.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_return:
                finish();
                break;
            case R.id.et_phone_number:
                // The phone field is a TextView filled from the stored phone, so a tap only
                // explains that it cannot be edited.
                Util.notEditHint(ctx);
                break;
            case R.id.btn_next:
                // Only name, phone, card number and ID number are required; bank name and card
                // type may be empty.
                if(!et_name.getText().toString().equals("")&&!et_phone_number.getText().toString().equals("")&&
                        !et_bank_card_number.getText().toString().equals("")&&!et_identity_card.getText().toString().equals("")){
                    if(!isSendService){
                        Toast.makeText(ctx, "请上传银行卡正面", Toast.LENGTH_SHORT).show();
                    }else {
                        showProgressDialog();
                        // Passes "否" ("no") as the blacklist flag. A 200 reply for that flag leads
                        // to message 8 and the next screen.
                        sendServiceData("否");
                    }
                }else {
                    Toast.makeText(this, "请填写完整", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_identity_card_discern:
                selectPhoto(1);
                break;
            case R.id.tv_category_bank:
                // When the list is not loaded yet, type 1 makes the handler open the chooser after
                // the fetch succeeds.
                if(bank!=null&&bank.length!=0&&bankCode!=null&&bankCode.length!=0){
                    setCompanyListShow();
                }else {
                   httpGetBankList(1);
                }
                break;
        }
    }

    private void setCompanyListShow() {
        DialogTextViewBuilder.setChoiceDialog(ctx, "请选择所属银行", bank, new DialogChoiceListener() {
            @Override
            public void onChoice(DialogInterface dialog, int position, String companyName) {
                // Keeps the chosen index so sendServiceData can send the matching bankCode entry.
                bankPosition = position;
                tv_category_bank.setText(bank[position]);
            }
        });
    }

    private void showProgressDialog(){
        // Creates a new dialog on each call and keeps only the latest. sendPhoto shows one dialog
        // for two parallel requests, so the first reply from either of them dismisses it.
        dialog=new ProgressDialog(this);
        dialog.setCancelable(true);
        dialog.show();
    }
    private void dismissProgressDialog(){
        if(dialog!=null) dialog.dismiss();;
    }
    /**
     * Removes the URL from both the disk and memory caches so the next displayImage reloads it.
     * Errors are only printed.
     */
    private void clearCaChe(String url){
        try{
            DiskCacheUtils.removeFromCache(url,imageLoader.getDiskCache());
            MemoryCacheUtils.removeFromCache(url,imageLoader.getMemoryCache());
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * 获取银行列表信息
     */
    private void httpGetBankList(final int type) {
        // Runs on a worker thread. With type 0 a successful fetch stays silent, and with type 1
        // message 1 opens the chooser. A failure shows remsg through message 2 for either type.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestBody formBody=new FormBody.Builder().build(); //表单提交
                OkHttpClient client= OkHttpClientUtil.getInstance(ctx);
                Request request=new Request.Builder().url(urlGetBankList).addHeader("content-type",
                        "application/x-www-form-urlencoded").post(formBody).build();
                try {
                    Response response=client.newCall(request).execute();
                    String datd=response.body().string();
                    JSONObject jsonObject=new JSONObject(datd);
                    String recode=jsonObject.getString("recode");
                    remsg=jsonObject.getString("remsg");
                    if (recode.equals("200")){
                        // The reply nests strings: "data" holds a JSON object whose BankList holds
                        // an array of objects with bank_name and bank_code. Each layer is read as
                        // a string and parsed again.
                        JSONArray array=new JSONArray(new JSONObject(jsonObject.getString("data")).getString("BankList"));
                        // Both arrays are replaced with new ones of the same length, so a name and
                        // its code always share an index.
                        bank=new String[array.length()];
                        bankCode=new String[array.length()];
                        for (int i=0;i<array.length();i++){
                            String name=array.getJSONObject(i).getString("bank_name");
                            String code=array.getJSONObject(i).getString("bank_code");
                            bank[i]=name;
                            bankCode[i]=code;
                        }
                        if(type==0){ //传0则不需要提示

                        }else if(type==1){
                            mHandler.sendEmptyMessage(1);
                        }
                    }else {
                        mHandler.sendEmptyMessage(2);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Network failures and malformed replies both end in message 2 with a prepared
                    // hint text.
                    setNetworkLoserHint(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setDataErrorHint();
                }
            }
        }).start();
    }
    private void setNetworkLoserHint(IOException exception){
        remsg= OkHttpClientUtil.getNetworkLoserHintStr(exception);
        mHandler.sendEmptyMessage(2);
    }
    private void setDataErrorHint(){
        remsg="数据发生错误，请重试";
        mHandler.sendEmptyMessage(2);
    }

    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Handler.getMessageName returns "0x" plus the hex value of what for messages without
            // a callback. So sendEmptyMessage(8) arrives as "0x8". Only what values 0 to 9 are
            // sent, so every case is a single digit.
            switch (mHandler.getMessageName(msg)){
                case "0x0": //失信被执行人
                    dismissProgressDialog();
                    Toast.makeText(BankCardActivity.this, "查询到您是失信被执行人，不能注册！", Toast.LENGTH_LONG).show();
                    break;
                case "0x1": //银行列表
                    setCompanyListShow();
                    break;
                case "0x2":
                    dismissProgressDialog();
                    Toast.makeText(BankCardActivity.this, remsg, Toast.LENGTH_SHORT).show();
                    break;
                case "0x4":
                    dismissProgressDialog();
                    // Marks the upload as done, which is what lets btn_next submit.
                    isSendService=true;
                    Toast.makeText(BankCardActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    tv_hint.setText("图片上传成功");
                    // Shows the bitmap that sendPhoto stored in phoneBitmap.
                    BankCardActivity.this.iv_identity_card_discern.setImageBitmap(phoneBitmap);
                    try{ //清除缓存
                        // Removes any cached copy of the earlier server image URL so it is not
                        // shown in place of the new upload.
                        String url= DesUtil.decode(ctx,sharedPreferences.getString("BankFrontUrl",""));
                        if(!url.equals("")){
                            clearCaChe(url);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case "0x5":
                    dismissProgressDialog();
                    Toast.makeText(BankCardActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    break;
                case "0x6":
                    try {
                        dismissProgressDialog();
                        Toast.makeText(BankCardActivity.this, "识别成功，请验证识别信息是否正确", Toast.LENGTH_LONG).show();
                        // Reads the "result" object. Each key is applied only if present, and
                        // spaces are removed from the card number, so "1234 5678" becomes
                        // "12345678".
                        JSONObject resultarr=(JSONObject) new JSONObject(discernData).opt("result");
                        if(resultarr.has("cardnumber")){
                            String cardnumber =resultarr.getString("cardnumber").replace(" ","");
                            et_bank_card_number.setText(cardnumber);  //银行卡号
                        }
                        if(resultarr.has("cardtype")){
                            et_bank_card_type.setText(resultarr.getString("cardtype"));  //银行卡类型
                        }
                        if(resultarr.has("cardname")){

                        }
                        isDiscern=true;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case "0x7": //识别失败
                    dismissProgressDialog();
                    if(isSendService){ //上传服务器成功后继续提示失败的原因
                        // Upload and recognition run at the same time, so which message appears
                        // depends on whether the upload reply was handled first.
                        Toast.makeText(BankCardActivity.this, "银行卡未识别，但可以下一步。"+remsg, Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(BankCardActivity.this, remsg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "0x8": //不是黑名单，跳转下一步
                    dismissProgressDialog();
                    Intent intent=new Intent(ctx,DrivingLicenceActivity.class);
                    intent.putExtra("JoinMode",JoinMode);
                    // Uses request code 8. A result code of 1001 from that screen is passed back
                    // in onActivityResult.
                    startActivityForResult(intent,8);
                    break;
                case "0x9":
                    dismissProgressDialog();
                    setDialog("提示",remsg,"我知道了");
                    break;
            }
        }
    };

    private void sendServiceData(final String blacklist) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every value except operateType and isEncode is encoded. operateType goes out as
                // stored in preferences, while httpSendPhoto decodes it first.
                RequestBody formBody=new FormBody.Builder().add("bankOwner", DesUtil.encode(ctx,et_name.getText().toString()))
                        .add("bankPhone",DesUtil.encode(ctx,et_phone_number.getText().toString()))
                        .add("bankNum",DesUtil.encode(ctx,et_bank_card_number.getText().toString()))
                        .add("bankIdcard",DesUtil.encode(ctx,et_identity_card.getText().toString()))
                        .add("bankName",DesUtil.encode(ctx,tv_category_bank.getText().toString())) //所属银行卡
                        .add("bankType",DesUtil.encode(ctx,et_bank_card_type.getText().toString()))
                        .add("bankCode",bankPosition==1000?"":DesUtil.encode(ctx,bankCode[bankPosition]))
                        .add("phoneNumber",DesUtil.encode(ctx,UserPhone))
                        .add("blacklist",DesUtil.encode(ctx,blacklist)) //是否黑名单中
                        .add("operateType",sharedPreferences.getString("operateType",""))
                        .add("isEncode","1") //是否加密
                        .build();
                OkHttpClient client= OkHttpClientUtil.getInstance(ctx);
                Request request=new Request.Builder().url(sendDataUrl).addHeader("content-type",
                        "application/x-www-form-urlencoded").post(formBody).build();
                try {
                    Response response=client.newCall(request).execute();
                    String datd=response.body().string();
                    LogUtil.i("发送信息：",datd);
                    JSONObject jsonObject=new JSONObject(datd);
                    String recode=jsonObject.getString("recode");
                    remsg=jsonObject.getString("remsg");
                    if (recode.equals("200")){
                        // Server success with "否" continues to the next screen (message 8). Any
                        // other flag shows the refusal message (message 0).
                        if(blacklist!=null && blacklist.equals("否")){
                            mHandler.sendEmptyMessage(8);
                        }else {
                            mHandler.sendEmptyMessage(0);
                        }
                    }else {
                        mHandler.sendEmptyMessage(2);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    setNetworkLoserHint(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setDataErrorHint();
                }
            }
        }).start();
    }
    private void selectPhoto(final int position) {
        adBuilder.setItems(strArr,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // arg1 indexes strArr: 0 takes a photo and anything else opens the gallery. It is
                // stored so that onActivityResult knows how to read the result.
                selectedPhoto=arg1;
                if(arg1==0){
                    // A timestamped name gives each camera shot its own file, for example
                    // 2020_01_02_03_04_05.jpg. position is passed along as the request code.
                    String filename = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
                    photoFile=FileIo.createAddDriverCameraPath(filename+".jpg");
                    PictureUtil.openCamera(BankCardActivity.this,photoFile,position);
                    LogUtil.i("拍照","拍照");
                }else {
                    PictureUtil.selectPhoto(BankCardActivity.this,position);
                    LogUtil.i("相册","相册");
                }
            }
        });
        adBuilder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            // The branch is chosen by selectedPhoto, not by requestCode.
            if(selectedPhoto==0){
                // Compresses the camera file into the fixed upload file and deletes the original
                // (isDelete true), then uploads at once without a preview dialog.
                Bitmap bitmap=getNewPath(this,photoFile,true);
                sendPhoto(bitmap);
            }else if(selectedPhoto==1){
                Uri uri = data.getData();
                String selectPath;
                // On API 19 and later, gallery URIs may be document URIs, which need a different
                // path lookup.
                if(Build.VERSION.SDK_INT>=19){
                    selectPath= UriTurnString.getPathByUri4kitkat(ctx, uri);
                }else {
                    selectPath= UriTurnString.getPathByUri(ctx, uri);
                }
                // A path that cannot be resolved or does not exist ends with a toast, and no
                // upload happens.
                if(selectPath!=null&&new File(selectPath).exists()){
                    Bitmap bm= PictureUtil.getSmallBitmap(selectPath);
                    showSelectPhotoDialog(bm,selectPath);
                }else {
                    Toast.makeText(ctx,"照片不存在",Toast.LENGTH_SHORT).show();
                }
            }
        }
        // A 1001 result from the next screen is passed up and this screen closes, so the result
        // travels back through the chain of screens.
        if(resultCode==1001){
            Intent intent=new Intent();
            setResult(1001,intent);
            finish();
        }
    }

    private void showSelectPhotoDialog(final Bitmap bitmap, final String selectPath) {
        View viewDialog= LayoutInflater.from(this).inflate(R.layout.dialog_select_photo_size,null);
        final AlertDialog dialog=new AlertDialog.Builder(ctx).create();
        // The title feature must be requested before show(), and the window content and size are
        // set only after show().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        Window window=dialog.getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        window.setGravity(Gravity.CENTER);
        window.setContentView(viewDialog);
        WindowManager.LayoutParams lp=window.getAttributes();
        lp.width= WindowManager.LayoutParams.MATCH_PARENT;
        lp.height= WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        ImageView iv_photo= (ImageView) viewDialog.findViewById(R.id.iv_photo);
        final CheckBox cb_original= (CheckBox) viewDialog.findViewById(R.id.cb_original);
        TextView tv_cancel= (TextView) viewDialog.findViewById(R.id.tv_cancel);
        TextView tv_sure= (TextView) viewDialog.findViewById(R.id.tv_sure);
        iv_photo.setImageBitmap(bitmap);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cb_original.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Shows the original file size next to the label while the box is checked.
                    cb_original.setText("原图"+ FileIo.FormetFileSize(FileIo.getFileSize(selectPath)));
                }else {
                    cb_original.setText("原图");
                }
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked copies the file unchanged. Unchecked compresses it using the bitmap
                // already decoded, and keeps the gallery original (isDelete false).
                if(cb_original.isChecked()){
                    copyFile(selectPath);
                }else {
                    getNewPath(BankCardActivity.this,new File(selectPath),false,bitmap);
                }
                dialog.dismiss();
                // Either way, the preview shown after a successful upload is the small bitmap
                // decoded for this dialog.
                sendPhoto(bitmap);
            }
        });
    }
    /**
    * 复制到专用文件夹中
    */
    private void copyFile(String selectPath) {
        File newFile=new File(FileIo.getAPPRegisterFileRootPath(),UserPhone+"_BankFront"+".jpg");
        // A failed copy only shows a toast. smallPhotoFile is still set, so the exists and size
        // check in sendPhoto decides whether an upload happens.
        if(!FileIo.copyFileChannel(selectPath,""+newFile)){
            Toast.makeText(ctx,"复制失败，请重试",Toast.LENGTH_SHORT).show();
        }
        smallPhotoFile=newFile;
    }

    private void photoRename(File filePhoto) {
        File newFile=null;
        try {
            String tempPath=filePhoto+"";
            // Takes the directory part up to the last "/" and renames the file to the fixed name
            // in that same folder. If an exception occurs first, smallPhotoFile becomes null.
            String path=tempPath.substring(0,tempPath.lastIndexOf("/"));
            newFile=new File(path,UserPhone+"_BankFront"+".jpg");
            if(filePhoto.exists()) filePhoto.renameTo(newFile);
        }catch (Exception e){
            e.printStackTrace();
        }
        smallPhotoFile=newFile;
    }

    /**
     * 上传
     */
    private void sendPhoto(Bitmap bitmap) {
        // Stored so that handler case 4 can show the image after the upload succeeds.
        phoneBitmap=bitmap;
        // The file must exist and pass the size check before the progress dialog is shown. Then
        // the upload and recognition threads are started together.
        if(smallPhotoFile!=null && smallPhotoFile.exists() && FileIo.isSizeNoNull(smallPhotoFile+"",1)){
            showProgressDialog();
            String photoName=smallPhotoFile.getName();
            httpSendPhoto(photoName);
            photoDiscern();
        }else {
            Toast.makeText(ctx,"文件不存在，请重试",Toast.LENGTH_SHORT).show();
        }
    }

    private void httpSendPhoto(final String photoName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MultipartBody.Builder builder=new MultipartBody.Builder().setType(MultipartBody.FORM);
                // The part name and the file name are both the file's own name, followed by three
                // decoded preference values.
                builder.addFormDataPart(photoName, photoName, RequestBody.create(MediaType.parse("image/jpg"),smallPhotoFile));
                builder.addFormDataPart("operateType",DesUtil.decode(ctx,sharedPreferences.getString("operateType","")));
                builder.addFormDataPart("c_url",DesUtil.decode(ctx,sharedPreferences.getString("c_url","")));
                builder.addFormDataPart("d_url",DesUtil.decode(ctx,sharedPreferences.getString("d_url","")));
                MultipartBody requestBody = builder.build();
                // Uses a new default client here instead of the one from OkHttpClientUtil.
                OkHttpClient client=new OkHttpClient();
                Request request=new Request.Builder().url(sendPhotoUrl).post(requestBody).build();
                try {
                    Response response=client.newCall(request).execute();
                    String data=response.body().string();
                    LogUtil.i("上传成功",data);
                    // Starts empty, so a reply that cannot be parsed falls through to message 2
                    // and shows whatever remsg last held.
                    String recode = "";
                    try {
                        JSONObject jsonObject=new JSONObject(data);
                        recode = jsonObject.getString("recode");
                        remsg = jsonObject.getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(recode.equals("200")){
                        mHandler.sendEmptyMessage(4);
                    }else {
                        mHandler.sendEmptyMessage(2);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Only I/O failures reach message 5 ("上传失败", upload failed). Non-200 replies
                    // go to message 2.
                    mHandler.sendEmptyMessage(5);
                }
            }
        }).start();
    }
    /**
     * 压缩图片
     */
    private Bitmap getNewPath(Activity activity, File filePhotot, boolean isDelete){
        // Writes to the same fixed name in the app's register folder each time, replacing any
        // earlier card image. This overload decodes from the file and returns the bitmap.
        String path=FileIo.getAPPRegisterFileRootPath()+"";
        File newFile=new File(path,UserPhone+"_BankFront"+".jpg");
        Bitmap bitmap=PictureUtil.compressPhoto(activity,filePhotot,newFile,isDelete);
        smallPhotoFile=newFile;
        return bitmap;
    }

    /**
     * 压缩图片
     */
    private void getNewPath(Activity activity, File filePhotot, boolean isDelete,Bitmap bm){
        // Same target as the other overload, but it reuses the bitmap it is given and returns
        // nothing.
        String path=FileIo.getAPPRegisterFileRootPath()+"";
        File newFile=new File(path,UserPhone+"_BankFront"+".jpg");
        PictureUtil.compressPhoto(activity,filePhotot,newFile,isDelete,bm);
        smallPhotoFile=newFile;
    }

    private void photoDiscern() {
        // The limit is 3 × 1024 × 1024 = 3,145,728 bytes. Larger files skip recognition without a
        // message, and only the upload runs.
        if(FileIo.getFileSize(smallPhotoFile+"")<=3*1024*1024){
           new Thread(new Runnable() {
               @Override
               public void run() {
                   // The elapsed time in milliseconds is logged once the reply has been parsed.
                   long a=System.currentTimeMillis();
                   OkHttpClient client = new OkHttpClient();
                   RequestBody formBody = new FormBody.Builder()
                           .add("key", "YOUR_API_KEY")
                           .add("bas64String", Util.getBase64(smallPhotoFile+""))
                           .build(); //表单提交
                   Request request = new Request.Builder().url(urlDiscern).addHeader("content-type", "application/x-www-form-urlencoded").post(formBody).build();
                   try {
                       Response response = client.newCall(request).execute();
                       String datd=response.body().string();
                       JSONObject jsonObject=new JSONObject(datd);
                       long b=System.currentTimeMillis();
                       long c=b-a;
                       LogUtil.i("时间","时间："+c);
                       LogUtil.i("识别结果：",datd);
                       // error_code "0" stores the reply and sends message 6. Any other code shows
                       // the service's "reason" through message 7.
                       if(Util.getJSONObjectString(jsonObject,"error_code").equals("0")){
                           discernData=datd;
                           mHandler.sendEmptyMessage(6);
                       }else {
                           remsg=Util.getJSONObjectString(jsonObject,"reason");
                           mHandler.sendEmptyMessage(7);
                       }
                   } catch (IOException e) {
                       e.printStackTrace();
                       // Network and parse errors both show the same timeout text through message
                       // 2.
                       requestTimeOut();

                   } catch (JSONException e) {
                       e.printStackTrace();
                       requestTimeOut();
                   }
               }
           }).start();
        }
    }

    private void requestTimeOut() {
        remsg="请求超时，请重试";
        mHandler.sendEmptyMessage(2);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Field values are saved only once a photo source was chosen, which is the same condition
        // onCreate uses to restore them.
        if(selectedPhoto!=1000){
            outState.putInt("selectedPhoto",selectedPhoto);
            // Both files are stored as strings by concatenation and turned back into paths in
            // onCreate.
            outState.putString("phoneSave",smallPhotoFile+"");
            outState.putBoolean("isSendService",isSendService);
            outState.putString("photoFile",photoFile+"");
            outState.putString("tv_hint",getTextText(tv_hint));
            outState.putString("et_bank_card_number",getEditText(et_bank_card_number));
            outState.putString("et_bank_card_type",getEditText(et_bank_card_type));
            outState.putString("tv_category_bank",getTextText(tv_category_bank));
            outState.putString("et_identity_card",getEditText(et_identity_card));
            outState.putString("et_name",getEditText(et_name));
            outState.putString("et_phone_number",getTextText(et_phone_number));
        }else {
            // Saving 1000 tells onCreate there is nothing to restore.
            outState.putInt("selectedPhoto",1000);
        }
        super.onSaveInstanceState(outState);
    }
    private String getTextText(TextView view) {
        return view.getText().toString();
    }
    private String getEditText(EditText view) {
        return view.getText().toString();
    }
}
