/*
 * Base Activity that removes the window title and gives subclasses two helpers to start another
 * Activity with optional extras, one of which also finishes the caller.
 */
package com.example.yashang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subclasses must call this before setContentView, because requestWindowFeature fails once
        // content has been added.
        super.onCreate(savedInstanceState);
        // 不要标题栏，每个布局自带标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 打开一个Activity，bundle可以为null
     */
    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 打开一个Activity并关闭当前Activity
     */
    public void openAndCloseActivity(Class<?> cls, Bundle bundle) {
        openActivity(cls, bundle);
        // finish runs after startActivity, so the new screen is launched before this one closes.
        finish();
    }
}
