package com.module.placeholder;

import com.base.uservideo.VideoListFragment;

/**
 * The video tab of the user detail page in this app: the user's video list as the base fragment
 * shows it.
 */
public class PlaceholderWidget extends VideoListFragment {
}
