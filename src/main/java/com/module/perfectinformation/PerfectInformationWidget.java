/*
 * Records the gender picked in the profile form on the presenter's current user: male as 1, woman
 * as 0. In the variant app, only the stored sex is set. Otherwise the code also checks the
 * matching button and unchecks the other.
 */
package com.module.perfectinformation;

import android.content.Context;
import android.util.AttributeSet;

import com.base.perfectinformation.PerfectInformationBaseWidget;

public class PerfectInformationWidget extends PerfectInformationBaseWidget{

    public PerfectInformationWidget(Context context) {
        super(context);
    }

    public PerfectInformationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PerfectInformationWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onGenderChecked(int checkedId) {
        // Any checked id other than the male or woman buttons leaves the sex unchanged on both
        // paths.
        if(presenter.isVariantApp()){
            if (checkedId == R.id.rb_male) {
                presenter.getCurrentUser().setSex(1);
            } else if (checkedId == R.id.rb_woman){
                presenter.getCurrentUser().setSex(0);
            }
        }else{
            if (checkedId == R.id.rb_male) {
                presenter.getCurrentUser().setSex(1);
                // The pair is set by hand so that only one of the two stays checked.
                maleButton.setChecked(true);
                femaleButton.setChecked(false);
            } else if (checkedId == R.id.rb_woman){
                presenter.getCurrentUser().setSex(0);
                maleButton.setChecked(false);
                femaleButton.setChecked(true);
            }
        }
    }
}
