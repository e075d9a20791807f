/*
 * Renders one chat message in a vertical LinearLayout holding four pre-inflated children: a text
 * view, a voice image, a picture view and a knowledge-list container. initViews inflates and adds
 * them once. buildViewWithData picks a branch by the message's itp value and sets the visibility
 * of the children itself, so the same layout can be rebound to another message. setData should be
 * called before a text message is bound, because its scroll listener and identifier go to the text
 * view's bindMessage. The evaluate link, the transfer link and the knowledge rows do nothing once
 * the session has ended, and they act only when the view's context is an InfoSubmitActivity.
 */
package com.dortevo.sdk.views;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevo.sdk.R;
import com.dortevo.sdk.chatview.listener.ScrollListener;
import com.dortevo.sdk.chatview.widgets.CustomTextView;
import com.dortevo.sdk.compts.InfoSubmitActivity;
import com.dortevo.sdk.dialog.EndSessionDialog;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.pictureselector.util.DensityUtil;
import com.dortevo.sdk.sdkCallBack.FrgType;
import com.dortevo.sdk.sdkCallBack.JumpCallBack;
import com.dortevo.sdk.sdkCustomUi.UiCustomOptions;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dortevo.sdk.util.DImenUtil;
import com.dortevo.sdk.util.JsonHelper;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息项显示view
 * 
 */
public class ChatMsgLayout extends LinearLayout {

	CustomTextView tv_content;
	ImageView iv_voice;
	ImageView iv_image;
	/**
	 * Fixed 70 by 100 dp size for image messages, converted to pixels once in initViews.
	 */
	private LinearLayout.LayoutParams imageParams;
	private ScrollListener scollListener;
	/**
	 * Stored by setData and handed to the text view's bindMessage with the scroll listener.
	 */
	private Long idetify;
	LinearLayout layout_knowledge;
	RequestOptions options;
	UiCustomOptions uiOptions = null;
	/**
	 * Chat id of the last evaluate message bound here with isFromCustomer true; the evaluate
	 * dialog sends it with the chosen grade.
	 */
	private String evaluateChatId;

	/**
	 * Link span appended to the evaluate prompt; the right dialog button builds the evaluate
	 * message through SdkRunningClient and passes it, with the grade, to the activity's
	 * sendEvalut.
	 */
	protected ClickableSpan evaluateClickSpan = new ClickableSpan() {
		@Override
		public void onClick(View view) {
			if (SdkRunningClient.getInstance().isSessionEnd()) {// 如果会话结束，点击无效
				return;
			}
			EndSessionDialog endDialog = new EndSessionDialog(view.getContext(),
					true, false);
			endDialog
					.setButtonCallback(new EndSessionDialog.ButtonCallback() {

						@Override
						public void onButtonLeftCallback(Dialog dialog,
														 boolean isHasServerFeedBack, boolean isOther,
														 int selectGrade) {
						}

						@Override
						public void onButtonRightCallback(Dialog dialog,
														  boolean isHasServerFeedBack, boolean isOther,
														  int selectGrade) {
							// This is the layout's context, not the dialog's; without an
							// InfoSubmitActivity the grade is not sent.
							Context context = getContext();
							if (context == null
									|| !(context instanceof InfoSubmitActivity)) {
								return;
							}
							InfoSubmitActivity infoSubmitActivity = (InfoSubmitActivity) context;
							ChatMessage evaluateMessage = SdkRunningClient
									.getInstance()
									.sendEvaluateMessage(selectGrade,
											evaluateChatId);
							infoSubmitActivity.sendEvalut(selectGrade,
									evaluateMessage);
						}
					});
			// The dialog is built and wired on every click but shown only while no evaluation has
			// been sent.
			if (!SdkRunningClient.getInstance().isEvaluteSended()) {
				endDialog.show();
			}

		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// A zero option means unset, so the SDK colour resource is used; a non-zero option is
			// read as a colour resource id, not a colour value.
			if (uiOptions != null && uiOptions.evaluate_TextColor != 0) {
				ds.setColor(getResources().getColor(
						uiOptions.evaluate_TextColor));
			} else {
				ds.setColor(getResources().getColor(
						R.color.qysn_sdk_process_evalute_color));
			}
			ds.setUnderlineText(true);
		}
	};

