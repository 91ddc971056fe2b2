/*
 * Shows each string as one text row in the picker list.
 */
package com.example.yashang.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yashang.BaseAdapterMy;
import com.example.yashang.R;

public class SureDanStatusAdapter extends BaseAdapterMy<String> {
	private View view;
	private Context context;

	public SureDanStatusAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row instead of reusing convertView; the view field holds only
		// the most recent one.
		view = inflater.inflate(R.layout.inflate_suredanstatus_li, null);
		TextView tv = (TextView) view.findViewById(R.id.suredanstatus_li_tv);
		tv.setText(datas.get(position));
		return view;
	}
}
