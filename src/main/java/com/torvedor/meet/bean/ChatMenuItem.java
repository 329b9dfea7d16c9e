package com.torvedor.meet.bean;

/**
 * One function of the chat input's "more" panel: its type key ("camera", "image", "gift",
 * "video_call", ...), icon and title.
 */
public class ChatMenuItem {
    private String type;
    private int iconRes;
    private int titleRes;

    /**
     * type is the key click handlers compare; iconRes and titleRes are resource ids.
     */
    public ChatMenuItem(String type, int iconRes, int titleRes) {
        this.type = type;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    public String getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
