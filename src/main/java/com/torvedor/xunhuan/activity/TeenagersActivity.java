/*
 * Shows the teenager-mode home screen with a transparent status bar and a logout text whose paint
 * carries a horizontal gradient shader. Tapping that text calls openDefaultPresenter. The back key
 * is swallowed, so the screen cannot be left by pressing back.
 */
package com.torvedor.xunhuan.activity;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.util.StatusBarHelper;
import com.base.teenagers.TeenagersBaseActivity;
import com.torvedor.meetassemble.R;

/**
 * 功能:青少年模式主页
 */

public class TeenagersActivity extends TeenagersBaseActivity {

    private TextView logoutTextView;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_teenagers);
        super.onCreateContent(savedInstanceState);
        logoutTextView = findViewById(R.id.tv_logout_teenagers);
        StatusBarHelper.setStatusBarColor(this, android.R.color.transparent);
    }

    @Override
    protected void addViewAction() {
        logoutTextView.setOnClickListener(logoutListener);
        // The gradient's length is estimated as text size times character count; for example, 40
        // px and 6 characters give 240 px. CLAMP repeats the end color past that point.
        LinearGradient linearGradient = new LinearGradient(0f, 0f,
                logoutTextView.getPaint().getTextSize() * logoutTextView.getText().length(), 0f,
                Color.parseColor("#B788FF"), Color.parseColor("#B788FF"), Shader.TileMode.CLAMP);
        logoutTextView.getPaint().setShader(linearGradient);
        // Redraws the text so the new shader is applied.
        logoutTextView.invalidate();
    }

    private View.OnClickListener logoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_logout_teenagers) {
                openDefaultPresenter();
            }
        }
    };

    @Override
    public void onBackPressed() {
    }
}
