package com.dortevo.sdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.chatview.listener.ScrollListener;
import com.dortevo.sdk.compts.PhotoViewActivity;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.sdkCustomUi.UiCustomOptions;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;
import com.dortevo.sdk.service.ChatService;
import com.dortevo.sdk.util.AudioHelper;
import com.dortevo.sdk.util.DImenUtil;
import com.dortevo.sdk.views.ChatMsgLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat list: notices (itp 6) centred, the visitor's messages on the right with their send
 * state (a failed one resends on tap), the agent's and robot's on the left. Tapping a picture opens
 * it full screen, tapping a voice message plays it.
 */
public class ChatMsgAdapter extends BaseAdapter {
    private final Context context;
    private final ScrollListener scrollListener;
    private final List<ChatMessage> messages = new ArrayList<>();
    private final List<ChatMessage> downloading = new ArrayList<>();
    /**
     * Options are read once, when the adapter is made. Null means no customization, and a 0 field
     * means the default.
     */
    private final UiCustomOptions options = SdkRunningClient.getInstance().getOptions();

    public ChatMsgAdapter(Context context, ScrollListener scrollListener) {
        this.context = context;
        this.scrollListener = scrollListener;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    /**
     * Welcome and hot messages pass the same filter as any other message.
     */
    public void addWelcomeMsg(ChatMessage msg, boolean refresh) {
        addMessage(msg, refresh);
    }

    public void addHotMsg(ChatMessage msg, boolean refresh) {
        addMessage(msg, refresh);
    }

    /**
     * Notices and what ChatMsgLayout draws are listed; others (the end of a session) show nothing.
     */
    public void addMessage(ChatMessage msg, boolean refresh) {
        // Only notices and types ChatMsgLayout draws are listed, so getView meets only its two row
        // types. A null msg adds nothing, but refresh still applies.
        if (msg != null && (msg.getItp() == ChatMessage.ITP_NOTICE || ChatMsgLayout.draws(msg.getItp()))) {
            messages.add(msg);
        }
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    public void addMessages(List<ChatMessage> list, boolean refresh) {
        for (ChatMessage msg : list) {
            // Refresh is held back per message, so a whole list causes one notifyDataSetChanged.
            addMessage(msg, false);
        }
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * The message waits for its file; updateDownloadResult fills it in.
     */
    public void addDownloadMessage(ChatMessage msg) {
        // This list is separate from messages, but the same object can be in both. Setting its
        // local file later changes the listed row.
        downloading.add(msg);
    }

    public void updateDownloadResult(String fileUrl, String localFile) {
        // The walk runs backwards so removing entry i does not skip the next one. Every waiting
        // message with this src is handled, not only the first.
        for (int i = downloading.size() - 1; i >= 0; i--) {
            ChatMessage msg = downloading.get(i);
            if (fileUrl != null && fileUrl.equals(msg.getSrc())) {
                // A null localFile still drops the message from waiting, leaving its local file
                // unset.
                if (localFile != null) {
                    msg.setLocalFile(localFile);
                }
                downloading.remove(i);
            }
        }
        // The list refreshes even when nothing matched.
        notifyDataSetChanged();
    }

    /**
     * Takes over the send state of the listed message with the same msgId.
     */
    public void updateSendResult(ChatMessage result) {
        for (ChatMessage msg : messages) {
            // Every equal message takes the state, not only the first.
            if (msg.equals(result)) {
                msg.setSendState(result.getSendState());
            }
        }
        notifyDataSetChanged();
    }

    public void clearAll() {
        messages.clear();
        downloading.clear();
        notifyDataSetChanged();
    }

    public void release() {
        // Playback stops before the lists clear. Unlike clearAll, this does not notify the list.
        AudioHelper.get().stopAll();
        messages.clear();
        downloading.clear();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public ChatMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and change when messages are inserted, so hasStableIds must stay
        // false.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value of getItemViewType (0 and 1), since ListView recycles views per
        // type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).getItp() == ChatMessage.ITP_NOTICE ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChatMessage msg = messages.get(position);
        int pad = DImenUtil.dip2px(context, 8);
        if (getItemViewType(position) == 0) {
            // A recycled view of type 0 was made by this branch, so the cast to TextView holds.
            TextView notice = convertView != null ? (TextView) convertView : new TextView(context);
            notice.setGravity(Gravity.CENTER);
            notice.setPadding(pad, pad, pad, pad);
            // The value passed is a colour resource id, so a custom tips colour must also be a
            // resource id, not a colour value.
            notice.setTextColor(context.getResources().getColor(options != null && options.msgItem_tips_textColor != 0
                    ? options.msgItem_tips_textColor : R.color.qysn_theme_gray));
            if (options != null && options.msgItem_tips_textSize != 0) {
                notice.setTextSize(options.msgItem_tips_textSize);
            }
            if (options != null && options.msgItem_tips_layoutBackground != 0) {
                notice.setBackgroundResource(options.msgItem_tips_layoutBackground);
            }
            notice.setText(msg.getWds());
            return notice;
        }
        Row row;
        // The Row in the tag lets a recycled view reuse its child views.
        if (convertView == null) {
            row = new Row(context, pad);
            convertView = row.root;
            convertView.setTag(row);
        } else {
            row = (Row) convertView.getTag();
        }
        // Messages not from the customer align right and are the only ones that show a send state.
        boolean mine = !msg.isFromCustomer();
        row.root.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
        int bubble = mine ? R.color.qysn_sdk_bubble_to : R.color.qysn_sdk_bubble_from;
        if (options != null) {
            int custom = mine ? options.msgItem_send_layoutBackground : options.msgItem_accept_layoutBackground;
            bubble = custom != 0 ? custom : bubble;
        }
        row.content.setBackgroundResource(bubble);
        row.content.setData(scrollListener, (long) msg.getId());
        row.content.buildViewWithData(msg);
        // The listener is set on every bind because a recycled row may have shown another message.
        row.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(msg);
            }
        });
        // A failed message shows a resend label that acts on tap.
        if (mine && msg.getSendState() == ChatMessage.STATE_SEND_FAILURE) {
            row.state.setVisibility(View.VISIBLE);
            row.state.setText(R.string.qysn_sdk_send_failed);
            row.state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marked pending before sending, so after the refresh the row shows sending
                    // and its listener is cleared.
                    msg.setSendState(ChatMessage.STATE_SEND_PENDING);
                    ChatService.sendMessage(context, msg);
                    notifyDataSetChanged();
                }
            });
        } else if (mine && msg.getSendState() == ChatMessage.STATE_SEND_PENDING) {
            row.state.setVisibility(View.VISIBLE);
            row.state.setText(R.string.qysn_sdk_sending);
            // Cleared so a row recycled from a failed message does not resend on tap.
            row.state.setOnClickListener(null);
        } else {
            // A GONE view cannot be tapped, so any leftover listener stays harmless.
            row.state.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void open(ChatMessage msg) {
        if (msg.getItp() == ChatMessage.ITP_IMAGE) {
            // The downloaded file is preferred over the remote src. Nothing opens when there is no
            // local file and src is null.
            String url = !TextUtils.isEmpty(msg.getLocalFile()) ? msg.getLocalFile() : msg.getSrc();
            if (url != null) {
                Intent intent = new Intent(context, PhotoViewActivity.class);
                intent.putExtra("KEY_IMAGE_URL", url);
                context.startActivity(intent);
            }
        } else if (msg.getItp() == ChatMessage.ITP_AUDIO && !TextUtils.isEmpty(msg.getLocalFile())) {
            msg.setVoicePlaying(true);
            AudioHelper.get().play(msg.getLocalFile(), new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared when playback finishes, through AudioHelper's callback.
                    msg.setVoicePlaying(false);
                }
            });
        }
    }

    private static class Row {
        final LinearLayout root;
        final ChatMsgLayout content;
        final TextView state;

        /**
         * The state label is added before the bubble, and LinearLayout is horizontal by default,
         * so the label sits left of a right-aligned bubble.
         */
        Row(Context context, int pad) {
            root = new LinearLayout(context);
            root.setPadding(pad, pad / 2, pad, pad / 2);
            state = new TextView(context);
            state.setPadding(pad, 0, pad, 0);
            content = new ChatMsgLayout(context);
            content.setPadding(pad, pad, pad, pad);
            root.addView(state);
            root.addView(content);
        }
    }
}
