/*
 * Fills each cell of a keyword grid with a button that shows one Search's text and opens
 * GoodsSearchActivity with that text under "keywords". The constructor fixes the text colour for
 * the whole grid: 0 means red and any other value means black. The rows come from datas, set
 * through the inherited setDatas, and views are recycled with a ViewHolder kept in the view's tag.
 */
package com.example.yashang.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.yashang.BaseAdapterMy;
import com.example.yashang.R;

public class SearchGriviewAdapter extends BaseAdapterMy<Search>{

	private Context context;
	/**
	 * Read on every bind, so all cells in one adapter share the same colour.
	 */
	private int colorWhich;
	
	public SearchGriviewAdapter(Context context,int colorWhich) {
		super(context);
		this.context=context;
		this.colorWhich=colorWhich;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView=inflater.inflate(
					R.layout.inflate_search_gv_item, null);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Declared final so that the click listener captures this cell's keyword. A recycled
		// button gets a new listener on each bind, which replaces the one left from its earlier
		// row.
		final Search search=datas.get(position);
		if(datas.size()>0){
			//0:红色
			//1:黑色
			if(colorWhich==0){
				holder.btn.setTextColor(Color.RED);
			}else{
				holder.btn.setTextColor(Color.BLACK);
			}
			holder.btn.setText(search.getText());
			holder.btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,GoodsSearchActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("keywords", search.getText());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}
	 class ViewHolder{
		 Button btn;
		 public ViewHolder(View v) {
			btn=(Button)v.findViewById(R.id.search_gi_btn);
		}
	 }
}
