/*
 * Loads one native ad from the ad SDK and shows it inside the fragment's adContainer. loadAd
 * checks the network and the no-ad setting, resolves the placement id, rebuilds the ad views
 * through initViews and starts a request. The SDK then calls onADLoaded, which keeps the first ad
 * in adData and hands it to bindAd. bindAd fills the title, description and image through
 * bindContent, registers the clickable views, and for video ads attaches the MediaView with the
 * cached VideoOption. adData is shared with the lifecycle hooks, which resume it in onResume and
 * destroy it in onDestroyView.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.leo.kang.cetfour.R;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class AdFragment extends WordVoiceFragment implements NativeADUnifiedListener {

    /**
     * Request object, created anew by every loadAd call that passes the network and no-ad checks.
     */
    private NativeUnifiedAD unifiedAD;
    /**
     * First ad of the latest successful load, and null until onADLoaded receives a non-empty list;
     * the video listener and the lifecycle hooks read it.
     */
    public NativeUnifiedADData adData;

    private FrameLayout adContainer;
    private ImageView closeImg;
    private NativeAdContainer nativeAdContainer;
    private ImageView imgView;
    private TextView titleView, descView;
    private MediaView mediaView;

    /**
     * Built lazily by createVideoOption and reused afterwards; since the field is public, a value
     * set here before binding is used as is instead of the default options.
     */
    public VideoOption videoOption = null;

    /**
     * Default placement id, read once when the fragment object is created; loadAd overwrites it
     * with any non-empty id it is given, and setPosId replaces it with whatever it is given.
     */
    public String posId = AdConfigManager.getInstance().getNativeUnifiedPosId();

    /**
     * Nothing is done on a failed load, so the container keeps the unfilled item view that
     * initViews added before the request.
     */
    @Override
    public void onNoAD(AdError adError) {
    }

    /**
     * Static accessor that the close button's listener uses to reach the container of the outer
     * fragment.
     */
    public static FrameLayout getAdContainer(AdFragment fragment) {
        return fragment.adContainer;
    }

    private VideoOption createVideoOption() {
        // Only the first call builds the options; later video binds receive the same object.
        if (videoOption == null) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(1)
                    .setAutoPlayMuted(true)
                    .setNeedCoverImage(true)
                    .setNeedProgressBar(true)
                    .setEnableDetailPage(true)
                    .setEnableUserControl(false);
            videoOption = builder.build();
        }
        return videoOption;
    }

    /**
     * Must run after initViews, because it writes into the views that method looks up; onADLoaded
     * calls it only with a non-null ad.
     */
    private void bindAd(final NativeUnifiedADData ad) {
        this.bindContent(ad);
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(titleView);
        clickableViews.add(descView);
        clickableViews.add(mediaView);
        clickableViews.add(imgView);
        // Title, description, media and image views become the ad's click targets; the listener
        // below only logs exposure, clicks, errors and status changes.
        ad.bindAdToView(context, nativeAdContainer, null, clickableViews);
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Logger.debug("onADExposed: ");
            }

            @Override
            public void onADClicked() {
                Logger.debug("onADClicked:  clickUrl: " + (ad.getExtraInfo().get("clickUrl")));
            }

            @Override
            public void onADError(AdError error) {
                Logger.debug("onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                Logger.debug("onADStatusChanged: ");
            }
        });
        // 2 = video ad
        if (ad.getAdPatternType() == 2) {
            // Toggles between the two views: if the media view is not visible, it is shown and the
            // image hidden; otherwise the image is made visible and the media view hidden.
            if (mediaView.getVisibility() != View.VISIBLE) {
                mediaView.setVisibility(View.VISIBLE);
                imgView.setVisibility(View.INVISIBLE);
            } else {
                if (imgView.getVisibility() != View.VISIBLE) {
                    imgView.setVisibility(View.VISIBLE);
                }
                mediaView.setVisibility(View.INVISIBLE);
            }
            // Video callbacks only log. The duration is read from the adData field, which
            // onADLoaded assigns before calling bindAd, so it refers to the same ad as the
            // parameter.
            ad.bindMediaView(mediaView, createVideoOption(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                    Logger.debug("onVideoInit: ");
                }

                @Override
                public void onVideoLoading() {
                    Logger.debug("onVideoLoading: ");
                }

                @Override
                public void onVideoReady() {
                    Logger.debug("onVideoReady: duration:" + adData.getVideoDuration());
                }

                @Override
                public void onVideoLoaded(int i) {
                    Logger.debug("onVideoLoaded: ");
                }

                @Override
                public void onVideoStart() {
                    Logger.debug("onVideoStart: duration:" + adData.getVideoDuration());
                }

                @Override
                public void onVideoPause() {
                    Logger.debug("onVideoPause: ");
                }


                @Override
                public void onVideoResume() {
                    Logger.debug("onVideoResume: ");
                }

                @Override
                public void onVideoCompleted() {
                    Logger.debug("onVideoCompleted: ");
                }

                @Override
                public void onVideoError(AdError adError) {
                    Logger.debug("onVideoError: ");
                }

                @Override
                public void onVideoStop() {
                    Logger.debug("onVideoStop");
                }

                @Override
                public void onVideoClicked() {
                    Logger.debug("onVideoClicked");
                }
            });
        }
    }

    /**
     * Rebuilds the ad layout on each load; any previous children of adContainer are removed first,
     * so repeated loads replace the ad instead of stacking views.
     */
    private void initViews() {
        adContainer = rootView.findViewById(R.id.adContainer);
        View itemView = getLayoutInflater().inflate(R.layout.item_ad_unified, null);
        if (adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
        }

        nativeAdContainer = itemView.findViewById(R.id.native_ad_container);
        adContainer.addView(nativeAdContainer);

        mediaView = itemView.findViewById(R.id.gdtMediaView);
        imgView = itemView.findViewById(R.id.gdtImg);

        int screenWidth = DisplayUtil.getScreenWidth(getContext());
        // Image and video both use the full screen width at a 9:16 height ratio; for a screen 1080
        // pixels wide the height is (int) 607.5 = 607 pixels.
        int imageHeight = (int)(0.5625 * screenWidth);
        imgView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, imageHeight));
        mediaView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, imageHeight));

        closeImg = itemView.findViewById(R.id.closeImg);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing removes every view from adContainer, which hides the ad until the next
                // loadAd rebuilds it.
                if (AdFragment.getAdContainer(AdFragment.this) != null) {
                    if (AdFragment.getAdContainer(AdFragment.this).getChildCount() > 0) {
                        AdFragment.getAdContainer(AdFragment.this).removeAllViews();
                    }
                }
            }
        });

        titleView = itemView.findViewById(R.id.tvTitle);
        descView = itemView.findViewById(R.id.tvDesc);
    }

    private void bindContent(NativeUnifiedADData data) {
        String imgUrl = data.getImgUrl();
        // When the ad has no image URL the image load is skipped and imgView keeps its previous
        // content; the title and description are set in either case.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.withContext(context).load(imgUrl).into(imgView);
        }
        //设置标题
        titleView.setText(data.getTitle());
        //设置描述
        descView.setText(data.getDesc());
    }
    /**
     * Builds one "key:value" line per field, seven lines in all, each ending with a newline;
     * onADLoaded logs the result.
     */
    public String describeAd(NativeUnifiedADData adItem) {
        StringBuilder sb = new StringBuilder();
        sb.append("title:").append(adItem.getTitle()).append("\n");
        sb.append("desc:").append(adItem.getDesc()).append("\n");
        sb.append("imgUrl:").append(adItem.getImgUrl()).append("\n");
        sb.append("price:").append(adItem.getAppPrice()).append("\n");
        sb.append("ecpm:").append(adItem.getECPM()).append("\n");
        sb.append("getECPMLevel:").append(adItem.getECPMLevel()).append("\n");
        sb.append("adType:").append(adItem.getAdPatternType()).append("\n");
        return sb.toString();
    }

    public void loadDefaultAd() {
        loadAd(this.posId);
    }

    public void loadAd(String posId) {
        // Without a network connection, or with ads switched off, the method returns before
        // touching the views or creating a request.
        if (!DeviceUtil.isNetworkAvailable(context)) {
            return;
        }
        if(DeviceUtil.isNoAd(context)){
            return;
        }
        if (!TextUtils.isEmpty(posId)) {
            this.posId = posId;
        }
        initViews();
        // Uses this.posId, so an empty argument falls back to the stored id.
        unifiedAD = new NativeUnifiedAD(getActivity(), this.posId, this);
        unifiedAD.setMinVideoDuration(5);
        unifiedAD.setMaxVideoDuration(60);
        // onADLoaded binds only the first element of the list it receives.
        unifiedAD.loadData(1);
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        // A null or empty list, or a null first element, ends the callback without binding
        // anything.
        if (list == null || list.isEmpty()) {
            return;
        }
        adData = list.get(0);
        if (adData == null) {
            return;
        }
        Logger.info("adInfo:" + describeAd(adData));
        this.bindAd(adData);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound ad when the view is torn down; onResume resumes it when the fragment
        // returns to the foreground.
        if (adData != null) {
            adData.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adData != null) {
            adData.resume();
        }
    }

}
