/*
 * Home screen callbacks: disturb results, categories, errors, interest banners and queued visitor
 * notices.
 */
package com.base.home;

import com.app.model.protocol.bean.InterAction;

public interface HomeView extends HomeBaseView {

    void onDisturbChanged(int value);

    void updateCategories();

    void showError(String error);

    void showInterestBanner(InterAction result);

    void showVisitor(InterAction interaction);

    boolean isVisitorAnimating();
}
