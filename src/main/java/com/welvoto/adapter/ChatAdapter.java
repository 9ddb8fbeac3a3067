/*
 * Binds chat messages into a list with several row types. getItemViewType sorts each message by
 * whether its uid equals the stored user's uid and by its message type string. getItemLayout turns
 * that signed view type into a left or right, text or voice layout, and convert runs the same test
 * again to pick a binder. Sent type "4" rows go to bindRightMessage, while received "3" and "4"
 * rows go to bindLeftMessage. The server time, partner avatar and intercept flag are shared by
 * every row, so callers set them before the list is bound or refreshed.
 */
package com.welvoto.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvoto.action.UiHelper;
import com.welvoto.activity.UserInfoActivity;
import com.welvoto.entity.Message;
import com.welvoto.online.R;
import com.welvoto.storage.UserInfoStore;
import com.library.adapter.recyclerview.MultiItemRecyclerViewAdapter;
import com.library.adapter.recyclerview.RecyclerViewHolder;
import com.library.image.AvatarTransformation;
import com.library.image.ImageLoadConfig;
import com.library.image.ImageLoader;
import com.library.util.ActivityUtil;
import com.library.util.TimeUtil;

import java.util.List;

/**
 * 聊天界面的消息适配器
 */
public class ChatAdapter extends MultiItemRecyclerViewAdapter<Message> {

	/** 服务器当前时间 */
	private long serverTime;

	/** 对方头像 */
	private String partnerAvatar;

	/** 是否已拦截 */
	private boolean intercepted;

	public ChatAdapter(Context context, int layoutResId) {
		// Passes null as the data list, so items are supplied later through the base adapter.
		this(context, layoutResId, null);
	}

	public ChatAdapter(Context context, int layoutResId, List<Message> data) {
		super(context, layoutResId, data);
	}

	/**
	 * 绑定发送消息（显示在右侧）
	 */
	private void bindRightMessage(final RecyclerViewHolder holder, Message item) {
		// 创建日期
		long createDateMills = item.getCreateDateMills();
		// 显示时间
		TextView tvTime = (TextView) holder.getView(R.id.chat_msg_time_right);
		// A non-positive creation time hides the time label. The else branch matters because
		// holders are recycled, and a label shown for an earlier row would otherwise stay visible.
		if (createDateMills > 0) {
			// The label is worked out relative to serverTime rather than the device clock, so it
			// depends on setServerTime having been called; until then the reference value is 0.
			String timeStr = TimeUtil.getDisplayTime(context, serverTime, createDateMills);
			tvTime.setText(timeStr);
			tvTime.setVisibility(View.VISIBLE);
		} else {
			tvTime.setVisibility(View.GONE);
		}

		// 显示内容
		String content = item.getContent();
		// Empty or null content is set to "" so a recycled row never keeps the previous message's
		// text.
		if (!TextUtils.isEmpty(content)) {
			holder.setText(R.id.chat_msg_right, ActivityUtil.formatText(content));
		} else {
			holder.setText(R.id.chat_msg_right, "");
		}
	}

