/*
 * Loads each Image's thumbnail URL into the row's image view, with no transformation. Null items
 * are skipped, leaving a recycled view showing its previous picture.
 */
package com.welvoto.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.welvoto.entity.Image;
import com.welvoto.online.R;
import com.library.adapter.recyclerview.CommonRecyclerViewAdapter;
import com.library.adapter.recyclerview.RecyclerViewHolder;
import com.library.image.ImageLoadConfig;
import com.library.image.ImageLoader;

/**
 * 照片墙适配器
 */
public class PhotoWallAdapter extends CommonRecyclerViewAdapter<Image> {

	public PhotoWallAdapter(Context context, int layoutResId) {
		super(context, layoutResId);
	}

	@Override
	protected void convert(int position, RecyclerViewHolder holder, Image item) {
		// 是否为空
		if (item != null) {
			// 加载缩略图
			ImageView imageView = (ImageView) holder.getView(R.id.item_photo_wall);
			// Unlike the avatar lists, there is no empty-URL check; the URL goes straight to the
			// loader.
			ImageLoader.getInstance()
					.load(context, new ImageLoadConfig.Builder()
							.url(item.getThumbnailUrl())
							.imageView(imageView)
							.build());
		}
	}
}
