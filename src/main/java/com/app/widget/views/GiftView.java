/*
 * Shows a bottom gift panel: it lists gifts in paged four-column grids, lets the user pick a gift
 * and a count, and sends or asks for that gift through a GiftPresenter. The host must call setup
 * first, which inflates the layout, wires one shared click listener and, unless told not to, calls
 * loadData. When the presenter has filled its type and item lists, showData labels the type tabs
 * and builds the pages. A tab click goes through selectType, which resets selection flags on the
 * presenter's items and rebuilds the pages, while an item click marks one gift, resets the count
 * view and may play its animation. selectedGift, giftCount and maxNumber are shared by the send
 * path, the count popup and the total-price text.
 */
package com.app.widget.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.braletia.chatinput.indicator.CirclePageIndicator;
import com.app.adapter.GiftGridAdapter;
import com.app.adapter.SelectNumberAdapter;
import com.app.controller.AppServices;
import com.app.dialog.SelectNumberPopup;
import com.app.iview.GiftViewCallback;
import com.app.listener.ViewClickListener;
import com.app.model.BaseRuntimeData;
import com.app.model.CustomerCallback;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GiftType;
import com.app.model.protocol.bean.SelectNumber;
import com.app.model.protocol.bean.User;
import com.app.presenter.GiftPresenter;
import com.app.svga.SVGAImageView;
import com.app.svga.SVGAParser;
import com.app.util.AppUtil;
import com.app.util.BaseUtil;
import com.app.util.MLog;
import com.app.util.ScreenUtil;
import com.auction.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物面板
 **/

public class GiftView extends LinearLayout {

    /**
     * Together with playingHolder, records the grid cell whose animation was last started, so that
     * a click on another cell can stop it first.
     */
    public int playingPosition = 0;
    /**
     * Upper limit handed to the count popup. For props it is the owned quantity; otherwise
     * refreshNumberView sets it to max_amount divided by price, rounded down.
     */
    public int maxNumber;
    public GiftGridAdapter.GiftPageHolder playingHolder = null;
    /**
     * Gifts per ViewPager page. refreshPages splits the items by this size, so 19 items give pages
     * of 8, 8 and 3.
     */
    private final int pageSize = 8;
    private GiftPresenter presenter;
    private TextView tipText;
    private TextView numberText;
    private TextView myDiamondText;
    private TextView diamondDemandText;
    private TextView giveButton;
    private TextView redeemButton;
    private TextView oneTypeText;
    private TextView twoTypeText;
    private TextView threeTypeText;
    private View oneTypeLayout;
    private View twoTypeLayout;
    private View threeTypeLayout;
    private ImageView oneTipImage;
    private ImageView twoTipImage;
    private ImageView threeTipImage;
    private ViewPager viewPager;
    private com.braletia.chatinput.adapter.GridPagerAdapter pagerAdapter;
    /**
     * Count sent with the gift. refreshNumberView resets it to 1 whenever the selection changes,
     * and only the number popup raises it.
     */
    private int giftCount = 1;
    private LinearLayout giveLayout;
    private LinearLayout rootLayout;
    private SelectNumberPopup numberPopup;
    private Gift selectedGift;
    private RelativeLayout bottomRoot;
    private View rootView = null;
    /**
     * 0 loads the count choices and sends gifts; 1 loads items of type "ask_gift" and asks for
     * them instead.
     */
    private int panelType; //标记是打开礼物面板还是问他要。
    /**
     * Decides where the redeem button leads: 2 opens an app URL, 1 opens a web page, and any other
     * value only reports the event.
     */
    private int redeemType = 1;
    private String diamondNumColor = "#FFD500";
    /**
     * A value of 2 switches the panel to the white background style in setup; any other value
     * keeps the layout's own background.
     */
    private int bgColorType = 1;
    private boolean hasTypeDrawable = true;
    private GiftViewCallback giftViewCallback;
    private SVGAParser svgaParser;
    /**
     * Set by showData or setHasPullData. While it is true, loadData skips reloading, except for
     * non-anchors when the presenter's quota flag is set.
     */
    private boolean hasPullData = false;

