/*
 * Return or refund request screen for one order. It shows the order's goods, lets the user pick a
 * service type and a reason from small dialogs, type a note, and attach at most one picture from
 * the gallery. The order arrives as a serializable DingDan extra. The picture grid is backed by
 * imageItem, whose slot 0 is always the add icon and whose slot 1 holds the picked picture. The
 * picked path travels from onActivityResult through pathImage to onResume, which decodes it into
 * the grid. Submitting first uploads the picture through UploadUtil; onUploadDone then posts the
 * message with the upload result and shows a confirmation dialog on success.
 */
package com.example.yashang.my;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.SimpleAdapter.ViewBinder;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yashang.BaseActivity;
import com.example.yashang.InternetUtil;
import com.example.yashang.R;
import com.example.yashang.UploadUtil;
import com.example.yashang.UploadUtil.OnUploadProcessListener;
import com.example.yashang.main.MainActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the click listener for its own views and as the upload listener, so onClick
 * and onUploadDone are the entry points for user actions and upload completion.
 */
public class TuiActivity extends BaseActivity implements OnClickListener,OnUploadProcessListener{

	/**
	 * Set to the latest instance in onCreate so other code can reach this screen.
	 */
	public static TuiActivity instance;


	private ImageView ivLeft;
	private ImageView iv;
	private TextView tvName;
	private TextView tvCount;
	private TextView tvPrice;
	private TextView tvTotal;
	private TextView tvFuwu;
	private TextView tvYuanyin;
	private EditText etShuoming;
	private Button btnTijiao;
	private Button btnAdd;
	private Button btnDelete;
	private LinearLayout llFuwu;
	private LinearLayout llYuanyin;
	private Bitmap bmp;
	private GridView gv;
	/**
	 * Backing list of the picture grid: entry 0 holds the add icon bitmap and an optional entry 1
	 * the picked picture, each under the key itemImage that the adapter maps to imageView1. Its
	 * size, 1 or 2, is what the click handlers and onResume test to decide whether a picture is
	 * attached.
	 */
	private ArrayList<HashMap<String,Object>> imageItem;
	private SimpleAdapter simpleAdapter;
	/**
	 * File path of the picked picture. It is set in onActivityResult, read by onResume and
	 * toUploadFile, and cleared to null when the picture is removed.
	 */
	private String pathImage;
	/**
	 * Request code that ties the gallery pick in the grid click handler to onActivityResult.
	 */
	private final int IMAGE_OPEN=1;
	/**
	 * Server message from the picture upload, or an empty string when the upload response code was
	 * not 200; sent as the upload field of the message request.
	 */
	public  String result;

