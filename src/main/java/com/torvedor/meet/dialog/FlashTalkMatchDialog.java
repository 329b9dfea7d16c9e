/*
 * Shows a full-width, non-cancelable matching dialog that plays an SVGA animation with the current
 * user's avatar painted into it. The constructor passes the AgoraDialog to the presenter, wires
 * the close button and starts loading the animation file. Once the loader calls back, the avatar
 * is fetched as a bordered bitmap, injected into the animation's img_avatar slot, and playback
 * starts. Closing through the close button or the presenter's onFinish goes through dismiss, which
 * posts flash_dismiss on EventBus and unregisters this dialog before the window closes.
 */
package com.torvedor.meet.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.app.dialog.BaseDialog;
import com.app.model.CustomerCallback;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.svga.SVGAImageView;
import com.app.util.AppUtil;
import com.app.util.MLog;
import com.app.util.ScreenUtil;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.torvedor.meet.R;
import com.torvedor.meet.iview.FlashTalkMatchView;
import com.torvedor.meet.presenter.FlashTalkMatchPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FlashTalkMatchDialog extends BaseDialog implements FlashTalkMatchView {

    private FlashTalkMatchPresenter presenter;

    private ImagePresenter imagePresenter;

    private ImageView closeButton;

    private SVGAImageView svgaView;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dismisses first, which posts flash_dismiss and unregisters from EventBus, and only
            // then asks the presenter to cancel the match.
            if (v.getId() == closeButton.getId()) {
                FlashTalkMatchDialog.this.dismiss();
                presenter.cancelMatch();
            }
        }
    };

    public FlashTalkMatchDialog(Context context, AgoraDialog agoraDialog) {
        this(context, R.style.base_dialog, agoraDialog);
        // Registration happens after the themed constructor has built the views and started the
        // animation load; dismiss is where it is undone.
        EventBus.getDefault().register(this);
    }

    public FlashTalkMatchDialog(Context context, int themeResId, AgoraDialog agoraDialog) {
        super(context, themeResId);
        setContentView(R.layout.activity_flash_talk_match);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Back press and outside taps do nothing, so the dialog closes through the close button,
        // onFinish, or a direct dismiss call.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // presenter already exists here because createPresenter set it. createPresenter also read
        // presenter.getUser() to pick the default avatar.
        presenter.setAgoraDialog(agoraDialog);

        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(clickListener);

        svgaView = (SVGAImageView) findViewById(R.id.svga);
        // The avatar is requested only inside the loader's callback. The bitmap handler reads
        // svgaView.getVideoEntity(), which depends on the animation data being present by then.
        svgaView.loadUrlWithDelays("flash_talk_match.svga", new CustomerCallback() {
            @Override
            public void customerCallback(int objs) {
                User user = presenter.getUser();
                // Asks for the avatar with a 5 dp border in the radar border colour; the result
                // arrives as an Object and is cast to Bitmap.
                imagePresenter.loadBitmapSized(user.getAvatar_url(), ScreenUtil.dpToPx(5.0F), R.color.radar_scanner_avatar_border_color, new RequestDataCallback() {
                    @Override
                    public void dataCallback(Object obj) {
                        onAvatarLoaded((Bitmap)obj);
                    }
                    public void onAvatarLoaded(Bitmap bitmap) {
                        MLog.i("devtag", "用户头像：obj" + bitmap);
                        // With a null bitmap no drawable is set and the animation is not started.
                        if (null != bitmap) {
                            SVGAVideoEntity svgaVideoEntity = svgaView.getVideoEntity();
                            SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                            // img_avatar is the key of the image slot in the SVGA file that this
                            // bitmap fills.
                            dynamicEntity.setDynamicImage(bitmap, "img_avatar");
                            SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                            svgaView.setImageDrawable(drawable);
                            svgaView.startAnimation();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onFinish() {
        dismiss();
    }

    @Subscribe
    public void onEventMainThread(Integer agoraChannelInactive) {

    }

    @Override
    public synchronized void dismiss() {
        // flash_dismiss is posted while this dialog is still registered, then it unregisters, so
        // the event reaches the other subscribers before the window closes.
        EventBus.getDefault().post("flash_dismiss");
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    @Override
    public BasePresenter createPresenter() {
        if (null == presenter) {
            presenter = new FlashTalkMatchPresenter(this);
        }
        // The fallback avatar depends on the user's sex. That is why presenter must exist before
        // this line: getUser is read from it.
        if (null == imagePresenter) {
            imagePresenter = new ImagePresenter(AppUtil.getDefaultAvatar(presenter.getUser().getSex()));
        }
        return presenter;
    }
}