    /**
     * This constructor does not read XML attributes, so the colour, background type and tab-icon
     * flag keep their field defaults.
     */
    public GiftView(Context context) {
        super(context);
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    /**
     * Each attribute falls back to the current field value when it is absent. The TypedArray is
     * recycled once all three values have been read.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GiftView);
        bgColorType = ta.getInt(R.styleable.GiftView_bg_color_type, bgColorType);
        hasTypeDrawable = ta.getBoolean(R.styleable.GiftView_has_type_drawable, hasTypeDrawable);
        diamondNumColor = valueOrDefault(ta.getString(R.styleable.GiftView_diamond_num_color),
                diamondNumColor);
        ta.recycle();

    }

    /**
     * Convenience overload that loads the data immediately.
     */
    public void setup(Context context, GiftViewCallback callback, String roomId,
                      int type, int redeemType) {
        setup(context, callback, roomId, type, redeemType, true);
    }

    /**
     * setup must be called before anything else, because the views and the presenter only exist
     * after it. Calling it twice inflates the layout again into this view. When loadNow is false,
     * the caller starts loadData.
     */
    public void setup(Context context, GiftViewCallback callback, String roomId,
                      int type, int redeemType, boolean loadNow) {
        // With attachToRoot true, inflate returns this view itself, so every lookup through
        // rootView below searches this panel's whole tree.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_gift, this,
                true);
        presenter = new GiftPresenter(callback);
        presenter.setRoomId(roomId);
        panelType = type;
        this.redeemType = redeemType;
        giftViewCallback = callback;
        rootLayout = ((LinearLayout) rootView.findViewById(R.id.ll_root));
        bottomRoot = ((RelativeLayout) rootView.findViewById(R.id.rl_bottom_root));
        tipText = ((TextView) rootView.findViewById(R.id.tv_tip));

        numberText = ((TextView) rootView.findViewById(R.id.tv_number));
        myDiamondText = ((TextView) rootView.findViewById(R.id.tv_my_diamond_number));
        diamondDemandText = ((TextView) rootView.findViewById(R.id.tv_diamond_demand));
        oneTypeText = ((TextView) rootView.findViewById(R.id.tv_one_type));
        twoTypeText = ((TextView) rootView.findViewById(R.id.tv_two_type));
        threeTypeText = ((TextView) rootView.findViewById(R.id.tv_three_type));
        oneTypeLayout = rootView.findViewById(R.id.rl_one_type);
        twoTypeLayout = rootView.findViewById(R.id.rl_two_type);
        threeTypeLayout = rootView.findViewById(R.id.rl_three_type);
        oneTipImage = ((ImageView) rootView.findViewById(R.id.iv_one_tip));
        twoTipImage = ((ImageView) rootView.findViewById(R.id.iv_two_tip));
        threeTipImage = ((ImageView) rootView.findViewById(R.id.iv_three_tip));

        // The first two tab layouts are expected in the layout; the third one is optional and is
        // checked for null everywhere it is used.
        oneTypeLayout.setOnClickListener(clickListener);
        twoTypeLayout.setOnClickListener(clickListener);
        if (threeTypeLayout != null)
            threeTypeLayout.setOnClickListener(clickListener);

        giveLayout = ((LinearLayout) rootView.findViewById(R.id.ll_give));

        // The balance shows the stored user value at once, before any load finishes, and showData
        // or updateDiamonds overwrite it later.
        User user = presenter.getUser();
        numberText.setSelected(true);
        setDiamonds(user.getDiamond());

        // The total starts at 0 until a gift is chosen; refreshNumberView then fills in the price
        // times the count.
        diamondDemandText.setText(Html.fromHtml(context.getResources()
                .getString(R.string.total)
                + " <font color=\"#FFD500\">"
                + 0 + "</font> " + getContext().getString(R.string.diamonds)));

        giveButton = ((TextView) rootView.findViewById(R.id.tv_give));
        giveButton.setOnClickListener(clickListener);

        // 主播以文会友只能展示，不能送礼
        if (BaseRuntimeData.getInstance().getUser().isTextAnchor()) {
            giveButton.setVisibility(View.GONE);
        }

        redeemButton = ((TextView) rootView.findViewById(R.id.tv_redeemed));
        redeemButton.setOnClickListener(clickListener);
        numberText.setOnClickListener(clickListener);

        viewPager = ((ViewPager) rootView.findViewById(R.id.viewpager));
        rootView.findViewById(R.id.view_line_top).setOnClickListener(clickListener);

        // Only the white style replaces the backgrounds; it changes both the panel shape and the
        // bottom bar colour.
        if (bgColorType == 2) {
            rootLayout.setBackgroundResource(R.drawable.shape_gift_white);
            bottomRoot.setBackgroundColor(Color.parseColor("#f5f5f5"));
        }

        // The parser is created once and kept, even if setup runs again.
        if (svgaParser == null)
            svgaParser = new SVGAParser(getContext());

        // Type 0 shows the balance, the redeem button and the count selector. Type 1 relabels the
        // give button and shows the tip text. Any other type leaves the layout defaults in place.
        if (type == 0) {
            // 赠送
            setViewVisibility(myDiamondText, View.VISIBLE);
            setViewVisibility(redeemButton, View.VISIBLE);
            setViewVisibility(numberText, View.VISIBLE);
        } else if (type == 1) {
            // 点播
            setTextIfPresent(giveButton, context.getString(R.string.ask_for));

            if (tipText != null) {
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(context
                        .getString(R.string.ask_for_gift_greedy));
            }
        }
        if (loadNow)
            loadData();
    }

