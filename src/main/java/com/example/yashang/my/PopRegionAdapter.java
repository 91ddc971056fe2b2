package com.example.yashang.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yashang.BaseAdapterMy;
import com.example.yashang.R;

/**
 * 选择省、市、区的弹出列表适配器
 */
public class PopRegionAdapter extends BaseAdapterMy<Region> {

	public PopRegionAdapter(Context context) {
		super(context);
	}

	/**
	 * Recycled rows reuse their ViewHolder. Only the name is shown; the id stays in the Region at
	 * the same position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.inflate_popregion_listview_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(datas.get(position).getRegionName());
		return convertView;
	}

	class ViewHolder {
		TextView tv;

		public ViewHolder(View v) {
			tv = (TextView) v.findViewById(R.id.popregion_li_tv);
		}
	}
}