	/**
	 * 绑定接收消息（显示在左侧）
	 */
	private void bindLeftMessage(final RecyclerViewHolder holder, final Message item, boolean showAdminAvatar) {
		// 创建日期
		long createDateMills = item.getCreateDateMills();
		// 显示时间
		TextView tvTime = (TextView) holder.getView(R.id.chat_msg_time_left);
		if (createDateMills > 0) {
			String timeStr = TimeUtil.getDisplayTime(context, serverTime, createDateMills);
			tvTime.setText(timeStr);
			tvTime.setVisibility(View.VISIBLE);
		} else {
			tvTime.setVisibility(View.GONE);
		}

		// 显示头像
		ImageView ivAvatar = (ImageView) holder.getView(R.id.chat_msg_avatar_left);
		// Admin rows show a bundled drawable and clear the click listener, which also drops a
		// listener left on a recycled avatar by a partner row.
		if (showAdminAvatar) {
			ImageLoader.getInstance().loadResource(context, ivAvatar, R.drawable.admin);
			ivAvatar.setOnClickListener(null);
		} else {
			// Every non-admin incoming row uses the single partnerAvatar URL rather than a
			// per-message image, so setPartnerAvatar must be called for avatars to appear.
			ImageLoader.getInstance()
					.load(context, new ImageLoadConfig.Builder()
							.url(partnerAvatar)
							.transformation(new AvatarTransformation())
							.imageView(ivAvatar)
							.build());
			ivAvatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the profile of the clicked message's sender; the cast requires the
					// adapter to have been built with an Activity context.
					UserInfoActivity.start((Activity) context, item.getUid(), null, "4");
				}
			});
		}

		// 显示内容
		LinearLayout layout = (LinearLayout) holder.getView(R.id.chat_msg_intercept);
		TextView msgText = (TextView) holder.getView(R.id.chat_msg_left);
		// The flag is adapter-wide, so when it is set every incoming bubble is swapped for the
		// intercept panel at once. Both branches set the visibility of the text and the panel, so
		// recycled rows switch cleanly.
		if (intercepted) {
			// 需要拦截
			msgText.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			holder.getView(R.id.chat_btn_intercept).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap makes both calls in order: UiHelper.postPayWay first, then
					// UiHelper.startGooglePay on the context cast to an Activity.
					UiHelper.postPayWay(context, "7", null);
					UiHelper.startGooglePay((Activity) context, "intent_key_intercept");
				}
			});
		} else {
			// 直接显示内容
			msgText.setVisibility(View.VISIBLE);
			layout.setVisibility(View.GONE);
			String content = item.getContent();
			if (!TextUtils.isEmpty(content)) {
				msgText.setText(ActivityUtil.formatText(content));
			} else {
				msgText.setText("");
			}
		}
	}

	@Override
	protected int getItemLayout(int viewType) {
		int resId = 0;
		// View types are signed: positive for rows the local user sent (right side), negative for
		// received rows (left side); 1 and -1 are text, 2 and -2 are voice. Any other value,
		// including 0, leaves resId at 0.
		switch (viewType) {
		case -1:
			resId = R.layout.item_chat_msg_left;
			break;
		case 1:
			resId = R.layout.item_chat_msg_right;
			break;
		case 2:
			resId = R.layout.item_chat_voice_right;
			break;
		case -2:
			resId = R.layout.item_chat_voice_left;
			break;
		default:
			break;
		}
		return resId;
	}

	@Override
	protected int getItemViewType(int position, Message item) {
		// An empty uid returns type 0 without the message type being read.
		String uid = item.getUid();
		if (!TextUtils.isEmpty(uid)) {
			String type = item.getMsgType();
			// 判断消息的发送者
			if (uid.equals(UserInfoStore.getUid())) {
				// 发送消息
				if (!TextUtils.isEmpty(type)) {
					if ("4".equals(type)) {
						// 发文本消息
						return 1;
					} else if ("7".equals(type)) {
						// 发语音消息
						return 2;
					}
				}
			} else {
				// 接收消息
				if (!TextUtils.isEmpty(type)) {
					// Types "3" and "4" both map to -1, so admin and ordinary received text share
					// item_chat_msg_left and differ only in how bindLeftMessage fills the avatar.
					// For example, a foreign uid with type "3" gives -1.
					if ("3".equals(type)) {
						// 管理员消息
						return -1;
					} else if ("4".equals(type)) {
						// 接收文本消息
						return -1;
					} else if ("7".equals(type)) {
						// 接收语音消息
						return -2;
					}
				}
			}
		}
		return 0;
	}

	@Override
	protected void convert(int position, final RecyclerViewHolder holder, final Message item) {
		// 是否为空
		if (item != null) {
			// This branching mirrors getItemViewType, so a change to one must be made in the
			// other, or a row could be bound by a method that expects views its layout lacks.
			String uid = item.getUid();
			if (!TextUtils.isEmpty(uid)) {
				String type = item.getMsgType();
				// 判断消息的发送者
				if (uid.equals(UserInfoStore.getUid())) {
					// 发送消息
					if (!TextUtils.isEmpty(type)) {
						if ("4".equals(type)) {
							// 发文本消息
							bindRightMessage(holder, item);
						} else if ("7".equals(type)) {
							// 发语音消息
						}
					}
				} else {
					// 接收消息
					if (!TextUtils.isEmpty(type)) {
						if ("3".equals(type)) {
							// 管理员消息
							bindLeftMessage(holder, item, true);
						} else if ("4".equals(type)) {
							// 接收文本消息
							bindLeftMessage(holder, item, false);
						} else if ("7".equals(type)) {
							// 接收语音消息
						}
					}
				}
			}
		}
	}

	/**
	 * 设置当前时间
	 */
	public void setServerTime(long serverTime) {
		// The value is read during binding, so rows already on screen keep their old time text
		// until they are rebound.
		this.serverTime = serverTime;
	}

	/**
	 * 设置对方头像
	 */
	public void setPartnerAvatar(String avatar) {
		this.partnerAvatar = avatar;
	}

	public void setIntercepted(boolean intercepted) {
		// Like serverTime, this takes effect only for rows bound after the call, so the list needs
		// a refresh.
		this.intercepted = intercepted;
	}
}