    public void setHasPullData(boolean isPulled) {
        this.hasPullData = isPulled;
    }

    /**
     * Anchors load only once, until hasPullData is cleared. Non-anchors also reload when the
     * presenter's quota flag is set, and that flag is reset to 0 before the requests go out. Props
     * are requested only for non-anchors, and count choices only for panelType 0.
     */
    public void loadData() {
        if (presenter.getUser().isAnchor()) {
            if (hasPullData)
                return;
        } else {
            if (hasPullData && !presenter.isQuota())
                return;
            presenter.setQuota(0);
        }
        // The empty type is sent for panelType 0 and for any other value except 1.
        String type = "";
        if (panelType == 0) {
            presenter.loadSelectNumbers();
        } else if (panelType == 1) {
            type = "ask_gift";
        }
        presenter.loadGifts(type);
        if (!presenter.getUser().isAnchor()) {
            presenter.loadProps();
        }
    }

    /**
     * 选择礼物类型
     *
     * @param type
     */
    private void selectType(GiftType type, ImageView tip) {
        if (presenter.getCurrentType() != type) {
            if ("props".equals(type.getType())) {
                selectedGift = null;
            }
            selectType(type);
            // The first time a props tab flagged for reminder is opened, the flag is cleared, its
            // red tip is hidden and openBag is called.
            if (presenter.isPropsType()
                    && presenter.getCurrentType().isIs_remind()) {
                presenter.getCurrentType().setIs_remind(false);
                tip.setVisibility(View.GONE);
                presenter.openBag();
            }
            // The tab is highlighted by its index in the presenter's type list. All tabs are
            // cleared first, so an index of -1, or 2 without a third tab, leaves no tab
            // highlighted.
            int indexOf = presenter.getGiftTypes().indexOf(type);
            oneTypeText.setSelected(false);
            oneTypeLayout.setSelected(false);
            twoTypeText.setSelected(false);
            twoTypeLayout.setSelected(false);
            // The third tab is optional in the layout. This guard checks threeTypeLayout before the
            // lines inside touch the third-tab views.
            if (threeTypeLayout != null) {
                threeTypeText.setSelected(false);
                threeTypeLayout.setSelected(false);
            }
            if (indexOf == 0) {
                oneTypeText.setSelected(true);
                oneTypeLayout.setSelected(true);
            } else if (indexOf == 1) {
                twoTypeText.setSelected(true);
                twoTypeLayout.setSelected(true);
            } else if (indexOf == 2 && threeTypeLayout != null) {
                threeTypeText.setSelected(true);
                threeTypeLayout.setSelected(true);
            }
        }
    }

