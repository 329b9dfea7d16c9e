package com.module.uservideo;

import com.base.uservideo.VideoListFragment;

/**
 * 视频列表
 */
public class UserVideoWidget extends VideoListFragment{

}
