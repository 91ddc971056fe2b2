/*
 * List adapter for the user's saved addresses. Each row shows one address with edit, delete and
 * default controls. The row position is stored in each button's view tag, so the two shared click
 * listeners know which row was tapped. Edit opens AddressActivity with that address. Delete and
 * set-default send a POST and update MainActivity.instance state only when the request succeeds,
 * then refresh the list.
 */
package com.example.yashang.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.yashang.BaseAdapterMy;
import com.example.yashang.R;
import com.example.yashang.main.MainActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class AddressAdapter extends BaseAdapterMy<Address>
{
	private Context context;
	public AddressAdapter(Context context) 
	{
		super(context);
		this.context=context;
	}
	/**
	 * Shared by all rows. The tapped row is found from the position stored in the view's tag and
	 * passed to AddressActivity as the "address" extra.
	 */
	private View.OnClickListener listenerEditor=new View.OnClickListener()
	{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,AddressActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("address", datas.get((Integer) v.getTag()));
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	};
	private View.OnClickListener listenerDelete=new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// The position is read before the request so the callback removes the entry that was
			// tapped, even though it runs later.
			final int index = (Integer) v.getTag();
			HttpUtils http = new HttpUtils(5000);
			RequestParams params = new RequestParams("UTF-8");
			params.addBodyParameter("user_id", MainActivity.instance.userInfo.getUserId());
			params.addBodyParameter("address_id", MainActivity.instance.addresss.get(index).getAddressId());
			http.send(HttpRequest.HttpMethod.POST, "http://store.example/json/user.php?action=address_del", params,new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg)
						 
				{
				}

				@Override
				public void onSuccess(ResponseInfo<String> response) 
				{
					// The entry is removed from the shared list in MainActivity, then the list is
					// redrawn.
					MainActivity.instance.addresss.remove(index);
					notifyDataSetChanged();
				}
			});
		}
	};
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// Recycles row views. The ViewHolder is stored in the view's tag so findViewById runs only
		// when a row is first inflated.
		ViewHolder holder = null;
		if(convertView==null)
		{
			convertView = inflater.inflate(R.layout.inflate_address_listview_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);	
		}
		else holder = (ViewHolder) convertView.getTag();
		
		final Address address = datas.get(position);
		holder.tvName.setText(address.getConsignee());
		holder.tvPhone.setText(address.getMobile());
		holder.tvProvice.setText(address.getProvinceName());
		holder.tvCity.setText(address.getCityName());
		holder.tvDistrict.setText(address.getDistrictName());
		holder.tvAddress.setText(address.getAddress());
		holder.tvEditor.setOnClickListener(listenerEditor);
		// Tags are reset on every bind because a recycled view may still carry the position of a
		// row it showed earlier.
		holder.tvEditor.setTag(position);
		holder.tvDelete.setOnClickListener(listenerDelete);
		holder.tvDelete.setTag(position);
		// The listener is cleared before setChecked so setting a recycled row's checkbox does not
		// trigger a set-default request.
		holder.cb.setOnCheckedChangeListener(null);
		// Only the row whose id equals the user's default address id is checked.
		if(MainActivity.instance.userInfo.getAddressId().equals(datas.get(position).getAddressId()))
			holder.cb.setChecked(true);
		else holder.cb.setChecked(false);
		
		holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				// Only ticking sends a request; unticking does nothing on the server. The whole
				// address is resent with ischeckbox set to its own id, marking it as the default.
				if(isChecked)
				{
					HttpUtils http = new HttpUtils(5000);
					RequestParams params = new RequestParams("UTF-8");
					params.addBodyParameter("user_id", MainActivity.instance.userInfo.getUserId());
					params.addBodyParameter("address_id",address.getAddressId());
					params.addBodyParameter("ischeckbox", address.getAddressId());
					params.addBodyParameter("province",address.getProvice());
					params.addBodyParameter("city", address.getCity());
					params.addBodyParameter("district", address.getDistrict());
					params.addBodyParameter("address", address.getAddress());
					params.addBodyParameter("consignee", address.getConsignee());
					params.addBodyParameter("mobile", address.getMobile());
					params.addBodyParameter("carnumber", address.getCarnumber());
					http.send(HttpRequest.HttpMethod.POST, "http://store.example/json/user.php?action=address_add", params,new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg)
							 
					{
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) 
					{
						// The default id is updated locally before the redraw, so every other
						// row's checkbox becomes unchecked.
						MainActivity.instance.userInfo.setAddressId(datas.get(position).getAddressId());
						notifyDataSetChanged();
					}
					});	
				}		
			}
		});
		
		
		
		return convertView;
	}

	/**
	 * Holds a row's child views so each bind avoids repeated lookups.
	 */
	class ViewHolder
	{
		CheckBox cb;
		TextView tvName,tvPhone,tvProvice,tvCity,tvDistrict,tvAddress,tvEditor,tvDelete;
		public ViewHolder(View v)
		{
			cb = (CheckBox) v.findViewById(R.id.address_li_cb);
			tvName=(TextView) v.findViewById(R.id.address_li_tv_name);
			tvPhone = (TextView) v.findViewById(R.id.address_li_tv_phone);
			tvProvice = (TextView) v.findViewById(R.id.address_li_tv_provice);
			tvCity = (TextView) v.findViewById(R.id.address_li_tv_city);
			tvDistrict = (TextView) v.findViewById(R.id.address_li_tv_district);
			tvAddress = (TextView) v.findViewById(R.id.address_li_tv_address);
			tvEditor = (TextView) v.findViewById(R.id.address_li_tv_editor);
			tvDelete = (TextView) v.findViewById(R.id.address_li_tv_delete);
		}
	}
	
}
