/*
 * Loads native ads for a list screen and hands them to the list's adapter at evenly spaced
 * positions. loadAd checks network availability and the no-ad setting, then asks the SDK for
 * AD_LOAD_COUNT ads with this fragment as listener. The SDK answers through onADLoaded or onNoAD,
 * and onADLoaded appends new ads to adDataList and calls bindAdPositions. adDataList follows the
 * view lifecycle: it is created in onCreateView, its ads are resumed in onResume, and they are
 * destroyed and the list nulled in onDestroyView.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class AdListFragment extends WordVoiceFragment implements NativeADUnifiedListener {

    public static final int MAX_AD_CACHE_SIZE = 50;
    public List<NativeUnifiedADData> adDataList;
    public NativeUnifiedAD nativeAD;

    public final static int AD_LOAD_COUNT = 10;
    public static int firstAdPosition = 2; //第一个广告位置
    /**
     * Gap between ad slots: with firstAdPosition 2 and adInterval 4, ads land at positions 2, 6,
     * 10, 14 and so on.
     */
    public static int adInterval = 4;
    /**
     * Read from AdConfigManager when the fragment is constructed; loadAd overwrites it whenever it
     * is passed a non-empty id.
     */
    public String posId = AdConfigManager.getInstance().getNativeUnifiedPosId();

    public List<Integer> adPositions;
    public List<Object> adItems;
    public BaseAdAdapter adapter;
    public boolean loading = false;

    public String describeAd(NativeUnifiedADData adData) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("title:")
                .append(adData.getTitle())
                .append("\ndesc:")
                .append(adData.getDesc())
                .append("\nimgUrl:")
                .append(adData.getImgUrl())
                .append("\nprice:")
                .append(adData.getAppPrice())
                .append("\necpm:")
                .append(adData.getECPM())
                .append("\ngetECPMLevel:")
                .append(adData.getECPMLevel())
                .append("\nadType:")
                .append(adData.getAdPatternType())
                .append("\n");
        return stringBuilder.toString();
    }

    public void bindAdPositions() {
        //广告为空 返回
        if (adDataList == null || adDataList.isEmpty()) {
            return;
        }

        //从第 firstAdPosition 个开始显示广告 并且 每隔 adInterval 显示一条广告
        if (adPositions == null) {
            adPositions = new ArrayList<>();
        }

        // Without an adapter the ads stay in adDataList and nothing is shown until a later call
        // finds one.
        if (adDataList != null && adDataList.size() > 0 && adapter != null) {
            for (int i = 0; i < adDataList.size(); i++) {
                // The slot comes from the ad's index in adDataList: with the defaults the fourth
                // ad (i = 3) goes to 2 + 4 * 3 = 14.
                adapter.addUnifiedAd(adDataList.get(i), (firstAdPosition + adInterval * i));
                Logger.debug(i+": eCPM = " + adDataList.get(i).getECPM() + " , eCPMLevel = " + adDataList.get(i).getECPMLevel());
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void loadDefaultAd() {
        loadAd(posId);
    }

    public void loadAd(String pos) {
        // Both checks return without any callback, so neither onADLoaded nor onNoAD runs for this
        // call.
        if(!DeviceUtil.isNetworkAvailable(context)) {
            return;
        }
        if(DeviceUtil.isNoAd(context)) {
            return;
        }
        // A null or empty argument keeps the current posId, which is how loadDefaultAd reuses the
        // configured id.
        if(!TextUtils.isEmpty(pos)) {
            posId = pos;
        }
        // A new loader is built on every call; its results arrive in this fragment's onADLoaded or
        // onNoAD.
        nativeAD = new NativeUnifiedAD(getActivity(), posId, this);
        nativeAD.setMinVideoDuration(5);
        nativeAD.setMaxVideoDuration(60);
        nativeAD.loadData(AD_LOAD_COUNT);
    }

    public void setPosId(String posId){
        this.posId = posId;
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        Logger.info("ads.size()=" + list.size() + ", this=" + this.getClass().getSimpleName());
        loading = false;
        if(adDataList == null) {
            adDataList = new ArrayList<>();
        }
        for (NativeUnifiedADData ad : list) {
            // contains compares with equals, so an ad already held is neither logged nor added
            // again.
            if(!adDataList.contains(ad)) {
                Logger.info("adInfo:" + describeAd(ad));
                adDataList.add(ad);
            }
        }
        bindAdPositions();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(adDataList == null) {
           adDataList = new ArrayList<>();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(adDataList != null) {
            // Ads are destroyed together with the view; nulling the list makes a later onADLoaded
            // or onCreateView start a fresh one.
            for (NativeUnifiedADData gdtNativeAd : adDataList) {
                gdtNativeAd.destroy();
            }
            adDataList = null;
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        loading = false;
        Logger.debug("onNoAd error code: "
                + adError.getErrorCode() + ", error msg: " + adError.getErrorMsg());
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adDataList != null) {
            for (NativeUnifiedADData gdtNativeAd : adDataList) {
                gdtNativeAd.resume();
            }
        }
    }
}