    /**
     * Clears the select flags on every item in the presenter's current list after switching type,
     * then marks selectedGift again, so a kept selection stays highlighted.
     */
    private void selectType(GiftType type) {
        presenter.selectGiftType(type);

        for (int i = 0; i < presenter.getGiftItems().size(); i++) {
            presenter.getGift(i).setSelect(false);
        }
        if (selectedGift != null) {
            selectedGift.setSelect(true);
        }

        // Every non-props tab always starts on its first item. In props the earlier selection is
        // kept, or stays null.
        if (!"props".equals(type.getType())) {
            selectedGift = presenter.getGift(0);
            selectedGift.setSelect(true);
        }

        // Props have no price, so the header and the total are hidden, and the pager's top margin
        // grows from 3dp to 25dp to fill the gap.
        findViewById(R.id.rl_head).setVisibility(presenter.isPropsType() ? View.GONE : View.VISIBLE);
        diamondDemandText.setVisibility(presenter.isPropsType() ? View.GONE : View.VISIBLE);
        LayoutParams vpLayoutParams = (LayoutParams) viewPager.getLayoutParams();
        vpLayoutParams.topMargin = ScreenUtil.dpToPx(presenter.isPropsType() ? 25.0F : 3.0F);
        viewPager.setLayoutParams(vpLayoutParams);
        // The count view is refreshed first because it reads selectedGift, which the lines above
        // have just settled; the pages are rebuilt afterwards.
        refreshNumberView();
        refreshPages();
    }

    /**
     * Called once the load finishes. It marks the data as pulled, preselects the first gift, shows
     * the balance and sets up the tabs. Only lists of 1, 2 or 3 types change the tabs; with any
     * other size they keep their earlier state.
     */
    public void showData(int diamond) {
        hasPullData = true;

        if (presenter.getGiftItems().size() > 0) {
            selectedGift = presenter.getGift(0);
            selectedGift.setSelect(true);
            refreshNumberView();
        }
        setDiamonds("" + diamond);

        List<GiftType> types = presenter.getGiftTypes();

        if (types != null) {
            // The first tab is highlighted in each case. With two or three types, only the tip of
            // the last tab is updated.
            if (types.size() == 1) {//只有一个type类型,默认选中type1
                oneTypeLayout.setVisibility(View.VISIBLE);
                oneTypeText.setText(types.get(0).getTitle());
                setTypeDrawable(oneTypeText, types.get(0));

                oneTypeLayout.setSelected(true);
                if (oneTipImage != null) {
                    oneTipImage.setVisibility(
                            types.get(0).isIs_remind() ? View.VISIBLE
                                    : View.GONE);
                }
            } else if (types.size() == 2) {
                oneTypeLayout.setVisibility(View.VISIBLE);
                twoTypeLayout.setVisibility(View.VISIBLE);
                oneTypeText.setText(types.get(0).getTitle());
                setTypeDrawable(oneTypeText, types.get(0));

                twoTypeText.setText(types.get(1).getTitle());
                setTypeDrawable(twoTypeText, types.get(1));

                oneTypeLayout.setSelected(true);
                oneTypeText.setSelected(true);
                twoTypeLayout.setSelected(false);
                twoTypeText.setSelected(false);
                if (twoTipImage != null)
                    twoTipImage.setVisibility(
                            types.get(1).isIs_remind() ? View.VISIBLE
                                    : View.GONE);
            } else if (types.size() == 3) {
                oneTypeLayout.setVisibility(View.VISIBLE);
                twoTypeLayout.setVisibility(View.VISIBLE);
                oneTypeText.setText(types.get(0).getTitle());
                setTypeDrawable(oneTypeText, types.get(0));

                twoTypeText.setText(types.get(1).getTitle());
                setTypeDrawable(twoTypeText, types.get(1));
                oneTypeLayout.setSelected(true);
                oneTypeText.setSelected(true);
                twoTypeLayout.setSelected(false);
                twoTypeText.setSelected(false);
                if (threeTypeLayout != null) {
                    threeTypeLayout.setVisibility(View.VISIBLE);
                    threeTypeText.setText(types.get(2).getTitle());
                    setTypeDrawable(threeTypeText, types.get(2));

                    threeTypeLayout.setSelected(false);
                    threeTypeText.setSelected(false);
                    threeTipImage.setVisibility(
                            types.get(2).isIs_remind() ? View.VISIBLE
                                    : View.GONE);
                }
            }
        }

        refreshPages();
    }

