/*
 * Base for screens: onCreate stores the activity as context, sets getLayoutId as the content view
 * and then calls initView, which does nothing unless a subclass overrides it.
 */
package com.lantetia.lucky.tt;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: sets the layout from getLayoutId, then calls initView.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initView so overrides can already use it.
        context = this;
        setContentView(getLayoutId());
        initView();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected <T extends View> T find(int id) {
        return findViewById(id);
    }
}
