/*
 * A compound chat input bar that inflates its own layout, applies styled attributes, and switches
 * between three modes: text with the soft keyboard, voice with the VoiceButton, and the emoticon
 * panel. Modes change by toggling view visibility and the selected state of the voice and emoticon
 * icons, and that selected state is read back to decide what the next tap does. A single click
 * listener routes every button tap. The text watcher shows the send button only for non-blank
 * text, and the emoticon callback feeds picks and backspaces into the edit text. Host code hears
 * about all of this through ChatInputListener, which stays null until setCallback, so each
 * notification is guarded.
 */
package com.braletia.chatinput;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.braletia.chatinput.model.Emoticon;
import com.braletia.chatinput.voice.VoiceButton;
import com.braletia.chatinput.voice.VoiceListener;

import java.lang.reflect.Field;

/**
 * Describe           聊天输入面板
 **/
public class ChatInput extends FrameLayout {
    protected EmoticonEditText etContent;
    protected ImageView voiceView, emoticonView, showBottomView;
    protected VoiceButton voiceButton;
    protected View sendView;
    protected EmoticonLayout emoticonLayout;
    protected ChatInputListener callback;
    /**
     * Keyboard height in pixels, seeded from the value stored under "realKeyboardHeight" and
     * overwritten by listenKeyboardHeight's layout passes; listenKeyboardHeight only measures
     * while this is 0 or less.
     */
    protected int keyboardHeight;
    protected Drawable voiceDrawable;
    protected Drawable emotionDrawable;
    protected Drawable shapeDrawable;
    protected int hintColor;
    protected int contentColor;
    protected int expressionIconRes;
    protected int sendIconRes;
    protected int backgroundColor;

    /**
     * From the is_show_bottom attribute, default false; when false the bottom button keeps the
     * layout's own visibility and gets no click listener.
     */
    protected boolean showBottom;

    public ChatInput(Context context) {
        this(context, null);
    }

