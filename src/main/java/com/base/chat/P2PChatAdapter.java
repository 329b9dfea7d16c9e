/*
 * Binds chat messages into the rows of a RecyclerView-based one-to-one chat screen. ChatPresenter
 * supplies each message, the users and every click, resend and recall callback, and the base
 * adapter maps each message to a numeric view type and a layout. onCreateViewHolder inflates that
 * layout, and ChatViewHolder looks up only the child views that type uses, so other holder fields
 * stay null. onBindViewHolder first handles the tip, notice, feed and red-packet-tip rows, which
 * have no avatar, and returns early for them. For all other rows it sets the avatar, resend and
 * read marks, then type-specific content, and wires click, long-press recall menu and SVGA game
 * animation handlers.
 */
package com.base.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braletia.chatinput.EmoticonTextView;
import com.braletia.chatinput.emoticon.EmoticonLoader;
import com.braletia.chatinput.model.Emoticon;
import com.app.listener.ViewClickListener;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Game;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.ImageMap;
import com.app.model.protocol.bean.MediaFeed;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Tease;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserOnline;
import com.app.model.protocol.bean.Video;
import com.app.presenter.ImagePresenter;
import com.app.svga.SVGAParser;
import com.app.util.AppUtil;
import com.app.util.BaseUtil;
import com.app.util.ImageUtil;
import com.app.util.MLog;
import com.app.util.PopupList;
import com.app.util.ScreenUtil;
import com.fe.promptview.widget.TipMenuItem;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows come from listener.getMessages(), so the presenter owns the message list and must notify
 * this adapter after changing it.
 */
