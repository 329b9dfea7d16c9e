/*
 * Hosts the feedback widget and shares one click listener between the root view and the top title
 * text. A tap on the root view hides the soft keyboard. Unlike most sibling screens, the widget is
 * started without arguments and given the activity afterwards through setWidgetView.
 */
package com.torvedor.xunhuan.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.app.widget.CoreWidget;
import com.base.feedback.FeedBackBasesActivity;
import com.base.feedback.FeedBackWidget;
import com.torvedor.meetassemble.R;

public class FeedBackActivity extends FeedBackBasesActivity{
    private FeedBackWidget feedBackWidget;
    /**
     * Views are told apart by id: the root view hides the keyboard and the top-left id closes the
     * screen; any other id does nothing.
     */
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.rootview){
                hideKeyboard();
            }else if(v.getId() == R.id.view_top_left){
                finish();
            }
        }
    };
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_szfeedback);
        super.onCreateContent(savedInstanceState);
    }
    /**
     * Does nothing when the input service is missing or no view has focus; HIDE_NOT_ALWAYS keeps a
     * keyboard the user opened explicitly.
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected CoreWidget onCreateWidget() {
        feedBackWidget = (FeedBackWidget) findViewById(R.id.widget_feed_back);
        // Here start takes no argument, and the activity is passed in on the next line instead.
        feedBackWidget.start();
        feedBackWidget.setWidgetView(this);
        return feedBackWidget;
    }

    @Override
    protected void addViewAction() {
        // The base setup runs before the title and listeners are set here.
        super.addViewAction();
        setTitle(R.string.feed_back);
        findViewById(R.id.rootview).setOnClickListener(clickListener);
        findViewById(R.id.txt_top_center).setOnClickListener(clickListener);
    }
}
