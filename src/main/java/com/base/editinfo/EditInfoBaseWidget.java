/*
 * Shows the current user's profile in an editable form and collects edits into the presenter's
 * edit copy. Each row click either opens an editor through the feed controller or asks the
 * presenter to fetch options, and the presenter calls back into showOptionPicker or
 * showAddressPicker. Each picker writes the chosen value both to its TextView and to the edit
 * copy. Results from external editors and the image selector arrive through onActivityResult.
 * Saving uploads a changed avatar first and then sends the whole edit copy.
 */
package com.base.editinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.SinglePicker;

import com.app.activity.BaseWidget;
import com.app.dialog.InputDialog;
import com.app.iview.ActivityResultHandler;
import com.app.iview.BaseView;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.util.AppUtil;
import com.app.util.BaseUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.Util;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the EditInfoView the presenter calls back and the handler for activity results
 * routed to it; presenter and imageLoader are created lazily in getPresenter.
 */
public class EditInfoBaseWidget extends BaseWidget implements EditInfoView, ActivityResultHandler {
	protected TextView nicknameView;
	protected TextView ageView;
	protected TextView cityView;
	protected TextView heightView;
	protected TextView emotionView;
	protected TextView monologueView;
	protected TextView incomeView;
	protected TextView occupationView;
	protected TextView reviewTipView;
	protected ImageView avatarView;
	protected LinearLayout tagContainer;
	protected EditInfoPresenter presenter;
	protected EditInfoWidgetView editView;
	protected ImagePresenter imageLoader;

	public EditInfoBaseWidget(Context context) {
		super(context);
	}

	public EditInfoBaseWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditInfoBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setWidgetView(BaseView view) {
		super.setWidgetView(view);
		// The cast means the hosting view must implement EditInfoWidgetView, otherwise this throws
		// ClassCastException.
		this.editView = (EditInfoWidgetView) view;
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.widget_edit_info);
		
		avatarView = (ImageView) findViewById(R.id.iv_avatar);
		reviewTipView = (TextView) findViewById(R.id.tv_user_data_in_review);
		nicknameView = (TextView) findViewById(R.id.tv_nickname);
		ageView = (TextView) findViewById(R.id.tv_age);
		cityView = (TextView) findViewById(R.id.tv_city);
		heightView = (TextView) findViewById(R.id.tv_height);
		emotionView = (TextView) findViewById(R.id.tv_emotion);
		incomeView = (TextView) findViewById(R.id.tv_income);
		occupationView = (TextView) findViewById(R.id.tv_occupation);
		monologueView = (TextView) findViewById(R.id.tv_monologue);
		tagContainer = (LinearLayout) findViewById(R.id.ll_tag);

