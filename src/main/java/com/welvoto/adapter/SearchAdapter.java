/*
 * Binds search results with the same profile lines as the liked-me list, plus a monologue line.
 * Each row shows either like/dislike buttons or a want-to-know label, depending on isSayHello.
 * Liking sends a greeting through ServerApi.sayHello; on success it switches the views in place
 * and records isSayHello "1" before updateItem. Disliking adds the user to the blacklist through
 * ServerApi, and the row is removed only after that call succeeds.
 */
package com.welvoto.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvoto.action.HeightConverter;
import com.welvoto.action.ProfileOptions;
import com.welvoto.action.ServerApi;
import com.welvoto.action.ServerApi.ResultListener;
import com.welvoto.action.ServerApi.SayHelloListener;
import com.welvoto.entity.Image;
import com.welvoto.entity.SearchUser;
import com.welvoto.entity.User;
import com.welvoto.entity.UserBase;
import com.welvoto.online.R;
import com.library.adapter.recyclerview.CommonRecyclerViewAdapter;
import com.library.adapter.recyclerview.RecyclerViewHolder;
import com.library.image.AvatarTransformation;
import com.library.image.ImageLoadConfig;
import com.library.image.ImageLoader;

import java.util.List;

/**
 * 搜索适配器
 */
public class SearchAdapter extends CommonRecyclerViewAdapter<SearchUser> {

	public SearchAdapter(Context context, int layoutResId) {
		this(context, layoutResId, null);
	}

	public SearchAdapter(Context context, int layoutResId, List<SearchUser> data) {
		super(context, layoutResId, data);
	}

	@Override
	protected void convert(final int position, final RecyclerViewHolder holder, final SearchUser item) {
		// 是否为空
		if (item != null) {
			final UserBase userBaseEnglish = item.getUserBaseEnglish();
			if (userBaseEnglish != null) {
				// 头像
				ImageView ivAvatar = (ImageView) holder.getView(R.id.search_item_avatar);
				Image image = userBaseEnglish.getImage();
				if (image != null) {
					String thumbnailUrl = image.getThumbnailUrl();
					// An empty thumbnail URL or a missing image sets a transparent drawable, so a
					// recycled holder's old avatar is cleared.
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

				// 昵称和年龄
				String nickName = userBaseEnglish.getNickName();
				int age = userBaseEnglish.getAge();
				// Ages below 18 are shown as 18, so a stored 17 appears as "18" after the nickname
				// and comma.
				age = age < 18 ? 18 : age;
				StringBuilder nickNameAge = new StringBuilder();
				if (!TextUtils.isEmpty(nickName)) {
					nickNameAge.append(nickName)
							.append("，");
				}
				holder.setText(R.id.search_item_nickname_age, nickNameAge
						.append(age)
						.toString());

				// 地区和工作
				StringBuilder areaJob = new StringBuilder();
				String provinceName = userBaseEnglish.getArea()
						.getProvinceName();
				if (!TextUtils.isEmpty(provinceName)) {
					areaJob.append(provinceName);
				}
				// The occupation code becomes a map key as a string; an unknown code falls back to
				// the "other" string after the comma.
				String jobName = ProfileOptions.getWorkMap()
						.get(String.valueOf(userBaseEnglish.getOccupation()));
				if (!TextUtils.isEmpty(jobName)) {
					areaJob.append("，")
							.append(jobName);
				} else {
					areaJob.append("，")
							.append(context.getResources()
									.getString(R.string.other));
				}
				holder.setText(R.id.search_item_area_job, areaJob.toString());

				// 身高和星座
				StringBuilder heightSign = new StringBuilder();
				String height = userBaseEnglish.getHeightCm();
				if (!TextUtils.isEmpty(height)) {
					heightSign.append(HeightConverter.formatHeight(height));
				}
				String signName = ProfileOptions.getConstellationMap()
						.get(String.valueOf(userBaseEnglish.getSign()));
				if (!TextUtils.isEmpty(signName)) {
					// The comma before the sign appears only when a height other than "0" is
					// present; with no height only the sign name is shown.
					if (TextUtils.isEmpty(height) || height.equals("0")) {

					} else {
						heightSign.append("，");
					}
					heightSign.append(signName);
				}
				holder.setText(R.id.search_item_height_sign, heightSign.toString());

				// 独白
				String monologue = userBaseEnglish.getMonologue();
				// An empty monologue is set as "" so a recycled row does not keep another user's
				// text.
				if (!TextUtils.isEmpty(monologue)) {
					holder.setText(R.id.search_item_monologue, monologue);
				} else {
					holder.setText(R.id.search_item_monologue, "");
				}

				final ImageView ivLike = (ImageView) holder.getView(R.id.search_item_like);
				final ImageView ivDislike = (ImageView) holder.getView(R.id.search_item_dislike);
				final TextView tvWantKnow = (TextView) holder.getView(R.id.search_item_want_know);

				// Only the exact string "1" counts as already greeted; null or any other value
				// shows the buttons.
				String isSayHello = item.getIsSayHello();
				// 是否打招呼
				if (!TextUtils.isEmpty(isSayHello) && "1".equals(isSayHello)) {
					// 已经打招呼，隐藏点赞和不点赞图标，显示文字
					ivLike.setVisibility(View.GONE);
					ivDislike.setVisibility(View.GONE);
					tvWantKnow.setVisibility(View.VISIBLE);
				} else {
					// 显示点赞和不点赞图标，隐藏文字
					ivLike.setVisibility(View.VISIBLE);
					ivDislike.setVisibility(View.VISIBLE);
					tvWantKnow.setVisibility(View.GONE);
				}

				// 对该用户点击喜欢
				ivLike.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// 获取图片
						String imageUrl = "";
						Image image = userBaseEnglish.getImage();
						// Without an image, the greeting carries an empty URL rather than null.
						if (image != null) {
							imageUrl = image.getImageUrl();
						}

						ServerApi.sayHello(context, userBaseEnglish.getId(), imageUrl, userBaseEnglish.getNickName(),
								"2", false, new SayHelloListener() {
									// The views are switched right away and the flag is stored on
									// the item, so any later rebind, including the one from
									// updateItem, keeps the greeted state. A failed call changes
									// nothing.
									@Override
									public void onSuccess(User user) {
										// 设置状态
										ivLike.setVisibility(View.GONE);
										ivDislike.setVisibility(View.GONE);
										tvWantKnow.setVisibility(View.VISIBLE);
										item.setIsSayHello("1");
										updateItem(item);
									}

									@Override
									public void onFailure() {

									}
								});
					}
				});

				// 对该用户点击不喜欢
				ivDislike.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 添加黑名单
						ServerApi.addToBlackList(userBaseEnglish.getId(), false, new ResultListener() {
							@Override
							public void onSuccess() {
								// 添加黑名单成功后删除
								removeItem(item);
							}

							@Override
							public void onFailure() {

							}
						});
					}
				});
			}
		}
	}
}
