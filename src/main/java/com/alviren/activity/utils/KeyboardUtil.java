package com.alviren.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.alviren.activity.R;

/**
 * 登录界面自带的键盘（不用系统输入法），显示在界面的 keyboard_view 中。
 * 字母键盘 qwerty、数字键盘 symbols、符号键盘 interpunction 之间用功能键切换。
 */
public class KeyboardUtil {
    /** 切到符号键盘 */
    public static final int KEYCODE_INTERPUNCTION = -7;

    private final KeyboardView keyboardView;
    private final EditText editText;
    private final Keyboard letterKeyboard, numberKeyboard, interpunctionKeyboard;
    private boolean isUpper;

    /**
     * @param type 0 先显示字母键盘（密码），1 先显示数字键盘（验证码）
     */
    public KeyboardUtil(Activity activity, Context ctx, EditText editText, int type) {
        this.editText = editText;
        letterKeyboard = new Keyboard(ctx, R.xml.qwerty);
        numberKeyboard = new Keyboard(ctx, R.xml.symbols);
        interpunctionKeyboard = new Keyboard(ctx, R.xml.interpunction);
        // The activity's layout must contain keyboard_view. Any type other than 1 starts on the
        // letter keyboard.
        keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        keyboardView.setKeyboard(type == 1 ? numberKeyboard : letterKeyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(listener);
    }

    public void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
    }

    private void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
    }

    private void changeCase() {
        isUpper = !isUpper;
        for (Keyboard.Key key : letterKeyboard.getKeys()) {
            // Only single-letter labels change case; codes[0] is updated too so the typed
            // character matches the label shown.
            if (key.label != null && key.label.length() == 1 && Character.isLetter(key.label.charAt(0))) {
                key.label = isUpper ? key.label.toString().toUpperCase() : key.label.toString().toLowerCase();
                key.codes[0] = key.label.charAt(0);
            }
        }
        // Keys are redrawn so the changed labels appear. Case is kept when switching keyboards and
        // coming back.
        keyboardView.invalidateAllKeys();
    }

    private final KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            switch (primaryCode) {
                case Keyboard.KEYCODE_DELETE:
                    // Deletes one character before the cursor; at position 0 nothing happens.
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                    break;
                case Keyboard.KEYCODE_DONE:
                case Keyboard.KEYCODE_CANCEL:
                    hideKeyboard();
                    break;
                case Keyboard.KEYCODE_SHIFT:
                    changeCase();
                    break;
                case Keyboard.KEYCODE_MODE_CHANGE:
                    // Letters switch to numbers; from numbers or symbols it always goes back to
                    // letters.
                    keyboardView.setKeyboard(keyboardView.getKeyboard() == letterKeyboard ? numberKeyboard : letterKeyboard);
                    break;
                case KEYCODE_INTERPUNCTION:
                    keyboardView.setKeyboard(interpunctionKeyboard);
                    break;
                default:
                    // With no selection getSelectionStart returns -1, so the character is inserted
                    // at 0.
                    editable.insert(Math.max(start, 0), Character.toString((char) primaryCode));
            }
        }

        @Override public void onPress(int primaryCode) {
        }

        @Override public void onRelease(int primaryCode) {
        }

        @Override public void onText(CharSequence text) {
        }

        @Override public void swipeLeft() {
        }

        @Override public void swipeRight() {
        }

        @Override public void swipeDown() {
        }

        @Override public void swipeUp() {
        }
    };
}
