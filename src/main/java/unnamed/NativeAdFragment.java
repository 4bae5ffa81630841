/*
 * Shows one native express ad at the bottom of a word screen. loadAdByAppMode picks a position id
 * from the app-mode preference and, in mode 3, from whether it is daytime. loadAd then requests a
 * single ad, provided the network is up and ads are not disabled. When an ad arrives, onADLoaded
 * destroys the previous ad view, empties and shows adContainer, adds the new view and a small
 * close button, and renders it. The ad view is also destroyed in onADClosed and onDestroyView.
 * adContainer must be assigned before any ad loads, because onADLoaded uses it without a null
 * check.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.leo.kang.cetfour.R;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeAdFragment extends WordVoiceFragment implements NativeExpressAD.NativeExpressADListener {

  public String posId = AdConfigManager.getInstance().getNativeDetailsBottomPosId();
  public NativeExpressAD adLoader;
  public NativeExpressADView adView;
  public VideoOption videoOption;
  public FrameLayout adContainer;

  /**
   * The VideoOption is built on first use and then reused for every later loader.
   */
  private VideoOption buildVideoOption() {
    if (videoOption == null) {
      VideoOption.Builder builder = new VideoOption.Builder();
      builder.setAutoPlayPolicy(1);
      builder.setAutoPlayMuted(true); // 自动播放时为静音
      builder.setNeedCoverImage(true);  // 播放前展示封面图
      builder.setNeedProgressBar(true); // 显示视频进度条
      builder.setEnableDetailPage(true);// 启用详情页
      builder.setEnableUserControl(false);  // 不开启用户控制
      videoOption = builder.build();
    }
    return videoOption;
  }

  public void loadAdByAppMode() {
    // Mode 2 always uses the dark id. Mode 3 uses the dark id at night and the normal id by day.
    // Every other value, including the default 0, uses the normal id.
    int mode = Prefs.getInt2("key_app_mode", 0);
    if (mode == 2) {
      posId = AdConfigManager.getInstance().getNativeTopTextBottomImageDarkPosId();
    } else if (mode == 3) {
      boolean isDaytime = DateUtils.isDaytime(getContext());
      if (!isDaytime) {
        posId = AdConfigManager.getInstance().getNativeTopTextBottomImageDarkPosId();
      } else {
        posId = AdConfigManager.getInstance().getNativeTopTextBottomImagePosId();
      }
    } else {
      posId = AdConfigManager.getInstance().getNativeTopTextBottomImagePosId();
    }
    loadAd(posId);
  }

  public void loadAd(String posId) {
    // Without a network, or when the no-ad check returns true, nothing is requested and posId
    // stays unchanged.
    if (!DeviceUtil.isNetworkAvailable(context)) {
      return;
    }

    if (DeviceUtil.isNoAd(context)) {
      return;
    }

    // A null or empty argument keeps the current posId.
    if (!TextUtils.isEmpty(posId)) {
      this.posId = posId;
    }

    ADSize adSize = new ADSize(-1, -2);
    // The loader is created only once, with the posId in effect at that moment. Later calls reuse
    // it, so a different posId passed afterwards does not reach the existing loader.
    if (adLoader == null) {
      adLoader = new NativeExpressAD(getActivity(), adSize, this.posId, NativeAdFragment.this);
      adLoader.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
      adLoader.setVideoOption(buildVideoOption());// 传入视频可操作参数
    }
    // Requests exactly one ad. onADLoaded uses only the first entry of the result list.
    adLoader.loadAD(1);
  }

  public void setPosId(String posId) {
    this.posId = posId;
  }

  @Override
  public void onNoAD(AdError adError) {
  }

  @Override
  public void onADLoaded(List<NativeExpressADView> adList) {
    if (adList == null) {
      return;
    }

    if (adList.isEmpty()) {
      return;
    }
    Logger.debug("onADLoaded: " + adList.size());
    // The previous ad view is destroyed before being replaced, so only one loaded ad is kept
    // alive.
    if (adView != null) {
      adView.destroy();
    }

    if (adContainer.getVisibility() != View.VISIBLE) {
      adContainer.setVisibility(View.VISIBLE);
    }

    if (adContainer.getChildCount() > 0) {
      adContainer.removeAllViews();
    }

    adView = adList.get(0);
    // The media listener is attached only when the bound data reports pattern type 2. For other
    // types, video events are not logged.
    if (adView.getBoundData().getAdPatternType() == 2) {
      adView.setMediaListener(mediaListener);
    }

    adContainer.addView(adView);

    // Adds a 15dp close icon in the top-right corner with 5dp margins on every side. It is added
    // after the ad, so it draws above it.
    ImageView closeView = new ImageView(getContext());
    Drawable drawable = getContext().getDrawable(R.drawable.ic_top_close);
    closeView.setImageDrawable(drawable);
    int size = DisplayUtil.dpToPx(getContext(), 15);
    int margin = DisplayUtil.dpToPx(getContext(), 5);
    FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(size, size);
    closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
    closeParams.leftMargin = margin;
    closeParams.topMargin = margin;
    closeParams.rightMargin = margin;
    closeParams.bottomMargin = margin;
    closeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tapping close removes both the ad and the button, but the container stays visible.
        // adView itself is destroyed later, on the next load, on onADClosed or on onDestroyView.
        if (adContainer != null && adContainer.getChildCount() > 0) {
          adContainer.removeAllViews();
        }
      }
    });
    adContainer.addView(closeView, closeParams);
    adView.render();
  }

  @Override
  public void onRenderFail(NativeExpressADView adView) {
    Logger.debug("onRenderFail: " + adView.toString());
  }

  @Override
  public void onRenderSuccess(NativeExpressADView adView) {
    Logger.debug("onRenderSuccess: " + adView.toString());
  }

  @Override
  public void onADExposure(NativeExpressADView adView) {
    Logger.debug("onADExposure: " + adView.toString());
  }

  @Override
  public void onADClicked(NativeExpressADView adView) {
    Logger.debug("onADClicked: " + adView.toString());
  }

  @Override
  public void onADClosed(NativeExpressADView adView) {
    Logger.debug("onADClosed: " + adView.toString());
    // This destroys the field adView, which is the most recently loaded ad, not the view passed to
    // the callback.
    if (this.adView != null) {
      this.adView.destroy();
    }
  }

  @Override
  public void onADLeftApplication(NativeExpressADView adView) {
    Logger.debug("onADLeftApplication: " + adView.toString());
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (adView != null) {
      adView.destroy();
    }
  }

  /**
   * Only logs video playback events. Several handlers include a summary of the ad's video player
   * state.
   */
  private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
    @Override
    public void onVideoInit(NativeExpressADView nativeExpressADView) {
      Logger.debug("onVideoInit: " + describeVideoPlayer(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
    }

    @Override
    public void onVideoLoading(NativeExpressADView nativeExpressADView) {
      Logger.debug("onVideoLoading");
    }

    @Override
    public void onVideoReady(NativeExpressADView nativeExpressADView, long videoDuration) {
      Logger.debug("onVideoReady");
    }

    @Override
    public void onVideoStart(NativeExpressADView nativeExpressADView) {
      Logger.debug("onVideoStart: " + describeVideoPlayer(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
    }

    @Override
    public void onVideoPause(NativeExpressADView nativeExpressADView) {
      Logger.debug("onVideoPause: " + describeVideoPlayer(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
    }

    @Override
    public void onVideoComplete(NativeExpressADView nativeExpressADView) {
      Logger.debug("onVideoComplete: " + describeVideoPlayer(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
    }

    @Override
    public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
      Logger.debug("onVideoError");
    }

    @Override
    public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
      Logger.debug("onVideoPageOpen");
    }

    @Override
    public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
      Logger.debug("onVideoPageClose");
    }

    @Override
    public void onVideoCached(NativeExpressADView nativeExpressADView) {
      Logger.debug("onVideoCached");
    }

    // Formats state, duration and current position as a brace-wrapped string. Without a player it
    // returns null, so the log line ends in "null".
    private String describeVideoPlayer(AdData.VideoPlayer videoPlayer) {
      if (videoPlayer != null) {
        return "{" + "state:" + videoPlayer.getVideoState() + "," + "duration:" + videoPlayer.getDuration() + "," + "position:"
          + videoPlayer.getCurrentPosition() + "}";
      }
      return null;
    }
  };
}
