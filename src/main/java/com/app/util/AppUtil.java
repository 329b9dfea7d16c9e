/*
 * Static helpers that paint user status, level and tag badges onto TextViews and ImageViews. They
 * also handle assorted system tasks: opening app settings, checking the overlay permission,
 * bringing the app's task to the front, copying text, making HTML links open inside the app, and
 * running show and hide animations. Most badge methods turn a status or level number into resource
 * ids through private lookup methods (getLevelColor, getLevelIcon and their ByIconNum twins), then
 * build a GradientDrawable, a LinearGradient shader or a compound drawable from them. Level
 * numbers come in two schemes: raw levels bucketed by ranges, and icon numbers 1 to 10 matched
 * exactly. The class keeps no state apart from one shared interpolator, and several methods
 * without a Context argument read the application context from RuntimeData.
 */
package com.app.util;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowInsets;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.braletia.shape.AnsenTextView;
import com.app.controller.AppServices;
import com.app.model.RuntimeData;
import com.auction.base.R;

import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtil {
    /**
     * One FastOutSlowIn interpolator instance shared by hide and show, so both slide with the same
     * easing curve.
     */
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    /**
     * Shortcut that sets both the text color and the left status icon.
     */
    public static void updateState(TextView tx, int status) {
        updateState(tx, status, false);
    }

    /**
     * Keeps the icon on. isNeedPaintCommon true means the caller keeps the TextView's own text
     * color.
     */
    public static void updateState(TextView tx, int status, boolean isNeedPaintCommon) {
        updateState(tx, status, isNeedPaintCommon, true);
    }

    /**
     * Maps status 1 to busy, 2 to offline, 3 to do-not-disturb and 4 to online. Any other value,
     * such as 0 or 5, keeps the leave color and icon set just below.
     */
    public static void updateState(TextView tx, int status, boolean isNeedPaintCommon, boolean showIcon) {
        if (tx == null)
            return;
        int colorId = R.color.leave_color;
        int drawableId = R.mipmap.icon_status_leave;
        if (status == 1) {
            colorId = R.color.busy_color;
            drawableId = R.mipmap.icon_status_busy;
        } else if (status == 2) {
            colorId = R.color.offline_color;
            drawableId = R.mipmap.icon_status_offline;
        } else if (status == 3) {
            colorId = R.color.disturb_color;
            drawableId = R.mipmap.icon_status_not_disturb;
        } else if (status == 4) {
            colorId = R.color.online_color;
            drawableId = R.mipmap.icon_status_online;
        }

        // Skipped when isNeedPaintCommon is true, so in that case only the icon changes.
        if (!isNeedPaintCommon) {
            tx.setTextColor(tx.getContext().getResources().getColor(colorId));
        }
        // Goes through setCompoundDrawables with position 3, which puts the icon on the left and
        // clears the other three slots.
        if (showIcon)
            setCompoundDrawables(tx, drawableId);
    }

    /**
     * Only busy (1) and online (4) show a dot image. Every other status hides the view with GONE,
     * so it takes no layout space.
     */
    public static void updateState(ImageView imageView, int status) {
        if (imageView == null)
            return;

        if (status == 1) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.icon_status_busy_point);
        } else if (status == 4) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.icon_status_online_point);
        } else
            imageView.setVisibility(View.GONE);

    }

    /**
     * Uses the same status numbering as updateState, but only the text color changes, taken from
     * the home_ palette, and no icon is set.
     */
    public static void updateStateLhjyHome(TextView tx, int status) {
        if (tx == null)
            return;
        int colorId = R.color.home_leave_color;
        if (status == 1) {
            colorId = R.color.home_busy_color;
        } else if (status == 2) {
            colorId = R.color.home_offline_color;
        } else if (status == 3) {
            colorId = R.color.home_disturb_color;
        } else if (status == 4) {
            colorId = R.color.home_online_color;
        }
        // The color is always applied; this variant has no flag to keep the current one.
        tx.setTextColor(tx.getContext().getResources().getColor(colorId));
    }

    /**
     * 设置textView左边图标
     *
     * @param tx
     * @param resId
     */
    public static void setCompoundDrawables(TextView tx, int resId) {
        // Position 3 selects the left slot in the three-argument overload.
        setCompoundDrawables(tx, resId, 3);
    }

    public static void setCompoundDrawablesRight(TextView tx, int resId) {
        // Any position other than 0, 2 and 3 lands on the right slot, so passing 1 here means
        // right.
        setCompoundDrawables(tx, resId, 1);
    }


    /**
     * where picks the slot: 0 top, 2 bottom, 3 left, any other value right. A resId of -1 clears
     * all four slots instead of loading a drawable. Only one slot is filled per call and the other
     * three are set to null, so an icon set earlier in another slot is removed.
     */
    public static void setCompoundDrawables(TextView tx, int resId, int where) {
        if (tx == null)
            return;
        if (resId == -1)
            tx.setCompoundDrawables(null, null, null, null);
        else {
            Drawable drawable = tx.getContext().getResources().getDrawable(resId);
            // setCompoundDrawables draws each drawable inside its own bounds, so the bounds are
            // set to the drawable's minimum size first. A drawable with empty bounds would not
            // show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            if (where == 0)
                tx.setCompoundDrawables(null, drawable, null, null);
            else if (where == 2)
                tx.setCompoundDrawables(null, null, null, drawable);
            else if (where == 3)
                tx.setCompoundDrawables(drawable, null, null, null);
            else
                tx.setCompoundDrawables(null, null, drawable, null);
        }
    }

    //修改状态栏颜色
    public static void setStatusBarColor(Activity activity, int colorId) {
        if (activity == null)
            return;
        // Only runs on API 21 and above; on older devices the call does nothing.
        if (Build.VERSION.SDK_INT >= 21) {

            View decorView = activity.getWindow().getDecorView();
            // The listener lets the decor view apply insets as usual, then returns a copy with the
            // top system inset forced to 0. Left, right and bottom are kept, so the content is not
            // pushed down below the status bar.
            decorView.setOnApplyWindowInsetsListener((v, insets) -> {
                WindowInsets defaultInsets = v.onApplyWindowInsets(insets);

                MLog.i("AppUtil", "top:" + defaultInsets.getSystemWindowInsetTop());
                return defaultInsets.replaceSystemWindowInsets(
                        defaultInsets.getSystemWindowInsetLeft(),
                        0,
                        defaultInsets.getSystemWindowInsetRight(),
                        defaultInsets.getSystemWindowInsetBottom());
            });
            // Asks the framework to dispatch insets again, so the new listener runs now instead of
            // at the next inset change.
            ViewCompat.requestApplyInsets(decorView);
            // colorId is a color resource id, resolved through ContextCompat.
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorId));
        }
    }

    /**
     * 设置圆角
     *
     * @param radis 圆角
     * @param color 颜色
     */
    public static void setBackgroundDrawable(Context context, View view, float radis, int color) {
        // A null view or a null context makes this a no-op.
        if (view == null || context == null)
            return;
        GradientDrawable gd = new GradientDrawable();//创建drawable
        // radis goes to setCornerRadius unchanged, so it is in pixels. color is a resource id,
        // resolved on the next line into one solid fill.
        gd.setCornerRadius(radis);
        gd.setColor(context.getResources().getColor(color));
        view.setBackground(gd);
    }

    /**
     * 将等级显示为一个椭圆
     */
    public static void showLevelBackground(TextView textView, int level, boolean isShowImage) {
        if (textView == null)
            return;

        // colors holds two or three entries depending on the level bucket; see getLevelColor.
        int[] colors = getLevelColor(textView.getContext(), level);
        if (isShowImage)
            setCompoundDrawables(textView, getLevelIcon(level));

        // A 23dp corner radius on a short label rounds its ends fully, giving the ellipse shape.
        setBackgroundDrawable(textView, ScreenUtil.dpToPx(23), colors);
    }

    /**
     * Same as showLevelBackground, but the level is an icon number matched exactly from 1 to 10.
     * Other numbers fall back to the level-ten colors and icon.
     */
    public static void showLevelBackgroundByIconNum(TextView textView, int levelNum, boolean isShowImage) {
        if (textView == null)
            return;

        int[] colors = getLevelColorByIconNum(textView.getContext(), levelNum);
        if (isShowImage)
            setCompoundDrawables(textView, getLevelIconByIconNum(levelNum));

        setBackgroundDrawable(textView, ScreenUtil.dpToPx(23), colors);
    }


    /**
     * 显示等级
     *
     * @param levelTx 等级
     * @param level   等级
     */
    public static void showLevelBackground(TextView levelTx, int level) {
        // Always shows the level icon on the left.
        showLevelBackground(levelTx, level, true);
    }


    public static void showLevelBackgroundByIconNum(TextView levelTx, int levelNum) {
        // Icon-number variant; it also shows the left icon.
        showLevelBackgroundByIconNum(levelTx, levelNum, true);
    }


    /**
     * Puts the level icon into placeView and a level gradient behind nicknameView. nicknameView
     * must be non-null, because its context is read before placeView is checked. placeView may be
     * null, and then only the background is set.
     */
    public static void showLevelBackground(ImageView placeView, TextView nicknameView, int level) {
        if (nicknameView == null && placeView == null)
            return;

        int icon = getLevelIcon(level);
        int[] color = getLevelColor(nicknameView.getContext(), level);

        if (placeView != null) {
            placeView.setImageResource(icon);
            // The 20dp left padding is applied only together with the icon. Without placeView the
            // nickname keeps its current padding.
            nicknameView.setPadding(ScreenUtil.dpToPx(20), ScreenUtil.dpToPx(1), ScreenUtil.dpToPx(3), ScreenUtil.dpToPx(1));
        }
        // Uses 8dp corners, smaller than the 23dp radius used by the single-TextView overloads.
        setBackgroundDrawable(nicknameView, ScreenUtil.dpToPx(8), color);
    }

    /**
     * Icon-number twin of the method above. It has the same null rule for nicknameView and the
     * same padding and radius.
     */
    public static void showLevelBackgroundByIconNum(ImageView placeView, TextView nicknameView, int levelNum) {
        if (nicknameView == null && placeView == null)
            return;

        int icon = getLevelIconByIconNum(levelNum);
        int[] color = getLevelColorByIconNum(nicknameView.getContext(), levelNum);

        if (placeView != null) {
            placeView.setImageResource(icon);
            nicknameView.setPadding(ScreenUtil.dpToPx(20), ScreenUtil.dpToPx(1), ScreenUtil.dpToPx(3), ScreenUtil.dpToPx(1));
        }
        setBackgroundDrawable(nicknameView, ScreenUtil.dpToPx(8), color);
    }


    /**
     * Defaults are no icon and 7dp corners.
     */
    public static void setNearbyBackGround(TextView levelTx, int level) {
        setNearbyBackGround(levelTx, level, false);
    }

    public static void setNearbyBackGround(TextView levelTx, int level, boolean isShowImage) {
        // The 7dp corner default matches setGradient's own default.
        setNearbyBackGround(levelTx, level, isShowImage, 7);
    }

    /**
     * Chooses one nearby icon and a two-color pair from the level_nearby palette. It uses the same
     * ranges as getLevelColor: up to 10, 11–20, 21–30, 31–35, 36–40, 41–45, then exactly 46, 47
     * and 48, and finally 49 and above. For example, level 38 falls into the fifth range. The
     * result is an outline background plus a gradient shader on the text, not a filled background.
     */
    public static void setNearbyBackGround(TextView levelTx, int level, boolean isShowImage, int conerDp) {
        if (levelTx == null)
            return;
        // These defaults are always replaced, because the chain below covers every int value.
        // Levels at or below 10, negatives included, take the first branch.
        Drawable drawable = levelTx.getContext().getResources().getDrawable(R.mipmap.icon_level_nearby_one);
        int[] colors = new int[]{levelTx.getContext().getResources().getColor(R.color.level_nearby_one_start_color),
                levelTx.getContext().getResources().getColor(R.color.level_nearby_one_end_color)};

        if (level <= 10) {
            drawable = levelTx.getContext().getResources().getDrawable(R.mipmap.icon_level_nearby_one);
            colors = new int[]{levelTx.getContext().getResources().getColor(R.color.level_nearby_one_start_color),
                    levelTx.getContext().getResources().getColor(R.color.level_nearby_one_end_color)};
        } else if (level <= 20) {
            drawable = levelTx.getContext().getResources().getDrawable(R.mipmap.icon_level_nearby_two);
            colors = new int[]{levelTx.getContext().getResources().getColor(R.color.level_nearby_two_start_color),
                    levelTx.getContext().getResources().getColor(R.color.level_nearby_two_end_color)};
        } else if (level <= 30) {
            drawable = levelTx.getContext().getResources().getDrawable(R.mipmap.icon_level_nearby_three);
            colors = new int[]{levelTx.getContext().getResources().getColor(R.color.level_nearby_three_start_color),
                    levelTx.getContext().getResources().getColor(R.color.level_nearby_three_end_color)};
        } else if (level <= 35) {
            drawable = levelTx.getContext().getResources().getDrawable(R.mipmap.icon_level_nearby_four);
            colors = new int[]{levelTx.getContext().getResources().getColor(R.color.level_nearby_four_start_color),
                    levelTx.getContext().getResources().getColor(R.color.level_nearby_four_end_color)};
        } else if (level <= 40) {
            drawable = levelTx.getContext().getResources().getDrawable(R.mipmap.icon_level_nearby_five);
            colors = new int[]{levelTx.getContext().getResources().getColor(R.color.level_nearby_five_start_color),
                    levelTx.getContext().getResources().getColor(R.color.level_nearby_five_end_color)};
        } else if (level <= 45) {
            drawable = levelTx.getContext().getResources().getDrawable(R.mipmap.icon_level_nearby_six);
            colors = new int[]{levelTx.getContext().getResources().getColor(R.color.level_nearby_six_start_color),
                    levelTx.getContext().getResources().getColor(R.color.level_nearby_six_end_color)};
        } else if (level == 46) {
            drawable = levelTx.getContext().getResources().getDrawable(R.mipmap.icon_level_nearby_seven);
            colors = new int[]{levelTx.getContext().getResources().getColor(R.color.level_nearby_seven_start_color),
                    levelTx.getContext().getResources().getColor(R.color.level_nearby_seven_end_color)};
        } else if (level == 47) {
            drawable = levelTx.getContext().getResources().getDrawable(R.mipmap.icon_level_nearby_eight);
            colors = new int[]{levelTx.getContext().getResources().getColor(R.color.level_nearby_eight_start_color),
                    levelTx.getContext().getResources().getColor(R.color.level_nearby_eight_end_color)};
        } else if (level == 48) {
            drawable = levelTx.getContext().getResources().getDrawable(R.mipmap.icon_level_nearby_nine);
            colors = new int[]{levelTx.getContext().getResources().getColor(R.color.level_nearby_nine_start_color),
                    levelTx.getContext().getResources().getColor(R.color.level_nearby_nine_end_color)};
        } else if (level >= 49) {
            drawable = levelTx.getContext().getResources().getDrawable(R.mipmap.icon_level_nearby_ten);
            colors = new int[]{levelTx.getContext().getResources().getColor(R.color.level_nearby_ten_start_color),
                    levelTx.getContext().getResources().getColor(R.color.level_nearby_ten_end_color)};
        }


        if (isShowImage) {
            // WithIntrinsicBounds sizes the icon from the drawable itself, so no setBounds call is
            // needed, unlike in setCompoundDrawables. This call also clears the other three slots.
            levelTx.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            levelTx.setCompoundDrawablePadding(ScreenUtil.dpToPx(2));
        }
        // The plain text color is index 0 of the regular level palette. The stroke and shader
        // applied next use the nearby pair instead.
        levelTx.setTextColor(getLevelColor(levelTx.getContext(), level)[0]);
        // setGradient reads colors[0] and colors[1]. Every nearby pair chosen above has exactly
        // two entries.
        setGradient(colors, levelTx, conerDp);
    }

    /**
     * Icon-number version for AnsenTextView. Instead of a shader and stroke, it sets the view's
     * start, center and end colors. Numbers 1 to 7 use two colors and set the center to 0; numbers
     * 8 to 10 add a center color. A number outside 1 to 10 keeps the level-one nearby icon and
     * leaves the view's colors as they were.
     */
    public static void setNearbyBackGroundByIconNum(AnsenTextView levelTx, int levelNum, boolean isShowImage) {
        if (levelTx == null)
            return;
        Drawable drawable = levelTx.getContext().getResources().getDrawable(R.mipmap.icon_level_nearby_one);
        int[] colors = new int[]{levelTx.getContext().getResources().getColor(R.color.level_one_start_color),
                levelTx.getContext().getResources().getColor(R.color.level_one_end_color)};

        if (levelNum == 1) {
            drawable = levelTx.getContext().getResources().getDrawable(R.mipmap.icon_level_nearby_one);
            levelTx.setStartColor(AppUtil.getColor(levelTx.getContext(), R.color.level_one_start_color));
            levelTx.setCenterColor(0);
            levelTx.setEndColor(AppUtil.getColor(levelTx.getContext(), R.color.level_one_end_color));
        } else if (levelNum == 2) {
            drawable = levelTx.getContext().getResources().getDrawable(R.mipmap.icon_level_nearby_two);
            levelTx.setStartColor(AppUtil.getColor(levelTx.getContext(), R.color.level_two_start_color));
            levelTx.setCenterColor(0);
            levelTx.setEndColor(AppUtil.getColor(levelTx.getContext(), R.color.level_two_end_color));
        } else if (levelNum == 3) {
            drawable = levelTx.getContext().getResources().getDrawable(R.mipmap.icon_level_nearby_three);
            levelTx.setStartColor(AppUtil.getColor(levelTx.getContext(), R.color.level_three_start_color));
            levelTx.setCenterColor(0);
            levelTx.setEndColor(AppUtil.getColor(levelTx.getContext(), R.color.level_three_end_color));
        } else if (levelNum == 4) {
            drawable = levelTx.getContext().getResources().getDrawable(R.mipmap.icon_level_nearby_four);
            levelTx.setStartColor(AppUtil.getColor(levelTx.getContext(), R.color.level_four_start_color));
            levelTx.setCenterColor(0);
            levelTx.setEndColor(AppUtil.getColor(levelTx.getContext(), R.color.level_four_end_color));
        } else if (levelNum == 5) {
            drawable = levelTx.getContext().getResources().getDrawable(R.mipmap.icon_level_nearby_five);
            levelTx.setStartColor(AppUtil.getColor(levelTx.getContext(), R.color.level_five_start_color));
            levelTx.setCenterColor(0);
            levelTx.setEndColor(AppUtil.getColor(levelTx.getContext(), R.color.level_five_end_color));
        } else if (levelNum == 6) {
            drawable = levelTx.getContext().getResources().getDrawable(R.mipmap.icon_level_nearby_six);
            levelTx.setStartColor(AppUtil.getColor(levelTx.getContext(), R.color.level_six_start_color));
            levelTx.setCenterColor(0);
            levelTx.setEndColor(AppUtil.getColor(levelTx.getContext(), R.color.level_six_end_color));
        } else if (levelNum == 7) {
            drawable = levelTx.getContext().getResources().getDrawable(R.mipmap.icon_level_nearby_seven);
            levelTx.setStartColor(AppUtil.getColor(levelTx.getContext(), R.color.level_seven_start_color));
            levelTx.setCenterColor(0);
            levelTx.setEndColor(AppUtil.getColor(levelTx.getContext(), R.color.level_seven_end_color));
        } else if (levelNum == 8) {
            drawable = levelTx.getContext().getResources().getDrawable(R.mipmap.icon_level_nearby_eight);
            levelTx.setStartColor(AppUtil.getColor(levelTx.getContext(), R.color.level_eight_start_color));
            levelTx.setCenterColor(AppUtil.getColor(levelTx.getContext(), R.color.level_eight_center_color));
            levelTx.setEndColor(AppUtil.getColor(levelTx.getContext(), R.color.level_eight_end_color));
        } else if (levelNum == 9) {
            drawable = levelTx.getContext().getResources().getDrawable(R.mipmap.icon_level_nearby_nine);
            levelTx.setStartColor(AppUtil.getColor(levelTx.getContext(), R.color.level_nine_start_color));
            levelTx.setCenterColor(AppUtil.getColor(levelTx.getContext(), R.color.level_nine_center_color));
            levelTx.setEndColor(AppUtil.getColor(levelTx.getContext(), R.color.level_nine_end_color));
        } else if (levelNum == 10) {
            drawable = levelTx.getContext().getResources().getDrawable(R.mipmap.icon_level_nearby_ten);
            levelTx.setStartColor(AppUtil.getColor(levelTx.getContext(), R.color.level_ten_start_color));
            levelTx.setCenterColor(AppUtil.getColor(levelTx.getContext(), R.color.level_ten_center_color));
            levelTx.setEndColor(AppUtil.getColor(levelTx.getContext(), R.color.level_ten_end_color));
        }

        // Redraws the view so it uses the colors set above.
        levelTx.invalidate();
        if (isShowImage) {
            levelTx.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            levelTx.setCompoundDrawablePadding(ScreenUtil.dpToPx(2));
        }
    }

    /**
     * Fills the background with the level gradient, running left to right.
     */
    public static void showLevelBackgroundByLhjy(TextView txUser, int level) {
        if (txUser == null)
            return;
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);//渐变方向
        int radis = Util.dip2px(7);
        // Radii come in x,y pairs in the order top-left, top-right, bottom-right, bottom-left. So
        // only the top-left and bottom-right corners are rounded, by 7dp each.
        bgDrawable.setCornerRadii(new float[]{radis, radis, 0, 0, radis, radis, 0, 0});
        int[] colors = getLevelColor(txUser.getContext(), level);
        // setColors takes the two- or three-color arrays from getLevelColor; three colors add a
        // middle stop.
        bgDrawable.setColors(colors);//渐变颜色
        txUser.setBackground(bgDrawable);
    }

    /**
     * 显示钻石财富等级
     *
     * @param scoreImage
     * @param level      根据该分值显示-->icon_diamonds_weath_ 图片
     */
    public static void showWeathLevelImage(ImageView scoreImage, int level) {
        if (scoreImage == null)
            return;
        // Zero or a negative value hides the image, 1, 2 and 3 each pick one of three images, and
        // anything above 3 hides it as well.
        if (level <= 0) {
            scoreImage.setVisibility(View.GONE);
            return;
        } else {
            scoreImage.setVisibility(View.VISIBLE);
            if (level == 1) {
                scoreImage.setImageResource(R.mipmap.icon_diamonds_weath_one);
            } else if (level == 2) {
                scoreImage.setImageResource(R.mipmap.icon_diamonds_weath_two);
            } else if (level == 3) {
                scoreImage.setImageResource(R.mipmap.icon_diamonds_weath_three);
            } else {
                scoreImage.setVisibility(View.GONE);
                return;
            }
        }
    }


    /**
     * Puts the drawable on the left with 3dp padding and clears the other compound slots.
     * Intrinsic bounds are used, so no explicit sizing is needed.
     */
    public static void setTextviewDrawble(TextView textView, int drawbleId) {
        if (textView == null)
            return;
        Drawable drawable = textView.getContext().getResources().getDrawable(drawbleId);
        textView.setCompoundDrawablePadding(ScreenUtil.dpToPx(3));
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * 设置渐变
     *
     * @param view
     * @param radis
     * @param colors
     */
    public static void setBackgroundDrawable(View view, float radis, int[] colors) {
        // A width of 0 means no stroke is drawn.
        setBackgroundDrawable(view, radis, colors, -1, 0);
    }

    /**
     * Builds a left-to-right gradient with a uniform corner radius. A stroke is added only when
     * lineWidthDp is above 0. Both stroke arguments go to setStroke unchanged, and setStroke takes
     * a width in pixels and a color value.
     */
    public static void setBackgroundDrawable(View view, float radis, int[] colors, int lineColorId, int lineWidthDp) {
        if (view == null)
            return;
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);//渐变方向
        gd.setCornerRadius(radis);
        if (lineWidthDp > 0) {
            gd.setStroke(lineWidthDp, lineColorId);
        }
        gd.setColors(colors);//渐变颜色
        view.setBackground(gd);
    }

    /**
     * 设置textview颜色渐变
     *
     * @param colors
     * @param view
     */
    public static void setGradient(int[] colors, TextView view) {
        // Uses 7dp corners by default.
        setGradient(colors, view, 7);
    }

    /**
     * Paints the text itself with a gradient and gives the view a rounded outline. colors must
     * hold at least two entries. Only the first two are read, so for a three-color array the
     * second stop is the middle color.
     */
    public static void setGradient(int[] colors, TextView view, int conerDp) {
        if (view == null)
            return;
        // The gradient runs in pixels from (0,0) to (100, text size) and is clamped past its ends.
        // With a text size of 42, the color shifts over the first 100 px across and 42 px down,
        // and text beyond that keeps colors[1].
        LinearGradient lgShader = new LinearGradient(0, 0, 100,
                ((TextView) view).getPaint().getTextSize(), colors[0],
                colors[1], Shader.TileMode.CLAMP);
        view.getPaint().setShader(lgShader);

        GradientDrawable gd = new GradientDrawable();
        // Draws an outline only: no fill color is set, and the stroke is 2 px in the second color.
        gd.setStroke(2, colors[1]);
        gd.setCornerRadius(ScreenUtil.dpToPx(conerDp));
        view.setBackground(gd);
    }


    /**
     * Indexes into four tag shapes by levelType, and 4 or above falls back to the first shape.
     * levelType must not be negative.
     */
    public static int getTagShapeBackground(int levelType) {
        int[] backgroundIds = new int[]{R.drawable.shape_tag_one, R.drawable.shape_tag_two, R.drawable.shape_tag_three,
                R.drawable.shape_tag_four};
        if (levelType < backgroundIds.length)
            return backgroundIds[levelType];
        return backgroundIds[0];
    }

    /**
     * When colors is null, tagType picks a preset pair: 1, 2 and 3 map to the tag two, three and
     * four colors, and any other value maps to tag one. A supplied colors array is used unchanged.
     * view must be non-null, since only context is checked.
     */
    public static void setUserTransitionTagShapeBackground(Context context, int[] colors, View view, int tagType) {
        if (context == null) {
            return;
        }
        GradientDrawable bgDrawable = new GradientDrawable();
        if (colors == null) {
            if (tagType == 1) {
                colors = new int[]{context.getResources().getColor(R.color.tag_two_start_color),
                        context.getResources().getColor(R.color.tag_two_end_color)};
            } else if (tagType == 2) {
                colors = new int[]{context.getResources().getColor(R.color.tag_three_start_color),
                        context.getResources().getColor(R.color.tag_three_end_color)};
            } else if (tagType == 3) {
                colors = new int[]{context.getResources().getColor(R.color.tag_four_start_color),
                        context.getResources().getColor(R.color.tag_four_end_color)};
            } else {
                colors = new int[]{context.getResources().getColor(R.color.tag_one_start_color),
                        context.getResources().getColor(R.color.tag_one_end_color)};
            }
        }
        bgDrawable.setColors(colors);
        bgDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        // The radii below follow the order top-left, top-right, bottom-right, bottom-left.
        // Top-left and bottom-right get 50dp, and the other two corners get 3dp.
        float leftTopConer = ScreenUtil.dpToPx(50);
        float otherConer = ScreenUtil.dpToPx(3);
        float otherConer1 = ScreenUtil.dpToPx(3);
        float rightBottomConer = ScreenUtil.dpToPx(50);
        bgDrawable.setCornerRadii(new float[]{leftTopConer, leftTopConer,
                otherConer, otherConer,
                rightBottomConer, rightBottomConer,
                otherConer1, otherConer1});
        view.setBackgroundDrawable(bgDrawable);
    }

    /**
     * Applies the level gradient left to right with small 2dp corners.
     */
    public static void setLevelMqjyByHome(TextView txUser, int level) {
        if (txUser == null)
            return;

        int[] colors = AppUtil.getLevelColor(txUser.getContext(), level);
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColors(colors);
        bgDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        bgDrawable.setCornerRadius(Util.dip2px(2));
        txUser.setBackground(bgDrawable);
    }


    /**
     * Opens the system settings page for this app. NEW_TASK is added because the context passed in
     * may not be an Activity.
     */
    public static void openSetting(Context pContext) {

        if (pContext == null) {
            return;
        }
        Intent tIntent = new Intent();
        tIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // API 9 and up use the application-details action with a package: URI built from this
        // app's package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) { // 9
            tIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            tIntent.setData(Uri.fromParts("package", pContext.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            tIntent.setAction(Intent.ACTION_VIEW);
            tIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            tIntent.putExtra("com.android.settings.ApplicationPkgName", pContext.getPackageName());
        }

        pContext.startActivity(tIntent);
    }

    /**
     * 从字符串中提取图片尺寸（如 100x200）
     *
     * @param str
     * @return
     */
    public static String getSize(String str) {
        // Returns the first run of digits, an x or X, and more digits, exactly as written. For
        // example, "cover_640X480_v2.png" gives "640X480". Null input, empty input and no match
        // all give an empty string.
        if (TextUtils.isEmpty(str))
            return "";
        Pattern p = Pattern.compile("(\\d+[xX]\\d+)");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return m.group(0);
        }
        return "";// No match
    }

    /**
     * 程序是否在前台运行
     *
     * @return
     */
    public static boolean isRunningForeground(Context mContext) {
        if (mContext == null) {
            return false;
        }

        ActivityManager am = null;
        am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

        // getRunningAppProcesses can return null, which is treated as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }

        // True only for a process at foreground importance whose name equals the application's
        // process name. A foreground process of the app running under another name does not count.
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.processName.equals(mContext.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断浮窗权限
     *
     * @param mContext
     * @return
     */
    public static boolean checkFloatPermission(Context mContext) {
        if (mContext == null) {
            return false;
        }
        // API 23 and up ask Settings.canDrawOverlays, API 19 to 22 ask the app-ops service, and
        // below 19 the permission is assumed granted.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Class clazz = Settings.class;
                // canDrawOverlays is reached through reflection. Any failure to find or invoke it
                // is caught and reported as no permission.
                Method canDrawOverlaysMethod = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                // canDrawOverlays is static, so it is invoked with a null receiver.
                boolean result = (boolean) canDrawOverlaysMethod.invoke(null, mContext);
                Log.e("AppUtil", "checkFloatPermission:-->" + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } else if (Build.VERSION.SDK_INT >= 19) {
            return getAppOps(mContext);
        }
        return true;
    }

    /**
     * 判断权限
     *
     * @param mContext
     * @return
     */
    private static boolean getAppOps(Context mContext) {
        // Calls checkOp(op, uid, package) on the app-ops service through reflection. It returns
        // true only when the mode is MODE_ALLOWED, and every exception, including a missing
        // method, yields false.
        if (mContext == null) {
            return false;
        }
        try {
            Object object = mContext.getSystemService(Context.APP_OPS_SERVICE);
            if (object == null) {
                return false;
            }
            Class localClass = object.getClass();
            Class[] arrayOfClass = new Class[3];
            arrayOfClass[0] = Integer.TYPE;
            arrayOfClass[1] = Integer.TYPE;
            arrayOfClass[2] = String.class;
            Method method = localClass.getMethod("checkOp", arrayOfClass);
            if (method == null) {
                return false;
            }
            Object[] arrayOfObject1 = new Object[3];
            // 24 is AppOpsManager.OP_SYSTEM_ALERT_WINDOW
            arrayOfObject1[0] = 24;
            // Outside an incoming binder call, Binder.getCallingUid returns this process's own
            // uid, so the check is made for this app.
            arrayOfObject1[1] = Binder.getCallingUid();
            arrayOfObject1[2] = mContext.getPackageName();
            int m = (Integer) method.invoke(object, arrayOfObject1);
            // Any other mode, such as ignored or default, counts as not granted.
            return m == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            Log.e("AppUtil", "permissions judge: -->" + e.toString());
            return false;
        }
    }

    /**
     * 另app置于前台
     *
     * @param mContext
     * @param restartApp 为true时拉回前台后仍启动主界面
     */
    public static void setTopApp(Context mContext, boolean restartApp) {
        // Does nothing when isRunningForeground already reports the app in front.
        if (null == mContext) {
            return;
        }
        if (!isRunningForeground(mContext))//判断App是否在前台，如果不在则进入
        {
            ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            // Scans up to 100 running tasks for the first one whose top activity belongs to this
            // package.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos) {
                MLog.i("AppUtil", "当前运行的包名:" + taskInfo.topActivity.getPackageName() + " 当前app的包名:" + mContext.getPackageName());
                if (taskInfo.topActivity.getPackageName().equals(mContext.getPackageName())) {
                    MLog.i("AppUtil", "app将要拉回到前台:" + taskInfo.id);

                    try {
                        // MOVE_TASK_WITH_HOME keeps the home screen under the moved task. With
                        // restartApp false, a successful move ends the method here. With
                        // restartApp true, or after an exception, the loop breaks and the main
                        // activity is started below.
                        activityManager.moveTaskToFront(taskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);
                        if (!restartApp) {
                            return;
                        }
                    } catch (Exception e) {
                        MLog.i("AppUtil", "app拉回到前台出错:" + e.toString());
                    }
                    break;
                }
            }
            // Also reached when no task of this package was found. The main activity class comes
            // from the app config held by RuntimeData. SINGLE_TOP avoids a second instance if that
            // activity is already on top of its task.
            Intent intent = new Intent(mContext, RuntimeData.getInstance().getAppConfig().mainActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContext.startActivity(intent);
        }
    }

    /**
     * Sex 1 gets the first avatar; 0, 2 or any other value gets the other one.
     */
    public static int getDefaultAvatar(int sex) {
        if (sex == 1)
            return R.mipmap.icon_default_avatar;
        return R.mipmap.icon_default_avatar_woman;
    }

    /**
     * 判断Activity是不是在前台运行（判断栈底）
     */
    public static boolean isBaseActivity(Class<? extends Activity> baseActivityClass) {
        // Compares the base activity, the bottom of the stack, of the most recent task with the
        // given class by full class name. It uses the application context from RuntimeData.
        ActivityManager am = (ActivityManager) RuntimeData.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && tasks.size() > 0) {
            ComponentName cn = tasks.get(0).baseActivity;
            Log.e("TaskStack", "堆栈信息：" + cn.getClassName());
            if (baseActivityClass.getName().equals(cn.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * ACTION_CALL starts the call directly and needs the CALL_PHONE permission. The number is
     * appended to a tel: URI as given.
     */
    public static void callPhone(Context context, String phoneNumber) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed.
     */
    public static void dial(Context context, String phoneNumber) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }

    /**
     * 判断微信app是否安装
     *
     * @param context
     * @return
     */
    public static boolean isWeixinAvailable(Context context) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        // Scans every installed package and compares its name with one fixed package name. It
        // returns false when none matches or when the list is null.
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static CharSequence getClickableHtml(String html) {
        // The parsed HTML is copied into a SpannableStringBuilder so its spans can be replaced.
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);

        // Collects every URLSpan over the whole text.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        // Each link gets a ClickableSpan over the same range and with the same flags, so taps go
        // to AppServices.openUrl in place of the original URLSpan, which is removed.
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    public static void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                        final URLSpan urlSpan) {
        // Start, end and flags are read before removeSpan, because a removed span no longer
        // reports its range.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                MLog.i("AppUtil", "URL-click:" + urlSpan.getURL());
                AppServices.getControllerRegistry().openUrl(urlSpan.getURL());
            }
        };
        // Logged once per link when the span is set up, separately from the log in onClick.
        MLog.i("AppUtil", "URL-click:" + urlSpan.getURL());
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
        // A second span over the same range gives the link a fixed text color.
        clickableHtmlBuilder.setSpan(new ForegroundColorSpan(0xFFFF0000), start, end, flags);

    }

    /**
     * 复制文字
     *
     * @param c
     */
    @SuppressLint("NewApi")
    public static void copyString(String c) {
        // Above API 10, the content ClipboardManager stores a plain-text clip whose label and text
        // are both c. Older versions use the text-only android.text.ClipboardManager. The
        // application context comes from RuntimeData, so no Context argument is needed.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            // 得到剪贴板管理器
            ClipboardManager cmb = (ClipboardManager) RuntimeData.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText(c, c));
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) RuntimeData.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(c);
        }

    }


    /**
     * /根据等级设置颜色渐变区间
     */
    private static int[] getLevelColor(Context context, int level) {
        // Returns two colors (start, end) for levels up to 46 and three colors (start, center,
        // end) for 47, 48 and 49 and above. Buckets: up to 10 one, 11–20 two, 21–30 three, 31–35
        // four, 36–40 five, 41–45 six, then 46 seven, 47 eight, 48 nine. For example, level 44
        // gives the level-six pair and level 48 the nine triple. The chain covers every int, so
        // the initial value is always replaced.
        int[] colors = {context.getResources().getColor(R.color.level_one_start_color),
                context.getResources().getColor(R.color.level_one_end_color)};
        if (level <= 10) {
            colors = new int[]{context.getResources().getColor(R.color.level_one_start_color),
                    context.getResources().getColor(R.color.level_one_end_color)};
        } else if (level <= 20) {
            colors = new int[]{context.getResources().getColor(R.color.level_two_start_color),
                    context.getResources().getColor(R.color.level_two_end_color)};
        } else if (level <= 30) {
            colors = new int[]{context.getResources().getColor(R.color.level_three_start_color),
                    context.getResources().getColor(R.color.level_three_end_color)};
        } else if (level <= 35) {
            colors = new int[]{context.getResources().getColor(R.color.level_four_start_color),
                    context.getResources().getColor(R.color.level_four_end_color)};
        } else if (level <= 40) {
            colors = new int[]{context.getResources().getColor(R.color.level_five_start_color),
                    context.getResources().getColor(R.color.level_five_end_color)};
        } else if (level <= 45) {
            colors = new int[]{context.getResources().getColor(R.color.level_six_start_color),
                    context.getResources().getColor(R.color.level_six_end_color)};
        } else if (level == 46) {
            colors = new int[]{context.getResources().getColor(R.color.level_seven_start_color),
                    context.getResources().getColor(R.color.level_seven_end_color)};
        } else if (level == 47) {
            colors = new int[]{context.getResources().getColor(R.color.level_eight_start_color),
                    context.getResources().getColor(R.color.level_eight_center_color),
                    context.getResources().getColor(R.color.level_eight_end_color)};
        } else if (level == 48) {
            colors = new int[]{context.getResources().getColor(R.color.level_nine_start_color),
                    context.getResources().getColor(R.color.level_nine_center_color),
                    context.getResources().getColor(R.color.level_nine_end_color)};
        } else if (level >= 49) {
            colors = new int[]{context.getResources().getColor(R.color.level_ten_start_color),
                    context.getResources().getColor(R.color.level_ten_center_color),
                    context.getResources().getColor(R.color.level_ten_end_color)};
        }
        return colors;
    }

    /**
     * /根据等级设置颜色渐变区间
     */
    private static int[] getLevelColorByIconNum(Context context, int levelNum) {
        // Matches 1 to 10 exactly. Anything else, 0 and 11 included, keeps the level-ten triple.
        // Numbers 8 to 10 return three colors, and 1 to 7 return two.
        int[] colors = {context.getResources().getColor(R.color.level_ten_start_color),
                context.getResources().getColor(R.color.level_ten_center_color),
                context.getResources().getColor(R.color.level_ten_end_color)};
        if (levelNum == 1) {
            colors = new int[]{context.getResources().getColor(R.color.level_one_start_color),
                    context.getResources().getColor(R.color.level_one_end_color)};
        } else if (levelNum == 2) {
            colors = new int[]{context.getResources().getColor(R.color.level_two_start_color),
                    context.getResources().getColor(R.color.level_two_end_color)};
        } else if (levelNum == 3) {
            colors = new int[]{context.getResources().getColor(R.color.level_three_start_color),
                    context.getResources().getColor(R.color.level_three_end_color)};
        } else if (levelNum == 4) {
            colors = new int[]{context.getResources().getColor(R.color.level_four_start_color),
                    context.getResources().getColor(R.color.level_four_end_color)};
        } else if (levelNum == 5) {
            colors = new int[]{context.getResources().getColor(R.color.level_five_start_color),
                    context.getResources().getColor(R.color.level_five_end_color)};
        } else if (levelNum == 6) {
            colors = new int[]{context.getResources().getColor(R.color.level_six_start_color),
                    context.getResources().getColor(R.color.level_six_end_color)};
        } else if (levelNum == 7) {
            colors = new int[]{context.getResources().getColor(R.color.level_seven_start_color),
                    context.getResources().getColor(R.color.level_seven_end_color)};
        } else if (levelNum == 8) {
            colors = new int[]{context.getResources().getColor(R.color.level_eight_start_color),
                    context.getResources().getColor(R.color.level_eight_center_color),
                    context.getResources().getColor(R.color.level_eight_end_color)};
        } else if (levelNum == 9) {
            colors = new int[]{context.getResources().getColor(R.color.level_nine_start_color),
                    context.getResources().getColor(R.color.level_nine_center_color),
                    context.getResources().getColor(R.color.level_nine_end_color)};
        } else if (levelNum == 10) {
            colors = new int[]{context.getResources().getColor(R.color.level_ten_start_color),
                    context.getResources().getColor(R.color.level_ten_center_color),
                    context.getResources().getColor(R.color.level_ten_end_color)};
        }
        return colors;
    }

    /**
     * 根据等级获取等级图标
     */
    private static int getLevelIcon(int level) {
        // Uses the same ranges as getLevelColor but returns icon resource ids. For example, level
        // 46 gives icon seven and level 3 gives icon one.
        int icon = R.mipmap.icon_level_one;
        if (level <= 10) {
            icon = R.mipmap.icon_level_one;
        } else if (level <= 20) {
            icon = R.mipmap.icon_level_two;
        } else if (level <= 30) {
            icon = R.mipmap.icon_level_three;
        } else if (level <= 35) {
            icon = R.mipmap.icon_level_four;
        } else if (level <= 40) {
            icon = R.mipmap.icon_level_five;
        } else if (level <= 45) {
            icon = R.mipmap.icon_level_six;
        } else if (level == 46) {
            icon = R.mipmap.icon_level_seven;
        } else if (level == 47) {
            icon = R.mipmap.icon_level_eight;
        } else if (level == 48) {
            icon = R.mipmap.icon_level_nine;
        } else if (level >= 49) {
            icon = R.mipmap.icon_level_ten;
        }
        return icon;
    }

    /**
     * 根据等级图标序号获取等级图标
     */
    private static int getLevelIconByIconNum(int levelNum) {
        // Matches 1 to 10 exactly; any other number gives the level-ten icon.
        int icon = R.mipmap.icon_level_ten;
        if (levelNum == 1) {
            icon = R.mipmap.icon_level_one;
        } else if (levelNum == 2) {
            icon = R.mipmap.icon_level_two;
        } else if (levelNum == 3) {
            icon = R.mipmap.icon_level_three;
        } else if (levelNum == 4) {
            icon = R.mipmap.icon_level_four;
        } else if (levelNum == 5) {
            icon = R.mipmap.icon_level_five;
        } else if (levelNum == 6) {
            icon = R.mipmap.icon_level_six;
        } else if (levelNum == 7) {
            icon = R.mipmap.icon_level_seven;
        } else if (levelNum == 8) {
            icon = R.mipmap.icon_level_eight;
        } else if (levelNum == 9) {
            icon = R.mipmap.icon_level_nine;
        } else if (levelNum == 10) {
            icon = R.mipmap.icon_level_ten;
        }
        return icon;
    }

    /**
     * Returns a color resource id, not a resolved color. It uses even 10-wide bands up to 100,
     * unlike getLevelColor. For example, 55 maps to six, and anything above 100 maps to ten.
     */
    @Deprecated
    private static int getLevelStrokeColor(int level) {
        int color = R.color.level_one_stroke_color;
        if (level <= 10) {
            color = R.color.level_one_stroke_color;
        } else if (level <= 20) {
            color = R.color.level_two_stroke_color;
        } else if (level <= 30) {
            color = R.color.level_three_stroke_color;
        } else if (level <= 40) {
            color = R.color.level_four_stroke_color;
        } else if (level <= 50) {
            color = R.color.level_five_stroke_color;
        } else if (level <= 60) {
            color = R.color.level_six_stroke_color;
        } else if (level <= 70) {
            color = R.color.level_seven_stroke_color;
        } else if (level <= 80) {
            color = R.color.level_eight_stroke_color;
        } else if (level <= 90) {
            color = R.color.level_nine_stroke_color;
        } else if (level <= 100) {
            color = R.color.level_ten_stroke_color;
        } else {
            color = R.color.level_ten_stroke_color;
        }


        return color;
    }

    /**
     * Slides the view to translationY offset over 200 ms and sets it GONE only when the slide
     * ends. If the slide is cancelled, show brings it back to 0. view must be non-null.
     */
    public static void hide(final View view, float offset) {
        ViewPropertyAnimator animator = view.animate().translationY(offset).setInterpolator(INTERPOLATOR).setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // On cancel, show slides the view back to its resting position.
                AppUtil.show(view, 0);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // The listener is set on the view's ViewPropertyAnimator before start, replacing any
        // listener set by an earlier hide or show on the same view.
        animator.start();
    }

    /**
     * Counterpart of hide: it slides the view to offset over 200 ms and sets it VISIBLE only at
     * the end, so a GONE view stays GONE while it moves.
     */
    public static void show(final View view, float offset) {
        ViewPropertyAnimator animator = view.animate().translationY(offset).setInterpolator(INTERPOLATOR).setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // On cancel, hide slides the view up by its own height. For example, a 120 px view
                // goes to -120 and ends GONE.
                AppUtil.hide(view, -view.getHeight());
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // Started after the listener is set, so the end and cancel callbacks apply to this run.
        animator.start();
    }

    /**
     * 等级背景渐变
     *
     * @param levelTx
     * @param level
     */
    public static void setNearbyLevelColor(AnsenTextView levelTx, int level) {
        // Uses the same ranges as getLevelColor, but takes colors from the level_nearby palette
        // and sets them as start, center and end on the AnsenTextView. Only levels 47 and up get a
        // center color; the rest set the center to 0. levelTx must be non-null.
        if (level <= 10) {
            levelTx.setStartColor(AppUtil.getColor(levelTx.getContext(), R.color.level_nearby_one_start_color));
            levelTx.setCenterColor(0);
            levelTx.setEndColor(getColor(levelTx.getContext(), R.color.level_nearby_one_end_color));
        } else if (level <= 20) {
            levelTx.setStartColor(AppUtil.getColor(levelTx.getContext(), R.color.level_nearby_two_start_color));
            levelTx.setCenterColor(0);
            levelTx.setEndColor(getColor(levelTx.getContext(), R.color.level_nearby_two_end_color));
        } else if (level <= 30) {
            levelTx.setStartColor(AppUtil.getColor(levelTx.getContext(), R.color.level_nearby_three_start_color));
            levelTx.setCenterColor(0);
            levelTx.setEndColor(getColor(levelTx.getContext(), R.color.level_nearby_three_end_color));
        } else if (level <= 35) {
            levelTx.setStartColor(AppUtil.getColor(levelTx.getContext(), R.color.level_nearby_four_start_color));
            levelTx.setCenterColor(0);
            levelTx.setEndColor(getColor(levelTx.getContext(), R.color.level_nearby_four_end_color));
        } else if (level <= 40) {
            levelTx.setStartColor(AppUtil.getColor(levelTx.getContext(), R.color.level_nearby_five_start_color));
            levelTx.setCenterColor(0);
            levelTx.setEndColor(getColor(levelTx.getContext(), R.color.level_nearby_five_end_color));
        } else if (level <= 45) {
            levelTx.setStartColor(AppUtil.getColor(levelTx.getContext(), R.color.level_nearby_six_start_color));
            levelTx.setCenterColor(0);
            levelTx.setEndColor(getColor(levelTx.getContext(), R.color.level_nearby_six_end_color));
        } else if (level == 46) {
            levelTx.setStartColor(AppUtil.getColor(levelTx.getContext(), R.color.level_nearby_seven_start_color));
            levelTx.setCenterColor(0);
            levelTx.setEndColor(getColor(levelTx.getContext(), R.color.level_nearby_seven_end_color));
        } else if (level == 47) {
            levelTx.setStartColor(AppUtil.getColor(levelTx.getContext(), R.color.level_nearby_eight_start_color));
            levelTx.setCenterColor(AppUtil.getColor(levelTx.getContext(), R.color.level_nearby_eight_center_color));
            levelTx.setEndColor(getColor(levelTx.getContext(), R.color.level_nearby_eight_end_color));
        } else if (level == 48) {
            levelTx.setStartColor(AppUtil.getColor(levelTx.getContext(), R.color.level_nearby_nine_start_color));
            levelTx.setCenterColor(AppUtil.getColor(levelTx.getContext(), R.color.level_nearby_nine_center_color));
            levelTx.setEndColor(getColor(levelTx.getContext(), R.color.level_nearby_nine_end_color));
        } else if (level >= 49) {
            levelTx.setStartColor(AppUtil.getColor(levelTx.getContext(), R.color.level_nearby_ten_start_color));
            levelTx.setCenterColor(AppUtil.getColor(levelTx.getContext(), R.color.level_nearby_ten_center_color));
            levelTx.setEndColor(getColor(levelTx.getContext(), R.color.level_nearby_ten_end_color));
        }
        // Redraws the view so it uses the colors set above.
        levelTx.invalidate();
    }

    public static int getColor(Context pContext, int id) {
        // Resolves a color resource id to its color value through the context's Resources.
        return pContext.getResources().getColor(id);
    }

    public static void showViewAnimation(Context context, View v) {
        if (null == v) {
            return;
        }
        // The animation is loaded with the application context from RuntimeData. The view is made
        // VISIBLE right after the enter animation starts.
        Animation animation = AnimationUtils.loadAnimation(RuntimeData.getInstance().getContext(), R.anim.bottom_dialog_enter);
        v.startAnimation(animation);
        v.setVisibility(View.VISIBLE);
    }

    public static void closeViewAnimation(Context context, View v) {
        if (v == null || context == null) {
            return;
        }
        // The view is set GONE right after the exit animation starts, not when it ends.
        Animation animation = AnimationUtils.loadAnimation(RuntimeData.getInstance().getContext(), R.anim.bottom_dialog_exit);
        v.startAnimation(animation);
        v.setVisibility(View.GONE);
    }

    /**
     * 显示动画
     *
     * @param v
     * @param show
     */
    public static void showAndHiddenAnimation(final View v, int show, long duration) {
        // show 1 makes the view VISIBLE and fades alpha from 0 to 1. show 0 sets it INVISIBLE and
        // fades from 1 to 0. Any other value animates alpha from 0 to 0 and leaves visibility
        // unchanged.
        float toA = 1.0f;
        float fromA = 0.f;
        if (show == 1) {
            v.setVisibility(View.VISIBLE);
        } else if (show == 0) {
            v.setVisibility(View.INVISIBLE);
            toA = 0.f;
            fromA = 1.0f;
        } else {
            toA = 0.f;
        }

        AlphaAnimation showAction = new AlphaAnimation(fromA, toA);
        showAction.setDuration(duration);
        // fillAfter holds the end alpha until the listener clears the animation when it ends.
        showAction.setFillAfter(true);
        showAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation drops the held alpha, so from then on the view's
                // visibility alone decides whether it is drawn.
                v.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // setAnimation attaches the animation to the view, and start() makes it begin with the
        // next frame drawn.
        v.setAnimation(showAction);
        showAction.start();

    }

    /**
     * Clears the list in place; a null list is ignored.
     */
    public static void clearList(List list) {
        if (list != null)
            list.clear();
    }

}
