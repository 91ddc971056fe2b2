/*
 * Shows an address form that is filled from an Address passed in the intent extras, or left blank
 * for a new address, and saves it to the server. Province, city and district are picked from popup
 * lists loaded from the region endpoint. getProvince, getCity and getDistrict run as a chain: each
 * one resolves its region id by matching the shown label against the loaded names, then starts the
 * next one, so regionId1..3 follow the labels. The `which` field tells the shared onItemClick
 * which list and label a popup tap belongs to. Saving takes two POSTs, then puts the result into
 * MainActivity.instance.addresss and closes the screen.
 */
package com.example.yashang.my;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yashang.BaseActivity;
import com.example.yashang.JsonUtils;
import com.example.yashang.R;
import com.example.yashang.home.InternetServiceXutils;
import com.example.yashang.main.MainActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener
{
	private EditText etName,etPhone,etID,etAddress;
	private ImageView ivLeft;
	private TextView tvDistrict,tvCity,tvProvince;
	private Button btnSure;
	/**
	 * Ids of the chosen province, city and district. The load callbacks and item taps set them,
	 * and postMessage sends them as province, city and district.
	 */
	private String regionId1,regionId2,regionId3;
	/**
	 * Each load replaces these lists with new ones instead of refilling them, so a popup keeps the
	 * list it was opened with.
	 */
	private List<Region> provinces = new ArrayList<Region>();
	private List<Region> citys = new ArrayList<Region>();
	private List<Region> districts = new ArrayList<Region>();
	private PopupWindow popAddress;
	private Address address;
	private CheckBox cb;
	/**
	 * 1, 2 or 3 for the province, city or district popup. It is set by the label that opened the
	 * popup and read in onItemClick.
	 */
	private int which=0;
	/**
	 * While false, city and district loads keep the text already shown, so an edited address keeps
	 * its saved names on the first load. Once true, loads overwrite the labels with the first
	 * entry of the new list.
	 */
	private boolean isChecek;
	private String addressId;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		initView();
		initData();
	}
	
	//加载布局
	private void initView()
	{
		ivLeft = (ImageView) findViewById(R.id.address_iv_left);
		tvProvince = (TextView) findViewById(R.id.address_tv_province);
		tvCity = (TextView) findViewById(R.id.address_tv_city);
		tvDistrict = (TextView) findViewById(R.id.address_tv_district);
		etAddress = (EditText) findViewById(R.id.address_et_address);
		etName = (EditText) findViewById(R.id.address_et_name);
		etPhone = (EditText) findViewById(R.id.address_et_phone);
		etID = (EditText) findViewById(R.id.address_et_carnumber);
		btnSure = (Button) findViewById(R.id.address_btn_sure);
		cb = (CheckBox) findViewById(R.id.address_cb_moren);
		ivLeft.setOnClickListener(this);
		tvProvince.setOnClickListener(listenerP);
		tvCity.setOnClickListener(listenerC);
		tvDistrict.setOnClickListener(listenerD);
		btnSure.setOnClickListener(this);
	}
	private void initData()
	{
		// A null address means a new entry. A non-null one is an edit, and its id is sent on save
		// so the server updates that entry.
		address = (Address) getIntent().getExtras().getSerializable("address");
		if(address!=null)
		{
			tvProvince.setText(address.getProvinceName());
			tvCity.setText(address.getCityName());
			tvDistrict.setText(address.getDistrictName());
			etAddress.setText(address.getAddress());
			etName.setText(address.getConsignee());
			etPhone.setText(address.getMobile());
		}
		// Starts the province, city, district loading chain that resolves the ids for the labels
		// just set.
		getProvince();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		case R.id.address_iv_left:
			finish();
			break;
		case R.id.address_btn_sure:
			postMessage();
			break;
		default:
			break;
		}
		
	}
	
	private View.OnClickListener listenerP=new View.OnClickListener()
	{

		@Override
		public void onClick(View v) 
		{
			// Setting the flag here means a province picked from this popup also resets the city
			// and district labels when they reload.
			isChecek=true;
			which=1;
			showPopWindow(v,provinces);
		}
	};
	
	private View.OnClickListener listenerC=new View.OnClickListener()
	{

		@Override
		public void onClick(View v) {
			// The request runs in the background and the popup opens at once. It therefore lists
			// the cities held before this reload, because citys is swapped for a new list only
			// when the response arrives.
			getCity();
			which=2;
			showPopWindow(v, citys);
		}
	};
	
	private View.OnClickListener listenerD=new View.OnClickListener()
	{

		@Override
		public void onClick(View v) {
			getDistrict();
			which=3;
			showPopWindow(v, districts);
		}
	};
	/**
	 * Loads the districts under regionId2. regionId3 defaults to the first district's id, or to an
	 * empty string when the list is empty. A district whose name equals the label then overrides
	 * it. For example, with the label equal to the third entry's name, regionId3 becomes that
	 * entry's id.
	 */
	private void getDistrict()
	{
		String path = "http://store.example/json/region.php?action=list&region_id="+regionId2;
		InternetServiceXutils.getDataUserXutis(path, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg)
					 
			{
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) 
			{
				districts = JsonUtils.getRegion(response.result);
				if(isChecek)
					tvDistrict.setText(districts.isEmpty() ? "" : districts.get(0).getRegionName());
				regionId3 = districts.isEmpty() ? "" : districts.get(0).getRegionId();
				for(int i =0;i<districts.size();i++)
				{
					if (tvDistrict.getText().toString().equals(districts.get(i).getRegionName()))
						regionId3 = districts.get(i).getRegionId();
				}
			}
		});
	}
	/**
	 * Loads the cities under regionId1 and defaults regionId2 to the first city. A city whose name
	 * equals the label then overrides it. getDistrict runs afterwards so the districts match the
	 * resolved city.
	 */
	private void getCity()
	{
		String path = "http://store.example/json/region.php?action=list&region_id="+regionId1;
		InternetServiceXutils.getDataUserXutis(path, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg)
					 
			{
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> response)
					 
			{
				citys = JsonUtils.getRegion(response.result);
				regionId2=citys.get(0).getRegionId();
				if(isChecek)
					tvCity.setText(citys.get(0).getRegionName());
				for(int i =0;i<citys.size();i++)
				{
					if (tvCity.getText().toString().equals(citys.get(i).getRegionName()))
					{
						regionId2 = citys.get(i).getRegionId();
						tvCity.setText(citys.get(i).getRegionName());
					}
				}
				// Runs only after regionId2 is resolved, because getDistrict builds its URL from
				// it.
				getDistrict();
			}
		});
		
		
	}
	/**
	 * Without a region_id the endpoint is asked for the top-level list, whose entries become
	 * provinces.
	 */
	private void getProvince()
	{
		String path = "http://store.example/json/region.php?action=list";
		InternetServiceXutils.getDataUserXutis(path, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg)
					 
			{
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				provinces=JsonUtils.getRegion(response.result);
				regionId1=provinces.get(0).getRegionId();
				// Unlike the city and district loads, this one never rewrites the province label.
				// It only picks the id that matches it, falling back to the first province.
				for(int i =0;i<provinces.size();i++)
				{
					if (tvProvince.getText().toString().equals(provinces.get(i).getRegionName()))
					{
						regionId1 = provinces.get(i).getRegionId();
					}
				}
				getCity();
			}
		});
	}
	/**
	 * The popup is as wide as the tapped label. The empty ColorDrawable background together with
	 * outside-touchable lets a tap outside close it. popAddress is replaced each time, so
	 * onItemClick dismisses the most recent popup.
	 */
	private void showPopWindow(View v,List<Region> region)
	{
		View view = getLayoutInflater().inflate(R.layout.inflate_pop_address, null);
		popAddress = new PopupWindow(view,v.getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT);
		popAddress.setBackgroundDrawable(new ColorDrawable());
		ListView lv = (ListView) view.findViewById(R.id.pop_address_lv);
		PopRegionAdapter adapter = new PopRegionAdapter(this);
		adapter.setDatas(region);
		lv.setAdapter(adapter);
		popAddress.showAsDropDown(v, 0, 0);
		popAddress.setFocusable(true);
		popAddress.setOutsideTouchable(true);
		// update() applies the focusable and outside-touch settings made after showAsDropDown.
		popAddress.update();
		lv.setOnItemClickListener(this);
	}
	
	/**
	 * Checks run in order and stop at the first failure with a toast, with nothing sent. A label
	 * that still shows its prompt text means that level was never picked.
	 */
	private void postMessage()
	{
		if(tvProvince.getText().toString().equals("请选择省份"))
			Toast.makeText(this, "请选择省份", Toast.LENGTH_SHORT).show();
		else if (tvCity.getText().toString().equals("请选择城市"))
			Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
		else if (tvDistrict.getText().toString().equals("请选择地区"))
			Toast.makeText(this, "请选择地区", Toast.LENGTH_SHORT).show();
		else if(etAddress.getText().toString().length()==0)
			Toast.makeText(this, "请填写地址", Toast.LENGTH_SHORT).show();
		else if(etName.getText().toString().length()==0)
			Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
		else if(etPhone.getText().toString().length()==0)
			Toast.makeText(this, "请填写电话号码", Toast.LENGTH_SHORT).show();
		else if(etID.getText().toString().length()==0)
			Toast.makeText(this, "请填写身份证号", Toast.LENGTH_SHORT).show();
		else
		{
			// 5000 ms connection timeout.
			HttpUtils http = new HttpUtils(5000);
			RequestParams params = new RequestParams("UTF-8");
			params.addBodyParameter("user_id", MainActivity.instance.userInfo.getUserId());
			params.addBodyParameter("province", regionId1);
			params.addBodyParameter("city", regionId2);
			params.addBodyParameter("district", regionId3);
			params.addBodyParameter("address", etAddress.getText().toString());
			params.addBodyParameter("consignee", etName.getText().toString());
			params.addBodyParameter("mobile", etPhone.getText().toString());
			params.addBodyParameter("carnumber", etID.getText().toString());
			// Only an edit sends address_id, so the server updates that entry instead of adding
			// one.
			if(address!=null)
				params.addBodyParameter("address_id", address.getAddressId());
			http.send(HttpRequest.HttpMethod.POST, "http://store.example/json/user.php?action=address_add", params,new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) 
				{
				}

				@Override
				public void onSuccess(ResponseInfo<String> response) 
				{
					// The response body is taken as the id of the saved address and reused by the
					// second request and the local list update.
					addressId=response.result;
					HttpUtils http = new HttpUtils(5000);
					RequestParams params = new RequestParams("UTF-8");
					// A second POST to the same endpoint sets the default flag. ischeckbox carries
					// the address id when the box is ticked and is empty otherwise.
					if(cb.isChecked())
						params.addBodyParameter("ischeckbox", response.result);
					else 
						params.addBodyParameter("ischeckbox", "");
					params.addBodyParameter("address_id",response.result);
					http.send(HttpRequest.HttpMethod.POST, "http://store.example/json/user.php?action=address_add", params,new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg)
								 
						{
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) 
						{
							// Built from the form text so the shared address list shows the new
							// values without reloading from the server.
							Address address = new Address(addressId, null, null, etName.getText().toString(), null, null, null, 
									null, null, etAddress.getText().toString(), null, null, etPhone.getText().toString(), null, null, 
									etID.getText().toString(), tvProvince.getText().toString(), tvCity.getText().toString(), tvDistrict.getText().toString()
									, 0);
							if(cb.isChecked())
								MainActivity.instance.userInfo.setAddressId(addressId);
							// index starts at the list size, meaning "not found", and the loop
							// moves it to a matching id. With 3 entries and a match at 1, entry 1
							// is replaced in place. With no match, index stays 3 and the address
							// is appended.
							int index=MainActivity.instance.addresss.size();
							for(int i=0;i<MainActivity.instance.addresss.size();i++)
							{
								if(MainActivity.instance.addresss.get(i).getAddressId().equals(addressId))
									index=i;
							}
							if(index<MainActivity.instance.addresss.size())
								MainActivity.instance.addresss.remove(index);
							MainActivity.instance.addresss.add(index,address);
							finish();
						}
					});
				}
			});
			
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		// A province tap reloads cities; because isChecek was set when that popup opened, the city
		// and district labels reset to the first entries. A city tap sets the flag before
		// reloading districts for the same reason. A district tap only records its id.
		switch (which)
		{
		case 1:
			tvProvince.setText(provinces.get(position).getRegionName());
			regionId1 = provinces.get(position).getRegionId();
			getCity();
			popAddress.dismiss();
			break;
		case 2:
			tvCity.setText(citys.get(position).getRegionName());
			regionId2 = citys.get(position).getRegionId();
			isChecek=true;
			getDistrict();
			popAddress.dismiss();
			break;
		case 3:
			tvDistrict.setText(districts.get(position).getRegionName());
			regionId3=districts.get(position).getRegionId();
			popAddress.dismiss();
			break;
		default:
			break;
		}
	}
	
}
