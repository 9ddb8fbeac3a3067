/*
 * Binds each user who liked the current user. A row shows the avatar, nickname with age, province
 * with job, and height with sign, plus either like/dislike buttons or a matched label, depending
 * on isMatched. Liking calls ServerApi.sayHello; on success the item is marked as greeted and
 * matched and then rebound, so the label replaces the buttons. Disliking goes through
 * deleteLikeMe, a direct form POST carrying the stored token and platform info, which removes the
 * row only when the server reports success.
 */
package com.welvoto.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welvoto.action.HeightConverter;
import com.welvoto.action.ProfileOptions;
import com.welvoto.action.ServerApi;
import com.welvoto.action.ServerApi.SayHelloListener;
import com.welvoto.entity.BaseModel;
import com.welvoto.entity.Image;
import com.welvoto.entity.LikeMeUser;
import com.welvoto.entity.User;
import com.welvoto.entity.UserBase;
import com.welvoto.online.R;
import com.welvoto.storage.PlatformInfoStore;
import com.library.adapter.recyclerview.CommonRecyclerViewAdapter;
import com.library.adapter.recyclerview.RecyclerViewHolder;
import com.library.image.AvatarTransformation;
import com.library.image.ImageLoadConfig;
import com.library.image.ImageLoader;
import com.library.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 喜欢我的用户
 */
public class LikeMeAdapter extends CommonRecyclerViewAdapter<LikeMeUser> {

	public LikeMeAdapter(Context context, int layoutResId) {
		super(context, layoutResId);
	}

