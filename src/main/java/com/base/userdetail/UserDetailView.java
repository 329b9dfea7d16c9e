package com.base.userdetail;

import com.app.model.protocol.GuideShowP;
import com.app.model.protocol.bean.CpKick;
import com.app.model.protocol.bean.IntimacyInfo;
import com.app.model.protocol.bean.User;

/**
 * Callbacks the presenter uses to push user-detail results to the screen; all are called from
 * request callbacks or message events.
 */
public interface UserDetailView extends UserDetailBaseView {

	/**
	 * 显示用户信息
	 *
	 * @param user 用户实体类
	 */
	void showUser(User user);

	/**
	 * 获取相册列表成功
	 */
	void getAlbumListSuccess();

	/**
	 * 加载档案
	 *
	 * @param guide 档案
	 */
	void showProfile(GuideShowP guide);

	/**
	 * 加载亲密度
	 *
	 * @param intimacyInfo 亲密度数据
	 */
	void showIntimacy(IntimacyInfo intimacyInfo);

	/**
	 * 加载cp心有灵犀
	 *
	 * @param kick 数据
	 */
	void showCpKick(CpKick kick);

	/**
	 * 发送礼物成功
	 */
	void showGiftSent();

	/**
	 * 关注成功
	 *
	 * @param user 用户
	 */
	void showFollowSuccess(User user);

	/**
	 * 取消关注成功
	 *
	 * @param user 用户
	 */
	void showUnfollowSuccess(User user);

	/**
	 * 拉黑成功
	 */
	void showBlackSuccess();

	/**
	 * 取消拉黑成功
	 */
	void showUnblackSuccess();

	/**
	 * 显示余额
	 *
	 * @param balance 余额
	 */
	void showBalance(String balance);

	/**
	 * 显示开通VIP对话框
	 */
	void showVipDialog();
}