    public ChatInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * 初始化属性
     *
     * @param attrs
     */
    protected void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflation must come first: with attachToRoot true the layout's views become children of
        // this view, which is why later lookups work through either view.findViewById or this
        // view's own findViewById.
        View view = inflateContent();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChatInput, defStyleAttr, 0);
        // Drawable attributes are null when not set in XML; the null checks below then keep the
        // layout's own images and background.
        voiceDrawable = a.getDrawable(R.styleable.ChatInput_selector_voice);
        emotionDrawable = a.getDrawable(R.styleable.ChatInput_selector_emotion);
        shapeDrawable = a.getDrawable(R.styleable.ChatInput_shape_chat_input);
        // Both text colors and the background color fall back to white_normal when the attribute
        // is absent.
        hintColor = a.getColor(R.styleable.ChatInput_content_hint_color, context.getResources()
                .getColor(R.color.white_normal));
        contentColor = a.getColor(R.styleable.ChatInput_content_color, context.getResources()
                .getColor(R.color.white_normal));
        expressionIconRes = a.getResourceId(R.styleable.ChatInput_icon_expression, R.mipmap.icon_expression);
        sendIconRes = a.getResourceId(R.styleable.ChatInput_icon_send, R.mipmap.icon_send);
        backgroundColor = a.getColor(R.styleable.ChatInput_main_background_color, context.getResources()
                .getColor(R.color.white_normal));
        showBottom = a.getBoolean(R.styleable.ChatInput_is_show_bottom, false);

        etContent = (EmoticonEditText) view.findViewById(R.id.et_content);
        etContent.setOnClickListener(clickListener);
        etContent.addTextChangedListener(textWatcher);
        voiceView = (ImageView) findViewById(R.id.iv_voice);
        voiceView.setOnClickListener(clickListener);
        voiceButton = (VoiceButton) findViewById(R.id.btn_voice);
        // Reads the height that listenKeyboardHeight stores through putInt under the same key, so
        // a height measured once carries over to later instances.
        keyboardHeight = voiceButton.getInt("realKeyboardHeight");
        emoticonLayout = (EmoticonLayout) view.findViewById(R.id.el_emoticon);
        emoticonLayout.setCallback(emoticonCallback);

        emoticonView = (ImageView) findViewById(R.id.iv_emoticon);
        emoticonView.setOnClickListener(clickListener);

        sendView = findViewById(R.id.view_send);
        sendView.setOnClickListener(clickListener);

        showBottomView = findViewById(R.id.iv_show_bottom);
        if (showBottom) {
            showBottomView.setVisibility(VISIBLE);
            showBottomView.setOnClickListener(clickListener);
        }

        if (null != voiceDrawable) {
            voiceView.setImageDrawable(voiceDrawable);
        }

        if (null != emotionDrawable) {
            emoticonView.setImageDrawable(emotionDrawable);
        }

        if (null != shapeDrawable) {
            etContent.setBackground(shapeDrawable);
        }

        // The background color goes on the inflated rootview, not on this FrameLayout.
        view.findViewById(R.id.rootview).setBackgroundColor(backgroundColor);
        etContent.setTextColor(contentColor);
        etContent.setHintTextColor(hintColor);
    }

    /**
     * 单独更换bg
     */
    public void setChatInput(Drawable drawable) {
        // Null drawables are ignored, so this cannot clear the field's background.
        if (drawable != null && etContent != null) {
            etContent.setBackground(drawable);
        }
    }

    private View inflateContent() {
        // Attaches to this view and returns this view, not the layout's root.
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_chat_input, this, true );
    }

    protected TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The callback sees every edit, including the setText from setContent, before
            // afterTextChanged updates the send button.
            if (callback != null) {
                callback.onTextChange(s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only text counts as empty: for "   " trim gives length 0, so the send
            // button is hidden.
            if (TextUtils.isEmpty(s) || s.toString().trim().length() <= 0) {
                sendView.setVisibility(GONE);
            } else {
                sendView.setVisibility(VISIBLE);
            }
        }
    };

    /**
     * Dispatches by view id; the voice and emoticon branches read their icon's selected state as
     * the current mode, so the same icon toggles in and out.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.view_send) {
                // Trimmed before sending, so "  hi " arrives as "hi"; blank text or a missing
                // callback makes the tap do nothing.
                String content = etContent.getText().toString().trim();
                if (!TextUtils.isEmpty(content) && callback != null) {
                    callback.onSend(content);
                }
            } else if (v.getId() == R.id.iv_voice) {
                // A selected voice icon means voice mode is active, so this tap returns to text.
                if (voiceView.isSelected()) {
                    //隐藏语音输入面板，并显示文本输入面板
                    showTextInput();
                } else {
                    //隐藏文本输入面板，并显示语音输入面板
                    showVoiceInput();
                }
            } else if (v.getId() == R.id.iv_emoticon) {
                if (emoticonView.isSelected()) {
                    //隐藏表情面板，并显示文本输入面板
                    showTextInput();
                    emoticonView.setSelected(false);
                } else {
                    //隐藏软键盘，并显示表情面板
                    showEmoticonPanel();
                    emoticonView.setSelected(true);
                }
                // Either emoticon outcome leaves the text field visible, so voice mode is always
                // off afterwards.
                voiceView.setSelected(false);
            } else if (v.getId() == R.id.et_content) {
                // Tapping the field always goes through showTextInput, which turns focusability
                // back on after hideKeyboard dropped it.
                showTextInput();
            } else if (v.getId() == R.id.iv_show_bottom) {
                // Only with a callback set does this notify and close the panels;
                // hideInputPanels(false) skips onPanelChanged because the host already got
                // onShowBottom.
                if (callback != null) {
                    callback.onShowBottom();
                    hideInputPanels(false);
                }
            }
        }
    };

    /**
     * Bridges the emoticon panel to the edit text: picks are inserted and the panel's delete key
     * backspaces.
     */
    protected EmoticonLayout.EmoticonCallback emoticonCallback = new EmoticonLayout.EmoticonCallback() {
        @Override
        public void onEmoticonClick(Emoticon emoticon) {
            etContent.addEmoticon(emoticon);
        }

        @Override
        public void onBackspace() {
            etContent.backspace();
        }
    };

    /**
     * 隐藏语音输入面板和表情面板，并显示文本输入面板及键盘
     */
    public void showTextInput() {
        // Visibility and selection are settled and onPanelChanged fires before showKeyboard, so
        // the host gets onPanelChanged before onShowKeyboard.
        voiceButton.setVisibility(GONE);
        emoticonLayout.setVisibility(GONE);
        etContent.setVisibility(VISIBLE);
        voiceView.setSelected(false);
        emoticonView.setSelected(false);
        if (callback != null) {
            callback.onPanelChanged();
        }
        showKeyboard();
    }

    /**
     * 隐藏语音输入按钮及软键盘，显示表情面板
     */
    protected void showEmoticonPanel() {
        voiceButton.setVisibility(GONE);
        emoticonLayout.setVisibility(VISIBLE);
        etContent.setVisibility(VISIBLE);
        voiceView.setSelected(false);
        // The field keeps focus while the keyboard is hidden, so it stays the target of the
        // panel's input.
        etContent.setFocusable(true);
        etContent.setFocusableInTouchMode(true);
        etContent.requestFocus();
        // 隐藏软键盘
        InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
        if (callback != null) {
            // Fixed order for the host: onShowEmoticon, then onPanelChanged.
            callback.onShowEmoticon();
            callback.onPanelChanged();
        }
    }

    /**
     * 隐藏文本输入面板和表情面板，并显示语音输入面板
     */
    protected void showVoiceInput() {
        voiceButton.setVisibility(VISIBLE);
        emoticonLayout.setVisibility(GONE);
        etContent.setVisibility(GONE);
        voiceView.setSelected(true);
        emoticonView.setSelected(false);
        // hideKeyboard also fires onHideKeyboard, so the host sees that before onPanelChanged.
        hideKeyboard();
        if (callback != null) {
            callback.onPanelChanged();
        }
    }

    /**
     * 移动文本框光标到末尾
     */
    public void moveCursorToEnd() {
        // Empty text skips the call; otherwise the cursor goes to index length, e.g. 5 for a
        // five-character text.
        if (etContent.getText().length() > 0) {
            etContent.setSelection(etContent.getText().length());
        }
    }

    /**
     * 显示软件盘
     */
    public void showKeyboard() {
        // The field must be focusable and focused before showSoftInput, because hideKeyboard may
        // have turned focusability off.
        etContent.setFocusable(true);
        etContent.setFocusableInTouchMode(true);
        etContent.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.showSoftInput(etContent, 0);
        if (callback != null) {
            callback.onShowKeyboard();
        }
    }

    /**
     * 隐藏软件盘
     */
    public void hideKeyboard() {
        // Dropping focusability takes focus off the field; showKeyboard turns it back on.
        // onHideKeyboard fires even if no keyboard was open.
        etContent.setFocusable(false);
        etContent.setFocusableInTouchMode(false);

        InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
        if (callback != null) {
            callback.onHideKeyboard();
        }
    }

    /**
     * 隐藏软键盘和表情面板
     */
    public void hideInputPanels(boolean needCallHide) {
        hideKeyboard();
        // Hides the panel when it is on screen or the icon still marks emoticon mode, then clears
        // the icon either way.
        if (emoticonLayout.isShown() || emoticonView.isSelected()) {
            emoticonLayout.setVisibility(GONE);
        }
        emoticonView.setSelected(false);
        // needCallHide chooses whether onPanelChanged fires; the onHideKeyboard from hideKeyboard
        // fires regardless.
        if (callback != null && needCallHide) {
            callback.onPanelChanged();
        }
    }


    /**
     * 隐藏所有输入法
     */
    public void hideAllInputs() {
        // hideInputPanels with the panel-change notification on.
        hideInputPanels(true);
    }

    /**
     * 监听键盘高度的改变（计算软键盘高度有效但没有监听软键盘展开和隐藏）
     */
    public void listenKeyboardHeight(final AppCompatActivity appCompatActivity, final View view) {
        Log.i("ChatInput", "realKeyboardHeight:" + keyboardHeight);
        // With a height already known, the method only logs it.
        if (keyboardHeight <= 0) {
            final View decorView = appCompatActivity.getWindow().getDecorView();
            // The listener runs on every layout pass of view until it sees a valid height, then
            // removes itself.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new
                                                                         ViewTreeObserver.OnGlobalLayoutListener() {

                        // Kept across layout passes, so a failed lookup below reuses the previous
                        // pass's value.
                        protected int statusBarHeight;

                        //当键盘弹出隐藏的时候会 调用此方法。
                        @Override
                        public void onGlobalLayout() {
                            // 获取当前界面可视部分
                            final Rect r = new Rect();
                            // Example: root height 2340 and visible frame 80..1400 give a
                            // difference of 1020; minus an 80 px status bar that is 940, above
                            // 2340/4 = 585, so it is kept. With the keyboard closed, a difference
                            // of 130 gives 50 and measuring continues, though keyboardHeight still
                            // holds 50 until then.
                            view.getWindowVisibleDisplayFrame(r);
                            //获取屏幕的高度
                            int screenHeight = decorView.getRootView().getHeight();//获取对于当前窗口的view的顶部view
                            //计算键盘高度
                            int heightDifference = screenHeight - (r.bottom - r.top);
                            // With a difference over 100 px, a failed lookup leaves the status bar
                            // at 0, so the whole difference counts as keyboard.
                            if (heightDifference > 100) {
                                statusBarHeight = 0;
                            }
                            try {
                                // Reads the platform's internal status_bar_height dimension id by
                                // reflection; any exception is printed and the current
                                // statusBarHeight stays.
                                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                                Object obj = dimenClass.newInstance();
                                Field field = dimenClass.getField("status_bar_height");
                                int statusBarHeightId = Integer.parseInt(field.get(obj).toString());//获取status_bar_height值的键
                                statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);//从dimens中获取值
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //软键盘的高度=高度差减去状态栏高度
                            keyboardHeight = (heightDifference - statusBarHeight);

                            //获取到有效高度时才保存：键盘收起时的高度差只有系统栏（如导航栏），不到屏幕的四分之一
                            if (keyboardHeight > screenHeight / 4) {
                                //只获取一次键盘高度后就不再获取了
                                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                // Saved under the key initAttributes reads, so later instances
                                // skip measuring.
                                if (voiceButton != null) {
                                    voiceButton.putInt("realKeyboardHeight", keyboardHeight);
                                }
                            }
                            Log.i("ChatInput", "keyboard height(单位像素) = " + keyboardHeight);
                        }
                    }
            );
        }
    }

    /**
     * 设置输入的内容
     *
     * @param content
     */
    public void setContent(String content) {
        // setText runs the text watcher, so onTextChange and the send button's visibility follow
        // the new content.
        etContent.setText(content);
    }

    public void setCallback(ChatInputListener callback) {
        this.callback = callback;
    }

    public void releaseVoice() {
        if (null != voiceButton) {
            voiceButton.release();
            // Nulled after release so a second call does nothing.
            voiceButton = null;
        }
    }

    public void initVoiceButton(Activity activity, String audioPath) {
        voiceButton.init(activity, audioPath);
    }

    public void setShowBottom(boolean showBottom) {
        // Hiding keeps the click listener; showing sets it again, which is harmless.
        if (null == showBottomView) {
            return;
        }
        if (showBottom) {
            showBottomView.setVisibility(VISIBLE);
            showBottomView.setOnClickListener(clickListener);
        } else {
            showBottomView.setVisibility(GONE);
        }
    }

    public void setVoiceListener(VoiceListener voiceListener) {
        voiceButton.setVoiceListener(voiceListener);
    }


    public void setShowEmoticonButton(boolean isShow) {
        // Toggles the rl_emoticon container rather than the icon, and does nothing when the layout
        // has no such view.
        if (null != findViewById(R.id.rl_emoticon)) {
            findViewById(R.id.rl_emoticon).setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    public void setShowVoiceButton(boolean isShow) {
        if (null != findViewById(R.id.rl_voice)) {
            findViewById(R.id.rl_voice).setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    public void setEditMargins(int left, int top, int right, int bottom) {
        // Changes the field's params in place; the cast requires etContent's parent to be a
        // LinearLayout and throws otherwise.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) etContent.getLayoutParams();
        layoutParams.setMargins(left, top, right, bottom);
    }

    public EmoticonEditText getEtContent() {
        return etContent;
    }

    /**
     * Host-side events; ChatInput skips every call while no listener is set.
     */
    public interface ChatInputListener {
        /**
         * 显示键盘的回调
         */
        void onShowKeyboard();

        /**
         * 文本发送回调
         *
         * @param content
         */
        void onSend(String content);

        /**
         * 文本输入中回调
         *
         * @param content
         */
        void onTextChange(CharSequence content);

        /**
         * 点击底部按钮的回调
         */
        void onShowBottom();

        /**
         * 输入面板切换后的回调
         */
        void onPanelChanged();

        /**
         * 隐藏键盘的回调
         */
        void onHideKeyboard();

        /**
         * 显示表情面板的回调
         */
        void onShowEmoticon();
    }

}
