/*
 * Binds each visitor row: the avatar, the nickname with age, the province and job, how long ago
 * the visit was, and the like, dislike or match state. convert takes the item's UserBase and fills
 * the row's views from it. The visit time is measured against systemTime, which stays 0 until
 * setSystemTime is called. Call setSystemTime before rows are bound.
 */
package com.welvoto.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welvoto.action.ProfileOptions;
import com.welvoto.entity.Area;
import com.welvoto.entity.Image;
import com.welvoto.entity.SeeMeUser;
import com.welvoto.entity.UserBase;
import com.welvoto.online.R;
import com.library.adapter.recyclerview.CommonRecyclerViewAdapter;
import com.library.adapter.recyclerview.RecyclerViewHolder;
import com.library.image.AvatarTransformation;
import com.library.image.ImageLoadConfig;
import com.library.image.ImageLoader;
import com.library.util.TimeUtil;

/**
 * Users who looked at my profile. Rows only show the like state; liking happens on the profile
 * screen.
 */
public class VisitorAdapter extends CommonRecyclerViewAdapter<SeeMeUser> {

    /**
     * The server's clock, against which visit times are shown.
     */
    private long systemTime;

    /**
     * layoutResId is the row layout, and it must contain every visitor_item_* view that convert
     * looks up.
     */
    public VisitorAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    /**
     * Only convert calls made after this see the new value. Rows that are already bound keep their
     * old time text until they are bound again.
     */
    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    @Override
    protected void convert(int position, RecyclerViewHolder holder, SeeMeUser item) {
        UserBase userBase = item.getUserBaseEnglish();
        // An item without user data returns before any view of the row is set.
        if (userBase == null) {
            return;
        }
        ImageView ivAvatar = (ImageView) holder.getView(R.id.visitor_item_avatar);
        // A missing Image passes a null url, which clears the avatar, as the comment below says.
        Image image = userBase.getImage();
        // an empty url clears the avatar
        ImageLoader.getInstance().load(context, new ImageLoadConfig.Builder()
                .url(image != null ? image.getThumbnailUrl() : null)
                .transformation(new AvatarTransformation())
                .imageView(ivAvatar)
                .build());

        String nickName = userBase.getNickName();
        // An empty nickname shows only the age, for example "25". Otherwise the text is "nick,
        // 25".
        holder.setText(R.id.visitor_item_nickname_age, TextUtils.isEmpty(nickName)
                ? String.valueOf(userBase.getAge()) : nickName + ", " + userBase.getAge());

        StringBuilder areaJob = new StringBuilder();
        Area area = userBase.getArea();
        if (area != null && !TextUtils.isEmpty(area.getProvinceName())) {
            areaJob.append(area.getProvinceName());
        }
        // The occupation code is turned into text to look up the job, so code 3 looks up "3". An
        // empty or missing job adds nothing.
        String job = ProfileOptions.getWorkMap().get(String.valueOf(userBase.getOccupation()));
        if (!TextUtils.isEmpty(job)) {
            // The separator goes in only when a province was written first. The text is then
            // "Province, Job", "Province", "Job" or empty.
            areaJob.append(areaJob.length() > 0 ? ", " : "").append(job);
        }
        holder.setText(R.id.visitor_item_area_job, areaJob.toString());

        long visitTime = item.getAddTimeMills();
        // A visit time of 0 or less shows no text rather than a time counted from zero.
        holder.setText(R.id.visitor_item_time,
                visitTime > 0 ? TimeUtil.getDisplayTime(context, systemTime, visitTime) : "");

        // matched: the match text; liked ("1") or disliked ("-1"): that icon, selected; else both
        boolean matched = "1".equals(item.getIsMatched());
        boolean liked = "1".equals(item.getIsSayHello());
        boolean disliked = "-1".equals(item.getIsSayHello());
        View ivLike = holder.getView(R.id.visitor_item_like);
        View ivDislike = holder.getView(R.id.visitor_item_dislike);
        // Visibility and selection are set on every bind because row views are reused. Without
        // this, a row would keep the icons of the user it showed before.
        ivLike.setVisibility(matched || disliked ? View.GONE : View.VISIBLE);
        ivLike.setSelected(liked);
        ivDislike.setVisibility(matched || liked ? View.GONE : View.VISIBLE);
        ivDislike.setSelected(disliked);
        holder.getView(R.id.visitor_item_match_success).setVisibility(matched ? View.VISIBLE : View.GONE);
    }
}
