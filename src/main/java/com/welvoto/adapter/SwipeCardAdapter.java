/*
 * Holds the deck of SearchUser cards for a swipe view in a list of its own; every mutator changes
 * that list and then notifies the view. A card shows the user's photo, the nickname with the age,
 * and the area's province name, and its like and dislike marks start hidden. Inserting at position
 * 0 puts a card back on top, and removing position 0 takes the top card off.
 */
package com.welvoto.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvoto.entity.Area;
import com.welvoto.entity.Image;
import com.welvoto.entity.SearchUser;
import com.welvoto.entity.UserBase;
import com.welvoto.online.R;
import com.library.image.ImageLoadConfig;
import com.library.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards of the deck: position 0 is the top card.
 */
public class SwipeCardAdapter extends BaseAdapter {

    private final Context mContext;
    private final int mLayoutResId;
    /**
     * The adapter owns this list; setData and addData copy the given elements in, so later changes
     * to the caller's list are not shown.
     */
    private final List<SearchUser> mData = new ArrayList<>();

    public SwipeCardAdapter(Context context, int layoutResId) {
        mContext = context;
        mLayoutResId = layoutResId;
    }

    /**
     * The position must be from 0 to the current size, or ArrayList throws
     * IndexOutOfBoundsException.
     */
    public void insertItem(int position, SearchUser user) {
        mData.add(position, user);
        notifyDataSetChanged();
    }

    /**
     * Removes by index, so the cards below move up one place; an out-of-range position throws.
     */
    public void removeItem(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void setData(List<SearchUser> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<SearchUser> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public SearchUser getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever a card is inserted or removed above.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        ImageView ivPhoto = (ImageView) view.findViewById(R.id.item_swipefling_avatar);
        TextView tvNameAge = (TextView) view.findViewById(R.id.item_swipefling_name_age);
        TextView tvArea = (TextView) view.findViewById(R.id.item_swipefling_area);
        // a reused card must not keep the like/dislike marks of a swipe in progress
        view.findViewById(R.id.item_swipefling_like).setAlpha(0f);
        view.findViewById(R.id.item_swipefling_dislike).setAlpha(0f);

        // Every SearchUser is expected to carry a UserBase; its image and area may be null and are
        // handled below.
        UserBase userBase = getItem(position).getUserBaseEnglish();
        Image image = userBase.getImage();
        // an empty url clears the photo
        ImageLoader.getInstance().load(mContext, new ImageLoadConfig.Builder()
                .url(image != null ? image.getImageUrl() : null)
                .imageView(ivPhoto)
                .build());
        String nickName = userBase.getNickName();
        // Without a nickname only the age shows, e.g. "25"; with one it reads "nick, 25".
        tvNameAge.setText(TextUtils.isEmpty(nickName) ? String.valueOf(userBase.getAge())
                : nickName + ", " + userBase.getAge());
        Area area = userBase.getArea();
        // A null area clears the text, so a recycled card does not keep another user's province.
        tvArea.setText(area != null ? area.getProvinceName() : null);
        return view;
    }
}