	protected ClickableSpan transferClickSpan = new ClickableSpan() {
		@Override
		public void onClick(View view) {
			if (SdkRunningClient.getInstance().isSessionEnd()) {// 如果会话结束，点击无效
				return;
			}
			// Acts only during robot reception and while no transfer request is pending; the
			// pending flag blocks repeat clicks until the callback clears it.
			if (SdkRunningClient.getInstance().isRobotStatus()
					&& !SdkRunningClient.getInstance().isTransferRequsting()) {// 机器人接待，人工接代才有效
				SdkRunningClient.getInstance().setTransferRequsting(true);
				Context context = getContext();
				if (context == null || !(context instanceof InfoSubmitActivity)) {
					return;
				}
				final InfoSubmitActivity activity = (InfoSubmitActivity) context;
				SdkRunningClient.getInstance()
						.changeToLeaveOrVisitor(new JumpCallBack() {

							@Override
							public void sdkJumpCallBack(FrgType type) {
								SdkRunningClient.getInstance()
										.setTransferRequsting(false);
								// The activity may have finished while the request was pending, so
								// navigation is skipped then; each handled FrgType maps to one
								// activity call, and other types do nothing.
								if (activity != null
										&& !activity.isFinishing()) {
									switch (type) {
										case TYPE_VISITOR:
											activity.jumpToInfoFragmentByHidden();
											break;
										case TYPE_LEAVE_MSG:
											activity.jumpToLeaveFragmentByHidden();
											break;
										case TYPE_CHAT:
											activity.chatFragShowInput();
											break;
										default:
											break;
									}
								}
							}
						});
			}

		}

		@Override
		public void updateDrawState(TextPaint ds) {
			if (uiOptions != null && uiOptions.transfer_TextColor != 0) {
				ds.setColor(getResources().getColor(
						uiOptions.transfer_TextColor));
			} else {
				ds.setColor(getResources().getColor(
						R.color.qysn_sdk_transfer_customer));
			}
			ds.setUnderlineText(true);
		}
	};