		// Marks the save button as selected so it takes its selected-state appearance from the
		// start.
		findViewById(R.id.tv_save).setSelected(true);
	}

	@Override
	protected void onAfterCreate() {
		super.onAfterCreate();
		// refreshUserInfo dereferences presenter and imageLoader, both created only in
		// getPresenter, so this step depends on getPresenter having run first.
		refreshUserInfo();
	}

	@Override
	protected void addViewAction() {
		setViewOnClick(R.id.tv_save, clickListener);
		setViewOnClick(R.id.rl_avatar, clickListener);
		setViewOnClick(R.id.rl_nickname, clickListener);
		setViewOnClick(R.id.rl_monologue, clickListener);
		setViewOnClick(R.id.rl_height, clickListener);
		setViewOnClick(R.id.rl_emotion, clickListener);
		setViewOnClick(R.id.rl_occupation, clickListener);
		setViewOnClick(R.id.rl_income, clickListener);
		setViewOnClick(R.id.rl_age, clickListener);
		setViewOnClick(R.id.rl_city, clickListener);
		setViewOnClick(R.id.rl_tag, clickListener);
	}

	/**
	 * Routes each clickable row by view id; option rows pass a key that the presenter echoes back
	 * to showOptionPicker, so these strings must match the ones tested there.
	 */
	public ViewClickListener clickListener = new ViewClickListener(){

		@Override
		public void onViewClick(View v) {
			// Hook for subclasses: returning true from interceptClick consumes the click before
			// any default handling.
			if (interceptClick(v)){
				return;
			}
			if (v.getId() == R.id.tv_save) {
				save();
			}else if(v.getId() == R.id.rl_avatar){
				onAvatarClick();
			}else if(v.getId() == R.id.rl_nickname){
				presenter.getFeedController().openNicknameEditor( nicknameView.getText().toString());
			}else if(v.getId() == R.id.rl_monologue){
				presenter.getFeedController().openMonologueEditor();
			}else if(v.getId() == R.id.rl_height){
				presenter.loadOptions("height");
			}else if(v.getId() == R.id.rl_emotion){
				presenter.loadOptions("marriage");
			}else if(v.getId() == R.id.rl_occupation){
				presenter.loadOptions("occupation");
			}else if(v.getId() == R.id.rl_income){
				presenter.loadOptions("income");
			}else if(v.getId() == R.id.rl_age){
				presenter.loadOptions("age");
			}else if(v.getId() == R.id.rl_city){
				// The progress indicator shown here is closed by the presenter's loadProvinces
				// callback via requestDataFinish.
				showProgress();
				presenter.loadProvinces();
			}else if(v.getId() == R.id.rl_tag){
				presenter.getFeedController().openTagEditor();
			}
		}
	};

	private InputDialog.InputListener nicknameInputListener = new InputDialog.InputListener() {

		@Override
		public void onConfirm(String text) {
			// An empty confirmation is ignored, so the nickname can never be cleared through this
			// dialog.
			if (!TextUtils.isEmpty(text)) {
				setText(nicknameView, text);
				presenter.getEditUser().setNickname(text);
			}
		}

		@Override
		public void onCancel(String text) {
		}
	};

	/**
	 * Shows progress, then picks one of two save paths depending on whether the avatar was
	 * changed.
	 */
	public void save() {
		showProgress();
		// a newly chosen avatar has to be uploaded before the info is saved
		if (!TextUtils.isEmpty(presenter.getEditUser().getAvatar_url())
				&& !TextUtils.equals(presenter.getCurrentUser().getAvatar_url(), presenter.getEditUser().getAvatar_url())) {
			presenter.uploadAvatarAndSave();
		}else {
			presenter.saveUserInfo();
		}
	}

	public void onAvatarClick() {
		selectAvatar(15);
	}

	protected boolean interceptClick(View v) {
		return false;
	};

	/**
	 * Creates the presenter and image loader once and reuses them on later calls.
	 */
	@Override
	public BasePresenter getPresenter() {
		if (presenter == null) {
			presenter = new EditInfoPresenter(this);
		}
		if(imageLoader==null){
			imageLoader = new ImagePresenter(-1);
		}
		return presenter;
	}

	public void getUserInfoSuccess() {

	}

	/**
	 * Copies the edit copy's fields into the views, so it reflects unsaved edits as well as loaded
	 * data.
	 */
	public void refreshUserInfo() {
		User editUser = presenter.getEditUser();
		MLog.i("ansen", "getAvatar_url:" + editUser.getAvatar_url() + " getSex \uFF1A "+ editUser.getSex());
		imageLoader.loadImageRes(editUser.getAvatar_url(), avatarView,
				AppUtil.getDefaultAvatar(editUser.getSex()));
		setText(nicknameView, editUser.getNickname());
		// The age is shown with the year suffix appended, for example age 25 is displayed as 25
		// followed by that string.
		setText(ageView, editUser.getAge() + getString(R.string.year));
		setText(cityView, editUser.getCity_name());
		// Height, marriage, occupation and income only overwrite their views when non-empty, so an
		// empty value leaves whatever text the view already shows.
		if (!TextUtils.isEmpty(editUser.getHeight())) {
			setText(heightView, editUser.getHeight());
		}
		if (!TextUtils.isEmpty(editUser.getMarriage())) {
			setText(emotionView, editUser.getMarriage());
		}
		if (!TextUtils.isEmpty(editUser.getOccupation())) {
			setText(occupationView, editUser.getOccupation());
		}
		if (!TextUtils.isEmpty(editUser.getIncome_text())) {
			setText(incomeView, editUser.getIncome_text());
		}

		setText(monologueView, editUser.getMonologue());
		List<String> tagList = editUser.getPersonalTagList();
		// Chips are rebuilt only for a non-empty list; with a null or empty list the container
		// keeps its previous children.
		if (tagList != null && tagList.size() > 0 && tagContainer != null) {
			tagContainer.removeAllViews();
			for (int i = 0; i < tagList.size(); i++) {
				String content = tagList.get(i);
				View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_tag, null);
				// Background and text colour are chosen by the tag's position i, so the same tag
				// can look different if the order changes.
				itemView.setBackgroundResource(AppUtil.getTagShapeBackground(i));
				TextView text = ((TextView) itemView.findViewById(R.id.tv_tag));
				text.setText(content);
				text.setTextColor(getResources().getColor(BaseUtil.getTagTextColor(i)));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				params.leftMargin = Util.dip2px(5);
				tagContainer.addView(itemView, params);
			}

		}

	}
	
	private void showHeightPicker(List<String> stringList){
		// Skips showing a dialog on an activity that is finishing.
		if (mActivity.isFinishing()) {
			return;
		}
		List<String> heightList = new ArrayList<>();
		for (int i = 0; i < stringList.size(); i++) {
			String yearStr = stringList.get(i);
			heightList.add(yearStr);
		}
		SinglePicker<String> picker = new SinglePicker<>(mActivity, heightList);
		// Every picker here starts at the first entry, not at the user's current value.
		picker.setSelectedIndex(0);
		picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
					@Override
					public void onItemPicked(int index, String year) {
						setText(heightView, year);
						presenter.getEditUser().setHeight(year);
					}
		});
		picker.show();
	}
	private void showMarriagePicker(List<String> stringList){
		if (mActivity.isFinishing()) {
			return;
		}
		SinglePicker<String> picker = new SinglePicker<>(mActivity, stringList);
		picker.setSelectedIndex(0);
		picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
			@Override
			public void onItemPicked(int index, String year) {
				setText(emotionView, year);
				presenter.getEditUser().setMarriage(year);
			}
		});
		picker.show();
	}

	private void showAgePicker(List<String> stringList){
		if (mActivity.isFinishing()) {
			return;
		}
		List<String> yearList = new ArrayList<>();
		for (int i = 0; i < stringList.size(); i++) {
			// Each option gets the year suffix, so the picked text can be shown as is while the
			// stored age is derived from the index.
			String yearStr = stringList.get(i) + getString(R.string.year);
			yearList.add(yearStr);
		}
		SinglePicker<String> picker = new SinglePicker<>(mActivity, yearList);
		picker.setSelectedIndex(0);
		picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
			@Override
			public void onItemPicked(int index, String year) {
				setText(ageView, year);
				// the age options start at 18
				presenter.getEditUser().setAge("" + (index + 18));
			}
		});
		picker.show();
	}

	private void showOccupationPicker(List<String> stringList){
		if (mActivity.isFinishing()) {
			return;
		}
		SinglePicker<String> picker = new SinglePicker<>(mActivity, stringList);
		picker.setSelectedIndex(0);
		picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
			@Override
			public void onItemPicked(int index, String year) {
				setText(occupationView, year);
				presenter.getEditUser().setOccupation(year);
			}
		});
		picker.show();
	}

	private void showIncomePicker(List<String> stringList){
		if (mActivity.isFinishing()) {
			return;
		}
		SinglePicker<String> picker = new SinglePicker<>(getActivity(), stringList);
		picker.setTopLineVisible(false);
		picker.setContentPadding(0, Util.dip2px(10));
		picker.setTitleText(getResources().getString(R.string.income));
		picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
			@Override
			public void onItemPicked(int index, String year) {
				// Income is stored as a one-based position, not as the label: the first option
				// stores "1", the third "3", while the label goes to the view.
				presenter.getEditUser().setIncome(""+(index + 1));
				setText(incomeView, year);
			}
		});
		picker.show();
	}

	@Override
	public void showAddressPicker(List<Province> provinces) {
		AddressPicker picker = new AddressPicker(mActivity, provinces);
		// Only province and city columns are shown, with the city column twice as wide as the
		// province column.
		picker.setHideCounty(true);
		picker.setColumnWeight(1/3f, 2/3f);
		// Pre-selects the saved province and city when a province name exists; the county argument
		// is empty because that column is hidden.
		if (!TextUtils.isEmpty(presenter.getEditUser().getProvince_name())) {
			picker.setSelectedItem(presenter.getEditUser().getProvince_name(), 
					presenter.getEditUser().getCity_name(), "");
		}
		picker.setOnAddressPickListener(addressPickListener);
		// An exception from show is only printed, so the picker simply does not appear.
		try {
			picker.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private AddressPicker.OnAddressPickListener addressPickListener = new AddressPicker.OnAddressPickListener() {

		@Override
		public void onAddressPicked(Province province, City city, County county) {
			MLog.i("ansen", "province:"+province.toString());
			MLog.i("ansen", "city:"+city.toString());
			// Both names and ids are stored, since the view shows the name while saveUserInfo
			// sends the ids.
			presenter.getEditUser().setProvince_name(province.getName());
			presenter.getEditUser().setCity_name(city.getName());

			presenter.getEditUser().setProvince_id(province.getId());
			presenter.getEditUser().setCity_id(city.getId());
			setText(cityView, city.getName());
		}

	};

	@Override
	public void updateUserInfoSuccess() {
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one; the result is set 1000 ms later.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				mActivity.setResult();
			}
		}, 1000);
		MLog.i("ansen", "InfoEditBaseWidget updateUserInfoSuccess");
	}

	@Override
	public void showOptionPicker(String key, final List<String> chooseList) {
		// A null or empty option list shows nothing.
		if (chooseList == null || chooseList.size()<=0) {
			return;
		}
		if (key.equals("height")) {
			showHeightPicker(chooseList);
		}
		if (key.equals("marriage")) {
			showMarriagePicker(chooseList);
		}
		if (key.equals("occupation")) {
			showOccupationPicker(chooseList);
		}
		if (key.equals("age")) {
			showAgePicker(chooseList);
		}
		if (key.equals("income")) {
			showIncomePicker(chooseList);
		}

	}

	@Override
	public void uploadAlbumSuccess() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 188 appends each selected image as a selected Album to the presenter's
		// album list.
		if (requestCode == 188) {
			final List<LocalMedia> selectList = PictureSelectUtil
					.getSelectResult(data);
			for (LocalMedia media : selectList) {
				Album album = new Album();
				album.setImage_url(media.getPath());
				album.setSelected(true);
				album.setImageType(PictureMimeType.mediaTypeName(media
						.getMimeType()));
				presenter.getAlbums().add(album);
				refreshAlbums(presenter.getAlbums().isEmpty());
			}
		}else if(requestCode == 1 && resultCode == -1){
			String name = data.getStringExtra("str");
			presenter.getEditUser().setNickname(name);
			refreshUserInfo();
		}else if(requestCode == 2 && resultCode == -1){
			String monologue = data.getStringExtra("str");
			presenter.getEditUser().setMonologue(monologue);
			refreshUserInfo();
		}else if(requestCode == 15){
			final List<LocalMedia> selectList = PictureSelectUtil
					.getSelectResult(data);
			for (LocalMedia media : selectList) {
				String path = media.getPath();
				// The cropped copy (getCutPath) is preferred when it is non-empty. Only a local path is
				// stored here, and it is uploaded at save time.
				if (!TextUtils.isEmpty(media.getCutPath())) {
					path = media.getCutPath();
				}
				imageLoader.loadImageFast( path, avatarView);
				presenter.getEditUser().setAvatar_url(path);
				MLog.i("ansen", "图片路径:"+path);
			}
		}else if(requestCode == 3){
			// The edit copy's tags are refreshed from the current user so the view shows the tags
			// as the current user now holds them.
			presenter.getEditUser().setPersonal_tags(presenter.getCurrentUser().getPersonal_tags());
			refreshUserInfo();
		}
	}

	public void selectAvatar(int requestCode) {
		PictureSelectUtil.selectAvatar();
	}

	@Override
	public void refreshAlbums(boolean isPage) {

	}
}
