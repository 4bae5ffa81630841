/*
 * Listening card view that inflates one of four layouts chosen by card type, fills a
 * ListenCardInfo's title, description, timestamp and image, and opens its content on click.
 * initViews runs once per instance, guarded by inflated, and must come before bindData, because
 * bindData writes into the views it looks up. openContent picks a target by card type: type 1 goes
 * to a share fragment, type 3 does nothing, and any other type opens the card's url in a
 * fullscreen browser fragment.
 */
package com.leo.kang.cetfour.card.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.leo.kang.cetfour.BaseApp;
import com.leo.kang.cetfour.R;
import com.leo.kang.cetfour.card.modles.CardInfo;
import com.leo.kang.cetfour.card.modles.ListenCardInfo;

import unnamed.BrowserFragment;
import unnamed.DisplayUtil;
import unnamed.FragmentUtils;
import unnamed.ListenFragment;
import unnamed.ImageLoader;

public class ListenCardView extends CardView implements View.OnClickListener {
    public ListenCardView(Context context) {
        super(context);
    }

    public ListenCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView titleView;
    public TextView descView;
    public TextView timeView;
    public ImageView imageView;

    /**
     * Starts at 2 (small card) and is overwritten from the attached CardInfo when one is set, so a
     * view with no info gets the small layout.
     */
    public int cardType = 2;
    /**
     * Set after the first inflation so that later initViews calls return early instead of
     * attaching a second copy of the layout.
     */
    public boolean inflated = false;
    public ListenCardInfo listenCardInfo = null;

    @Override
    public void initViews() {
        if (this.inflated) {
            return;
        }
        CardInfo cardInfo = getCardInfo();
        if (cardInfo != null) {
            this.cardType = cardInfo.getCardType();
        }
        // 1: big card, 2: small card, 3: list header; anything else uses the default big layout
        int layoutId = R.layout.listen_card_big_layout;
        switch (this.cardType) {
            case 1:
                layoutId = R.layout.listen_card_big_layout_pro;
                break;
            case 2:
                layoutId = R.layout.listen_card_small_layout;
                break;
            case 3:
                layoutId = R.layout.listen_header_layout;
                break;
        }
        LayoutInflater.from(this.getContext()).inflate(layoutId, this, true);
        this.titleView = this.findViewById(R.id.tvTitle);
        this.descView = this.findViewById(R.id.tvDesc);
        this.timeView = this.findViewById(R.id.tvTimeStamps);
        this.imageView = this.findViewById(R.id.imgPic);
        // Big pro cards stretch the image to screen width with a 16:9 height; for example, a 1080
        // px screen gives 1080 × 0.5625 = 607.5, cast down to 607 px.
        if (this.cardType == 1) {
            int parentWidth = DisplayUtil.getScreenWidth(BaseApp.instance);
            ViewGroup.LayoutParams layoutParams = this.imageView.getLayoutParams();
            layoutParams.width = parentWidth;
            layoutParams.height = (int) (parentWidth * 0.5625);
            this.imageView.setLayoutParams(layoutParams);
        }
        this.inflated = true;
    }

    @Override
    public void openContent() {
        // Nothing can be opened until bindData has captured a ListenCardInfo, and header cards
        // (type 3) have no content target.
        if (this.listenCardInfo == null) {
            return;
        }
        if (this.listenCardInfo.getCardType() == 3) {
            return;
        }
        // Requires the view to have been created with an AppCompatActivity context, or this cast
        // throws.
        AppCompatActivity activity = (AppCompatActivity) this.getContext();
        FragmentManager manager = activity.getSupportFragmentManager();
        if (this.listenCardInfo.getCardType() == 1) {
            FragmentUtils.replaceShareFragment(manager, ListenFragment.newInstanceFor(this.listenCardInfo));
        } else {
            FragmentUtils.replaceFullscreenFragment(manager, BrowserFragment.newInstance(this.listenCardInfo.url));
        }
    }

    @Override
    public void bindData() {
        // When the attached info is not a ListenCardInfo, the previously captured listenCardInfo
        // stays in place.
        if (getCardInfo() instanceof ListenCardInfo) {
            this.listenCardInfo = (ListenCardInfo) getCardInfo();
        }
        titleView.setText(this.listenCardInfo.title);
        if (TextUtils.isEmpty(this.listenCardInfo.desc)) {
            this.descView.setVisibility(View.GONE);
        } else {
            this.descView.setVisibility(View.VISIBLE);
            String desc = this.listenCardInfo.desc;
            // Strips Unicode replacement characters, which stand in for undecodable bytes, before
            // the description is shown.
            if (desc.contains("\uFFFD")) {
                desc = desc.replaceAll("\uFFFD", "");
            }
            this.descView.setText(desc);
        }
        // The timestamp shows only when it is non-empty and the description is empty, so the two
        // never appear together.
        if (TextUtils.isEmpty(this.listenCardInfo.time_stamps) || !TextUtils.isEmpty(this.listenCardInfo.desc)) {
            this.timeView.setVisibility(View.GONE);
        } else {
            this.timeView.setVisibility(View.VISIBLE);
            this.timeView.setText(this.listenCardInfo.time_stamps);
        }
        String imageUrl = this.listenCardInfo.image_url;
        if (TextUtils.isEmpty(imageUrl)) {
            this.imageView.setVisibility(View.GONE);
        } else {
            TextUtils.isEmpty(this.listenCardInfo.time_stamps);
            this.imageView.setVisibility(View.VISIBLE);
            // The load is scoped to this view and draws into imageView only when an image URL is
            // present.
            ImageLoader.withView(this)
                    .load(imageUrl)
                    .into(this.imageView);
        }
    }

    @Override
    public void onClick(View v) {
        this.openContent();
    }
}
