package com.base.chat;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.RedPacket;

/**
 * Base of the message list of a chat: it decides the view type of each message and the item
 * layout of each view type, and hands the binding to the subclass with its own holder.
 * <p>
 * View types: 1xx are messages of the other user (shown on the left), 2xx the user's own (on the
 * right), with the same last two digits for the same kind: 01 text, 02 picture, 03 voice, 04 call
 * tip, 05 gift, 07/06 gift request, 08/07 show, 09/08 private picture, 10/09 video, 11 map, 12
 * voice-call tip, 13/14 games; 106 and 113 are an incoming video or voice call, 116 a red packet.
 * Without a side: 98 red packet tip, 99 notice, 100 tip, 215 post tip, 216 newest post.
 */
public abstract class ChatMsgAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_RED_PACKET_TIP = 98;
    public static final int TYPE_NOTIFY = 99;
    public static final int TYPE_TIP = 100;
    public static final int TYPE_FEED_TIP = 215;
    public static final int TYPE_FEED = 216;

    /**
     * Binds the message at position to the subclass's holder.
     */
    public abstract void onBindViewHolder(P2PChatAdapter.ChatViewHolder holder, int position);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every view type is bound through P2PChatAdapter.ChatViewHolder; a holder of any other
        // class made by the subclass fails this cast.
        onBindViewHolder((P2PChatAdapter.ChatViewHolder) holder, position);
    }

    /**
     * The view type of a message; selfId is the id of the signed-in user, whose messages are shown
     * on the right.
     */
    public int getItemType(ChatMsgDM msg, String selfId) {
        // The sender id is compared as a string; a null selfId never matches, so every message is
        // then shown on the left.
        boolean self = TextUtils.equals(selfId, String.valueOf(msg.getSender_id()));
        switch (msg.getType()) {
            case ChatMsgDM.ChatType.TYPE_TEXT:
            // Messages of an unsupported type use the text bubble.
            case ChatMsgDM.ChatType.TYPE_UNSUPPORT:
                return self ? 201 : 101;
            case ChatMsgDM.ChatType.TYPE_TEXT_TIP:
            // Recalls and identity tips are centred tip lines with no side.
            case ChatMsgDM.ChatType.TYPE_RECALL:
            case ChatMsgDM.ChatType.TYPE_IDENTITY_TIP:
                return TYPE_TIP;
            case ChatMsgDM.ChatType.TYPE_IMAGE:
                return self ? 202 : 102;
            case ChatMsgDM.ChatType.TYPE_PRIVATE_IMAGE:
                // The two sides differ in their last two digits here (208 and 109); getLayoutResId
                // pairs them on the image layouts.
                return self ? 208 : 109;
            case ChatMsgDM.ChatType.TYPE_PRIVATE_VIDEO:
            case ChatMsgDM.ChatType.TYPE_VIDEO:
                return self ? 209 : 110;
            case ChatMsgDM.ChatType.TYPE_AUDIO:
                return self ? 203 : 103;
            case ChatMsgDM.ChatType.TYPE_GIFT_FULL:
            case ChatMsgDM.ChatType.TYPE_GIFT_LIST:
                return self ? 205 : 105;
            case ChatMsgDM.ChatType.TYPE_GIFT_ASK:
                return self ? 206 : 107;
            case ChatMsgDM.ChatType.TYPE_DIALOG_VIDEO_TIP:
                // A call still ringing from the other user can be answered from the list.
                if (!self && msg.isCall()) {
                    return 106;
                }
                // An answered, missed or own call shows as a text bubble; 104 and 204 use the text
                // layouts.
                return self ? 204 : 104;
            case ChatMsgDM.ChatType.TYPE_DIALOG_VIDEO_NORMAL:
                // The other user's normal video message always takes the call layout 106, whatever
                // isCall says.
                return self ? 204 : 106;
            case ChatMsgDM.ChatType.TYPE_DIALOG_AUDIO_TIP:
                if (!self && msg.isCall()) {
                    return 113;
                }
                return self ? 212 : 112;
            case ChatMsgDM.ChatType.TYPE_NOTIFY_NORMAL:
                return TYPE_NOTIFY;
            case ChatMsgDM.ChatType.TYPE_PERFORM:
                return self ? 207 : 108;
            case ChatMsgDM.ChatType.TYPE_IMAGE_MAP:
                return self ? 211 : 111;
            case ChatMsgDM.ChatType.TYPE_GAME_FINGER:
                return self ? 213 : 114;
            case ChatMsgDM.ChatType.TYPE_GAME_DICE:
                return self ? 214 : 115;
            case ChatMsgDM.ChatType.TYPE_RED_PACKET_CHAT:
            case ChatMsgDM.ChatType.TYPE_RED_PACKET_DIAMOND:
                // A message about a red packet (taken, expired...) is a tip line.
                RedPacket redPacket = msg.getRedPacket();
                // Both the action and the packet's tip are needed for a tip line; without either,
                // the packet card 116 is shown, the same on both sides.
                if (redPacket != null && !TextUtils.isEmpty(msg.getAction()) && !TextUtils.isEmpty(redPacket.getTip())) {
                    return TYPE_RED_PACKET_TIP;
                }
                return 116;
            case ChatMsgDM.ChatType.TYPE_MEDIA_FEED:
                // A feed message without its feed falls back to the tip line.
                return msg.getMediaFeed() != null ? TYPE_FEED : TYPE_FEED_TIP;
            default:
                // Unknown types show as text bubbles on the sender's side.
                return self ? 201 : 101;
        }
    }

    /**
     * The item layout of a view type.
     */
    public int getLayoutResId(int viewType) {
        // Every type returned by getItemType needs a case here; any other value gets the left text
        // layout.
        switch (viewType) {
            case TYPE_RED_PACKET_TIP:
            case TYPE_TIP:
                return R.layout.item_chat_tip;
            case TYPE_NOTIFY:
                return R.layout.item_chat_notify;
            case TYPE_FEED_TIP:
                return R.layout.item_chat_feed_tip;
            case TYPE_FEED:
                return R.layout.item_chat_feed;
            case 101:
            // Video and voice call tips share the text bubble of their side.
            case 104:
            case 112:
                return R.layout.item_chat_left_text;
            case 201:
            case 204:
            case 212:
                return R.layout.item_chat_right_text;
            case 102:
            case 109:
            case 110:
                return R.layout.item_chat_left_image;
            case 202:
            case 208:
            case 209:
                return R.layout.item_chat_right_image;
            case 103:
                return R.layout.item_chat_left_audio;
            case 203:
                return R.layout.item_chat_right_audio;
            case 105:
                return R.layout.item_chat_left_gift;
            case 205:
                return R.layout.item_chat_right_gift;
            case 106:
                return R.layout.item_chat_video_call;
            case 113:
                return R.layout.item_chat_audio_call;
            case 107:
                return R.layout.item_chat_left_ask_gift;
            case 206:
                return R.layout.item_chat_right_ask_gift;
            case 108:
                return R.layout.item_chat_left_perform;
            case 207:
                return R.layout.item_chat_right_perform;
            case 111:
                return R.layout.item_chat_left_map;
            case 211:
                return R.layout.item_chat_right_map;
            case 114:
            // Both games share one layout per side.
            case 115:
                return R.layout.item_chat_left_game;
            case 213:
            case 214:
                return R.layout.item_chat_right_game;
            case 116:
                return R.layout.item_chat_red_packet;
            default:
                return R.layout.item_chat_left_text;
        }
    }
}
