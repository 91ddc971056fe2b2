/*
 * A ListView that measures tall enough to show every row, for use inside a scrolling parent. It
 * also offers a click listener that receives the row's data item. While that listener is set,
 * layoutChildren blocks focus inside each row.
 */
package com.example.yashang;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 显示全部条目的ListView（放在ScrollView里），所以getChildAt(i)就是第i行
 */
public class MyListView extends ListView {

    /**
     * item is whatever the adapter returns for position, fetched through getItemAtPosition.
     */
    public interface MyOnItemClickListener {
        void onItemClick(ViewGroup parent, View itemView, int position, Object item);
    }

    private MyOnItemClickListener myListener;

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不设上限，每一行都布局出来
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two
        // bits store the mode. AT_MOST lets the list size itself to the total height of its rows.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public void setOnItemClickListener(MyOnItemClickListener listener) {
        myListener = listener;
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The wrapper reads myListener at click time, so calling this method again swaps
                // the target.
                myListener.onItemClick(parent, view, position, parent.getItemAtPosition(position));
            }
        });
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Rows keep their own focus rules until a listener is set. Each layout pass applies the
        // block again to rows that were just created or recycled.
        if (myListener != null) {
            // 行里有按钮、复选框时，整行的点击也要能传到监听器
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof ViewGroup) {
                    ((ViewGroup) child).setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
                }
            }
        }
    }
}
