/*
 * Holds an editable copy of the logged-in user and talks to the user and region services on behalf
 * of the edit-info view. The view reads and writes the copy through getEditUser, triggers option
 * and province loads, and receives results through EditInfoView callbacks. Saving sends the copy's
 * fields in one request, optionally after uploading a new avatar on a background thread, and
 * stores the returned user as the runtime user on success. Album lists and a message handler track
 * pending album uploads and close the loading state.
 */
package com.base.editinfo;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.AppServices;
import com.app.controller.PaymentController;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.model.BaseRuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ProvinceListP;
import com.app.model.protocol.UserOptionListP;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;

public class EditInfoPresenter extends CorePresenter {
	private EditInfoView view;
	private User editUser;
	private List<Album> albums;
	private List<Album> pendingAlbums;
	private final int finishWhat = 1;
	private final int uploadSuccessWhat = 2;
	private String avatarUrl;
	private UserController userController;
	private PaymentController regionController;
	
	/**
	 * On finishWhat, loading ends only when no albums are pending; uploadSuccessWhat clears the
	 * pending list and refreshes the view's albums.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == finishWhat && pendingAlbums.isEmpty()) {
				view.requestDataFinish();
			}else if(msg.what == uploadSuccessWhat){
				view.showToast(R.string.upload_success);
				pendingAlbums.clear();
				view.uploadAlbumSuccess();
				view.requestDataFinish();
				view.refreshAlbums(albums.isEmpty());
			}
		}
	};

	public EditInfoPresenter(EditInfoView view) {
		this.view = view;
		// userController must be assigned before getCurrentUser is called below, because
		// getCurrentUser reads through it.
		if (userController == null) {
			userController = AppServices.getUserController();
		}
		regionController = AppServices.getHomeService();
		// edits are made on a copy of the current user
		User user = getCurrentUser();
		editUser = new User();
		editUser.setId(user.getId());
		editUser.setAge(user.getAge());
		editUser.setAvatar_url(user.getAvatar_url());
		editUser.setProvince_id(user.getProvince_id());
		editUser.setProvince_name(user.getProvince_name());
		editUser.setCity_id(user.getCity_id());
		editUser.setCity_name(user.getCity_name());
		editUser.setHeight(user.getHeight());
		editUser.setMarriage(user.getMarriage());
		editUser.setPersonal_tags(user.getPersonal_tags());
		editUser.setMonologue(user.getMonologue());
		editUser.setNickname(user.getNickname());
		editUser.setOccupation(user.getOccupation());
		editUser.setSex(user.getSex());
		editUser.setIncome(user.getIncome());
		editUser.setIncome_text(user.getIncome_text());
		albums = new ArrayList<Album>();
		pendingAlbums = new ArrayList<Album>();

	}

	public void saveUserInfo() {
		// avatarUrl is set only by uploadAvatarAndSave, so a save without a new avatar sends the
		// value left by an earlier upload, or null before any upload.
		userController.registerUserFull(editUser
				.getNickname(), editUser.getAge() + "",
				avatarUrl, editUser.getProvince_id(),
				editUser.getCity_id(), editUser.getMonologue(),
				editUser.getHeight(), editUser.getMarriage(),
				editUser.getOccupation(), editUser.getIncome(),
				new RequestDataCallback<User>() {

					@Override
					public void dataCallback(User object) {
						// Loading is closed only if no album uploads are pending.
						if (pendingAlbums.isEmpty()) {
							view.requestDataFinish();
						}
						if (!checkCallbackData(object, true)) {
							return;
						}
						if (object.isSuccess()) {
							BaseRuntimeData.getInstance().setUser(object);
							view.updateUserInfoSuccess();
						}
						// The server's error_reason is toasted after a passing check, on success
						// as well as failure.
						view.showToast(object.getError_reason());
					}
				});
	}

	public void uploadAvatarAndSave() {
		view.showProgress(R.string.loading, false, true);
		new Thread(new Runnable() {
            @Override
            public void run() {
            	// The upload runs off the main thread; saveUserInfo is still called if it returns
            	// an empty URL.
            	avatarUrl = AppServices.getHomeService().uploadFile(editUser.getAvatar_url());
    			if (TextUtils.isEmpty(avatarUrl)) {
    				MLog.i("ansen", "阿里云上传失败");
    			}
            	saveUserInfo();
            }
        }).start();
	}

	public void loadProvinces() {
		regionController.requestProvinces(new RequestDataCallback<ProvinceListP>() {

			@Override
			public void dataCallback(ProvinceListP object) {
				// Closes the progress the widget showed before requesting provinces, whatever the
				// outcome.
				view.requestDataFinish();
				if (!checkCallbackData(object, true)) {
					return;
				}
				if (object.getError() == 0) {
					view.showAddressPicker(object.getProvinces());
				} else {
					view.showToast(object.getError_reason());
				}
			}
		});
	}
	
	public void loadOptions(final String key){
		userController.requestUserOptions(key,
				new RequestDataCallback<UserOptionListP>() {
					public void dataCallback(UserOptionListP object) {
						if (!checkCallbackData(object, true)) {
							return;
						}
						if (object.getError() == 0) {
								// The key is passed back unchanged so the view can pick the
								// matching picker.
								view.showOptionPicker(key, object.getList());
						} else {
							view.showToast(object.getError_reason());
						}
					};
				});
	}

	public List<Album> getAlbums() {
		return albums;
	}

	public User getEditUser() {
		return editUser;
	}

	public User getCurrentUser() {
		return userController.getCurrentUser();
	}

	/**
	 * Whether the profile being edited is the logged-in user's own.
	 */
	public boolean isSelf() {
		User user = getCurrentUser();
		// False when there is no current user; ids are compared as strings with TextUtils.equals.
		return user != null && TextUtils.equals(editUser.getId(), user.getId());
	}

	@Override
	public BaseView getView() {
		return view;
	}

}
