/*
 * Shows learning cards and native ads in one RecyclerView list. The view type comes from each
 * ListenCardInfo's card type, and every other item gets type 0. onCreateViewHolder turns type 0
 * into an ad layout and other types into a CardFactory card view. AdViewHolder looks up its views
 * once, then onBindViewHolder either renders the card or fills the ad views and registers them
 * with the ad SDK. Holders record their bound position, which click handling and the attach/detach
 * visibility timing read back. The close button edits the caller's list directly.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.kang.cetfour.card.modles.ListenCardInfo;
import com.leo.kang.cetfour.card.view.CardView;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.share.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardAdapter extends BaseAdAdapter<CardAdapter.AdViewHolder> {
	private Context context;
	private boolean smallCard = false;
	public String shareUrl;
	public int themeColor;
	/**
	 * Maps a holder's bound position to the time, in milliseconds, when its view was attached.
	 * Detaching removes the entry, so it only holds views currently on screen.
	 */
	public Map<Integer, Long> exposureTimes = new HashMap<>();

	public CardAdapter(Context context, List<Object> dataList) {
		this.context = context;
		this.items = dataList;
		// Read once from remote config at construction and not refreshed afterwards.
		this.shareUrl = UMRemoteConfig.getInstance().getConfigValue("share_url");

		// With a null context, themeColor keeps its default of 0.
		if (context != null) {
			ThemeManager themeManager = ThemeManager.getInstance(context.getApplicationContext());

			if (themeManager != null) {
				themeColor = themeManager.getThemeColor();
			} else {
				themeColor = context.getResources().getColor(R.color.toolbar_bg);
			}
		}
	}

	/**
	 * Static accessors the inner holder calls. The four listener accessors all return the same
	 * clickListener field.
	 */
	public static CardClickListener getLongClickListener(CardAdapter adapter) {
		return adapter.clickListener;
	}

	public static CardClickListener getLongClickHandler(CardAdapter adapter) {
		return adapter.clickListener;
	}

	public static boolean getSmallCard(CardAdapter adapter) {
		return adapter.smallCard;
	}

	public static Context getContext(CardAdapter adapter) {
		return adapter.context;
	}

	public static List getDataList(CardAdapter adapter) {
		return adapter.items;
	}

	public static CardClickListener getClickListener(CardAdapter adapter) {
		return adapter.clickListener;
	}

	public static CardClickListener getClickHandler(CardAdapter adapter) {
		return adapter.clickListener;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		// Uses the item's hashCode so the id follows the object rather than its slot. Null entries
		// fall back to the position.
		if (items != null && items.get(position) != null) {
			return items.get(position).hashCode();
		}

		return position;
	}

	@Override
	public int getItemViewType(int position) {
		if (items == null || items.isEmpty()) {
			return 0;
		}

		Object item = items.get(position);

		// A card's own type becomes the view type. Anything else gets 0, which onCreateViewHolder
		// builds as an ad layout.
		if (item instanceof ListenCardInfo) {
			return ((ListenCardInfo) item).getCardType();
		}

		return 0;
	}

	public boolean isSmallCard() {
		return smallCard;
	}

	public void setSmallCard(boolean smallCard) {
		this.smallCard = smallCard;
	}

	@Override
	public void onBindViewHolder(CardAdapter.AdViewHolder viewholder, int position) {
		// Stored for onLongClick and for the attach/detach timing keys. It is only refreshed on
		// the next bind.
		viewholder.position = position;
		Logger.info("cardIndex=" + position);

		if (items == null || items.isEmpty()) {
			return;
		}

		Object item = items.get(position);

		if (item instanceof ListenCardInfo) {
			ListenCardInfo cardInfo = (ListenCardInfo) item;
			viewholder.cardView.setCardInfo(cardInfo);
			viewholder.cardView.render(cardInfo);
		} else {
			// Every item that is not a ListenCardInfo must be a NativeUnifiedADData, because it is
			// cast without a check.
			NativeUnifiedADData data = (NativeUnifiedADData) items.get(position);

			if (data == null) {
				return;
			}

			// pattern type 2 is a video ad
			if (data.getAdPatternType() == 2) {
				// INVISIBLE instead of GONE keeps the hidden view's size in the layout, so the ad
				// area stays the same height for image and video ads.
				viewholder.getImageView().setVisibility(View.INVISIBLE);
				viewholder.getMediaView().setVisibility(View.VISIBLE);
			} else {
				viewholder.getImageView().setVisibility(View.VISIBLE);
				viewholder.getMediaView().setVisibility(View.INVISIBLE);
			}

			// The cover image is loaded even for video ads, into the image view that is hidden for
			// them.
			ImageLoader
					.withContext(context)
					.load(data.getImgUrl())
					.into(viewholder.getImageView());
			viewholder.getTitleView().setText(data.getTitle());
			viewholder.getDescView().setText(data.getDesc());
			// The ad SDK handles clicks on these views. The close image is left out so that its
			// own listener in the holder removes the item instead.
			List<View> clickableViews = new ArrayList();
			clickableViews.add(viewholder.getTitleView());
			clickableViews.add(viewholder.getDescView());
			clickableViews.add(viewholder.getMediaView());
			clickableViews.add(viewholder.getImageView());
			data.bindAdToView(context, viewholder.getAdContainer(), null, clickableViews);
			bindAdListeners(viewholder, data);
		}
	}

	@Override
	public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with a null parent, so the line below has to set the RecyclerView layout
		// params: full width, height wrapping the content. smallCard picks the compact left-text,
		// right-image ad layout.
		View cardView = viewType == 0 ?
				smallCard ? LayoutInflater.from(parent.getContext()).inflate(com.leo.kang.cetfour.R.layout.item_ad_unified_left_text_right_image, null)
						: LayoutInflater.from(parent.getContext()).inflate(com.leo.kang.cetfour.R.layout.item_ad_unified, null)
				: CardFactory.getInstance().createCardView(context, viewType);
		cardView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		return new AdViewHolder(context, cardView);
	}

	/**
	 * One holder class serves both branches. Card holders fill only cardView; ad holders fill the
	 * frame, media, image, text and container fields.
	 */
	public class AdViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {
		public CardView cardView;
		public FrameLayout container;
		private MediaView mediaView;
		private ImageView closeImage;
		private ImageView imageView;

		public ImageView getImageView() {
			return imageView;
		}

		public MediaView getMediaView() {
			return mediaView;
		}

		private TextView titleView;
		private TextView descView;
		private NativeAdContainer adContainer;
		public Context context;
		public int position;

		public TextView getTitleView() {
			return titleView;
		}

		public TextView getDescView() {
			return descView;
		}

		public NativeAdContainer getAdContainer() {
			return adContainer;
		}


		public AdViewHolder(Context context, View itemView) {
			super(itemView);

			this.context = context;

			// A CardView item view takes the card branch when the type check passes. Any other
			// view is cast to FrameLayout and must contain the ad ids looked up below.
			if (getItemViewType() != 0 && itemView instanceof CardView) {
				this.cardView = (CardView) itemView;
				this.cardView.setOnClickListener(this);
			} else {
				this.container = (FrameLayout) itemView;
				this.mediaView = itemView.findViewById(com.leo.kang.cetfour.R.id.gdtMediaView);
				this.imageView = itemView.findViewById(com.leo.kang.cetfour.R.id.gdtImg);
				this.closeImage = itemView.findViewById(com.leo.kang.cetfour.R.id.closeImg);
				this.closeImage.setOnClickListener(this);

				int width = DisplayUtil.getScreenWidth(context);
				// 0.5625 keeps a 16:9 box at full screen width. For example, 1080 px wide gives
				// (int) 607.5 = 607 px high.
				int height = (int) (width * 0.5625);

				// smallCard is read when the holder is built, so changing it later only affects
				// holders created afterwards. In compact mode the image is fixed at 115×80 dp and
				// the media view keeps its layout size.
				if (smallCard) {
					imageView.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtil.dpToPx(getContext(CardAdapter.this), 115), DisplayUtil.dpToPx(getContext(CardAdapter.this), 80)));
				} else {
					imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
					mediaView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
				}

				this.titleView = itemView.findViewById(com.leo.kang.cetfour.R.id.tvTitle);
				this.descView = itemView.findViewById(com.leo.kang.cetfour.R.id.tvDesc);
				this.adContainer = itemView.findViewById(com.leo.kang.cetfour.R.id.native_ad_container);
			}
		}

		@Override
		public void onClick(View view) {
			// The holder's current place in the list, which a removal above it changes without a
			// new bind.
			position = getAdapterPosition();
			// Only the card view and the close image register this holder as their click listener.
			// So a non-close click comes from a card: it goes to the adapter's listener if one is
			// set, otherwise the card opens its own content.
			if (view.getId() != com.leo.kang.cetfour.R.id.closeImg) {
				if (getClickListener(CardAdapter.this) != null) {
					getClickHandler(CardAdapter.this).onItemClick(position);
				} else {
					cardView.openContent();
				}
			} else {
				// The close image drops the item at this holder's current position from the shared
				// list.
				getDataList(CardAdapter.this).remove(position);
				notifyItemRemoved(position);
			}
		}

		@Override
		public boolean onLongClick(View v) {
			if (getLongClickListener(CardAdapter.this) != null) {
				// Uses the position from the last bind, not getAdapterPosition as onClick does.
				return getLongClickHandler(CardAdapter.this).onItemLongClick(position);
			} else {
				return false;
			}
		}
	}

	/**
	 * The event listener only logs. A media view is bound only for pattern type 2, the video ads,
	 * using the base adapter's getVideoOption().
	 */
	private void bindAdListeners(final AdViewHolder viewHolder, final NativeUnifiedADData ad) {
		ad.setNativeAdEventListener(new NativeADEventListener() {
			@Override
			public void onADClicked() {
				Logger.debug("onADClicked:  clickUrl: " + ad.getExtraInfo().get("clickUrl"));
			}

			@Override
			public void onADError(AdError error) {
				Logger.debug("onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
			}

			@Override
			public void onADExposed() {
				Logger.debug("onADExposed: ");
			}

			@Override
			public void onADStatusChanged() {
				Logger.debug("onADStatusChanged: ");
			}
		});

		if (ad.getAdPatternType() == 2) {
			ad.bindMediaView(viewHolder.getMediaView(), getVideoOption(), new NativeADMediaListener() {
				@Override
				public void onVideoClicked() {
					Logger.debug("onVideoClicked");
				}

				@Override
				public void onVideoCompleted() {
					Logger.debug("onVideoCompleted: ");
				}

				@Override
				public void onVideoError(AdError error) {
					Logger.debug("onVideoError: ");
				}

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
					Logger.debug("onVideoReady: duration:" + ad.getVideoDuration());
				}

				@Override
				public void onVideoLoaded(int videoDuration) {
					Logger.debug("onVideoLoaded: ");
				}

				@Override
				public void onVideoResume() {
					Logger.debug("onVideoResume: ");
				}

				@Override
				public void onVideoPause() {
					Logger.debug("onVideoPause: ");
				}

				@Override
				public void onVideoStart() {
					Logger.debug("onVideoStart: duration:" + ad.getVideoDuration());
				}

				@Override
				public void onVideoStop() {
					Logger.debug("onVideoStop");
				}
			});
		}
	}

	@Override
	public void onViewAttachedToWindow(@NonNull AdViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		Logger.debug("cardTime.attached=" + holder.position);
		// Keyed by position, so a second attach at the same position before a detach overwrites
		// the earlier start time.
		exposureTimes.put(holder.position, System.currentTimeMillis());
	}


	@Override
	public void onViewDetachedFromWindow(@NonNull AdViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		Logger.debug("cardTime.dettached=" + holder.position);
		// The check skips holders that have no recorded attach. Integer division drops fractions:
		// attached at 10000 ms and detached at 13700 ms logs 3 seconds.
		if (exposureTimes.containsKey(holder.position)) {
			long value = (System.currentTimeMillis() - exposureTimes.get(holder.position)) / 1000;
			exposureTimes.remove(holder.position);
			Logger.debug("cardTime.time=" + value + ", position=" + holder.position);
		}
	}

	@Override
	public void onViewRecycled(@NonNull AdViewHolder holder) {
		super.onViewRecycled(holder);
		// Recycling only logs. The exposure entry has already been cleared on detach.
		Logger.debug("cardIndex.r=" + holder.position);
	}
}