public class P2PChatAdapter extends ChatMsgAdapterBase {
    /**
     * Starts at -1 and is overwritten each time a recallable tip row is bound, so reeditSpan
     * always refers to the most recently bound such row, not the one the user touches.
     */
    private int clickedPosition = -1;
    /**
     * Standalone re-edit span: it reports clickedPosition with a null view, whereas the span built
     * per row in onBindViewHolder captures its own holder and position.
     */
    ClickableSpan reeditSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            // Same accent color and no underline as the per-row span, so both look like an inline
            // link.
            ds.setColor(context.getResources().getColor(R.color.mainColor));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            MLog.d("tipview", "position22 : " + clickedPosition);
            listener.onItemClick(null, clickedPosition);
        }
    };
    /**
     * Used for inflating, resources, strings and the SVGA parser; held for the adapter's whole
     * life.
     */
    private Context context;
    /**
     * Source of messages, self and target users, flags such as isRecallAllowed and
     * getPendingIndex, and sink for all click, resend, avatar and recall callbacks.
     */
    private ChatPresenter listener;
    /**
     * Built once with -1 and shared by every row for avatars, previews, gift and game result
     * images.
     */
    private ImagePresenter presenter;
    /**
     * Loaded once in the constructor and handed to each EmoticonTextView on bind, so rows do not
     * reload it.
     */
    private Map<String, Emoticon> emoticonMap;
    //记录已经播放过svga的position
    private HashMap<Integer, Boolean> playedMap;
    /**
     * Delegates to createChatViewHolder so the holder type is ChatViewHolder, which
     * onBindViewHolder's signature expects.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChatViewHolder(parent, viewType);
    }


    /**
     * The presenter must be ready before the list is shown, since getItemCount and getItemViewType
     * call into it at once.
     */
    public P2PChatAdapter(Context context, ChatPresenter listener) {
        this.context = context;
        this.listener = listener;
        presenter = new ImagePresenter(-1);
        emoticonMap = EmoticonLoader.getEmoticonMap(context);
        playedMap = new HashMap<>();
    }

    /**
     * getLayoutResId picks the XML per type, and viewType is passed on so the holder looks up only
     * the views that layout has.
     */
    public ChatViewHolder createChatViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(getLayoutResId(viewType), parent, false);
        return new ChatViewHolder(v, viewType);
    }

    /**
     * Order matters: the time header is set for every row, then types 100, 99, 215, 216 and 98
     * return early, and only the rest reach the avatar, resend and read-state code, which relies
     * on views those early types do not look up.
     */
    @Override
    public void onBindViewHolder(final ChatViewHolder holder, final int position) {

        // Position indexes the presenter's list directly, so it must match the list the adapter
        // was last notified about.
        final ChatMsgDM message = listener.getMessage(position);
        // The presenter decides when a time header appears; GONE otherwise so a recycled row does
        // not keep an old header.
        boolean showTime = listener.shouldShowTime(position);
        if (showTime) {
            holder.timeText.setVisibility(View.VISIBLE);
            // created_at is in seconds; multiplying by 1000L in long arithmetic gives milliseconds
            // without int overflow, e.g. 1,700,000,000 s becomes 1,700,000,000,000 ms.
            holder.timeText.setText(BaseUtil.getP2PChatTime(message.getCreated_at() * 1000L, context));
        } else {
            holder.timeText.setVisibility(View.GONE);
        }

        // Computed again here with the same inputs as in onCreateViewHolder, so this branch chain
        // matches the views the holder looked up.
        int viewType = getItemViewType(position);

        if (viewType == 100) {//提示

            // All four conditions must hold for the re-edit link: action is recall, the presenter
            // allows recall, and recall_type is 0; any other tip shows plain text with no link.
            if (message.getAction() != null && message.getAction().equals("recall") && listener.isRecallAllowed()
                    && message.getRecall_type() == 0) {//可以重新编辑
                // Shared with reeditSpan; see the field note.
                clickedPosition = position;
                // The re-edit label string is appended after the message text to form one
                // spannable.
                SpannableString ss = new SpannableString(message.getTextContent() + context.getString(R.string.reedit));
                // The clickable range is the last four characters of the combined text,
                // ss.length() - 4 to ss.length(), so its length is fixed at four whatever the
                // label string's length; the click passes this row's own holder view and position.
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(context.getResources().getColor(R.color.mainColor));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        listener.onItemClick(holder.getRootView(), position);
                    }
                }, ss.length() - 4, ss.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // Without LinkMovementMethod the TextView ignores touches on ClickableSpan, and
                // the re-edit link would not respond.
                holder.tipText.setMovementMethod(LinkMovementMethod.getInstance());
                holder.tipText.setText(ss);
            } else {
                holder.tipText.setText(message.getTextContent());
            }
            return;
        } else if (viewType == 99) {//通知item  title+content

            // Assumes getNotify() is non-null for type 99 rows.
            UserOnline userOnline = message.getNotify();
            holder.titleText.setText(userOnline.getTitle());
            holder.contentText.setText(userOnline.getBody());
            // The click lands on rl_item, which MessageClickListener routes to onItemLongClick,
            // not onItemClick.
            holder.itemLayout.setOnClickListener(new MessageClickListener(position, holder));
            return;
        } else if (viewType == 215) {//动态提示类的图文消息 基础item无头像 只有动态开头类型的文字
            String content = message.getTextContent();
            holder.titleText.setText(content);
            return;
        } else if (viewType == 216) {//最新动态类图文消息 基础item无头像 只有动态
            // Type 216 assumes getMediaFeed() is non-null; the thumbnail is shown only when an
            // image URL exists, with the video badge toggled by isVideo.
            MediaFeed mediaFeed = message.getMediaFeed();
            holder.titleText.setText(mediaFeed.getContent());
            holder.contentText.setText(mediaFeed.getCreated_at_text());
            // Both branches set visibility because holders are recycled; otherwise a row without
            // an image could show the last row's thumbnail.
            if(!TextUtils.isEmpty(mediaFeed.getImage_url())){
                presenter.loadImage(mediaFeed.getImage_url(), holder.dynamicImage);
                holder.imageContainer.setVisibility(View.VISIBLE);
                if(mediaFeed.isVideo()){
                    holder.videoTagImage.setVisibility(View.VISIBLE);
                }else{
                    holder.videoTagImage.setVisibility(View.GONE);
                }
            }else{
                holder.imageContainer.setVisibility(View.GONE);
            }
            // Tapping a feed row records a statistical event with from_type feed before calling
            // onAvatarClick, so it opens the same target as an avatar tap.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击动态消息埋点
                    com.app.model.RuntimeData.getInstance().addStatisticalEvent("from_type","feed");
                    listener.onAvatarClick(position);
                }
            });
            return;
        }else if (viewType == 98) {//红包类型的tip
            // Only the tip text is shown for type 98; the full red packet card is type 116.
            RedPacket redPacket = message.getRedPacket();
            holder.tipText.setText(redPacket.getTip());
            return;
        }

        // Empty URL means no avatar load is started.
        String userImageUrl = "";
        int sex = 0;
        // Sender ids are numbers and user ids are strings, so the sender id is turned into text
        // before comparing; a match takes self's avatar and sex, otherwise the target user's, when
        // not null.
        if (TextUtils.equals(listener.getSelfUser().getId(),
                "" + message.getSender_id())) {

            userImageUrl = listener.getSelfUser().getAvatar_url();
            sex = listener.getSelfUser().getSex();

        } else {

            User user = listener.getTargetUser();
            if (user != null) {
                userImageUrl = user.getAvatar_url();
                sex = user.getSex();
            }
        }

        // The sex value picks the default avatar passed to loadImageRes along with the URL.
        if (!TextUtils.isEmpty(userImageUrl)) {
            presenter.loadImageRes(userImageUrl, holder.avatarImage,
                    AppUtil.getDefaultAvatar(sex));
        }

        // Status 1 shows the resend button; the same status later also hides the seen mark,
        // empties the recall menu, and for games shows the static result.
        if (message.getStatus() == 1) {
            holder.resendImage.setVisibility(View.VISIBLE);

        } else {
            holder.resendImage.setVisibility(View.GONE);
        }

        // Non-null only for types 201, 202, 203, 205, 206, 207, 213 and 214, per the holder
        // constructor; this check keeps other layouts from being touched.
        if (holder.alreadyReadText != null) {

            // Only the row at the presenter's pending index shows the read label; every other row
            // is set GONE.
            if (position == listener.getPendingIndex()) {
                holder.alreadyReadText.setVisibility(View.VISIBLE);
            } else {
                holder.alreadyReadText.setVisibility(View.GONE);
            }
        }

        // Non-null only for types 208 and 209.
        if (holder.alreadySeenText != null) {

            // Applies only to private image or video messages; hasPaid picks between the seen and
            // unseen strings and colors.
            if (message.isPrivateImage() || message.isPrivateVideo()) {


                // This hides the label for status 1, but nothing in this block makes it visible
                // again for other statuses.
                if (message.getStatus() == 1) {
                    holder.alreadySeenText.setVisibility(View.GONE);
                }
                if (message.hasPaid()) {
                    holder.alreadySeenText.setText(context.getString(R.string.chat_already_seen));
                    holder.alreadySeenText.setTextColor(context.getResources().getColor(R.color.chat_hash_seen));
                } else {
                    holder.alreadySeenText.setText(context.getString(R.string.chat_un_seen));
                    holder.alreadySeenText.setTextColor(context.getResources().getColor(R.color.chat_un_seen));
                }
            }
        }


        if (viewType == 101
                || viewType == 201) {//文本类型

            // The map must be set before setContent or setText so emoticon codes in the text can
            // be looked up.
            holder.contentView.setEmoticonMap(emoticonMap);
            // Messages from sender id 2 are rendered as HTML via Html.fromHtml; others go through
            // setContent, trimmed when non-empty and passed unchanged when null or empty.
            if (("2".equals("" + message.getSender_id()) || "2".equals("" + message.getSender_id()))
                    && !TextUtils.isEmpty(message.getTextContent())) {
                holder.contentView.setText(Html.fromHtml(message.getTextContent()));
            } else {
                if (!TextUtils.isEmpty(message.getTextContent())) {
                    holder.contentView.setContent(message.getTextContent().trim());
                }  else {
                    holder.contentView.setContent(message.getTextContent());
                }
            }
            // Text rows get only a long-press handler here, for the recall menu.
            bindLongClick(holder.contentView, message);
        } else if (viewType == 102
                || viewType == 202
                || viewType == 109
                || viewType == 208) {//图片类型

            // Types 102, 202, 109 and 208 all read getImage(), which is assumed non-null.
            Image image = message.getImage();

            String imageUrl = image.getPreview_url();

            MLog.i("chatview","图片url:"+imageUrl);

            // Declared size wins; when absent, AppUtil.getSize derives one from the preview URL.
            String size = "";
            if (!TextUtils.isEmpty(image.getSize())) {
                size = image.getSize();
            } else {
                size = AppUtil.getSize(imageUrl);
            }
            MLog.i("chatview","size:"+size);

            // Defaults used when no size can be found.
            int width = 180;
            int height = 320;


            // A size such as 720X1280 splits on X to width 720 and height 1280; fewer than two
            // parts keeps the 180 by 320 defaults.
            if (!TextUtils.isEmpty(size)) {
                String[] sizes = size.split("X");

                if (sizes != null && sizes.length >= 2) {
                    width = Integer.valueOf(sizes[0]);
                    height = Integer.valueOf(sizes[1]);
                }
            }

            MLog.i("chatview","图片宽度:"+width+" 图片高度:"+height);

            // ImageUtil.getPicFixWidtAndHeight returns a two-element array, used as the
            // container's new width then height.
            ViewGroup.LayoutParams params = holder.imageContainer.getLayoutParams();
            int picSize[] = ImageUtil.getPicFixWidtAndHeight(width,height);
            params.width = picSize[0];
            params.height = picSize[1];
            holder.imageContainer.setLayoutParams(params);

            // The progress bar is hidden only when the callback reports true; a failed load leaves
            // it as the layout set it.
            if(!TextUtils.isEmpty(image.getPreview_url())) {
                presenter.loadImage(image.getPreview_url(),
                        holder.image, new RequestDataCallback() {
                            @Override
                            public void dataCallback(Object obj) {
                                onImageLoaded((Boolean) obj);
                            }

                            public void onImageLoaded(Boolean value) {
                                MLog.i("chatview","图片加载结果:"+value);
                                if (value) {
                                    holder.loadProgress.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
            }

            // fl_image clicks go to onItemClick with the row root view, e.g. to open the full
            // image.
            holder.imageContainer.setOnClickListener(new MessageClickListener(
                    position, holder));
            // Long-press on the picture offers recall on the sender's own messages.
            bindLongClick(holder.imageContainer, message);
        } else if (viewType == 110
                || viewType == 209) {//视频类型
            // Same size logic as images, but on success the preview becomes visible as well as the
            // progress hidden.
            Video video = message.getVideo();

            String imageUrl = video.getPreview_url();
            MLog.i("chatview","图片url:"+imageUrl);

            String size = "";
            if (!TextUtils.isEmpty(video.getSize())) {
                size = video.getSize();
            } else {
                size = AppUtil.getSize(imageUrl);
            }
            MLog.i("chatview","size:"+size);

            // 图片未获取到 默认 180X320
            int width = 180;
            int height = 320;


            if (!TextUtils.isEmpty(size)) {
                String[] sizes = size.split("X");

                if (sizes != null && sizes.length >= 2) {
                    width = Integer.valueOf(sizes[0]);
                    height = Integer.valueOf(sizes[1]);
                }
            }

            MLog.i("chatview","图片宽度:"+width+" 图片高度:"+height);

            ViewGroup.LayoutParams params = holder.imageContainer.getLayoutParams();
            int picSize[] = ImageUtil.getPicFixWidtAndHeight(width,height);
            params.width = picSize[0];
            params.height = picSize[1];
            holder.imageContainer.setLayoutParams(params);

            // Visibility is set on both branches because holders are reused across video rows.
            if(!TextUtils.isEmpty(video.getPreview_url())) {
                // 加载视频预览图片
                presenter.loadImage(video.getPreview_url(),
                        holder.image, new RequestDataCallback() {
                            @Override
                            public void dataCallback(Object obj) {
                                onImageLoaded((Boolean) obj);
                            }

                            public void onImageLoaded(Boolean value) {
                                MLog.i("chatview","图片加载结果:"+value);
                                if (value) {
                                    holder.image.setVisibility(View.VISIBLE);
                                    holder.loadProgress.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
            }else{
                // With no preview URL the spinner stays and the image is hidden; nothing else here
                // reloads it.
                holder.image.setVisibility(View.INVISIBLE);
                holder.loadProgress.setVisibility(View.VISIBLE);
            }
            holder.imageContainer.setOnClickListener(new MessageClickListener(
                    position, holder));
            bindLongClick(holder.imageContainer, message);
        } else if (viewType == 103
                || viewType == 203) {//音频类型
            // Types 103 and 203 assume getAudio() is non-null.
            Audio audio = message.getAudio();
            // Only type 103's holder looks up readedImage, so the read icon is touched only there;
            // it is visible when status is 3.
            if (viewType == 103) {
                holder.readedImage.setVisibility(message.getStatus() == 3 ? View.VISIBLE : View.INVISIBLE);
            }
            // Duration is shown with a trailing double quote, e.g. 15 becomes 15".
            holder.audioTimeText.setText(audio.getDuration() + "\"");
            // Bubble width grows with duration; see setAudioWidth.
            setAudioWidth(holder.audioMsgLayout, audio.getDuration());
            holder.audioMsgLayout.setOnClickListener(new MessageClickListener(
                    position, holder));
            bindLongClick(holder.audioMsgLayout, message);
        } else if (viewType == 106) {//视频通话类型
            holder.videoDialogLayout.setOnClickListener(new MessageClickListener(
                    position, holder));
            // The caller text is shown only when the self user is an anchor and the view exists;
            // otherwise it keeps its layout default.
            if (holder.videoFromText != null && listener.getSelfUser().isAnchor()) {
                holder.videoFromText.setVisibility(View.VISIBLE);
                holder.videoFromText.setText(message.getDialog_fr());
            }

        } else if (viewType == 113) {//音频通话类型
            if (holder.audioFromText != null && listener.getSelfUser().isAnchor()) {
                holder.audioFromText.setVisibility(View.VISIBLE);
                holder.audioFromText.setText(message.getDialog_fr());
            }
            holder.audioDialogLayout.setOnClickListener(new MessageClickListener(
                    position, holder));
        } else if (viewType == 104
                || viewType == 204
                || viewType == 112
                || viewType == 212) {//通话提示文本
            // Call tip rows reuse EmoticonTextView for plain text and add a call icon on the left.
            holder.contentView.setEmoticonMap(emoticonMap);
            holder.contentView.setContent(message.getTextContent());
            // isDialogAudioTip picks audio or video icon and isSelfSend picks the right-side or
            // left-side set, four combinations in all.
            Drawable drawable = context.getResources()
                    .getDrawable(message.isDialogAudioTip() ? R.mipmap.icon_p2pchat_item_right_audio_call
                    : R.mipmap.icon_p2pchat_item_right_call);
            // The right-side icon is loaded first and used only for messages sent by self.
            if (message.isSelfSend()) {
                holder.contentView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                Drawable leftDrawable = context.getResources()
                        .getDrawable(message.isDialogAudioTip() ? R.mipmap.icon_p2pchat_item_left_audio_call
                        : R.mipmap.icon_p2pchat_item_left_call);
                holder.contentView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
            }
        } else if (viewType == 107
                || viewType == 206) {//索要礼物
            // A null ask-gift returns before the closing resend and avatar listeners are set, so
            // those views keep whatever listener they had.
            Gift askgift = message.getAskGift();
            if (askgift == null) {
                return;
            }
            holder.contentText.setText(askgift.getContent());
            // The gift tip is shown only on messages from the other user; it is made VISIBLE but
            // never hidden here.
            if (!message.isSelfSend()) {
                holder.tipText.setVisibility(View.VISIBLE);
                holder.tipText.setText(askgift.getTip());
            }
            presenter.loadImage(askgift.getImage_url(), holder.giftImage, R.mipmap.icon_gift_default);
            holder.askGiftLayout.setOnClickListener(new MessageClickListener(position, holder));
        } else if (viewType == 207
                || viewType == 108) {//表演
            Tease perform = message.getPerform();
            if (perform == null) {
                return;
            }
            holder.contentText.setText(perform.getName());
            presenter.loadImage(perform.getImage_url(), holder.performImage, R.mipmap.icon_gift_default);

        } else if (viewType == 105
                || viewType == 205) {//礼物
            // getGift() is assumed non-null; the image loads only when a URL exists.
            Gift gift = message.getGift();
            if (!TextUtils.isEmpty(gift.getImage_url())) {
                presenter.loadImage(gift.getImage_url(), holder.giftImage, R.mipmap.icon_gift_default);
            }

            holder.giftNameText.setText(gift.getName());
            // Count is shown with a leading multiplier, e.g. num 3 gives " x 3".
            holder.giftNumberText.setText(" x " + gift.getNum());

        } else if (viewType == 111) {//图片地图
            // Map rows size from the URL only, with defaults 250 by 500, and scale to a fixed
            // fraction of screen width.
            ImageMap imageMap = message.getImageMap();

            holder.distanceText.setText(imageMap.getTip());
            String imageUrl = imageMap.getPreview_url();
            String size = "";
            int width = 250;
            int height = 500;
            size = AppUtil.getSize(imageUrl);
            if (!TextUtils.isEmpty(size)) {
                String[] sizes = size.split("X");
                if (sizes != null && sizes.length >= 2) {
                    width = Integer.valueOf(sizes[0]);
                    height = Integer.valueOf(sizes[1]);
                }
            }
            // Integer math runs before the float cast: on a 1080 px screen, 1080 * 3 / 5 = 648.
            int imageWidth = (int)((float) (ScreenUtil.getWidthPixels() * 3/5));
            // Height keeps the aspect ratio: with the 250 by 500 defaults, 648 * 500 / 250 = 1296
            // px.
            int imageHeight = imageWidth * height / width;
            ViewGroup.LayoutParams params = holder.imageContainer.getLayoutParams();
            params.width = imageWidth;
            params.height = imageHeight;
            holder.imageContainer.setLayoutParams(params);

            presenter.loadImage(imageUrl, holder.image, R.mipmap.icon_image_map_default);
            MLog.i("chatview", "地图图片url:" + imageUrl);
        } else if (viewType == 115
                || viewType == 214
                || viewType == 114
                || viewType == 213) {//游戏图片
            //游戏聊天
            final Game game = message.getGame();
            // Message status 1 shows only the static dice or finger icon and skips loading and
            // animating.
            if (message.getStatus() == 1) {//已经播放过 直接显示
                MLog.i("gameview", "走这块了");
                holder.gameSvgView.setVisibility(View.GONE);
                holder.gameResultImage.setVisibility(View.VISIBLE);
                if (message.isGameDice()) {//骰子
                    holder.gameResultImage.setImageResource(R.mipmap.icon_game_msg_dice);
                } else if (message.isGameFinger()) {
                    holder.gameResultImage.setImageResource(R.mipmap.icon_game_msg_finger);
                }
            } else {

                // Both the result image and the SVGA URL are needed; if either is empty, binding
                // stops here, also skipping the closing resend and avatar listeners.
                if(TextUtils.isEmpty(game.getResult_image_url()) || TextUtils.isEmpty(game.getSvga_url())) return;
                presenter.loadImage(game.getResult_image_url(), holder.gameResultImage);

                // Game status 1 stops any running animation before showing the result, since a
                // recycled view could still be playing.
                if (game.getStatus() == 1) {
                    holder.gameSvgView.setVisibility(View.GONE);
                    holder.gameSvgView.stopAnimation(true);
                    holder.gameResultImage.setVisibility(View.VISIBLE);
                } else {
                    holder.gameResultImage.setVisibility(View.GONE);
                    holder.gameSvgView.setVisibility(View.VISIBLE);
                    // Plays the animation twice before onFinished fires.
                    holder.gameSvgView.setLoops(2);

                    // On finish the position goes into playedMap, the game is marked status 1,
                    // serialized back into the message content with fastjson and saved, so later
                    // binds skip the animation.
                    holder.gameSvgView.setCallback(new com.opensource.svgaplayer.SVGACallback() {
                        @Override
                        public void onFinished() {
                            //已经播放过的记录一下
                            playedMap.put(position, true);
                            //停止播放之后记录已读
                            game.setStatus(1);
                            // Must come after setStatus(1) so the stored JSON carries the finished
                            // status.
                            message.setContent(com.alibaba.fastjson.JSONObject.toJSONString(game));
                            // Persists the updated content; the false flag is passed as is to
                            // ChatMsgDM.update.
                            message.update(false);
                            holder.gameSvgView.stopAnimation(true);
                            holder.gameSvgView.setVisibility(View.GONE);
                            holder.gameResultImage.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onStep(int frame, double percentage) {

                        }

                        @Override
                        public void onPause() {

                        }
                    });
                    // A new parser per bind; the animation starts only after the asynchronous
                    // parse completes, and on error the SVGA view stays visible with no drawable.
                    SVGAParser parser = new SVGAParser(context);
                    parser.parse(game.getSvga_url(), new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(com.opensource.svgaplayer.SVGAVideoEntity videoItem) {
                            com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(videoItem);
                            holder.gameSvgView.setImageDrawable(drawable);
                            holder.gameSvgView.startAnimation();
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            }


        } else if (viewType == 116) {//红包
            // Status 1 selects the layout and hides the status text; 2 and 3 deselect it and show
            // the status text with their own image and line color.
            RedPacket redPacket = message.getRedPacket();
            if (redPacket.getStatus() == 1) {
                holder.redPacketLayout.setSelected(true);
                holder.redPacketStatusText.setVisibility(View.GONE);
                holder.redPacketImage.setImageResource(R.mipmap.icon_red_packet_normal);//领取之前都是这个样式
                holder.bottomLineView.setBackgroundResource(R.color.p2pchat_item_chat_red_packet_line_normal_left);//领取之前都是这个颜色
            } else if (redPacket.getStatus() == 2) {//已过期
                holder.redPacketLayout.setSelected(false);
                holder.redPacketStatusText.setVisibility(View.VISIBLE);
                holder.redPacketImage.setImageResource(R.mipmap.icon_red_packet_expired);
                holder.bottomLineView.setBackgroundResource(R.color.p2pchat_item_chat_red_packet_line_unavaiable_left);

            } else if (redPacket.getStatus() == 3) {//已领取
                holder.redPacketLayout.setSelected(false);
                holder.redPacketStatusText.setVisibility(View.VISIBLE);
                holder.redPacketImage.setImageResource(R.mipmap.icon_red_packet_already_received);
                holder.bottomLineView.setBackgroundResource(R.color.p2pchat_item_chat_red_packet_line_unavaiable_left);
            }
            // Status text is set for every status, though it is visible only for 2 and 3.
            holder.redPacketStatusText.setText(redPacket.getStatus_text());

            holder.contentText.setText(redPacket.getContent());
            holder.redPacketLayout.setOnClickListener(new MessageClickListener(position, holder));
        }

        // Set last, after type branches that did not return early; both listeners hold this bind's
        // position.
        holder.resendImage.setOnClickListener(new MessageClickListener(position,
                holder));
        holder.avatarImage.setOnClickListener(new MessageClickListener(position,
                holder));
    }

    /**
     * Long-press is consumed whenever the message has a receiver and a self user exists, but the
     * menu opens only when self is the sender; otherwise false lets the press fall through.
     */
    public void bindLongClick(View view, final ChatMsgDM message) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                User user = listener.getSelfUser();
                if (message.getReceiver() != null && user != null) {
                    if (TextUtils.equals(message.getSender_id() + "", user.getId())) {
                        showPopupMenu(v, message);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Count always reflects the presenter's current list size.
        return listener.getMessages().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type depends on both the message and the self id, so the same message maps to a
        // different type on each side.
        return getItemType(listener.getMessage(position), listener.getSelfUser().getId());
    }

    /**
     * One listener class serves every clickable view; it holds the position and holder captured at
     * bind and dispatches on the clicked view's id.
     */
    public class MessageClickListener extends ViewClickListener {
        private int position;
        private ChatViewHolder holder;

        public MessageClickListener(int position, ChatViewHolder holder) {

            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onViewClick(View v) {

            // Ids not listed fall through with no effect.
            if (v.getId() == R.id.layout_audio_msg) {
                listener.onItemClick(holder.getRootView(), position);
            } else if (v.getId() == R.id.iv_resend) {
                listener.resendMessage(position);
            } else if (v.getId() == R.id.iv_avatar) {
                listener.onAvatarClick(position);
            } else if (v.getId() == R.id.fl_image) {
                listener.onItemClick(holder.getRootView(), position);
            } else if (v.getId() == R.id.rl_item) {
                // rl_item is used by notice rows, so a plain click on them calls onItemLongClick.
                listener.onItemLongClick(position);
            } else if (v.getId() == R.id.tv_content) {
                listener.onItemClick(holder.getRootView(), position);
            } else if (v.getId() == R.id.rl_video_dialog) {
                listener.onItemClick(holder.getRootView(), position);
            } else if (v.getId() == R.id.rl_audio_dialog) {
                listener.onItemClick(holder.getRootView(), position);
            } else if (v.getId() == R.id.rl_ask_gift) {//索要的礼物
                listener.onItemClick(holder.getRootView(), position);
            } else if (v.getId() == R.id.rl_red_packet) {//红包
                listener.onItemClick(holder.getRootView(), position);
            }
        }
    }

    /**
     * Width is 14 dp per unit of duration, clamped to 60 to 180 dp: 3 gives 42, raised to 60; 8
     * gives 112; 20 gives 280, cut to 180.
     */
    private void setAudioWidth(RelativeLayout layout, long duration) {

        float width = (float) duration * ScreenUtil.dpToPx(14.0F);
        if (width < ScreenUtil.dpToPx(60.0F)) {
            width = ScreenUtil.dpToPx(60.0F);
        } else if (width > ScreenUtil.dpToPx(180.0F)) {
            width = ScreenUtil.dpToPx(180.0F);
        }
        // Changing only width keeps the layout's height.
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.width = (int) width;
        layout.setLayoutParams(params);
    }

    /**
     * Caches child views per view type; each field is looked up only for the types that use it and
     * stays null for the rest, so onBindViewHolder must touch only fields its branch's types own.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView timeText;
        private TextView tipText;
        private TextView titleText;
        private TextView contentText;
        private RelativeLayout itemLayout;
        private ImageView dynamicImage;
        private ImageView videoTagImage;
        private FrameLayout imageContainer;
        private TextView newestTipText;
        private ImageView avatarImage;
        private TextView nicknameText;
        private ImageView resendImage;
        private TextView alreadyReadText;
        private TextView alreadySeenText;
        private RelativeLayout videoDialogLayout;
        private TextView videoFromText;
        private ImageView callTypeImage;
        private RelativeLayout audioDialogLayout;
        private TextView audioFromText;
        private ImageView readedImage;
        private TextView audioTimeText;
        private RelativeLayout audioMsgLayout;
        //图片、视频相关
        private ImageView image;
        //视频预览图片加载成功之前的加载状态显示
        private ProgressBar loadProgress;
        //礼物相关
        private RelativeLayout askGiftLayout;
        private ImageView giftImage;
        private TextView giftNameText;
        private TextView giftNumberText;
        //文字类聊天相关
        private EmoticonTextView contentView;
        //距离相关
        private TextView distanceText;
        //表演相关
        private RelativeLayout performLayout;
        private ImageView performImage;
        //红包相关
        private RelativeLayout redPacketLayout;
        private ImageView redPacketImage;
        private TextView redPacketStatusText;
        private View bottomLineView;
        private TextView redPacketFromText;
        //游戏相关
        private SVGAImageView gameSvgView;
        private ImageView gameResultImage;

        /**
         * Passed to onItemClick callbacks as the row's view.
         */
        public View getRootView() {
            return rootView;
        }

        /**
         * timeText is looked up for every type; the type then picks which other children to look
         * up.
         */
        public ChatViewHolder(View v, int type) {
            super(v);
            rootView = v;
            timeText = (TextView) v.findViewById(R.id.tv_time);
            // Types 100, 99, 215 and 216 have no avatar or resend view, which matches their early
            // return in onBindViewHolder.
            if (type == 100) {//提示类型
                tipText = (TextView) v.findViewById(R.id.tv_tip);
            } else if (type == 99) {//通知类型
                titleText = (TextView) v.findViewById(R.id.tv_title);
                contentText = (TextView) v.findViewById(R.id.tv_content);
                itemLayout = (RelativeLayout) v.findViewById(R.id.rl_item);
            } else if (type == 215) {//动态提示类的图文消息 基础item无头像 只有动态开头类型的文字
                titleText = (TextView) v.findViewById(R.id.tv_title);
            } else if (type == 216) {//最新动态类图文消息 基础item无头像 只有动态
                itemLayout = (RelativeLayout) v.findViewById(R.id.rl_item);
                titleText = (TextView) v.findViewById(R.id.tv_title);
                contentText = (TextView) v.findViewById(R.id.tv_content);
                dynamicImage = (ImageView) v.findViewById(R.id.iv_dynamic);
                videoTagImage = (ImageView) v.findViewById(R.id.iv_dynamic_videotag);
                imageContainer = (FrameLayout) v.findViewById(R.id.fl_image);
                newestTipText = (TextView)v.findViewById(R.id.tv_newest_tip);
            }else {
                // Every other type, including 98, looks up avatar, nickname and resend views,
                // since the end of onBindViewHolder sets listeners on them.
                avatarImage = (ImageView) v.findViewById(R.id.iv_avatar);
                nicknameText = (TextView) v.findViewById(R.id.tv_nickname);
                resendImage = (ImageView) v.findViewById(R.id.iv_resend);

                // These are the only types with a read label; the null check in onBindViewHolder
                // relies on this list.
                if (type == 202 || type == 201
                        || type == 203
                        || type == 206
                        || type == 205
                        || type == 207
                        || type == 213
                        || type == 214) {
                    alreadyReadText = (TextView) v.findViewById(R.id.tv_already_read);
                }
                // Only private image and video types 208 and 209 get the seen label.
                if (type == 208 || type == 209) {
                    alreadySeenText = (TextView) v.findViewById(R.id.tv_already_seen);
                }

                // Text and call tip types share tv_content as an EmoticonTextView.
                if (type == 101 || type == 201
                        || type == 204 || type == 104
                        || type == 212 || type == 112) {
                    contentView = (EmoticonTextView) v.findViewById(R.id.tv_content);
                } else if (type == 102 || type == 202
                        || type == 109 || type == 208
                        || type == 110 || type == 209) {

                    imageContainer = (FrameLayout) v
                            .findViewById(R.id.fl_image);
                    image = (ImageView) v.findViewById(R.id.imageview);
                    loadProgress = (ProgressBar) v.findViewById(R.id.pb_image_load_state);

                } else if (type == 103 || type == 203) {
                    readedImage = (ImageView) v.findViewById(R.id.iv_readed);
                    audioTimeText = (TextView) v.findViewById(R.id.tv_audio_time);
                    audioMsgLayout = (RelativeLayout) v.findViewById(R.id.layout_audio_msg);

                } else if (type == 105 || type == 205) {
                    giftNameText = (TextView) v.findViewById(R.id.tv_gift_name);
                    giftNumberText = (TextView) v.findViewById(R.id.tv_gift_number);
                    giftImage = (ImageView) v.findViewById(R.id.iv_gift_image);
                } else if (type == 106) {//视频聊天类型

                    videoDialogLayout = (RelativeLayout) v.findViewById(R.id.rl_video_dialog);
                    videoFromText = (TextView) v.findViewById(R.id.tv_video_from);
                    contentText = (TextView) v.findViewById(R.id.tv_content);
                    callTypeImage = (ImageView) v.findViewById(R.id.iv_call_type);
                } else if (type == 113) {//音频聊天类型

                    audioDialogLayout = (RelativeLayout) v.findViewById(R.id.rl_audio_dialog);
                    audioFromText = (TextView) v.findViewById(R.id.tv_audio_from);
                    contentText = (TextView) v.findViewById(R.id.tv_content);
                    callTypeImage = (ImageView) v.findViewById(R.id.iv_call_type);
                } else if (type == 107 || type == 206) {//索要礼物
                    askGiftLayout = (RelativeLayout) v.findViewById(R.id.rl_ask_gift);
                    contentText = (TextView) v.findViewById(R.id.tv_content);
                    tipText = (TextView) v.findViewById(R.id.tv_tip);
                    giftImage = (ImageView) v.findViewById(R.id.iv_gift_image);
                } else if (type == 108 || type == 207) {//表演
                    performLayout = (RelativeLayout) v.findViewById(R.id.rl_perform);
                    performImage = (ImageView) v.findViewById(R.id.iv_perform_image);
                    contentText = (TextView) v.findViewById(R.id.tv_content);
                } else if (type == 111 || type == 211) {//地图
                    imageContainer = (FrameLayout) v.findViewById(R.id.fl_image);
                    image = (ImageView) v.findViewById(R.id.imageview);
                    distanceText = (TextView) v.findViewById(R.id.tv_distance);
                } else if (type == 214 || type == 213 || type == 115 || type == 114) {
                    // The four game types share a result image and an SVGA view toggled during
                    // bind.
                    gameResultImage = (ImageView) v.findViewById(R.id.iv_game_result);
                    gameSvgView = (SVGAImageView) v.findViewById(R.id.game_svg);
                } else if (type == 116) {
                    redPacketImage = (ImageView) v.findViewById(R.id.iv_red_packet);
                    contentText = (TextView) v.findViewById(R.id.tv_content);
                    redPacketStatusText = (TextView) v.findViewById(R.id.tv_red_packet_status);
                    bottomLineView = v.findViewById(R.id.view_bottom_line);
                    redPacketFromText = (TextView) v.findViewById(R.id.tv_red_packet_from);
                    redPacketLayout = (RelativeLayout) v.findViewById(R.id.rl_red_packet);
                } else if (type == 98) {//红包类型的tip
                    tipText = (TextView) v.findViewById(R.id.tv_tip);
                }
            }
        }
    }


    // 长按弹出撤回菜单
    public void showPopupMenu(final View v, final ChatMsgDM msg) {
        // Screen coordinates place the popup at the view's horizontal center and top edge.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // A new popup object per long-press; the listener supplies the items and handles the
        // click.
        PopupList popupList = new PopupList(context);

        PopupList.PopupListListener popupListListener = new PopupList.PopupListListener() {
            @Override
            public List<TipMenuItem> getTipMenuList() {

                // Status 1 messages get an empty item list, so no recall entry is offered.
                if (msg.getStatus() == 1) {
                    return new ArrayList<>();
                }
                return buildMenuItems();
            }

            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position, String title) {

                // Only an item titled recall triggers recallMessage; other titles do nothing.
                if (title.equals("recall")) {
                    listener.recallMessage(msg);
                }
            }

            @Override
            public boolean showPopupList(View adapterView, View contextView,
                                         int contextPosition) {
                // Always true, so the popup shows whenever this method is called.
                return true;
            }
        };
        // location[0] plus half the width gives the horizontal center; location[1] is the top.
        popupList.showPopupListWindow(v, location[0] + v.getWidth() / 2,
                location[1], popupListListener);
    }

    /**
     * One recall item whose first argument is the same literal recall tested in onPopupListClick.
     */
    public List<TipMenuItem> buildMenuItems() {
        List<TipMenuItem> list = new ArrayList<>();
        // The label comes from the prompt view library's recall string resource.
        TipMenuItem item = new TipMenuItem("recall",
                context.getResources().getString(com.fe.promptview.R.string.recall));
        list.add(item);
        return list;
    }
}