    /**
     * Builds a fresh GridView for each page on every call and replaces the pager adapter. The page
     * count is rounded up: 19 items give 19/8 = 2, plus 1 for the remainder of 3, so 3 pages.
     */
    private void refreshPages() {
        int numberOfElements = Math.min(presenter.getGiftItems().size(), presenter.getGiftItems().size());
        int numberOfPages = numberOfElements / pageSize;
        if (numberOfElements % pageSize != 0) numberOfPages++;

        GridView[] pages = new GridView[numberOfPages];
        for (int i = 0; i < numberOfPages; i++) {
            int start = i * pageSize;
            int end = start + pageSize;
            // Clamps the last page: for 19 items, page 2 runs from 16 to min(24, 19) = 19.
            if (end > numberOfElements) {
                end = numberOfElements;
            }
            // Each page adapter gets its own copy of the slice rather than a live view of the
            // presenter's list.
            List<Gift> childs = new ArrayList<Gift>(presenter.getGiftItems().subList(start, end));

            GridView gridview = new GridView(getContext());
            gridview.setVerticalScrollBarEnabled(false);
            gridview.setSelector(new ColorDrawable(0));
            // Tells the adapter whether the current tab is the VIP gift tab; with no current type,
            // it is treated as not VIP.
            boolean isVipPage = false;
            if (presenter.getCurrentType() != null)
                isVipPage = TextUtils.equals(presenter.getCurrentType().getType(),
                        "vip_gifts");
            GiftGridAdapter pageAdapter = new GiftGridAdapter(getContext(),
                    childs, isVipPage, presenter);
            pageAdapter.setOnGiftClickListener(giftItemClickListener);
            gridview.setAdapter(pageAdapter);
            gridview.setNumColumns(4);
            gridview.setBackgroundColor(0);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            gridview.setLayoutParams(params);
            pages[i] = gridview;
        }
        pagerAdapter = new
                com.braletia.chatinput.adapter.GridPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) rootView
                .findViewById(R.id.cpi);
        circlePageIndicator.setViewPager(viewPager);

        // An empty props tab hides the panel content and its buttons and shows the empty text
        // instead. Any other case restores them, but the count selector comes back only for
        // panelType 0.
        if (numberOfElements == 0 && presenter.isPropsType()) {
            rootLayout.setVisibility(View.INVISIBLE);
            if (findViewById(R.id.tv_empty) != null) {
                findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
            }
            giveButton.setVisibility(View.INVISIBLE);
            numberText.setVisibility(View.INVISIBLE);
        } else {
            if (findViewById(R.id.tv_empty) != null) {
                findViewById(R.id.tv_empty).setVisibility(View.INVISIBLE);
            }
            rootLayout.setVisibility(View.VISIBLE);
            giveButton.setVisibility(View.VISIBLE);
            if (panelType == 0) {
                numberText.setVisibility(View.VISIBLE);
            }
        }
        // Page dots are shown only when there is more than one page to swipe.
        if (numberOfPages > 1) {

            circlePageIndicator.setVisibility(View.VISIBLE);
        } else {
            circlePageIndicator.setVisibility(View.INVISIBLE);
        }

