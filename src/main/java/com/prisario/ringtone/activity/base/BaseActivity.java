/*
 * Base screen that inflates the subclass's layout, sets it as the content, then hands the root
 * view to initViews.
 */
package com.prisario.ringtone.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(rootView);
        // initViews runs after setContentView, so findViewById on the activity already finds the
        // layout's views.
        initViews(rootView, savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract void initViews(View view, Bundle savedInstanceState);
}
