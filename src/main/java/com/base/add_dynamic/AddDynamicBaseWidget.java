/*
 * Screen widget for composing a post from text, a city label and a grid of picked media, with a
 * paid-view switch for anchor users. The presenter owns the selection list; the adapter reads it,
 * and item taps and deletes come back here through the contract callbacks. Camera, picker and
 * place-selection results arrive in onActivityResult. That method appends to the presenter's list,
 * refreshes the grid and shows or hides the fee row. onCreateContent reads presenter, so
 * getPresenter must already have created it.
 */
package com.base.add_dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.controller.BaseServices;
import com.app.iview.ActivityResultHandler;
import com.app.iview.BaseView;
import com.app.iview.IView;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Location;
import com.app.permission.Permission;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionManager;
import com.app.presenter.BasePresenter;
import com.app.util.ImageUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.ScreenUtil;
import com.base.adddynamic.R;
import com.kyleduo.switchbutton.SwitchButton;
import com.luck.picture.lib.PictureVideoPlayActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.torvedor.meet.dialog.ActionSheetDialog;
import com.torvedor.meet.bean.ActionSheetItem;
import com.torvedor.meet.views.CenterImageSpan;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class AddDynamicBaseWidget extends BaseWidget implements IView, AddDynamicContract, ActivityResultHandler {

    /**
     * Read by submit for the post text, and by the watcher that updates the length counter.
     */
    public EditText contentEdit;
    protected TextView cityText;
    protected RecyclerView recyclerView;
    public AddDynamicPresenter presenter;
    /**
     * Stays null unless the presenter asks for a word counter, so every use checks for null.
     */
    protected TextView wordLengthText;

    private AddDynamicView widgetView;
    private AddDynamicAdapter adapter;
    /**
     * Checked with EasyPermissions when the city label is tapped to choose between opening the
     * place picker and asking for permission again.
     */
    protected String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};//位置权限
    private final int firstRequestCode = 101;
    private final int secondRequestCode = 102;
    private final int thirdRequestCode = 103;
    /**
     * Makes onResume ask for location only on the first resume of this widget instance.
     */
    private boolean locationRequested;
    private TextView needPayText;
    private SwitchButton needPaySwitch;
    /**
     * Path of the file handed to the camera, kept so the result for request 909 can build a media
     * entry from it.
     */
    private String capturePath;
    private View needPayLine;

    public AddDynamicBaseWidget(Context context) {
        super(context);
    }

    public AddDynamicBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddDynamicBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setWidgetView(BaseView view) {
        super.setWidgetView(view);
        this.widgetView = (AddDynamicView) view;
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_add_dynamic);
        cityText = (TextView) findViewById(R.id.tv_city);
        contentEdit = (EditText) findViewById(R.id.et_content);
        // The counter view is looked up only when enabled, which leaves wordLengthText null
        // otherwise.
        if(presenter.isShowWordLength()){
            wordLengthText = (TextView)findViewById(R.id.tv_word_length);
        }
        initRecyclerView();

        needPayText = (TextView)findViewById(R.id.tv_need_pay);
        needPaySwitch = (SwitchButton) findViewById(R.id.sb_need_pay);
        needPayLine = findViewById(R.id.view_line_need_pay);
        // Only anchors load the fee configuration; showNeedPay does nothing until that
        // configuration is present.
        if(presenter.getCurrentUser().isAnchor()){
            presenter.loadFeeConfig();
        }
    }

    protected void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Four fixed columns; the adapter gets the presenter so cells read the same list that
        // results append to.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        adapter = new AddDynamicAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before the request so a resume during the permission prompt does not
        // start a second one.
        if (!locationRequested) {
            locationRequested = true;
            requestLocation();
        }
    }

    @Override
    protected void addViewAction() {
        cityText.setOnClickListener(cityClickListener);
        contentEdit.addTextChangedListener(contentWatcher);
    }

    /**
     * Saves a received location into the shared runtime data before showing its city; a null
     * location leaves the label unchanged.
     */
    private RequestDataCallback<Location> locationCallback = new RequestDataCallback<Location>() {
        @Override
        public void dataCallback(Location location) {
            handleLocation(location);
        }

        public void handleLocation(Location location) {
            MLog.i("ansen", "请求位置回调:" + location);
            if (location != null) {
                RuntimeData.getInstance().updateLocation(location);
                showLocation(location.getCity());
            }
        }

    };

    /**
     * If permission is granted and the presenter has no city yet, a fresh location is fetched;
     * otherwise the known city is shown. On denial the stored city is shown, or the failure text
     * when it is empty.
     */
    public void requestLocation() {
        PermissionManager.getInstance().requestLocationPermission(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                MLog.i("ansen", "当前位置:" + presenter.getCity());
                if (TextUtils.isEmpty(presenter.getCity())) {
                    BaseServices.getAppController().requestLocation(locationCallback);
                } else {
                    cityText.setText(presenter.getCity());
                }

            }

            @Override
            public void onPermissionsDenied(int requestCode, List<Permission> grantedPermissions) {
                showLocation(presenter.getCity());
            }

            @Override
            public void onForceDenied(int requestCode) {

            }
        }, false);
    }

    private void showLocation(String cityInfo) {
        if (TextUtils.isEmpty(cityInfo)) {
            setText(cityText, getString(R.string.location_fail));
        } else {
            setText(cityText, cityInfo);
        }
    }

    private View.OnClickListener cityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            // Accepts the row id as well as the label id, so the same listener can serve either
            // view.
            if (v.getId() == R.id.tv_city || v.getId() == R.id.rl_city) {
                if (EasyPermissions.hasPermissions(getContext(), locationPermissions)) {
                    // The current label text is passed on, so the place picker opens on the city
                    // already shown.
                    presenter.getNavigator().openSelectPlace(cityText.getText().toString().trim());
                } else {
                    requestLocation();
                }
            }

        }
    };


    public void submit() {
        if (contentEdit == null) {
            return;
        }
        String content = contentEdit.getText().toString().trim();
        // Blocks only a post with neither text nor media; text alone or media alone is enough.
        if (TextUtils.isEmpty(content) && presenter.getSelectList().size()==0) {
            showToast(R.string.please_input_content);
            return;
        }
        // Guards against a second publish from a quick repeated tap.
        if(!com.luck.picture.lib.tools.DoubleUtils.isFastDoubleClick()){
            presenter.publish(content);
        }

    }

    @Override
    public void onItemClick(int position) {
        // The add tile sits at index equal to the list size, matching the adapter's layout.
        if (position == presenter.getSelectList().size()) {
            ActionSheetDialog categoryDialog = new ActionSheetDialog(getContext(), createPickerOptions());
            categoryDialog.setItemClickListener(pickerItemListener);
            categoryDialog.show();
        } else {
            // Video mode plays the tapped item in the player; otherwise the whole list opens in
            // the image preview at the tapped index.
            if (presenter.isVideo()) {
                Bundle bundle = new Bundle();
                bundle.putString("video_path",presenter.getMedia(position).getPath());
                Intent intent = new Intent();
                intent.setClass(getContext(), PictureVideoPlayActivity.class);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            } else {
                PictureSelectUtil.preview(position, presenter.getSelectList());
            }
        }
    }

    /**
     * The order of these entries must match the index checks in pickerItemListener: 0 camera, 1
     * photos, 2 video. The last entry matches no branch, so it only closes the sheet.
     */
    public List<ActionSheetItem> createPickerOptions() {
        List<ActionSheetItem> pickerOptions = new ArrayList<>();
        pickerOptions.add(new ActionSheetItem("拍照", R.color.black));
        pickerOptions.add(new ActionSheetItem("照片", R.color.black));
        pickerOptions.add(new ActionSheetItem("视频", R.color.black,"(小于15s)"));
        pickerOptions.add(new ActionSheetItem("取消", R.color.other_color));
        return pickerOptions;
    }

    @Override
    public void onItemDeleted(int position) {

        // Only anchors have the fee row, and it is hidden once the last item is removed.
        if(presenter.getCurrentUser().isAnchor() && presenter.getSelectList().size() == 0){
            hideNeedPay();
        }

    }

    private void hideNeedPay() {
        needPayText.setVisibility(GONE);
        needPaySwitch.setVisibility(GONE);
        needPayLine.setVisibility(GONE);
        // Resets the switch without firing its listener, so isNeedPay reports false while the row
        // is hidden.
        needPaySwitch.setCheckedImmediatelyNoEvent(false);
    }

    private ActionSheetDialog.ItemClickListener pickerItemListener = new ActionSheetDialog.ItemClickListener() {
        @Override
        public void onItemClick(int position, ActionSheetItem item) {
            if (position == 0) { //拍照
                // The camera opens only after permission is granted; a denial leaves the sheet
                // choice with no effect.
                PermissionManager.getInstance().requestCameraPermission(new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode) {
                        openCamera();
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<Permission> grantedPermissions) {

                    }

                    @Override
                    public void onForceDenied(int requestCode) {

                    }
                }, true);
            } else if (position == 1) {
                 selectImage();
            } else if (position == 2) {
                // Video cannot be added once an image is in the selection.
                if(presenter.hasSelectedImage()){
                    showToast(R.string.your_alread_select_image);
                    return;
                }
                selectVideo();
            }
        }
    };

    public void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle the capture intent, nothing is created or started and capturePath
        // keeps its old value.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File file = com.luck.picture.lib.tools.PictureFileUtils.createCameraFile(getContext(), 1, "", ".JPEG");
            // Stored before the camera starts, because the result carries no path for a file
            // passed through EXTRA_OUTPUT.
            capturePath = file.getAbsolutePath();
            Uri imageUri = getFileUri(file);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            getActivity().startActivityForResult(takePictureIntent, 909);
        }
    }

    private Uri getFileUri(File file) {
        //高于23的版本通过FileProvider获取Uri，否则直接使用文件Uri
        String packName = getActivity().getPackageName() + ".provider";
        Uri fileUri = null;
        // On API 23 and below this returns a plain file URI. Above that, the authority is the
        // app's package name plus ".provider".
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            fileUri = FileProvider.getUriForFile(getContext(), packName, file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    private void selectVideo(){
        PictureSelectUtil.selectVideo(1, false, 3, 16, 30);
    }

    private void selectImage(){
        // Asks only for the remaining slots; e.g. a max of 9 with 3 chosen lets the picker return
        // up to 6.
        PictureSelectUtil.selectImage(presenter.getMaxCount() - presenter.getSelectList().size(), false, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return before any list change, refresh or fee row update.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 14:
                // Picked images are appended after any existing items, so repeated picks build up
                // until the maximum.
                List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
                Iterator<LocalMedia> iterator = selectList.iterator();
                while (iterator.hasNext()) {
                    presenter.getSelectList().add(iterator.next());
                }
                presenter.setSelectType(1);
                break;
            case 15:
                List<LocalMedia> videoList = PictureSelectUtil.getSelectResult(data);
                Iterator<LocalMedia> videoIterator = videoList.iterator();
                while (videoIterator.hasNext()) {
                    presenter.getSelectList().add(videoIterator.next());
                }
                presenter.setSelectType(6);
                break;
            case 909:
                // Uses the path saved in openCamera, so this case depends on that call having run
                // in the same widget instance.
                File file = new File(capturePath);
                // Asks the media scanner to index the new photo so it shows up in the gallery.
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(file)));
                LocalMedia media = new LocalMedia();
                media.setPath(capturePath);
                media.setMimeType(1);
                // The full bitmap is decoded only to read its size for the media entry, then
                // recycled right away.
                Bitmap bitmap = ImageUtil.loadFile(capturePath);
                media.setWidth(bitmap.getWidth());
                media.setHeight(bitmap.getHeight());
                bitmap.recycle();
                presenter.getSelectList().add(media);
                presenter.setSelectType(1);
                break;
            case 20:
                // A value of "1" shows the city, and any other value replaces the label with the
                // hidden-place text.
                String type = data.getStringExtra("str");
                presenter.setShowPlace(type);
                if (TextUtils.equals(type, "1")) {
                    showLocation(presenter.getCity());
                } else {
                    cityText.setText(R.string.no_show_place);
                }
                break;

        }
        // Runs for every successful result, including place selection, so the grid always reflects
        // the current list.
        onSelectionChanged(presenter.getSelectList().isEmpty());

        // Anchors see the fee row whenever media is selected and lose it, with the switch reset,
        // when the list is empty.
        if(presenter.getCurrentUser().isAnchor()){
            if(presenter.getSelectList().size()>0){
                showNeedPay();

            }else{
                hideNeedPay();

            }
        }
        onContentChanged();
    }

    private void showNeedPay() {
        // With no fee configuration loaded yet, the row stays hidden.
        if(presenter.getFeeConfig() == null)return;
        // A diamond fee shows the priced text with an icon, and a vip fee shows the members-only
        // text. Any other fee type keeps the previous text but still shows the row.
        if("diamond".equals(presenter.getFeeConfig().getFee_type())){
            needPayText.setText(getVideoNeedPaySpan());
        }else if("vip".equals(presenter.getFeeConfig().getFee_type())){
            needPayText.setText(getString(R.string.only_vip_can_look));

        }
        needPayText.setVisibility(VISIBLE);
        needPaySwitch.setVisibility(VISIBLE);
        needPayLine.setVisibility(VISIBLE);
    }

    @Override
    public void onSelectionChanged(boolean isEmpty) {
        adapter.refresh();

    }

    @Override
    public void finishWithResult() {
        // Handler() binds to the calling thread's looper. The 200 ms delay runs setResult later,
        // and the null check skips it if the activity is gone by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().setResult();
                }
            }
        }, 200);
    }

    private void onContentChanged() {
    }

    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onContentChanged();
            String content = contentEdit.getText().toString().trim();
            // The counter shows the trimmed length over 100, e.g. "  hello " gives "5/100", and it
            // is updated only while trimmed text is non-empty.
            if(!TextUtils.isEmpty(content) && wordLengthText!=null){
                wordLengthText.setText(content.length()+"/100");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Builds the label text + "(" + price + two spaces + ")", with the price colored and the
     * diamond icon drawn over the two spaces. For a label of 4 characters and price "30": the
     * color covers 5 to 7 and the icon covers 7 to 9.
     */
    public Spannable getVideoNeedPaySpan(){
        Drawable drawable= getResources().getDrawable(R.mipmap.icon_diamonds);
        // Sizes the icon to 14sp in both directions so it matches the text height.
        drawable.setBounds(0, 0, ScreenUtil.spToPx(14), ScreenUtil.spToPx(14));
        String video_need_pay = getString(R.string.video_need_pay);
        video_need_pay +="(";
        int startIndex = video_need_pay.length();
        video_need_pay += presenter.getPrice();
        int endIndex = video_need_pay.length();
        // The icon starts right where the price ends, and its two spaces are only placeholders for
        // the image span.
        int iconStartIndex = video_need_pay.length();
        CenterImageSpan span = new CenterImageSpan(drawable);
        video_need_pay += "  ";
        int iconEndIndex = video_need_pay.length();
        video_need_pay += ")";
        SpannableString spannableString=new SpannableString(video_need_pay);
        spannableString.setSpan(span, iconStartIndex, iconEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(Color.parseColor("#EE398E"));
        spannableString.setSpan(foregroundColorSpan,startIndex,endIndex,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void startRequestData() {

    }

    @Override
    public void requestDataFail(String error) {

    }

    @Override
    public boolean isNeedPay(){
        // Reads the switch directly; hideNeedPay clears it, so a hidden row never reports a paid
        // post.
        return needPaySwitch.isChecked() ;
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily on first request and reused after that; the adapter and every handler
        // here share this one instance.
        if (presenter == null) {
            presenter = new AddDynamicPresenter(this);
        }
        return presenter;
    }

}
