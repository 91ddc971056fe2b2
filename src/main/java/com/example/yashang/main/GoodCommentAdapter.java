/*
 * Adapter that fills one comment row per Comment with name and rank, content and time, reusing
 * rows through a ViewHolder stored in the view's tag.
 */
package com.example.yashang.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yashang.BaseAdapterMy;
import com.example.yashang.R;

/**
 * 商品评论列表的适配器：用户名、评分、评论内容、时间
 */
public class GoodCommentAdapter extends BaseAdapterMy<Comment> {

	public GoodCommentAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.inflate_comment_listview_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Comment comment = datas.get(position);
		// The rank is appended as text after two spaces and a label. For example, name "abc" with
		// rank "4" shows "abc  评分：4".
		holder.tvName.setText(comment.getUserName() + "  评分：" + comment.getCommentRank());
		holder.tvContent.setText(comment.getContent());
		holder.tvTime.setText(comment.getAddTime());
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvContent;
		TextView tvTime;

		public ViewHolder(View v) {
			tvName = (TextView) v.findViewById(R.id.comment_li_tv_name);
			tvContent = (TextView) v.findViewById(R.id.comment_li_tv_content);
			tvTime = (TextView) v.findViewById(R.id.comment_li_tv_time);
		}
	}
}
