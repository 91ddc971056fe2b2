/*
 * Shows the signed-in user's profile (avatar, nickname, sex, birthday, mobile, ID number, email)
 * from the user info held by MainActivity's static instance, and lets the user change it. Every
 * tap goes through onClick. Nickname, mobile, ID and email edits are handed to another fragment
 * with a "which" code in a Bundle. Sex and birthday open dialogs that post the whole profile with
 * one field changed, then update the label and the shared user info on success. The avatar flow
 * runs popup, then camera or gallery, then onActivityResult, then savePhoto, then toUploadFile,
 * passing the image through the pathImage and bitmap fields.
 */
package com.example.yashang.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yashang.Constant;
import com.example.yashang.InternetUtil;
import com.example.yashang.JsonUtils;
import com.example.yashang.R;
import com.example.yashang.SharedPreferencesUtil;
import com.example.yashang.UploadUtil;
import com.example.yashang.home.InternetServiceXutils;
import com.example.yashang.main.MainActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Acts as the click listener for all profile rows and popup entries, and as the upload listener
 * whose onUploadDone posts the uploaded avatar result to the profile service.
 */
public class MyselfFragment extends Fragment implements View.OnClickListener,
        UploadUtil.OnUploadProcessListener {

    private View view;
    private ImageView ivHead, ivleft;
    private RelativeLayout rlHead, rlNickName, rlSex, rlBirthday, rlPhone,
            rlIDCard, rlEmail;
    private TextView tvNickName, tvSex, tvBirthday, tvPhone, tvIDCard, tvEmail,
            tvTakePhoto, tvPhotoSelect;

    private PopupWindow popWindow;
    private LinearLayout ll;
    /**
     * pathImage first holds the camera target or gallery file path; savePhoto then replaces it
     * with the cached copy, which is the file toUploadFile sends.
     */
    private String pathImage, name;
    /**
     * bitmap holds the decoded picked image and is shown after a successful upload; desBitmap is
     * the masked image built by roundPhoto and shown in onUploadDone.
     */
    private Bitmap bitmap, desBitmap;
    private PopupWindow popSex, popBirthday;

    /**
     * Working sex code while the sex dialog is open: "1" for male, "0" for female; popwindowSex
     * reseeds it from the user info on every opening.
     */
    private String sex = "1";
    private String birthdayYear, birthdayMonth, birthdayDay;

    private CheckBox cbMan, cbWoman;
    private UserInfo userInfo;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        view = inflater.inflate(R.layout.inflate_fragment_myself, null);

        initView();
        initData();
        return view;
    }

    /**
     * Each row and its value text get the same listener, so onClick can map either view id to one
     * action.
     */
    private void initView() {
        ll = (LinearLayout) view.findViewById(R.id.layout);
        ivleft = (ImageView) view.findViewById(R.id.myself_iv_left);
        ivHead = (ImageView) view.findViewById(R.id.myselef_iv_head);
        rlHead = (RelativeLayout) view.findViewById(R.id.myselef_rl_tx);
        rlNickName = (RelativeLayout) view.findViewById(R.id.myselef_rl_nc);
        tvNickName = (TextView) view.findViewById(R.id.myselef_tv_nickname);
        rlSex = (RelativeLayout) view.findViewById(R.id.myselef_rl_xb);
        tvSex = (TextView) view.findViewById(R.id.myselef_tv_sex);
        rlBirthday = (RelativeLayout) view.findViewById(R.id.myselef_rl_sr);
        tvBirthday = (TextView) view.findViewById(R.id.myselef_tv_birthday);
        rlPhone = (RelativeLayout) view.findViewById(R.id.myselef_rl_sjh);
        tvPhone = (TextView) view.findViewById(R.id.myselef_tv_mobile);
        rlIDCard = (RelativeLayout) view.findViewById(R.id.myselef_rl_sf);
        tvIDCard = (TextView) view.findViewById(R.id.myselef_tv_sfnum);
        rlEmail = (RelativeLayout) view.findViewById(R.id.myselef_rl_yx);
        tvEmail = (TextView) view.findViewById(R.id.myselef_tv_email);

        ivleft.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        rlHead.setOnClickListener(this);
        rlNickName.setOnClickListener(this);
        tvNickName.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        tvSex.setOnClickListener(this);
        rlBirthday.setOnClickListener(this);
        tvBirthday.setOnClickListener(this);
        rlPhone.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        rlIDCard.setOnClickListener(this);
        tvIDCard.setOnClickListener(this);
        rlEmail.setOnClickListener(this);
        tvEmail.setOnClickListener(this);
    }

    /**
     * Requires MainActivity.instance.userInfo to be set before this view is created, and getSex()
     * to be non-null. Sex "0" shows the female label; any other value, including "1", shows the
     * male label.
     */
    private void initData() {
        userInfo = MainActivity.instance.userInfo;
        InternetUtil.getIamge(getActivity(), userInfo.getUserId(), ivHead,
                Constant.Internet.URL_HEADPICTURE_TOP + userInfo.getUserId() + Constant.Internet.URL_HEADPICTURE_BOTTOM);
        tvNickName.setText(userInfo.getNickname());
        if (userInfo.getSex().equals("0")) {
            tvSex.setText("女");
        } else {
            tvSex.setText("男");
        }
        tvBirthday.setText(userInfo.getBirthday());
        tvPhone.setText(userInfo.getMobilePhone());
        tvIDCard.setText(userInfo.getUserCarnember());
        tvEmail.setText(userInfo.getEmail());
        // Reads the stored user name from the "userInfo" shared-preferences entry into the name
        // field.
        name = SharedPreferencesUtil.getData("userInfo", "userName",
                getActivity());
    }

    /**
     * 修改头像的弹出框
     */
    private void popwindowHead() {

        // Builds a new popup on every call and overwrites popWindow, so onClick must call this
        // before showing it, and the take/select cases dismiss the latest instance.
        View v = getActivity().getLayoutInflater().inflate(
                R.layout.inflate_popup_set_photo, null);

        // 第一个参数是我们加载的布局文件，第二个是宽度，第三个是高度
        popWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 这个背景是必需的，否则无法关闭popwindow，点击除popwindow以外的其他控件也无法点击
        popWindow.setBackgroundDrawable(new ColorDrawable());
        tvTakePhoto = (TextView) v.findViewById(R.id.tv_photo_take);// 拍照
        tvPhotoSelect = (TextView) v.findViewById(R.id.tv_photo_sel);// 从相册选择
        tvTakePhoto.setOnClickListener(this);
        tvPhotoSelect.setOnClickListener(this);
        // 取消
        TextView tvCancle = (TextView) v.findViewById(R.id.text_view1);
        tvCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    /**
     * Opens a custom sex dialog; confirming posts the full profile with the chosen sex code and
     * closes the dialog only on success, so after a failure it stays open for another try.
     */
    private void popwindowSex() {
        // Seeding from the current value means confirming without ticking a box resends the
        // existing sex unchanged.
        sex = userInfo.getSex(); // 不勾选时保持原来的性别
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_sex, null);
        final Dialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        // The dialog is shown first, and the custom view and width are then applied to the window
        // that now exists.
        dialog.getWindow().setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Width is 80% of the display width, e.g. 1080 px becomes 864 px.
        params.width = (int) (getActivity().getWindowManager()
                .getDefaultDisplay().getWidth() * 0.8);
        dialogWindow.setAttributes(params);
        dialog.setCancelable(true);
        TextView tvSure = (TextView) view.findViewById(R.id.dialog_sex_tv_sure);
        TextView tvCancle = (TextView) view
                .findViewById(R.id.dialog_sex_tv_cancle);
        final CheckBox cbMan = (CheckBox) view.findViewById(R.id.dialog_sex_cb_man);
        final CheckBox cbWoman = (CheckBox) view
                .findViewById(R.id.dialog_sex_cb_woman);
        // The two boxes act as a radio pair: checking one sets the code and unchecks the other,
        // while unchecking alone leaves sex at its last value.
        cbMan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (isChecked) {
                    sex = "1";
                    cbWoman.setChecked(false);
                }
            }
        });
        cbWoman.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (isChecked) {
                    sex = "0";
                    cbMan.setChecked(false);
                }
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 5000 ms connection timeout; the same setting is used for every request in this
                // fragment.
                HttpUtils http = new HttpUtils(5000);
                RequestParams params = new RequestParams("UTF-8");
                // The edit_info action receives the whole profile, so every field other than sex
                // is resent from the current user info.
                params.addBodyParameter("user_id", userInfo.getUserId()); // 用户id
                params.addBodyParameter("user_name", userInfo.getUserName()); // 用户名
                params.addBodyParameter("nickname", userInfo.getNickname()); // 昵称
                params.addBodyParameter("sex", sex); // 性别
                // The stored birthday must have three dash-separated parts, e.g. "2000-2-2" splits
                // into "2000", "2", "2"; a shorter string throws ArrayIndexOutOfBoundsException
                // here.
                params.addBodyParameter("birthYear", userInfo.getBirthday().split("-")[0]); // 生日
                params.addBodyParameter("birthMonth", userInfo.getBirthday().split("-")[1]); // 生日
                params.addBodyParameter("birthDay", userInfo.getBirthday().split("-")[2]); // 生日
                params.addBodyParameter("home_phone", userInfo.getHomePhone()); // 家庭电话
                params.addBodyParameter("mobile_phone",
                        userInfo.getMobilePhone()); // 手机
                params.addBodyParameter("email", userInfo.getEmail()); // 邮件
                params.addBodyParameter("user_carnember",
                        userInfo.getUserCarnember()); // 身份证
                params.addBodyParameter("address_id", userInfo.getAddressId()); // 地址
                http.send(
                        HttpRequest.HttpMethod.POST,
                        "https://mall.example/json/user.php?action=edit_info",
                        params, new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException error,
                                    String msg) {
                                Toast.makeText(getActivity(), "修改失败",
                                        Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // The response body is not checked; any HTTP success updates the
                                // label and the shared user info from the local sex code.
                                if (sex.equals("0")) {
                                    tvSex.setText("女");
                                    MainActivity.instance.userInfo
                                            .setSex("0");
                                } else {
                                    tvSex.setText("男");
                                    MainActivity.instance.userInfo
                                            .setSex("1");
                                }
                                dialog.dismiss();
                                Toast.makeText(getActivity(), "修改成功",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 修改生日的弹出框
     */
    private void popwindowBirthday() {

        // The picker starts at 2 February 2000, because DatePickerDialog months are zero-based (1
        // means February). MainActivity.instance supplies the context.
        DatePickerDialog dialog = new DatePickerDialog(MainActivity.instance,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, final int year,
                            final int monthOfYear, final int dayOfMonth) {

                        // Choosing a date sends the request at once, with no confirm step beyond
                        // the picker's own button, and resends the other fields from user info.
                        HttpUtils http = new HttpUtils(5000);
                        RequestParams params = new RequestParams("UTF-8");
                        params.addBodyParameter("user_id", userInfo.getUserId()); // 用户id
                        params.addBodyParameter("user_name",
                                userInfo.getUserName()); // 用户名
                        params.addBodyParameter("nickname",
                                userInfo.getNickname()); // 昵称
                        params.addBodyParameter("sex", userInfo.getSex()); // 性别
                        params.addBodyParameter("birthYear", year + ""); // 生日
                        // The expression is evaluated left to right, so the month is incremented
                        // before string concatenation; picking March (2) sends "3", not "21".
                        params.addBodyParameter("birthMonth", monthOfYear
                                + 1 + ""); // 生日
                        params.addBodyParameter("birthDay", dayOfMonth + ""); // 生日
                        params.addBodyParameter("home_phone",
                                userInfo.getHomePhone()); // 家庭电话
                        params.addBodyParameter("mobile_phone",
                                userInfo.getMobilePhone()); // 手机
                        params.addBodyParameter("email", userInfo.getEmail()); // 邮件
                        params.addBodyParameter("user_carnember",
                                userInfo.getUserCarnember()); // 身份证
                        params.addBodyParameter("address_id",
                                userInfo.getAddressId()); // 地址
                        http.send(HttpRequest.HttpMethod.POST,
                                "https://mall.example/json/user.php?action=edit_info",
                                params, new RequestCallBack<String>() {
                                    @Override
                                    public void onFailure(HttpException error,
                                            String msg) {
                                        Toast.makeText(getActivity(), "修改失败",
                                                Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onSuccess(
                                            ResponseInfo<String> responseInfo) {
                                        // The unpadded "%d-%d-%d" form, e.g. "2000-3-5", matches
                                        // the dash split used by the sex dialog.
                                        tvBirthday.setText(String.format(
                                                "%d-%d-%d", year,
                                                monthOfYear + 1, dayOfMonth));
                                        MainActivity.instance.userInfo
                                                .setBirthday(String.format(
                                                        "%d-%d-%d", year,
                                                        monthOfYear + 1,
                                                        dayOfMonth));
                                        Toast.makeText(getActivity(), "修改成功",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                }, 2000, 1, 2);
        dialog.setTitle("请选择日期");
        dialog.show();
    }

    /**
     * 选择相册图片
     */
    private void selectPhoto() {
        // Request code 2 marks a gallery pick in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its full-size image to this external-storage file; request code 1
        // marks the result, and onActivityResult reads the same pathImage value.
        pathImage = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/cacheFileDir" + "/syghead.png";
        File file = new File(pathImage);

        Uri imageUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera case decodes the file whose path takePhoto stored, so it depends on pathImage
        // still holding that value.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            bitmap = BitmapFactory.decodeFile(pathImage);
            // savePhoto must run before toUploadFile, because it redirects pathImage to the cached
            // copy that gets uploaded.
            savePhoto();
            toUploadFile();
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // A gallery result is a content Uri. Its DATA column is queried to get a file path
            // that BitmapFactory can decode. Only the first row is used, and if there is none,
            // nothing happens.
            Uri selectedImage = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            ContentResolver resolver = getActivity().getContentResolver();
            Cursor cursor = resolver.query(selectedImage, filePathColumn, null,
                    null, null);
            if (cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                pathImage = cursor.getString(columnIndex);
                bitmap = BitmapFactory.decodeFile(pathImage);
                savePhoto();
                toUploadFile();
            }
        }
    }

    /**
     * 上传头像
     */
    private void toUploadFile() {

        // Posts the image file as the multipart field "test"; on failure the displayed avatar
        // stays as it was and no message is shown.
        HttpUtils http = new HttpUtils(5000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("test", new File(pathImage));

        http.send(HttpRequest.HttpMethod.POST,
                "http://mall.example/json/order.php?action=images", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // On success the view shows the in-memory bitmap, not a bitmap read back
                        // from the server.
                        ivHead.setImageBitmap(bitmap);
                    }
                });
    }

    /**
     * 保存图片至缓存目录
     */
    public void savePhoto() {
        // Writes the current bitmap into a "shangyagou_head" folder under the app's internal
        // cache, named user id plus "uploadHeadImage.png", and finally points pathImage at that
        // file.
        File iconDirFile = getActivity().getCacheDir();// 获得手机内存的缓存
                                                       // 目录/data/data/包名/cache
                                                       // ，当此应用程序被卸载后会一并删除
        File fileIconDir = new File(iconDirFile.getAbsolutePath()
                + "/shangyagou_head");

        if (!fileIconDir.exists()) {
            // 通过调用mkdirs()方法创建一个目录，如果必要，将创建上层目录
            fileIconDir.mkdirs();
        }

        // 构建图片文件
        String fileName = MainActivity.instance.userInfo.getUserId() + "uploadHeadImage.png";
        File file = new File(fileIconDir, fileName);

        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The content is JPEG at quality 100, whatever the file extension; this rewrites the
        // picked image at its decoded resolution.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Redirects pathImage from the camera or gallery source to the cached copy.
        pathImage = file.getPath();
    }

    /**
     * 将头像变为圆形
     */
    private void roundPhoto() {
        // Draws the userbg drawable as a mask, then draws the photo scaled to the mask's size with
        // SRC_IN, so the photo is kept only where the mask has pixels; the result goes into
        // desBitmap.
        Bitmap bitmapMask = BitmapFactory.decodeResource(getResources(),
                R.drawable.userbg);

        desBitmap = Bitmap.createBitmap(bitmapMask.getWidth(),
                bitmapMask.getHeight(), bitmapMask.getConfig());
        Canvas canvas = new Canvas(desBitmap);
        final Paint pain = new Paint();
        pain.setAntiAlias(true);
        canvas.drawBitmap(bitmapMask, new Matrix(), pain);

        pain.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Scaling replaces bitmap with the mask-sized copy, so later uses of bitmap see the scaled
        // image.
        bitmap = Bitmap.createScaledBitmap(bitmap, bitmapMask.getWidth(),
                bitmapMask.getHeight(), true);
        canvas.drawBitmap(bitmap, new Matrix(), pain);
    }

    /**
     * Reads back the file savePhoto writes, using the same folder and name; returns null if the
     * file is missing or cannot be decoded.
     */
    public Bitmap getUserPhoto() {

        Bitmap bitmap = null;
        File iconDirFile = getActivity().getCacheDir();// 获得手机内存的缓存
                                                       // 目录/data/data/包名/cache
                                                       // ，当此应用程序被卸载后会一并删除
        File fileIconDir = new File(iconDirFile.getAbsolutePath()
                + "/shangyagou_head");
        String fileName = MainActivity.instance.userInfo.getUserId() + "uploadHeadImage.png";
        File file = new File(fileIconDir, fileName);
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;

    }

    @Override
    public void onClick(View v) {

        // A new Bundle is made for each click; its "which" code (2 nickname, 5 mobile, 6 ID
        // number, 7 email) is stored on MainActivity.instance before switching to the editor
        // fragment.
        Bundle bundle = new Bundle();

        switch (v.getId()) {
        case R.id.myself_iv_left:
            MainActivity.instance.toMyFragment();
            break;
        case R.id.myselef_iv_head:
        case R.id.myselef_rl_tx:
            popwindowHead();
            // Settings are applied to the popup that popwindowHead has just created, and it is
            // anchored to the bottom of the root layout.
            popWindow.setOutsideTouchable(true);
            popWindow.showAtLocation(ll, Gravity.BOTTOM, 0, 0);
            break;

        case R.id.myselef_rl_nc: // 昵称
        case R.id.myselef_tv_nc: 
            bundle.putInt("which", 2);
            MainActivity.instance.bundle = bundle;
            MainActivity.instance.toGerenEditorFragent();
            break;

        case R.id.myselef_tv_sex:
        case R.id.myselef_rl_xb: // 性别
            popwindowSex();
            break;
        case R.id.myselef_tv_birthday:
        case R.id.myselef_rl_sr: 
            popwindowBirthday();
            break;
        case R.id.myselef_rl_sjh: 
        case R.id.myselef_tv_mobile:
            bundle.putInt("which", 5);
            MainActivity.instance.bundle = bundle;
            MainActivity.instance.toGerenEditorFragent();
            break;

        case R.id.myselef_rl_sf: 
        case R.id.myselef_tv_sf:
            bundle.putInt("which", 6);
            MainActivity.instance.bundle = bundle;
            MainActivity.instance.toGerenEditorFragent();
            break;

        case R.id.myselef_rl_yx: 
        case R.id.myselef_tv_email:
            bundle.putInt("which", 7);
            MainActivity.instance.bundle = bundle;
            MainActivity.instance.toGerenEditorFragent();
            break;

        // Dismisses the popup before launching the camera, so the popup does not stay on screen
        // when the fragment resumes with the result.
        case R.id.tv_photo_take: // 拍照
            popWindow.dismiss();
            takePhoto();
            break;

        case R.id.tv_photo_sel: // 从相册选取
            popWindow.dismiss();
            selectPhoto();
            break;

        default:
            break;
        }
    }

    /**
     * Posts the user id, user name and MainActivity.instance.result as the avatar value. On
     * success it starts a reload of the user info and, without waiting for that reload, shows
     * desBitmap.
     */
    @Override
    public void onUploadDone(int responseCode, String message) {

        // 设置用户信息
        HttpUtils http = new HttpUtils(5000);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("user_id", MainActivity.instance.userInfo
                .getUserId()); // 用户id
        params.addBodyParameter("user_name", MainActivity.instance.userInfo
                .getUserName());// 用户姓名
        params.addBodyParameter("upload", MainActivity.instance.result);// 用户头像
                                                                  // 返回值
        http.send(HttpRequest.HttpMethod.POST,
                "http://mall.example/json/order.php?action=message",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT)
                                .show();
                        // 设置到内存中
                        InternetServiceXutils.getDataUserXutis("http://mall.example/json/"
                                + "user.php?action=info&user_id="
                                + MainActivity.instance.userInfo.getUserId(),
                                new RequestCallBack<String>() {

                                    @Override
                                    public void onSuccess(
                                            ResponseInfo<String> answer) {
                                        // Replaces the shared user info object with one parsed
                                        // from the info response, so the reference held in
                                        // userInfo here no longer matches it.
                                        MainActivity.instance.userInfo = JsonUtils
                                                .getUserInfo(answer.result);
                                    }

                                    @Override
                                    public void onFailure(HttpException error,
                                            String msg) {

                                    }
                                });
                        ivHead.setImageBitmap(desBitmap);
                    }
                });
    }

    /**
     * Upload size and progress notifications are received but not acted on.
     */
    @Override
    public void initUpload(int fileSize) {

    }

    @Override
    public void onUploadProcess(int uploadSize) {

    }

}