        // 如果是主播以文会友，送礼按钮不要显示
        if (BaseRuntimeData.getInstance().getUser().isTextAnchor()) {
            giveButton.setVisibility(View.GONE);
        }

    }

    /**
     * @param textv
     * @param gt
     * @description 为礼物类型按钮添加图标
     */
    private void setTypeDrawable(TextView textv, GiftType gt) {
        // Picks the tab icon from the type string. Unknown types, or a false attribute, leave the
        // tab without an icon.
        if (!hasTypeDrawable) return;
        if (TextUtils.equals(gt.getType(), "gifts"))
            AppUtil.setTextviewDrawble(textv, R.drawable.selector_general_gift);
        else if (TextUtils.equals(gt.getType(), "vip_gifts"))
            AppUtil.setTextviewDrawble(textv, R.drawable.selector_vip_gift);
        else if (TextUtils.equals(gt.getType(), "props")) {
            AppUtil.setTextviewDrawble(textv, R.drawable.selector_backpack_gift);
        }
    }

    /**
     * 监听的方法统一到此处理
     */
    private ViewClickListener clickListener = new ViewClickListener() {
        // Shared by all clickable views. The give, redeem and count views are matched by identity;
        // the tabs and the top strip are matched by id.
        @Override
        public void onViewClick(View v) {
            if (v == giveButton) {
                if (selectedGift == null) {
                    presenter.showToast(R.string.please_select_gift);
                    return;
                }
                // Giving sends the chosen count at once; asking is sent only if the tap is not a
                // fast repeat.
                if (panelType == 0) {
                    // 礼物赠送
                    presenter.sendGift(selectedGift, giftCount);
                } else if (panelType == 1) {
                    if (!BaseUtil.isFastDoubleClick()) {
                        presenter.sendGiftWithCount(selectedGift.getId(), giftCount);
                    }
                }
            } else if (v == redeemButton) {
                // The recharge event is reported before either destination is opened.
                AppServices.getControllerRegistry().reportEvent("", "recharge");
                if (redeemType == 2) {
                    AppServices.getControllerRegistry().openAppUrl("", "app://products/diamond?fee_fr=in_dialog");
                } else if (redeemType == 1) {
                    presenter.getController().getRouter().openWeb("/m/products/diamond", true);
                }
            } else if (v == numberText) {
                if (selectedGift == null) {
                    presenter.showToast(R.string.please_select_gift);
                    return;
                }
                // A prop owned only once offers no count choices, so the popup is not opened.
                if (maxNumber == 1 && presenter.isPropsType()) {
                    return;
                }
                // A new popup is built on every tap and anchored above the give button, limited to
                // maxNumber.
                numberPopup = new SelectNumberPopup(getContext(), presenter.getSelectNumbers(), maxNumber);
                numberPopup.showAtView(giveButton);
                numberPopup.setOnNumberSelectListener(numberSelectListener);
            } else if (v.getId() == R.id.rl_one_type) {
                // Tab clicks before the types arrive, or on a tab beyond the list size, are
                // ignored.
                if (presenter == null || presenter.getGiftTypes() == null || presenter.getGiftTypes().size() < 1) return;
                selectType(presenter.getGiftTypes().get(0), oneTipImage);

            } else if (v.getId() == R.id.rl_two_type) {
                if (presenter == null || presenter.getGiftTypes() == null || presenter.getGiftTypes().size() < 2) return;
                selectType(presenter.getGiftTypes().get(1), twoTipImage);

            } else if (v.getId() == R.id.rl_three_type) {
                if (presenter == null || presenter.getGiftTypes() == null || presenter.getGiftTypes().size() < 3) return;
                selectType(presenter.getGiftTypes().get(2), threeTipImage);

            } else if (v.getId() == R.id.view_line_top) {
                hide();
            }
        }
    };

    /**
     * Stores the chosen count and, for priced gifts, recomputes the total; for example, price 10
     * times count 99 shows 990.
     */
    private SelectNumberAdapter.NumberSelectListener numberSelectListener = new SelectNumberAdapter.NumberSelectListener() {
        @Override
        public void onNumberSelect(int position, SelectNumber number) {
            numberPopup.dismiss();
            giftCount = number.getNum();
            if (!presenter.isPropsType()) {
                if (diamondDemandText != null) {
                    diamondDemandText.setText(Html.fromHtml(getContext().getResources().getString(
                            R.string.total)
                            + " <font color=\"#FFD500\">"
                            + (selectedGift.getPrice() * giftCount)
                            + "</font> "
                            + selectedGift.getUnit_text()));
                }
            }
            setTextIfPresent(numberText, "" + giftCount);
        }
    };

    /**
     * Clears every item's flag and marks the clicked gift, then refreshes the pager adapter so the
     * grids redraw the new highlight. After that it resets the count view, and plays the animation
     * only when the presenter's strategy allows it.
     */
    private GiftGridAdapter.GiftItemClickListener giftItemClickListener = new GiftGridAdapter.GiftItemClickListener() {
        @Override
        public void onGiftClick(int position, Gift gift, GiftGridAdapter.GiftPageHolder holder) {
            for (int i = 0; i < presenter.getGiftItems().size(); i++) {
                presenter.getGift(i).setSelect(false);
            }
            MLog.i("xiaoming", "position onItemClick" + position);
            gift.setSelect(true);
            pagerAdapter.refresh();
            selectedGift = gift;
            refreshNumberView();

            if (presenter.getStrategy().showGiftSA)
                playGiftAnimation(position, gift, holder);
        }

    };

    /**
     * Writes a non-empty balance from the gift response back into the user object, then displays
     * the value as given.
     */
    public void updateDiamonds(Gift la) {
        if (la == null)
            return;
        User user = presenter.getUser();
        if (user != null && !TextUtils.isEmpty(la.getDiamond())) {
            user.setDiamond(la.getDiamond());
        }
        setDiamonds(la.getDiamond());
    }

    /**
     * A gift whose count dropped to 0 loses the selection. The current type is then re-selected to
     * rebuild the pages.
     */
    public void onGiftUpdated(Gift gift) {
        if (gift != null && gift.getNum() == 0)
            selectedGift = null;
        selectType(presenter.getCurrentType());
    }

    /**
     * Does nothing before setup. The number is coloured with the colour taken from the XML
     * attribute.
     */
    public void setDiamonds(String diamonds) {
        if (myDiamondText == null)
            return;
        myDiamondText.setText(Html.fromHtml(getContext().getResources().getString(
                R.string.my_diamond_number) + "<font color= " + diamondNumColor + ">" + diamonds + "</font>"));
    }

    /**
     * The gift argument is not used; the panel simply hides.
     */
    public void hideAfterGift(Gift la) {
        hide();
    }

    /**
     * Resets the count to 1. For props, maxNumber is the owned quantity, and the arrow appears
     * only when that is more than 1. Otherwise maxNumber is max_amount / price rounded down (1000
     * / 30 gives 33). A price of 0 keeps the previous maxNumber.
     */
    public void refreshNumberView() {
        if (presenter.isPropsType()) {
            giftCount = 1;
            numberText.setText("1");
            if (selectedGift == null) {
                AppUtil.setCompoundDrawablesRight(numberText, -1);
                return;
            }
            maxNumber = selectedGift.getNum();
            if (maxNumber == 1) {
                AppUtil.setCompoundDrawablesRight(numberText, -1);
            } else
                AppUtil.setCompoundDrawablesRight(numberText, R.drawable.selector_number);
        } else {
            if (selectedGift.getPrice() > 0) {
                maxNumber = new Double(Math.floor(selectedGift.getMax_amount()
                        / selectedGift.getPrice())).intValue();
            }
            giftCount = 1;
            numberText.setText("1");
            diamondDemandText.setText(Html.fromHtml(getContext().getResources().getString(
                    R.string.total)
                    + " <font color=\"#FFD500\">"
                    + (selectedGift.getPrice() * giftCount)
                    + "</font> "
                    + selectedGift.getUnit_text()));
            AppUtil.setCompoundDrawablesRight(numberText, R.drawable.selector_number);
        }
    }

    /**
     * If a different cell was playing, it is switched back to its static image and its player is
     * released. The new cell becomes the playing one only when playback reports code 0, or right
     * away when nothing has played yet.
     */
    private void playGiftAnimation(int position, Gift gift, GiftGridAdapter.GiftPageHolder holder) {
        if (holder == null) return;
        if (playingHolder != null && playingPosition != position && playingHolder.svgaImage != null) {
            playingHolder.svgaImage.setVisibility(View.GONE);
            playingHolder.giftImage.setVisibility(View.VISIBLE);
            playingHolder.svgaImage.release();
        }
        if (playingHolder == null) {
            playingPosition = position;
            playingHolder = holder;
        }

        // Without an animation URL, or when playback fails, the cell shows its static image.
        if (!TextUtils.isEmpty(gift.getAnimation_url()))
            holder.svgaImage.playUrl(gift.getAnimation_url(), new CustomerCallback() {
                @Override
                public void customerCallback(int code) {
                    if (code == 0) {
                        playingPosition = position;
                        playingHolder = holder;
                        playingHolder.giftImage.setVisibility(View.INVISIBLE);
                    } else {
                        MLog.i("xiaoming", "GiftView parseCompletion onError ");
                        holder.svgaImage.setVisibility(View.GONE);
                        holder.giftImage.setVisibility(View.VISIBLE);
                    }
                }
            });
        else {
            holder.svgaImage.setVisibility(View.GONE);
            holder.giftImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Releases animated views inside the pager, then detaches the pager's adapter, drops the
     * callback, removes all children and destroys the presenter. After this, setup is needed
     * before the panel can be used again.
     */
    public void release() {
        if (viewPager != null) {
            releaseViews(viewPager);
            viewPager.setAdapter(null);
            viewPager.removeAllViews();
            viewPager = null;
            giftViewCallback = null;
        }
        removeAllViews();
        pagerAdapter = null;
        if (presenter != null)
            presenter.onDestroy();
    }

    /**
     * Walks the tree recursively; only SVGAImageView leaves have their drawable cleared and their
     * player released.
     */
    private void releaseViews(View v) {
        if (v == null)
            return;
        if (v instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) v;
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                releaseViews(parent.getChildAt(i));
            }
        } else if (v instanceof SVGAImageView) {
            ((SVGAImageView) v).setImageDrawable(null);
            ((SVGAImageView) v).release();
        }
    }

    /**
     * The given id is stored as the presenter's room id.
     */
    public void setUserId(String userId) {
        presenter.setRoomId(userId);
    }

    /**
     * The callback is notified before the exit animation starts and before the view is set to
     * GONE.
     */
    public void hide() {
        if (giftViewCallback != null)
            giftViewCallback.onGiftViewHidden();
        startAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.bottom_dialog_exit));
        setVisibility(GONE);
    }

    /**
     * Replaces only the callback used by hide; the presenter keeps the callback it was given in
     * setup.
     */
    public void setIGiftView(GiftViewCallback pop) {
        giftViewCallback = pop;
    }

    protected final void setViewVisibility(View v, int visibility) {
        if (v != null)
            v.setVisibility(visibility);
    }

    /**
     * Does nothing when the view is null.
     */
    protected final void setTextIfPresent(TextView v, String text) {
        if (v != null && v instanceof TextView)
            ((TextView) v).setText(text);
    }

    /**
     * Returns the default only when the value is null; an empty string is returned as it is.
     */
    private String valueOrDefault(String value, String defaultValue) {
        if (value == null)
            return defaultValue;
        return value;
    }
}
