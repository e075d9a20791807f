package com.dortevo.sdk.chatview.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.dortevo.sdk.EventBusBean.PermissionBean;
import com.dortevo.sdk.R;
import com.dortevo.sdk.chatview.widgets.emotion.item.StickerItem;
import com.dortevo.sdk.sdkCustomUi.UiCustomOptions;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;
import com.dortevo.sdk.service.RequestParams;
import com.dortevo.sdk.util.IOUtils;
import com.dortevo.sdk.util.SdkConfig;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The chat's input bar: text with emoji, hold-to-talk voice, and a tool box (picture, camera).
 * Camera and recording ask for their permission through a PermissionBean first; the chat screen
 * then calls openCamera or startVoiceInput. In robot mode only text can be sent.
 */
public class InputChatView extends Fragment {

    public interface InputChatListener {
        void onPickLocMessage(Intent data);

        /**
         * data carries the picture paths under "outputList".
         */
        void onPickPhotoMessage(Intent data);

        void onSendMessage(String content);

        void onSendVoiceMessage(String voicePath, int round, String backName);

        void onTakePhotoMessage(Intent data);
    }

    /**
     * Request codes tell the two results apart in onActivityResult, so they must differ.
     */
    private static final int REQUEST_PICK = 11;
    private static final int REQUEST_CAMERA = 12;
    /** Emoji codes: "[1f" + code + "]" in text, drawable qysn_emoji_<code>. */
    private static final List<String> EMOJI = Arrays.asList("600", "601", "602", "603", "604", "605", "606", "607");

    private InputChatListener listener;
    private boolean robotMode;
    private EditText etInput;
    private Button btnVoice, btnHold, btnMore, btnEmoji;
    private GridView gvEmoji;
    private ChatToolBox toolBox;
    private MediaRecorder recorder;
    private File voiceFile;
    private long recordStart;
    /**
     * Kept from openCamera until the result, because the camera writes its picture to this file.
     */
    private File photoFile;

    public void setInputChatListener(InputChatListener listener) {
        this.listener = listener;
    }

    public void setRobotMode() {
        robotMode = true;
        applyMode();
    }

    /**
     * Back to the full input (an agent serves).
     */
    public void restoreInput() {
        robotMode = false;
        applyMode();
    }