	@Override
	protected void convert(final int position, final RecyclerViewHolder holder, final LikeMeUser item) {
		// 是否为空
		if (item != null) {
			final UserBase userBaseEnglish = item.getUserBaseEnglish();
			if (userBaseEnglish != null) {
				// 头像
				ImageView ivAvatar = (ImageView) holder.getView(R.id.like_me_item_avatar);
				Image image = userBaseEnglish.getImage();
				if (image != null) {
					String thumbnailUrl = image.getThumbnailUrl();
					// A missing image or an empty thumbnail URL falls back to a transparent
					// drawable, clearing any avatar a recycled holder still shows.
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
				// Ages below 18 are raised to 18, so a stored 16 is shown as "18" after the
				// nickname and a full-width comma.
				age = age < 18 ? 18 : age;
				StringBuilder nickNameAge = new StringBuilder();
				if (!TextUtils.isEmpty(nickName)) {
					nickNameAge.append(nickName)
							.append("，");
				}
				holder.setText(R.id.like_me_item_nickname_age, nickNameAge
						.append(age)
						.toString());

				// 地区和工作
				StringBuilder areaJob = new StringBuilder();
				String provinceName = userBaseEnglish.getArea()
						.getProvinceName();
				if (!TextUtils.isEmpty(provinceName)) {
					areaJob.append(provinceName);
				}
				// The occupation code becomes a map key through String.valueOf. An unknown code
				// shows the "other" string after the comma instead of a job name.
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
				holder.setText(R.id.like_me_item_area_job, areaJob.toString());

				// 身高和星座
				StringBuilder heightSign = new StringBuilder();
				String height = userBaseEnglish.getHeightCm();
				if (!TextUtils.isEmpty(height)) {
					// The raw height string goes through HeightConverter before it is shown.
					heightSign.append(HeightConverter.formatHeight(height));
				}
				String signName = ProfileOptions.getConstellationMap()
						.get(String.valueOf(userBaseEnglish.getSign()));
				if (!TextUtils.isEmpty(signName)) {
					// A comma separates height and sign only when a height other than "0" exists.
					// For example, height "170" with a known sign gives the formatted height, a
					// comma, then the sign name; with no height only the sign name appears.
					if (TextUtils.isEmpty(height) || height.equals("0")) {

					} else {
						heightSign.append("，");
					}
					heightSign.append(signName);
				}
				holder.setText(R.id.like_me_item_height_sign, heightSign.toString());

				// 点赞图片和不点赞图片
				ImageView ivLike = (ImageView) holder.getView(R.id.like_me_item_like);
				ImageView ivDislike = (ImageView) holder.getView(R.id.like_me_item_dislike);

				// 匹配成功文本
				final TextView tvMatch = (TextView) holder.getView(R.id.like_me_item_match_success);

				// Only the exact string "1" counts as matched; null, empty or any other value
				// shows the like and dislike buttons.
				String isMatched = item.getIsMatched();
				// 是否匹配
				if (!TextUtils.isEmpty(isMatched) && "1".equals(isMatched)) {
					// 已经匹配，隐藏点赞和不点赞图标，显示文字
					ivLike.setVisibility(View.GONE);
					ivDislike.setVisibility(View.GONE);
					tvMatch.setVisibility(View.VISIBLE);
				} else {
					// 显示点赞和不点赞图标，隐藏文字
					ivLike.setVisibility(View.VISIBLE);
					ivDislike.setVisibility(View.VISIBLE);
					tvMatch.setVisibility(View.GONE);
				}

				// 对该用户点击喜欢
				ivLike.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// 获取图片
						Image image = userBaseEnglish.getImage();
						// A missing image sends an empty image URL rather than null.
						String imageUrl = image != null ? image.getImageUrl() : "";

						ServerApi.sayHello(context, userBaseEnglish.getId(), imageUrl, userBaseEnglish.getNickName(), "10", false,
								new SayHelloListener() {
									@Override
									public void onSuccess(User user) {
										// 设置状态
										item.setIsSayHello("1");
										// Setting both flags before updateItem makes the rebind
										// take the matched branch and hide the buttons. The
										// failure callback leaves the row unchanged.
										item.setIsMatched("1");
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
						// Passes the remote user's id for the request and the item itself, so the
						// callback can remove this exact entry.
						deleteLikeMe(userBaseEnglish.getId(), item);
					}
				});
			}
		}
	}

	/**
	 * 删除收到赞用户
	 */
	private void deleteLikeMe(String remoteId, final LikeMeUser item) {
		// 网络访问
		String deleteLikeMeUrl = "https://api.server.example:8092/app/msg/delLoveMe.json";
		// Sends the stored token as a header, and the platform info JSON and remote id as form
		// parameters. parseNetworkResponse turns the body into a BaseModel, which then reaches
		// onResponse.
		OkHttpUtils.post()
				.url(deleteLikeMeUrl)
				.addHeader("token", PlatformInfoStore.getToken())
				.addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson())
				.addParams("remoteId", remoteId)
				.build()
				.execute(new Callback() {

					@Override
					public BaseModel parseNetworkResponse(Response response, int id) throws IOException {
						// 返回Json
						String body = response.body()
								.string();
						// 不为空时解析
						if (!TextUtils.isEmpty(body)) {
							// An empty body returns null, which handleModel ignores, so the row
							// stays.
							return JSON.parseObject(body, BaseModel.class);
						}
						return null;
					}

					// A network failure only shows the operate-failed toast; the item remains in
					// the list.
					@Override
					public void onError(Call call, Exception e, int id) {
						// 失败提示
						ToastUtil.show(context, context.getString(R.string.operate_fail));
					}

					@Override
					public void onResponse(Object response, int id) {
						// 处理返回结果
						handleModel((BaseModel) response, id);
					}

					/**
					 * 处理信息
					 */
					public void handleModel(BaseModel model, int id) {
						// 如果不为空且请求成功
						if (model != null) {
							String isSucceed = model.getIsSucceed();
							if (!TextUtils.isEmpty(isSucceed)) {
								// Only isSucceed "1" removes the item. A null model or any other
								// value leaves it, with no message shown.
								if ("1".equals(isSucceed)) {
									// 移除该用户
									removeItem(item);
								}
							}
						}
					}
				});
	}
}
