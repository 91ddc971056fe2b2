/*
 * Binds cart items to list rows and keeps a running total for the selected items. getView fills
 * each row from the inherited datas list. It tags the checkbox with the row position and tags the
 * plus and minus buttons with the row view, then attaches three shared listeners. The checkbox
 * listener sets an item's selected flag, counts checked rows and keeps the select-all box in step.
 * The button listeners change a quantity in the local GouWuDao and the two lists, and for a
 * logged-in user they first send a cart_up POST. After each change, the sum of price times
 * quantity over selected items goes to tvNum and to MainActivity.instance.totalPrice.
 */
package com.example.yashang.statement;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yashang.BaseAdapterMy;
import com.example.yashang.InternetUtil;
import com.example.yashang.R;
import com.example.yashang.main.MainActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class GouWuAdapter extends BaseAdapterMy<GouWu> {

    /**
     * Count of rows the checkbox listener has seen checked. Only that listener changes it, and
     * when it reaches datas.size() the select-all box is checked.
     */
    public int numCheked = 0;
    private CheckBox cbAll;
    private TextView tvNum;
    private Context context;
    /**
     * Scratch accumulator for the total. Each recalculation adds into it, copies the result out,
     * then sets it back to 0 so the next sum starts from zero.
     */
    private float money;
    /**
     * Null until the first getView call assigns it. The button listeners use it, and a button can
     * only be clicked on a row that getView has already bound.
     */
    private GouWuDao dao = null;
    /**
     * Second list whose quantities are kept equal to those in datas by matching the goods name.
     * The constructor replaces this empty default with the list passed in.
     */
    private List<GouWu> gouwus = new ArrayList<GouWu>();

    /**
     * cbAll is the select-all box that the checkbox listener checks or clears, and tvNum is the
     * view that displays each recomputed total.
     */
    public GouWuAdapter(Context context, CheckBox cbAll,TextView tvNum, List<GouWu> gouwus) {
        super(context);
        this.context = context;
        this.cbAll = cbAll;
        this.tvNum = tvNum;
        this.gouwus = gouwus;
    }

    /**
     * 是否选中的监听
     */
    private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

        // Keeps the selected flags, numCheked, the shown total and the select-all box consistent
        // with one checkbox change.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // With an empty list nothing is flagged, counted or summed.
                if (datas.size() > 0) {
                    // The tag is the row position stored in getView, so this cast picks the item
                    // behind the clicked box.
                    datas.get((Integer) buttonView.getTag()).setIsSeclect(1);
                    numCheked++;

                    // Sums shopPrice times goodsNumber over selected items, and unselected items
                    // add 0. For example, selected items "12.5" x "2" and "3" x "1" give 28.0,
                    // displayed as "28.0". Text that is not a number makes parseFloat or parseInt
                    // throw.
                    for (int i = 0; i < datas.size(); i++) {
                        float price = 0;
                        int number = 0;
                        if (datas.get(i).getIsSeclect() == 1){
                            price = Float.parseFloat(datas.get(i).getShopPrice());
                            number = Integer.parseInt(datas.get(i).getGoodsNumber());
                        }
                        money = money + number * price;
                    }
                    tvNum.setText(money+"");
                    // The same total is published to MainActivity so that the activity sees the
                    // current selection sum.
                    MainActivity.instance.totalPrice = money;
                    money=0;
                    // Once every row has been counted as checked, the select-all box is checked as
                    // well.
                    if (numCheked == datas.size()) {
                        cbAll.setChecked(true);
                    }
                }
            } else {
                if (datas.size() > 0) {
                    // Keeps the counter from going below 0. When it is already 0, the item flag
                    // and the total are left unchanged.
                    if (numCheked >= 1) {
                        datas.get((Integer) buttonView.getTag()).setIsSeclect(0);
                        numCheked--;

                        for (int i = 0; i < datas.size(); i++) {
                            float price = 0;
                            int number = 0;
                            if (datas.get(i).getIsSeclect() == 1){
                                price = Float.parseFloat(datas.get(i).getShopPrice());
                                number = Integer.parseInt(datas.get(i).getGoodsNumber());
                            }
                            money = money + number * price;
                        }
                        tvNum.setText(money+"");
                        MainActivity.instance.totalPrice = money;
                        money=0;
                    }
                    // Clears the select-all box only when all rows were checked and exactly one
                    // has just been unchecked. Other unchecks leave it as it is.
                    if (cbAll.isChecked() && numCheked == datas.size() - 1) {
                        cbAll.setChecked(false);
                    }
                }
            }
        }
    };

    /**
     * 添加数量的按钮的监听
     */
    private View.OnClickListener addListener = new View.OnClickListener() {

        // Raises one item's quantity by one, either after the server accepts it or, with no
        // logged-in user, at once in local storage.
        @Override
        public void onClick(View v) {
            // The tag is the whole row view set in getView, so the row's own count, name and price
            // views are found from it.
            View view = (View) v.getTag();
            //进行数据设置
            final TextView tvCount = (TextView) view.findViewById(R.id.statement_li_tv_count);
            final TextView tvName = (TextView) view.findViewById(R.id.statement_li_tv_name1);
            final TextView tvPrice = (TextView) view.findViewById(R.id.statement_li_tv_price);

            // For a logged-in user, local data changes only in onSuccess. Otherwise the database
            // and both lists change immediately.
            if (MainActivity.instance.userInfo != null) {//用户已经登录

                 // Items are matched to the row by goods name, so every item with that name sends
                 // its own request.
                 for (int i = 0; i < datas.size(); i++) {
                    // Copied into a final local so the callback can update this same item after
                    // the loop has moved on.
                    final int index = i ;
                    if (datas.get(i).getGoodsName().equals(tvName.getText().toString())){


                        // Client with a 5000 ms timeout. The request body carries all item fields
                        // plus the user id.
                        HttpUtils http = new HttpUtils(5000);
                        RequestParams params = new RequestParams("UTF-8");
                        params.addBodyParameter("goods_id", datas.get(i).getGoodsId());
                        params.addBodyParameter("goods_name", datas.get(i).getGoodsName());
                        // The stored count as text plus one, so "3" is sent as "4".
                        String number = Integer.parseInt(datas.get(i).getGoodsNumber()) + 1 + "";
                        params.addBodyParameter("goods_number", number);
                        params.addBodyParameter("goods_thumb",datas.get(i).getGoodsThumb());
                        params.addBodyParameter("market_price", datas.get(i).getMarketPrice());
                        params.addBodyParameter("rec_id", datas.get(i).getRecId());
                        params.addBodyParameter("shop_price", datas.get(i).getShopPrice());
                        params.addBodyParameter("user_id", MainActivity.instance.userInfo.getUserId());

                        http.send(HttpRequest.HttpMethod.POST,
                                "http://shop.example/json/user.php?action=cart_up", params,
                                new RequestCallBack<String>() {

                                    @Override
                                    public void onFailure(HttpException error, String msg) {
                                        // On failure only a toast is shown, and the count, the
                                        // lists and the total keep their old values.
                                        Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                                    }

                                    @SuppressWarnings("unchecked")
                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {

                                        // The new count comes from the row's displayed text, and
                                        // the response body is not read. The database row, the
                                        // text, the datas item at index and same-named gouwus
                                        // entries are all set to that value.
                                        dao.updateGouWu1((Integer.parseInt(tvCount.getText().toString())+1)+"",tvName.getText().toString());
                                        tvCount.setText((Integer.parseInt(tvCount.getText().toString())+1)+"");
                                        datas.get(index).setGoodsNumber((Integer.parseInt(tvCount.getText().toString()))+"");
                                        for (int i = 0; i < datas.size(); i++) {
                                            if (gouwus.get(i).getGoodsName().equals(tvName.getText().toString())){
                                                gouwus.get(i).setGoodsNumber((Integer.parseInt(tvCount.getText().toString()))+"");
                                            }
                                        }
                                        // Recomputes the total from the updated quantities with
                                        // the same sum the checkbox listener uses.
                                        for (int i = 0; i < datas.size(); i++) {
                                            float price = 0;
                                            int number = 0;
                                            if (datas.get(i).getIsSeclect() == 1){
                                                price = Float.parseFloat(datas.get(i).getShopPrice());
                                                number = Integer.parseInt(datas.get(i).getGoodsNumber());
                                            }
                                            money = money + number * price;
                                        }
                                        tvNum.setText(money+"");
                                        MainActivity.instance.totalPrice = money;
                                       money=0;
                                    }
                                });
                    }
				}
            } else {
            	// Path for a user who is not logged in: the same +1 as in onSuccess but with no
            	// request, and the datas item is found by name instead of by a saved index.
            	dao.updateGouWu1((Integer.parseInt(tvCount.getText().toString())+1)+"",tvName.getText().toString());
                tvCount.setText((Integer.parseInt(tvCount.getText().toString())+1)+"");
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getGoodsName().equals(tvName.getText().toString())){
                        datas.get(i).setGoodsNumber((Integer.parseInt(tvCount.getText().toString()))+"");
                    }
                }
                for (int i = 0; i < datas.size(); i++) {
                    if (gouwus.get(i).getGoodsName().equals(tvName.getText().toString())){
                        gouwus.get(i).setGoodsNumber((Integer.parseInt(tvCount.getText().toString()))+"");
                    }
                }
                for (int i = 0; i < datas.size(); i++) {
                    float price = 0;
                    int number = 0;
                    if (datas.get(i).getIsSeclect() == 1){
                        price = Float.parseFloat(datas.get(i).getShopPrice());
                        number = Integer.parseInt(datas.get(i).getGoodsNumber());
                    }
                    money = money + number * price;
                }
                tvNum.setText(money+"");
                MainActivity.instance.totalPrice = money;
               money=0;
            }
        }
    };

    /**
     *  删除数量的按钮的监听
     */
    private View.OnClickListener deleteListener = new View.OnClickListener() {

        // Lowers one item's quantity by one, with the same split between logged-in and local
        // handling as the add button.
        @Override
        public void onClick(View v) {
           // The row lookup through the tag works the same way as for the add button.
           final View view = (View) v.getTag();
            //进行数据设置
            final TextView tvCount = (TextView) view.findViewById(R.id.statement_li_tv_count);
            final TextView tvName = (TextView) view.findViewById(R.id.statement_li_tv_name1);
            final TextView tvPrice = (TextView) view.findViewById(R.id.statement_li_tv_price);

            // Nothing happens when the displayed count is 0 or less, so this button never pushes a
            // shown quantity below zero.
            if (Integer.parseInt(tvCount.getText().toString())>0){
                if (MainActivity.instance.userInfo != null) {//用户已经登录
                    for (int i = 0; i < datas.size(); i++) {
                        final int  index = i;
                        if (datas.get(i).getGoodsName().equals(tvName.getText().toString())){
                            HttpUtils http = new HttpUtils(5000);

                            RequestParams params = new RequestParams("UTF-8");

                            params.addBodyParameter("goods_id", datas.get(i).getGoodsId());
                            params.addBodyParameter("goods_name", datas.get(i).getGoodsName());
                            // The server is sent the stored count minus one, or "0" when the
                            // stored count is already 0 or less.
                            if (Integer.parseInt(datas.get(i).getGoodsNumber()) > 0) {
                                String number = Integer.parseInt(datas.get(i).getGoodsNumber()) - 1 + "";
                                params.addBodyParameter("goods_number", number);
                            }else {
                                params.addBodyParameter("goods_number", "0");
                            }
                            params.addBodyParameter("goods_thumb", datas.get(i).getGoodsThumb());
                            params.addBodyParameter("market_price",datas.get(i).getMarketPrice());
                            params.addBodyParameter("rec_id", datas.get(i).getRecId());
                            params.addBodyParameter("shop_price", datas.get(i).getShopPrice());
                            params.addBodyParameter("user_id", MainActivity.instance.userInfo.getUserId());

                            http.send(HttpRequest.HttpMethod.POST,
                                    "http://shop.example/json/user.php?action=cart_up", params,
                                    new RequestCallBack<String>() {

                                        @Override
                                        public void onFailure(HttpException error, String msg) {
                                            Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                                        }

                                        @SuppressWarnings("unchecked")
                                        @Override
                                        public void onSuccess(ResponseInfo<String> responseInfo) {
                                            // Mirrors the add callback with -1. The new value is
                                            // read back from the row text and copied into the
                                            // database, datas and matching gouwus entries.
                                            dao.updateGouWu1((Integer.parseInt(tvCount.getText().toString())-1)+"",tvName.getText().toString());
                                            tvCount.setText((Integer.parseInt(tvCount.getText().toString())-1)+"");
                                            datas.get(index).setGoodsNumber((Integer.parseInt(tvCount.getText().toString()))+"");
                                            for (int i = 0; i < datas.size(); i++) {
                                                if (gouwus.get(i).getGoodsName().equals(tvName.getText().toString())){
                                                    gouwus.get(i).setGoodsNumber((Integer.parseInt(tvCount.getText().toString()))+"");
                                                }
                                            }
                                            for (int i = 0; i < datas.size(); i++) {
                                                float price = 0;
                                                int number = 0;
                                                if (datas.get(i).getIsSeclect() == 1){
                                                    price = Float.parseFloat(datas.get(i).getShopPrice());
                                                    number = Integer.parseInt(datas.get(i).getGoodsNumber());
                                                }
                                                money = money + number * price;
                                            }
                                            tvNum.setText(money+"");
                                            MainActivity.instance.totalPrice = money;
                                            money=0;
                                        }
                                    });
                        }
                    }
                } else {
                	// Local-only decrement: the database, the text and every item matched by name
                	// are lowered together.
                	dao.updateGouWu1((Integer.parseInt(tvCount.getText().toString())-1)+"",tvName.getText().toString());
                    tvCount.setText((Integer.parseInt(tvCount.getText().toString())-1)+"");
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).getGoodsName().equals(tvName.getText().toString())){
                            datas.get(i).setGoodsNumber((Integer.parseInt(tvCount.getText().toString()))+"");
                        }
                    }
                    for (int i = 0; i < datas.size(); i++) {
                        if (gouwus.get(i).getGoodsName().equals(tvName.getText().toString())){
                            gouwus.get(i).setGoodsNumber((Integer.parseInt(tvCount.getText().toString()))+"");
                        }
                    }
                }
                // Runs after either branch. For a logged-in user it therefore sums the old
                // quantities right after the request is sent, and onSuccess later recomputes the
                // sum with the new value.
                for (int i = 0; i < datas.size(); i++) {
                    float price = 0;
                    int number = 0;
                    if (datas.get(i).getIsSeclect() == 1){
                        price = Float.parseFloat(datas.get(i).getShopPrice());
                        number = Integer.parseInt(datas.get(i).getGoodsNumber());
                    }
                    money = money + number * price;
                }
                tvNum.setText(money+"");
                MainActivity.instance.totalPrice = money;
               money=0;
            }
        }
    };

    /**
     * Reuses convertView and its ViewHolder when one is given. When inflater is null, nothing is
     * bound and convertView is returned as it was passed in.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (inflater != null){
            if (convertView == null){
                convertView = inflater.inflate(R.layout.inflate_statement_listview_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            //数据解析
			dao = GouWuDao.getGouWuDao(new OpenHelper(context));

            GouWu gouwu = datas.get(position);
            // The image is requested with the thumb name and with a full URL built from that name.
            InternetUtil.getIamge(context, gouwu.getGoodsThumb(), holder.iv,"http://shop.example/images/"+gouwu.getGoodsThumb());
            holder.tvName1.setText(gouwu.getGoodsName());
            holder.tvCount.setText(gouwu.getGoodsNumber());
            holder.tvPrice.setText("¥"+gouwu.getShopPrice());
            // 复用的行先去掉监听，再按这一项是否选中设置勾选状态
            holder.cb.setOnCheckedChangeListener(null);
            // Without detaching the listener first, setChecked on a recycled row would fire it and
            // change numCheked and the total for a row the user never touched.
            holder.cb.setChecked(gouwu.getIsSeclect() == 1);
            holder.cb.setOnCheckedChangeListener(listener);
            holder.cb.setTag(position);//记录所在位置
            holder.btnAdd.setOnClickListener(addListener);
            // Buttons carry the row view, not the position. The add and delete listeners find the
            // item through the name shown in that row.
            holder.btnAdd.setTag(convertView);
            holder.btnDelete.setOnClickListener(deleteListener);
            holder.btnDelete.setTag(convertView);


        }
        return convertView;
    }

    /**
     * Holds a row's child views, looked up once when the row is inflated and then stored as that
     * row's tag.
     */
    class ViewHolder {
        ImageView iv;
        CheckBox cb;
        TextView tvName1, tvPrice,tvCount;
        Button btnAdd, btnDelete;

        public ViewHolder(View v) {
            iv = (ImageView) v.findViewById(R.id.statement_li_iv);
            cb = (CheckBox) v.findViewById(R.id.statement_li_cb);
            tvName1 = (TextView) v.findViewById(R.id.statement_li_tv_name1);
            tvPrice = (TextView) v.findViewById(R.id.statement_li_tv_price);
            tvCount = (TextView) v.findViewById(R.id.statement_li_tv_count);
            btnAdd = (Button) v.findViewById(R.id.statement_btn_add);
            btnDelete = (Button) v.findViewById(R.id.statement_btn_delete);
        }

    }
}
