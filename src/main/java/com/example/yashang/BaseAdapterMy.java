/*
 * Generic base for list adapters. It keeps items in one backing list and answers BaseAdapter's
 * count, item and id queries from that list. Building each row is left to subclasses through
 * getView. None of the helpers that change the data calls notifyDataSetChanged, so whoever changes
 * the data must call it afterwards.
 */
package com.example.yashang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapterMy<T> extends BaseAdapter {

    protected LayoutInflater inflater;
    protected List<T> datas;
    public BaseAdapterMy(Context context) {
        // A null context leaves the inflater null, so subclasses that inflate rows need a real
        // context.
        if(context != null) {
            inflater = LayoutInflater.from(context);
        }
        datas = new ArrayList<T>();
    }
    /**
     * 添加数据实体到Adapter中
     * @param data 数据实体
     */
    protected void addToAdapter(T data) {
        if(data == null) {return;}
        datas.add(data);
    }
    /**
     * 添加数据集合到Adapter中
     * @param data 数据集合
     */
    protected void addToAdapter(List<T> data) {
        if(data == null) {return;}
        datas.addAll(data);
    }
    /**
     * 从Adapter中移除指定显示内容的条目
     * @param data 数据实体
     */
    protected void removeFromAdapter(T data) {
        // Removes the first element equal to data; if no element matches, the list is unchanged.
        datas.remove(data);
    }
    /**
     * 设置该Adapter的datas值
     * @param data 新的数据集合
     */
    public void setDatas(List<T> data) {
        datas = new ArrayList<T>();
        if(data != null) {
            // The caller's list itself is kept, not copied, so later edits to that list show in
            // the adapter; passing null leaves a fresh empty list.
            datas = data;
        }
    }
    /**
     * 获取Adapter中的数据集合
     * @return 数据集合
     */
    public List<T> getDatas() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }
    @Override
    public T getItem(int position) {
        return datas.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