    private void applyMode() {
        // Before onCreateView the views are null; the mode is kept and applied when the view is
        // built.
        if (btnVoice == null) {
            return;
        }
        int tools = robotMode ? View.GONE : View.VISIBLE;
        btnVoice.setVisibility(tools);
        btnMore.setVisibility(tools);
        if (robotMode) {
            // In robot mode the tool box closes and the text field returns; the emoji grid stays,
            // since text can still be sent.
            toolBox.setVisibility(View.GONE);
            showTextInput();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qysn_input_chat, container, false);
        etInput = (EditText) view.findViewById(R.id.et_input);
        btnVoice = (Button) view.findViewById(R.id.btn_voice);
        btnHold = (Button) view.findViewById(R.id.btn_hold_to_talk);
        btnEmoji = (Button) view.findViewById(R.id.btn_emoji);
        btnMore = (Button) view.findViewById(R.id.btn_more);
        gvEmoji = (GridView) view.findViewById(R.id.gv_emoji);
        toolBox = (ChatToolBox) view.findViewById(R.id.tool_box);
        view.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The text goes to the listener as typed, and the field is emptied whether or
                    // not a listener is set.
                    listener.onSendMessage(etInput.getText().toString());
                }
                etInput.setText("");
            }
        });
        btnVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the text field and the hold-to-talk button.
                if (btnHold.getVisibility() == View.VISIBLE) {
                    showTextInput();
                } else {
                    hideKeyboard();
                    etInput.setVisibility(View.GONE);
                    btnHold.setVisibility(View.VISIBLE);
                    btnVoice.setText(R.string.qysn_sdk_keyboard);
                }
            }
        });
        btnHold.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch is kept here, so the button is pressed and released by hand.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setPressed(true);
                    // Recording does not start here: the permission request goes out, and the chat
                    // screen then calls startVoiceInput.
                    EventBus.getDefault().post(new PermissionBean(getString(R.string.qysn_sdk_open_record)));
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setPressed(false);
                    // Only a release sends; a cancelled touch discards the recording.
                    stopVoiceInput(event.getAction() == MotionEvent.ACTION_UP);
                }
                return true;
            }
        });
        btnEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before hideKeyboard, which hides the grid.
                boolean show = gvEmoji.getVisibility() != View.VISIBLE;
                hideKeyboard();
                showTextInput();
                gvEmoji.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before hideKeyboard, which hides the tool box.
                boolean show = toolBox.getVisibility() != View.VISIBLE;
                hideKeyboard();
                toolBox.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
        // Resource 0 is unused, because getView builds its own items.
        gvEmoji.setAdapter(new ArrayAdapter<String>(getActivity(), 0, EMOJI) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // getIdentifier gives 0 when no such drawable exists.
                StickerItem item = new StickerItem(getContext(), getResources().getIdentifier("qysn_emoji_" + EMOJI.get(position), "drawable", getContext().getPackageName()));
                item.setFocusable(false);
                item.setClickable(false);
                return item;
            }
        });
        gvEmoji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Inserted at the caret; for example, "600" inserts "[1f600]".
                etInput.getText().insert(etInput.getSelectionStart(), "[1f" + EMOJI.get(position) + "]");
            }
        });
        UiCustomOptions options = SdkRunningClient.getInstance().getOptions();
        if (options != null && options.voiceBtnImage != 0) {
            // The voice button keeps its text, which switches between voice and keyboard.
            btnVoice.setBackgroundResource(options.voiceBtnImage);
        }
        if (options != null && options.emojiBtnImage != 0) {
            btnEmoji.setText(null);
            btnEmoji.setBackgroundResource(options.emojiBtnImage);
        }
        List<ChatToolBox.ToolItem> tools = new ArrayList<>();
        tools.add(new Tool(R.drawable.qysn_tool_picture, R.string.qysn_sdk_picture) {
            @Override
            public void onSelected() {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // The picked picture comes back under REQUEST_PICK.
                startActivityForResult(intent, REQUEST_PICK);
            }
        });
        tools.add(new Tool(R.drawable.qysn_tool_camera, R.string.qysn_sdk_camera) {
            @Override
            public void onSelected() {
                // The camera opens only once the chat screen has the permission and calls
                // openCamera.
                EventBus.getDefault().post(new PermissionBean(getString(R.string.qysn_sdk_open_camara)));
            }
        });
        toolBox.setData(tools);
        applyMode();
        return view;
    }

    /**
     * An inner class, so getString resolves the title through this fragment each time, which needs
     * it attached.
     */
    private abstract class Tool implements ChatToolBox.ToolItem {
        private final int icon;
        private final int title;

        Tool(int icon, int title) {
            this.icon = icon;
            this.title = title;
        }

        @Override
        public int getIconResId() {
            return icon;
        }

        @Override
        public String getTitle() {
            return getString(title);
        }
    }

    private void showTextInput() {
        // Null before onCreateView; then nothing is changed.
        if (etInput != null) {
            etInput.setVisibility(View.VISIBLE);
            btnHold.setVisibility(View.GONE);
            btnVoice.setText(R.string.qysn_sdk_voice);
        }
    }

    public void clearInput() {
        if (etInput != null) {
            etInput.setText("");
        }
    }

    public void onKeyboardShown(int keyboardHeight) {
        // The keyboard and the panels share the same space, so showing the keyboard closes the
        // emoji grid and the tool box.
        if (gvEmoji != null) {
            gvEmoji.setVisibility(View.GONE);
            toolBox.setVisibility(View.GONE);
        }
    }

    public void onKeyboardHidden() {
    }

    public void hideKeyboard() {
        // Before the view exists or after detach, there is nothing to hide.
        if (etInput == null || getActivity() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        gvEmoji.setVisibility(View.GONE);
        toolBox.setVisibility(View.GONE);
    }

    public void openCamera() {
        // The name changes with every millisecond. The authority SdkConfig.fileProvider must name
        // a FileProvider whose paths cover this directory, or getUriForFile throws.
        photoFile = new File(RequestParams.getImageCacheDir(getActivity()), "camera_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(getActivity(), SdkConfig.fileProvider, photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to the file's URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Records while the hold-to-talk button is down.
     */
    public void startVoiceInput() {
        // Skips when already recording, before the view exists, or when the finger was lifted
        // while the permission was asked.
        if (recorder != null || btnHold == null || !btnHold.isPressed()) {
            return;
        }
        try {
            voiceFile = new File(getActivity().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recordStart = System.currentTimeMillis();
            btnHold.setText(R.string.qysn_sdk_release_to_send);
        } catch (Exception e) {
            // On failure nothing records, and the next press can try again.
            recorder = null;
        }
    }

    private void stopVoiceInput(boolean send) {
        if (recorder == null) {
            return;
        }
        // Whole seconds, rounded down: 1.9 s gives 1.
        int seconds = (int) ((System.currentTimeMillis() - recordStart) / 1000);
        try {
            // MediaRecorder.stop throws when no audio was captured; nothing is sent then.
            recorder.stop();
        } catch (Exception e) {
            send = false;
        }
        recorder.release();
        recorder = null;
        btnHold.setText(R.string.qysn_sdk_hold_to_talk);
        // Under a second is taken as a slip and not sent.
        if (send && seconds >= 1 && listener != null) {
            // The length in seconds goes as round; backName is null.
            listener.onSendVoiceMessage(voiceFile.getAbsolutePath(), seconds, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or having no listener, are ignored.
        if (resultCode != Activity.RESULT_OK || listener == null) {
            return;
        }
        String path = null;
        if (requestCode == REQUEST_CAMERA && photoFile != null) {
            // The camera returns its picture in photoFile, not in data.
            path = photoFile.getAbsolutePath();
        } else if (requestCode == REQUEST_PICK && data != null && data.getData() != null) {
            // The picked content is copied into the cache, so the listener gets a plain file path.
            path = copyToCache(data.getData());
        }
        if (path != null) {
            ArrayList<String> outputList = new ArrayList<>();
            outputList.add(path);
            Intent photo = new Intent();
            photo.putStringArrayListExtra("outputList", outputList);
            listener.onPickPhotoMessage(photo);
        }
    }

    private String copyToCache(Uri uri) {
        File file = new File(RequestParams.getImageCacheDir(getActivity()), "pick_" + System.currentTimeMillis());
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = getActivity().getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            IOUtils.copy(in, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure (no stream, a read or write error) gives null, and nothing is sent.
            return null;
        } finally {
            // Both streams are closed even after the return in try.
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
    }
}
