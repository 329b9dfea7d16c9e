/*
 * Empty marker over BaseView; RecommendBaseWidget casts its host view to it.
 */
package com.base.recommend;

import com.app.iview.BaseView;

public interface RecommendBaseView extends BaseView {
}
