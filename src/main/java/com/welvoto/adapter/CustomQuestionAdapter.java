/*
 * Lists question tags with a delete button on each row. A tap asks the server to delete that
 * question by its id, and only the success callback removes the item from the adapter. If the call
 * fails, the row stays.
 */
package com.welvoto.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.welvoto.action.ServerApi;
import com.welvoto.action.ServerApi.ResultListener;
import com.welvoto.entity.TQuestionTag;
import com.welvoto.online.R;
import com.library.adapter.recyclerview.CommonRecyclerViewAdapter;
import com.library.adapter.recyclerview.RecyclerViewHolder;
import com.library.util.ActivityUtil;

/**
 * 自定义问题适配器
 */
public class CustomQuestionAdapter extends CommonRecyclerViewAdapter<TQuestionTag> {

	public CustomQuestionAdapter(Context context, int layoutResId) {
		super(context, layoutResId);
	}

	@Override
	protected void convert(final int position, final RecyclerViewHolder holder, final TQuestionTag item) {
		// 是否为空
		if (item != null) {
			// 显示问题内容
			String questionContent = ActivityUtil.formatText(item.getQuestionContent());
			// An empty formatted result is set as "" so a recycled row drops the previous
			// question's text.
			if (!TextUtils.isEmpty(questionContent)) {
				holder.setText(R.id.item_custom_question, questionContent);
			} else {
				holder.setText(R.id.item_custom_question, "");
			}

			// 删除按钮
			holder.getView(R.id.item_custom_question_del).setOnClickListener(new View.OnClickListener() {
				// Removal uses the captured item rather than the bound position; onFailure does
				// nothing, so nothing changes on the screen.
				@Override
				public void onClick(View v) {

					// 删除问题
					ServerApi.deleteQuestion(item.getId(), true, new ResultListener() {
						@Override
						public void onSuccess() {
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