	/**
	 * Sends the clicked row's tag, the bare question text, as a new text message in the JSON shape
	 * getExpressionString reads: a wds array holding that one question, plus fixed colour and
	 * font-style fields.
	 */
	private OnClickListener knowledgeClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			if (SdkRunningClient.getInstance().isSessionEnd()) {// 如果会话结束，点击无效
				return;
			}
			String tag = (String) view.getTag();
			Context context = getContext();
			if (context == null || !(context instanceof InfoSubmitActivity)) {
				return;
			}
			final InfoSubmitActivity activity = (InfoSubmitActivity) context;
			JSONObject contentObject = new JSONObject();
			JSONObject dataObject = new JSONObject();
			dataObject.put("F", "微软雅黑");
			dataObject.put("S", "13");
			JSONArray jsonArray = new JSONArray();
			contentObject.put("C", "0x000000");
			contentObject.put("style", dataObject);
			contentObject.put("wds", jsonArray);
			jsonArray.add(tag);
			String contentWds = contentObject.toString();
			ChatMessage message = SdkRunningClient.getInstance()
					.sendTextMessage(contentWds);
			// The returned message is passed on so the activity can add it to the chat display.
			activity.refreshChatUI(message);
		}
	};

	/**
	 * Inflates each child without a parent and adds them in a fixed order: text, voice, image,
	 * knowledge. Glide options centre-crop and skip the disk cache, and the UI options are read
	 * once here for all later binds.
	 */
	private void initViews() {
		options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE);
		tv_content = (CustomTextView) LayoutInflater.from(getContext())
				.inflate(R.layout.qysn_chat_item_text, null, false);
		iv_voice = (ImageView) LayoutInflater.from(getContext()).inflate(
				R.layout.qysn_chat_item_voice, null, false);
		iv_image = (ImageView) LayoutInflater.from(getContext()).inflate(
				R.layout.qysn_chat_item_image, null, false);
		layout_knowledge = (LinearLayout) LayoutInflater
				.from(getContext()).inflate(
						R.layout.qysn_item_knowledge_selectable, null, false);
		imageParams = new LinearLayout.LayoutParams(
				DImenUtil.dip2px(getContext(), 70),
				DImenUtil.dip2px(getContext(), 100));

		uiOptions = SdkRunningClient.getInstance().getOptions();

		addView(tv_content);
		addView(iv_voice);
		addView(iv_image);
		addView(layout_knowledge);
		setOrientation(LinearLayout.VERTICAL);
	}

	public ChatMsgLayout(Context context) {
		super(context);
		initViews();
	}

	public ChatMsgLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * 解析消息内容
	 */
	private String getExpressionString(Context context, String str) {

		SpannableStringBuilder spannableString = new SpannableStringBuilder();
		JSONObject jo = JsonHelper.parseObject2(str);

		try {

			if (jo == null && str != null) {
				String ss = Html.fromHtml(str).toString();
				if (ss != null) {
					spannableString.append(ss);
				}

			} else {
				/**
				 * 拿到文字部分并且拼起来
				 */
				JSONArray jsonArray = jo.getJSONArray("wds");
				if (jsonArray != null) {
					int size = jsonArray.size();
					for (int i = 0; i < size; i++) {
						String string = jsonArray.getString(i);
						String spanText = Html.fromHtml(string).toString();
						if (spanText != null) {
							spannableString.append(spanText);
						}
						if (i != size - 1) {
							spannableString.append("\n");
						}

					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return spannableString.toString();
	}

	/** Whether buildViewWithData draws a message of this itp (4 and unknown values it leaves alone). */
	public static boolean draws(int itp) {
		// Tests raw numeric ranges rather than the ChatMessage constants, so the two must be kept
		// in agreement.
		return (itp >= 0 && itp <= 3) || itp == 5 || (itp >= 10 && itp <= 12);
	}

	public void buildViewWithData(ChatMessage msg) {
		if (msg == null)
			return;
		int itp = msg.getItp();
		if (ChatMessage.ITP_IMAGE == itp) {
			iv_image.setVisibility(VISIBLE);
			iv_image.setLayoutParams(imageParams);
			tv_content.setVisibility(GONE);
			iv_voice.setVisibility(GONE);
			layout_knowledge.setVisibility(GONE);
			String url = msg.getSrc();
			String filePath = msg.getLocalFile();
			// A local file is used only when a path exists and isFromCustomer is false; otherwise
			// the remote src is loaded, and a null src starts no load.
			if (!TextUtils.isEmpty(filePath) && !msg.isFromCustomer()) {
				if (filePath.contains(".gif")) {
					Glide.with(getContext()).load(new File(filePath)).apply(options)
							.thumbnail(0.6f).into(iv_image);
				} else {
					Glide.with(getContext()).load(new File(filePath)).apply(options)
							.thumbnail(0.6f).into(iv_image);
				}
			} else {
				if (url != null) {
					if (url.contains(".gif")) {
						Glide.with(getContext()).load(url).apply(options).thumbnail(0.6f)
								.into(iv_image);
					} else {
						Glide.with(getContext()).load(url).apply(options).thumbnail(0.6f)
								.into(iv_image);
					}
				}
			}

		} else if (ChatMessage.ITP_FILE == itp) {
			iv_voice.setVisibility(GONE);
			layout_knowledge.setVisibility(GONE);
			iv_image.setVisibility(GONE);
			tv_content.setVisibility(VISIBLE);
			tv_content.setText(getContext()
					.getString(R.string.qysn_sdk_not_support));
			tv_content.setTextColor(getResources().getColor(
					R.color.qysn_sdk_msg_from_color));

		} else if (ChatMessage.ITP_EVALUATE == itp) {
			// A customer evaluate message shows a prompt plus the clickable link and records its
			// chat id for the dialog; any other shows the already-evaluated text.
			if (msg.isFromCustomer()) {
				evaluateChatId = msg.getChatId();
				SpannableString spString = new SpannableString(getContext()
						.getString(R.string.qysn_sdk_start_evalute));
				spString.setSpan(evaluateClickSpan, 0, spString.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				tv_content.setText(getContext().getString(
						R.string.qysn_sdk_please_check_service));
				tv_content.append(spString);
				tv_content.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				tv_content.setText(getContext().getString(
						R.string.qysn_sdk_already_evalute));
			}
			tv_content.setTextColor(getResources().getColor(
					R.color.qysn_sdk_msg_from_color));
			tv_content.setVisibility(VISIBLE);
			layout_knowledge.setVisibility(GONE);
			iv_voice.setVisibility(GONE);
			iv_image.setVisibility(GONE);
			iv_image.setTag(null);
		} else if (ChatMessage.ITP_LIVE_AUDIO == itp) {

		} else if (ChatMessage.ITP_AUDIO == itp) {// 語音
			tv_content.setVisibility(GONE);
			layout_knowledge.setVisibility(GONE);
			iv_image.setVisibility(GONE);
			iv_voice.setVisibility(VISIBLE);
			LayoutParams params = (LayoutParams) iv_voice
					.getLayoutParams();
			int voiceSize = msg.getAudioDuration();
			// The margin grows with duration: if dip2px(3) gives 6 px, a duration of 10 gives 60
			// px, placed on the left when isFromCustomer is false and on the right otherwise; the
			// voice drawable is chosen by the same flag.
			int space = DImenUtil.dip2px(getContext(),3) * voiceSize;
			if (!msg.isFromCustomer()) {
				params.setMargins(space, params.topMargin, params.rightMargin,
						params.bottomMargin);
			} else {
				params.setMargins(params.leftMargin, params.topMargin, space,
						params.bottomMargin);
			}
			iv_voice.setLayoutParams(params);
			iv_voice.setImageResource(msg.isFromCustomer() ? R.drawable.qysn_chat_msg_voice_left : R.drawable.qysn_chat_msg_voice_right);
		} else if (ChatMessage.ITP_KNOWLEDGE_BASE == itp) {
			// Only the first "<p>" is removed before rendering, and text containing an "<img" tag
			// is shown as empty rather than rendered.
			String str = msg.getWds();
			if(!TextUtils.isEmpty(str)){
				str = str.replaceFirst("<p>", "");
			}

			if(str!=null && str.contains("<img")){
				tv_content.setText("");
			}else{
				tv_content.setText(Html.fromHtml(str));
			}
			if (msg.isFromCustomer()) {
				tv_content.setTextColor(getResources().getColor(
						R.color.qysn_sdk_msg_from_color));
			} else {
				tv_content.setTextColor(getResources().getColor(
						R.color.qysn_theme_gray));
			}


			tv_content.setVisibility(VISIBLE);
			layout_knowledge.setVisibility(GONE);
			iv_voice.setVisibility(GONE);
			iv_image.setVisibility(GONE);
			iv_image.setTag(null);
		} else if (ChatMessage.ITP_KNOWLEDGE_SELECTABLE == itp) {
			//设置知识库条目
			showKnowledgeList(msg);

		} else if (itp == ChatMessage.ITP_TEXT || ChatMessage.ITP_SYSTEM_GENERATION == itp) {

			// Size is reset to wrap content on each bind, so a size left by a previous message
			// does not carry over.
			LayoutParams lp = (LayoutParams) tv_content
					.getLayoutParams();
			lp.width = LayoutParams.WRAP_CONTENT;
			lp.height = LayoutParams.WRAP_CONTENT;

			// The text view gets plain text, not the raw wds, together with the listener and
			// identifier from setData, which are null if setData was never called.
			tv_content.bindMessage(scollListener,
					getExpressionString(getContext(), msg.getWds()), idetify);

			tv_content.setLayoutParams(lp);

			// The default colour is set first and then overridden by a non-zero UI option; the
			// text size changes only when its option is non-zero.
			if (msg.isFromCustomer()) {
				tv_content.setTextColor(getResources().getColor(
						R.color.qysn_sdk_msg_from_color));
				if (uiOptions != null) {
					if (uiOptions.msgItem_accept_textSize != 0) {
						tv_content
								.setTextSize(uiOptions.msgItem_accept_textSize);
					}
					if (uiOptions.msgItem_accept_textColor != 0) {
						tv_content.setTextColor(getContext().getResources()
								.getColor(
										uiOptions.msgItem_accept_textColor));
					}
				}

			} else {
				tv_content.setTextColor(getResources().getColor(
						R.color.qysn_sdk_msg_to_color));
				if (uiOptions != null) {
					if (uiOptions.msgItem_send_textSize != 0) {
						tv_content.setTextSize(uiOptions.msgItem_send_textSize);
					}
					if (uiOptions.msgItem_send_textColor != 0) {
						tv_content.setTextColor(getContext().getResources()
								.getColor(
										uiOptions.msgItem_send_textColor));
					}
				}

			}

			tv_content.setVisibility(VISIBLE);
			layout_knowledge.setVisibility(GONE);
			iv_voice.setVisibility(GONE);
			iv_image.setVisibility(GONE);
			iv_image.setTag(null);
		}

	}

	/**
	 * Expects wds to be JSON with a "content" string and a "related" array and tags the container
	 * with the raw wds; if it does not parse, this returns before any child's visibility is
	 * changed.
	 */
	private void showKnowledgeList(ChatMessage msg) {

		String guideWord = msg.getWds();
		layout_knowledge.setTag(guideWord);

		JSONObject object = JsonHelper.parseObject(guideWord);
		if(object==null){
			return;
		}
		String h_content = object.getString("content");

		JSONArray relatedArray = object.getJSONArray("related");
		//  其他知识条目布局
		TextView tv_title = (TextView) layout_knowledge
				.findViewById(R.id.tv_content);


		if(!TextUtils.isEmpty(h_content) && h_content.contains("#")){
			// Splits content around a #...# pair: group 1 is the text before, group 3 the link
			// text without hashes, group 4 the rest. The leading group is greedy, so the last pair
			// on a line wins: "a #x# b #y# c" gives "a #x# b ", "y" and " c". The dot does not
			// match newlines, so each line can match separately, and the loop keeps only the last
			// match.
			Pattern pattern = Pattern.compile("(.*)(\\#(.*?)\\#)(.*)");

			String sourceText = null;
			String linkText = null;
			String suffixText = null;
			Matcher matcher = pattern.matcher(h_content);
			while (matcher.find()){
				sourceText = matcher.group(1);
				linkText = matcher.group(3);
				//分组4
				suffixText = matcher.group(4);
			}

			// Content with a single "#" or no closing pair produces no match and is shown as plain
			// text.
			if (linkText == null) {
				tv_title.setText(h_content);
			} else {
			//给可点击的字符串添加可点击样式
			SpannableString spString = new SpannableString(linkText);
			spString.setSpan(transferClickSpan, 0, spString.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			//第一部分字符串
			tv_title.setText(sourceText);
			//可点击字符串
			tv_title.append(spString);
			//第三部分字符串
			tv_title.append(suffixText);
			tv_title
					.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}else{
			tv_title.setText(h_content);
		}

		LayoutParams params = (LayoutParams) tv_title.getLayoutParams();
		params.height = LayoutParams.WRAP_CONTENT;
		tv_title.setLayoutParams(params);
		tv_title.setVisibility(VISIBLE);
		int titleColor = getResources().getColor(
				R.color.qysn_sdk_msg_from_color);
		if (uiOptions != null) {
			if (uiOptions.msgItem_knowlege_titleColor != 0) {
				titleColor = getResources()
						.getColor(uiOptions.msgItem_knowlege_titleColor);
			}
			if (uiOptions.msgItem_knowlege_titleSize != 0) {
				tv_title.setTextSize(uiOptions.msgItem_knowlege_titleSize);
			}
		}
		tv_title.setTextColor(titleColor);

		int childCount = layout_knowledge.getChildCount();
		// Removes every child except the first so that rows from a previous bind do not pile up;
		// rows are re-added below.
		for (int i = childCount -1; i > 0; i--) {
			layout_knowledge.removeViewAt(i);
		}

		// With content, a newline and the "maybe ask" string in the title colour follow it;
		// without content, the message's guide text is appended instead.
		if (relatedArray != null && relatedArray.size() > 0) {
			String temp = h_content;
			if (!TextUtils.isEmpty(h_content)) {
				tv_title.append("\n");
				String str = getContext().getString(
						R.string.qysn_sdk_u_maybe_ask);
				SpannableStringBuilder builder = new SpannableStringBuilder(str);
				builder.setSpan(new ForegroundColorSpan(titleColor), 0,
						str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				tv_title.append(builder);

			} else {
				temp = msg.getGuideMsg();
				if (!TextUtils.isEmpty(temp)) {
					tv_title.append(temp);
				}
			}

			int contentColor = getResources().getColor(
					R.color.qysn_sdk_knowledge_color);
			float textSize = 0;
			if (uiOptions != null) {
				if (uiOptions.msgItem_knowlege_textColor != 0) {
					contentColor = getResources().getColor(
							uiOptions.msgItem_knowlege_textColor);
				}
				if (uiOptions.msgItem_knowlege_textSize != 0) {
					textSize = uiOptions.msgItem_knowlege_textSize;
				}
			}

			// Empty entries are skipped, but numbering uses the array index, so ["A","","B"] shows
			// "1. A" and "3. B".
			for (int i = 0; i < relatedArray.size(); i++) {
				if (TextUtils.isEmpty(relatedArray.getString(i))) {
					continue;
				}
				TextView textView = (TextView) LayoutInflater
						.from(getContext()).inflate(
								R.layout.qysn_chat_item_text, null, false);
				LayoutParams rowParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				rowParams.topMargin = DensityUtil.dp2px(getContext(), 6);
				textView.setLayoutParams(rowParams);
				textView.setTextColor(contentColor);
				if (textSize != 0) {
					textView.setTextSize(textSize);
				}
				textView.setVisibility(VISIBLE);
				textView.setText(String.format("%d. %s", i + 1,
						relatedArray.getString(i)));
				// The tag holds the bare question without its number; knowledgeClickListener sends
				// it.
				textView.setTag(relatedArray.getString(i));
				textView.setOnClickListener(knowledgeClickListener);
				layout_knowledge.addView(textView);
			}
		}
		// Only the knowledge container is left visible for this message type.
		layout_knowledge.setVisibility(VISIBLE);
		tv_content.setVisibility(GONE);
		iv_voice.setVisibility(GONE);
		iv_image.setVisibility(GONE);
		iv_image.setTag(null);
	}


	/**
	 * 获取语音显示控件
	 */
	public ImageView getVoiceImage() {
		// Returns the same view for the layout's whole lifetime, since it is inflated once in
		// initViews.
		return iv_voice;
	}


	/**
	 * Only stores the values; they take effect at the next bind of a text message.
	 */
	public void setData(ScrollListener scrollListener, Long identify) {
		this.scollListener = scrollListener;
		this.idetify = identify;

	}

}
