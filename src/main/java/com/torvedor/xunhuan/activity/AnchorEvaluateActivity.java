/*
 * Hosts the anchor-evaluate widget: it sets the layout, then finds the widget there, starts it
 * with this activity and returns it to the base activity as its CoreWidget.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;

import com.app.widget.CoreWidget;
import com.base.evaluate.anchor.AnchorEvaluateBaseActivity;
import com.module.evaluate.anchor.AnchorEvaluateWidget;
import com.torvedor.meetassemble.R;

public class AnchorEvaluateActivity extends AnchorEvaluateBaseActivity{
    private AnchorEvaluateWidget anchorEvaluateWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cy_anchor_evaluate);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        // The lookup needs activity_cy_anchor_evaluate already set as content, which
        // onCreateContent does before calling up.
        anchorEvaluateWidget = (AnchorEvaluateWidget)findViewById(R.id.widget_anchor_evaluate);
        anchorEvaluateWidget.start(this);
        return anchorEvaluateWidget;
    }
}
