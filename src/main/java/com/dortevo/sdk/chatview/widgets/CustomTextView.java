/*
 * Shows a chat message and replaces emoji codes of the form [1f...] with image spans wherever a
 * matching drawable exists. bindMessage stores a scroll checker and an identifier, then builds the
 * spanned text. Callers use shouldShow and isOnScreen to ask whether the view is visible and its
 * list is not scrolling. Both checks compare against a window size read once, when the view is
 * created.
 */
package com.dortevo.sdk.chatview.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dortevo.sdk.chatview.listener.ScrollListener;
import com.dortevo.sdk.chatview.widgets.emotion.span.EmotionDrawables;
import com.dortevo.sdk.chatview.widgets.emotion.span.EmotionSpan;
import com.dortevo.sdk.util.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomTextView extends TextView {
    /**
     * Identifier passed in with the last bound message and returned by getIdetify.
     */
    private Long identify;

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Alignment value given to every EmotionSpan this view creates.
     */
    private int alignment = 20;
    private ScrollListener checker;
    private String text = "";
    private boolean hasEmoji = false;
    /**
     * Field initializers run after the superclass constructor, so getContext is already usable
     * here; the window size is read once per view.
     */
    private int windowWidth = Util.getWindowWidth(getContext());
    private int windowHeight = Util.getWindowHeight(getContext());

    /**
     * hasEmoji is reset first so it reflects only this message. A null content clears the shown
     * text but leaves the previously stored text field as it was.
     */
    public void bindMessage(ScrollListener checker , String content  ,Long identify) {
        this.identify = identify;
        hasEmoji = false;
        this.checker = checker;
        if(content == null) {
            setText("");
            return;
        }
        this.text = content;
        SpannableStringBuilder htmlVersion;

        try {
            // emoji codes appear in the text as [1f...] and are replaced by drawable spans
            Pattern pattern = Pattern.compile("\\[1f(.*?)\\]");
            Matcher matcher = pattern.matcher(content);
            // The matcher scans the original content while replacements go into this builder. Each
            // span wraps a copy of the code's own text, so lengths stay equal and later match
            // offsets still line up.
            htmlVersion = new SpannableStringBuilder(content);
            while (matcher.find()) {
                hasEmoji = true;
                String emoji = matcher.group(1);
                String key = "[1f" + emoji + "]";
                // Steps back over "[1f" to where the code starts: in "hi[1fabc]" group 1 starts at
                // 5, so the replacement covers positions 2 to 9.
                int commandStart = matcher.start(1) - 3;
                // getIdentifier returns 0 when no drawable has this name, and the code is then
                // left as plain text.
                int imageId = getResources().getIdentifier("qysn_emoji_" + emoji, "drawable", getContext().getPackageName());
                if (imageId != 0) {
                    SpannableString span = new SpannableString(key);
                    EmotionDrawable emotionDrawable = EmotionDrawables.fromResource(getResources(), imageId);
                    if (emotionDrawable != null) {
                        emotionDrawable.bindView(this);
                        emotionDrawable.invalidateSelf();
                        EmotionSpan imageSpan = new EmotionSpan(getContext(), emotionDrawable, alignment);
                        span.setSpan(imageSpan, 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        htmlVersion.replace(commandStart, commandStart + key.length(), span);
                    }
                }
            }
        } catch (IllegalStateException e) {
            // If matching fails, the whole message is shown as plain text with no spans.
            htmlVersion = new SpannableStringBuilder(content);
            e.printStackTrace();
        }
        setText(htmlVersion);
    }

    public boolean hasEmoji() {
        return hasEmoji;
    }

    /**
     * True when no checker is bound; otherwise true only when the checker reports no scrolling and
     * the view is on screen.
     */
    public boolean shouldShow()  {
        return null== checker || ( !checker.isScrolling() && isOnScreen());
    }

    /**
     * Compares the view's on-screen position with the window width and height captured at
     * construction.
     */
    public boolean isOnScreen() {
        int []  onScreenLocation = new int[2];
        getLocationOnScreen(onScreenLocation);
        return (onScreenLocation[0] > 0 || onScreenLocation[0] <windowWidth) && onScreenLocation[1] > 0 && onScreenLocation[1] < windowHeight;
    }

    public Long getIdetify() {
        return identify;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
