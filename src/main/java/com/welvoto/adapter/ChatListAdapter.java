/*
 * Binds each chat list row from two parts of a Chat. The first is the other user's profile:
 * avatar, nickname with age, and province. The second is the last-message summary: time, unread
 * badge and status line. Either part may be null and is then skipped, leaving those views as the
 * recycled holder had them. Times are formatted against serverTime, and the status wording depends
 * on showPlaceholder; the caller sets both before the list is bound.
 */
package com.welvoto.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvoto.activity.UserInfoActivity;
import com.welvoto.entity.Chat;
import com.welvoto.entity.ChatMsg;
import com.welvoto.entity.Image;
import com.welvoto.entity.UserBase;
import com.welvoto.online.R;
import com.library.adapter.recyclerview.CommonRecyclerViewAdapter;
import com.library.adapter.recyclerview.RecyclerViewHolder;
import com.library.image.AvatarTransformation;
import com.library.image.ImageLoadConfig;
import com.library.image.ImageLoader;
import com.library.util.TimeUtil;

import java.util.List;

/**
 * 联系人列表适配器
 */
public class ChatListAdapter extends CommonRecyclerViewAdapter<Chat> {

	/** 服务器当前时间 */
	private long serverTime;

	/** 添加占位符 */
	private boolean showPlaceholder;

	public ChatListAdapter(Context context, int layoutResId) {
		this(context, layoutResId, null);
	}

	public ChatListAdapter(Context context, int layoutResId, List<Chat> data) {
		super(context, layoutResId, data);
	}

	@Override
	protected void convert(int position, final RecyclerViewHolder holder, final Chat item) {
		// 是否为空
		if (item != null) {
			final UserBase userBaseEnglish = item.getUserBaseEnglish();
			if (userBaseEnglish != null) {
				// 头像
				ImageView ivAvatar = (ImageView) holder.getView(R.id.chat_item_avatar);
				Image image = userBaseEnglish.getImage();
				// A missing image or an empty thumbnail URL sets a transparent drawable, which
				// replaces any avatar a recycled holder still shows.
				if (image != null) {
					String thumbnailUrl = image.getThumbnailUrl();
					if (!TextUtils.isEmpty(thumbnailUrl)) {
						ImageLoader.getInstance()
								.load(context, new ImageLoadConfig.Builder()
										.url(thumbnailUrl)
										.transformation(new AvatarTransformation())
										.imageView(ivAvatar)
										.build());
					} else {
						ivAvatar.setImageResource(R.drawable.transparent);
					}
				} else {
					ivAvatar.setImageResource(R.drawable.transparent);
				}
				ivAvatar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the profile of this row's user by id; the cast requires an
						// Activity context.
						UserInfoActivity.start((Activity) context, userBaseEnglish.getId(), null, "3");
					}
				});

				// 昵称和年龄
				String nickName = userBaseEnglish.getNickName();
				int age = userBaseEnglish.getAge();
				// Ages under 18 are shown as 18. For a stored age of 16 the label reads the
				// nickname, a full-width comma, then "18"; without a nickname it is just "18".
				age = age < 18 ? 18 : age;
				StringBuilder nickNameAge = new StringBuilder();
				if (!TextUtils.isEmpty(nickName)) {
					nickNameAge.append(nickName)
							.append("，");
				}
				holder.setText(R.id.chat_item_nickname_age, nickNameAge
						.append(age)
						.toString());

				// 地区
				String provinceName = userBaseEnglish.getArea()
						.getProvinceName();
				// The province is written only when it is non-empty; otherwise the view keeps
				// whatever text it held before.
				if (!TextUtils.isEmpty(provinceName)) {
					holder.setText(R.id.chat_item_area, provinceName);
				}
			}

			ChatMsg chatMsg = item.getChat();
			if (chatMsg != null) {
				// 设置时间
				long addTimeMills = chatMsg.getAddTimeMills();
				// A non-positive time clears the label instead of formatting it against
				// serverTime.
				if (addTimeMills > 0) {
					String timeStr = TimeUtil.getDisplayTime(context, serverTime, addTimeMills);
					holder.setText(R.id.chat_item_time, timeStr);
				} else {
					holder.setText(R.id.chat_item_time, "");
				}

				// 显示未读消息数
				TextView tvUnreadCnt = (TextView) holder.getView(R.id.userInfo_unread_cnt);
				int unreadCount = chatMsg.getUnreadCount();
				if (unreadCount > 0) {
					// Counts above 9 collapse to "N" so the badge stays one character: 5 shows
					// "5", and 12 shows "N".
					if (unreadCount > 9) {
						tvUnreadCnt.setText("N");
					} else {
						tvUnreadCnt.setText(String.valueOf(unreadCount));
					}
					tvUnreadCnt.setVisibility(View.VISIBLE);
				} else {
					tvUnreadCnt.setVisibility(View.GONE);
				}

				// 设置内容
				ImageView ivMatch = (ImageView) holder.getView(R.id.chat_item_match_pic);
				// The match icon is hidden first on every bind, so it appears only for status 4,
				// even in a holder last used by a status 4 row.
				ivMatch.setVisibility(View.GONE);
				TextView tvType = (TextView) holder.getView(R.id.chat_item_type);
				int chatStatus = chatMsg.getChatStatus();
				// Statuses 1 and 4 set a fixed 16sp prompt. Statuses 2 and 3 use 14sp and are
				// touched only when the last content is non-empty. Any other status leaves the
				// text view as it was.
				if (chatStatus == 1) {
					// 未聊天
					tvType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					tvType.setText(context.getResources().getString(R.string.begin_chat));
				} else if (chatStatus == 2 || chatStatus == 3) {
					// 已聊天
					String lastContent = chatMsg.getLastContent();
					if (!TextUtils.isEmpty(lastContent)) {
						tvType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
						// With showPlaceholder set, already-chatted rows show the begin-chat
						// string in place of the real last message.
						if (showPlaceholder) {
							tvType.setText(context.getString(R.string.begin_chat));
						} else {
							tvType.setText(lastContent);
						}
					}
				} else if (chatStatus == 4) {
					// 匹配用户
					ivMatch.setVisibility(View.VISIBLE);
					tvType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					tvType.setText(context.getResources().getString(R.string.match_chat));
				}
			}
		}
	}

	/**
	 * 设置当前时间
	 */
	public void setServerTime(long serverTime) {
		// The value is read while binding, so the list must be refreshed for existing rows to show
		// times against it.
		this.serverTime = serverTime;
	}

	/**
	 * 添加占位符
	 */
	public void setShowPlaceholder(boolean showPlaceholder) {
		// Changes only the text of rows bound afterwards; rows already on screen need a refresh.
		this.showPlaceholder = showPlaceholder;
	}
}