	/**
	 * Order being returned, read from the detail extra; supplies the goods shown and the order id
	 * for both requests.
	 */
	private DingDan tuihuan;
	/**
	 * Most recently shown custom dialog; the option listeners dismiss whichever dialog this field
	 * points to when they run.
	 */
	private Dialog dialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance=this;
		// Pan instead of resize when the keyboard opens, so the note field stays visible without
		// reflowing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);  
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_tuihuan);

		// Views must be looked up before initData fills them.
		initView();
		initData();



	}

	private void initView() {
		ivLeft=(ImageView)findViewById(R.id.th_iv_left);
		iv=(ImageView)findViewById(R.id.th_iv);
		tvName=(TextView)findViewById(R.id.th_tv_name);
		tvCount=(TextView)findViewById(R.id.th_tv_count);
		tvPrice=(TextView)findViewById(R.id.th_tv_price);
		tvTotal=(TextView)findViewById(R.id.th_tv_total);
		tvFuwu=(TextView)findViewById(R.id.th_tv_fuwu);
		tvYuanyin=(TextView)findViewById(R.id.th_tv_yuanyin);
		etShuoming=(EditText)findViewById(R.id.th_et_shuoming);
		btnTijiao=(Button)findViewById(R.id.th_btn_tijiao);
		btnAdd=(Button)findViewById(R.id.th_btn_add);
		btnDelete=(Button)findViewById(R.id.th_btn_delete);
		llFuwu=(LinearLayout)findViewById(R.id.th_ll_fuwu);
		llYuanyin=(LinearLayout)findViewById(R.id.th_ll_yuanyin);
		gv=(GridView)findViewById(R.id.th_gv);

		ivLeft.setOnClickListener(this);
		btnTijiao.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		tvFuwu.setOnClickListener(this);
		tvYuanyin.setOnClickListener(this);
		llFuwu.setOnClickListener(this);
		llYuanyin.setOnClickListener(this);
		// The note field starts without a cursor (see initData); this touch listener shows it on
		// the first press.
		etShuoming.setOnTouchListener(listenerS);

	}

	private void initData() {
		// Start with an empty note and a hidden cursor until the user touches the field.
		etShuoming.setText("");
		etShuoming.setCursorVisible(false);
		// Precondition: the launching intent carries a DingDan under detail, as TuihuanFragment
		// puts it.
		tuihuan=(DingDan) getIntent().getExtras().getSerializable("detail");
		List<MyGoodslist> myGoodslists=tuihuan.getGoodslists();
		// Each goods item writes into the same views, so with several items the screen ends up
		// showing the last one; an empty list leaves the views as laid out.
		for(int i=0;i<myGoodslists.size();i++){
			MyGoodslist myGoodslist=myGoodslists.get(i);
			InternetUtil.getIamge(this, myGoodslist.getGoodsThumb(), iv, "http://mall.example/images/"+myGoodslist.getGoodsThumb());
			tvName.setText(myGoodslist.getGoodsName());
			tvCount.setText(myGoodslist.getGoodsNumber());
			tvPrice.setText(myGoodslist.getGoodsPrice());
			// The total field receives the same price string as the unit price.
			tvTotal.setText(myGoodslist.getGoodsPrice());
		}

		//先装载一个用来点击加号的添加进入
		bmp=BitmapFactory.decodeResource(getResources(), R.drawable.picture_add);
		imageItem=new ArrayList<HashMap<String,Object>>();
		HashMap<String,Object> map=new HashMap<String,Object>();
		// The key itemImage matches the from-array given to the adapter below.
		map.put("itemImage", bmp);
		imageItem.add(map);

		//使用ViewBinder实现SimpleAdapter对象数据和绑定显示
		simpleAdapter=new SimpleAdapter(this, imageItem, R.layout.griditem_addpic, new String[]{"itemImage"}, new int[]{R.id.imageView1});
		// Bitmaps need a custom binder: returning true tells SimpleAdapter the view is handled,
		// and returning false leaves other data to its default binding.
		simpleAdapter.setViewBinder(new ViewBinder() {

			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				boolean bRet=false;
				if(view instanceof ImageView&&data instanceof Bitmap){
					ImageView i=(ImageView)view;
					i.setImageBitmap((Bitmap)data);
					bRet=true;
				}
				return bRet;
			}
		});

		gv.setAdapter(simpleAdapter);

		gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, 
					int position, long id) {
				// With two entries the single picture slot is taken, so any tap, including one on
				// the add icon, only shows the full message.
				if(imageItem.size()==2){
					Toast.makeText(TuiActivity.this, "图片已满", Toast.LENGTH_SHORT).show();
				}else if(position==0){
					// Only the add icon at position 0 opens the gallery; a tap on the picked
					// picture does nothing.
					Intent intent=new Intent(Intent.ACTION_PICK,Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent,IMAGE_OPEN);
				}
			}
		});
		gv.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				//长按已添加的图片时弹出删除确认
				if(position==0){
					//什么都不干
				}else{
					// A long press on the picked picture at position 1 asks before removing it; a
					// long press on the add icon at position 0 is ignored.
					dialog(position);
				}

				// Returning true consumes the long press, so a normal click does not also fire.
				return true;
			}
		});
	} 

	/**
	 * Sends the file at pathImage as the multipart field pic together with orderId. The message
	 * post starts in onUploadDone, which UploadUtil calls back with the response code.
	 */
	private void toUploadFile() {    
		String fileKey = "pic";   
		UploadUtil uploadUtil = UploadUtil.getInstance();   
		// The listener must be set before uploadFile so that onUploadDone reaches this activity.
		uploadUtil.setOnUploadProcessListener(this);  //设置监听器监听上传状态

		Map<String, String> params = new HashMap<String, String>();     
		params.put("orderId", tuihuan.getOrderId());
		uploadUtil.uploadFile( pathImage,fileKey, "http://mall.example/json/order.php?action=images",params);     
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and other request codes are ignored, leaving pathImage unchanged.
		if(resultCode==RESULT_OK&&requestCode==IMAGE_OPEN){
			Uri pickedImage = data.getData();
			// Let's read picked image path using content resolver
			if(!TextUtils.isEmpty(pickedImage.getAuthority())){
				Cursor cursor = getContentResolver().query(pickedImage, new String[]{MediaStore.Images.Media.DATA}, null, null, null); 
				if (cursor != null) { 
					// Only the first row is read, since the query targets the single picked item.
					cursor.moveToFirst(); 
					pathImage = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)); 
				} 
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// When returning from the gallery this runs after onActivityResult, so a fresh path is
		// added here. Example: the first resume after a pick sees size 1 and a path, so it adds
		// entry 1 and size becomes 2; later resumes skip it because size is 2.
		if(!TextUtils.isEmpty(pathImage)&&imageItem.size()==1){ //还没有图片时才加入
			Bitmap addbmp=BitmapFactory.decodeFile(pathImage);

			HashMap<String,Object> map=new HashMap<String,Object>();
			map.put("itemImage", addbmp);
			imageItem.add(map);
			//重新创建适配器以显示新添加的图片
			simpleAdapter=new SimpleAdapter(this, imageItem, R.layout.griditem_addpic, new String[]{"itemImage"}, new int[]{R.id.imageView1});
			simpleAdapter.setViewBinder(new ViewBinder() {

				@Override
				public boolean setViewValue(View view, Object data,
						String textRepresentation) {
					boolean bRet=false;
					if(view instanceof ImageView&&data instanceof Bitmap){
						ImageView i=(ImageView)view;
						i.setImageBitmap((Bitmap)data);
						bRet=true;
					}
					return bRet;
				}
			});
			gv.setAdapter(simpleAdapter);
			simpleAdapter.notifyDataSetChanged();
		}

	}



	//删除dialog出现，
	protected void dialog(final int position) {
		// Confirming removes the grid entry at the long-pressed position and clears pathImage, so
		// onResume can add a new pick later.
		AlertDialog.Builder builder = new Builder(this);
		builder.setMessage("确认移除已添加的图片吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				imageItem.remove(position);
				pathImage=null;
				// The current adapter wraps the same imageItem list, so notifying it is enough to
				// redraw.
				simpleAdapter.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
			@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}


	//服务类型dialog
	private void dialogFuwu() {
		// Custom dialog built from dialog_fuwu; each of its two option texts writes the chosen
		// service type into tvFuwu and dismisses the dialog.
		View view=LayoutInflater.from(this).inflate(R.layout.dialog_fuwu, null);
		dialog=new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The width is in pixels, fixed regardless of screen density.
		lp.width = 300;
		dialogWindow.setAttributes(lp);
		dialog.setCancelable(true);  

		TextView tvHuo=(TextView)view.findViewById(R.id.dialog_fuwu_tv_huo);
		TextView tvKuan=(TextView)view.findViewById(R.id.dialog_fuwu_tv_kuan);
		tvHuo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chosen label text becomes part of msg_content in onUploadDone.
				tvFuwu.setText("退货");
				dialog.dismiss();
			}
		});
		tvKuan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tvFuwu.setText("退货退款");
				dialog.dismiss();
			}
		});
	}






	//原因dialog
	private void dialogYuanyin() {
		// Built the same way as dialogFuwu, with three reason options that each write their label
		// into tvYuanyin and dismiss the dialog.
		View view=LayoutInflater.from(this).inflate(R.layout.dialog_yuanyin, null);
		dialog=new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = 300; 
		dialogWindow.setAttributes(lp);
		dialog.setCancelable(true);  

		TextView tvBu=(TextView)view.findViewById(R.id.dialog_yuanyin_tv_bu);
		TextView tvZhi=(TextView)view.findViewById(R.id.dialog_yuanyin_tv_zhi);
		TextView tvHuan=(TextView)view.findViewById(R.id.dialog_yuanyin_tv_huan);
		tvBu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tvYuanyin.setText("不想要了");
				dialog.dismiss();
			}
		});
		tvZhi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tvYuanyin.setText("质量不好");
				dialog.dismiss();
			}
		});
		tvHuan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tvYuanyin.setText("换一件");
				dialog.dismiss();
			}
		});
	}


	//提交dialog
	protected void dialogTijiao() {

		// Reuses the dialog_fuwu layout as a confirmation: the title and both option texts are
		// relabelled, and either option only dismisses the dialog.
		View view=LayoutInflater.from(this).inflate(R.layout.dialog_fuwu, null);
		dialog=new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = 300;
		dialogWindow.setAttributes(lp);
		dialog.setCancelable(true);  

		TextView tvTile=(TextView)view.findViewById(R.id.dialog_fuwu_tv_title);
		TextView tvHuo=(TextView)view.findViewById(R.id.dialog_fuwu_tv_huo);
		TextView tvKuan=(TextView)view.findViewById(R.id.dialog_fuwu_tv_kuan);
		tvTile.setText("您的退货申请已提交！");
		tvHuo.setText("确认");
		tvKuan.setText("取消");
		tvHuo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		tvKuan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
	}
	/**
	 * Returning false lets the EditText still handle the touch itself, such as focus and keyboard,
	 * while ACTION_DOWN makes the hidden cursor visible.
	 */
	private OnTouchListener listenerS=new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				etShuoming.setCursorVisible(true);
			}
			return false;
		}
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.th_iv_left:
			finish();
			break;
		// The label and its surrounding row both open the same dialog.
		case R.id.th_tv_fuwu:
		case R.id.th_ll_fuwu:
			dialogFuwu();
			break;
		case R.id.th_tv_yuanyin:
		case R.id.th_ll_yuanyin:
			dialogYuanyin();
			break;
		case R.id.th_btn_tijiao:
			// Submitting starts with the picture upload; the message post follows in onUploadDone.
			toUploadFile();
			break;
		}
	}




	@Override
	public void onUploadDone(int responseCode, String message) {
		// Only a 200 response keeps the server message; with any other code the upload value is
		// empty, but the message is still posted.
		result = responseCode==200 ? message : "";
		// xUtils client with a 5000 ms connection timeout.
		HttpUtils http=new HttpUtils(5000);
		RequestParams params=new RequestParams("UTF-8");
		// Reads the signed-in user from MainActivity.instance, so that activity and its userInfo
		// must exist at this point.
		params.addBodyParameter("user_id", MainActivity.instance.userInfo.getUserId());
		params.addBodyParameter("user_name", MainActivity.instance.userInfo.getUserName());
		params.addBodyParameter("order_id",tuihuan.getOrderId());
		// Joins service type, reason and note with spaces and trims the ends. Example: 退货, 不想要了
		// and an empty note give 退货 不想要了.
		params.addBodyParameter("msg_content", (tvFuwu.getText()+" "+tvYuanyin.getText()+" "+etShuoming.getText()).trim());
		params.addBodyParameter("upload", result);
		http.send(HttpMethod.POST, "http://mall.example/json/order.php?action=message" , params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(TuiActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The confirmation appears only after the server accepted the request; a failure
				// shows a toast and leaves the form as it is.
				dialogTijiao();
			}
		});

	}

	/**
	 * The progress and size callbacks, this one and initUpload, are left empty; this screen shows
	 * no upload progress.
	 */
	@Override
	public void onUploadProcess(int uploadSize) {

	}

	@Override
	public void initUpload(int fileSize) {

	}



}
