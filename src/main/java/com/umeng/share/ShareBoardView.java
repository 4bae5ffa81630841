/*
 * A share panel inflated into this FrameLayout offers five share buttons, and each click is
 * forwarded to a ShareUtils supplied through setShareUtils. At construction, buttons whose target
 * app is not installed are hidden, and no click does anything until a ShareUtils is set. When
 * isColor2048 is true, every click first reads the stored high score and pushes it into the share
 * content, then calls the share method for the clicked button.
 */
package com.umeng.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tauth.Tencent;

public class ShareBoardView extends FrameLayout implements View.OnClickListener {
    public View imgBtnWechat;
    public View imgBtnWechatCircle;
    public View imgBtnQzone;
    public View imgBtnQQ;
    public View imgBtnWeibo;
    public ShareUtils shareUtils;
    public View rootView;
    /**
     * 是否分享为2048游戏的内容
     */
    public boolean isColor2048 = false;

    public ShareBoardView(Context context) {
        super(context);
        initView(context);
    }

    public ShareBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShareBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The application context is used so the file matches the one written elsewhere under the name
     * "color2048", whatever context this view runs in.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("color2048", Context.MODE_PRIVATE);
    }

    /**
     * rootView is set by initView in every constructor, so the null check only matters if initView
     * was skipped.
     */
    public void hideTitle() {
        if (null != rootView) {
            View titleView = rootView.findViewById(R.id.share_text);
            titleView.setVisibility(View.GONE);
            View dividerLine = rootView.findViewById(R.id.divider_line);
            dividerLine.setVisibility(View.GONE);
        }
    }

    public void initView(Context context) {
        // 填充风格
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate adds the layout's children to this view and returns this
        // view, so rootView is the ShareBoardView itself.
        rootView = inflater.inflate(R.layout.custom_board, this, true);
        // 微信
        imgBtnWechat = rootView.findViewById(R.id.imgBtnWechat);
        imgBtnWechat.setOnClickListener(this);
        // 朋友圈
        imgBtnWechatCircle = rootView.findViewById(R.id.imgBtnWechatCircle);
        imgBtnWechatCircle.setOnClickListener(this);
        // 微信没安装隐藏按钮
        if (!ShareUtils.isWeixinInstalled(getContext())) {
            imgBtnWechat.setVisibility(GONE);
            imgBtnWechatCircle.setVisibility(GONE);
        } else {
            imgBtnWechat.setVisibility(VISIBLE);
            imgBtnWechatCircle.setVisibility(VISIBLE);
        }
        // qq好友
        imgBtnQQ = rootView.findViewById(R.id.imgBtnQQ);
        imgBtnQQ.setOnClickListener(this);
        // QQ空间
        imgBtnQzone = rootView.findViewById(R.id.imgBtnQzone);
        imgBtnQzone.setOnClickListener(this);
        // qq没安装隐藏按钮
        if (!ShareUtils.isQQClientInstalled(getContext())) {
            imgBtnQzone.setVisibility(GONE);
            imgBtnQQ.setVisibility(GONE);
        } else {
            imgBtnQzone.setVisibility(VISIBLE);
            imgBtnQQ.setVisibility(VISIBLE);
        }
        // 微博
        imgBtnWeibo = rootView.findViewById(R.id.imgBtnWeibo);
        imgBtnWeibo.setOnClickListener(this);
        // 微博没安装隐藏按钮
        if (!ShareUtils.isWeiboInstalled(getContext())) {
            imgBtnWeibo.setVisibility(GONE);
        } else {
            imgBtnWeibo.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Until setShareUtils is called, clicks are ignored.
        if (shareUtils == null) {
            return;
        }
        // A failure while reading the score or setting the content is only logged, and the share
        // still runs with whatever content ShareUtils already had.
        try {
            if (isColor2048) {
                // A missing key yields 0, so a player with no saved score shares a score of 0.
                long highScore = getPreferences(v.getContext()).getLong("high_score", 0);
                shareUtils.setColor2048ShareContent(highScore);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int id = v.getId();
        if (id == R.id.imgBtnWechat) {
            shareUtils.weixinShare();
        } else if (id == R.id.imgBtnWechatCircle) {
            shareUtils.weixinCycleShare();
        } else if (id == R.id.imgBtnQQ) {
            // The QQ SDK permission flag is set to granted right before each QQ or Qzone share.
            Tencent.setIsPermissionGranted(true);
            shareUtils.qqShare();
        } else if (id == R.id.imgBtnQzone) {
            Tencent.setIsPermissionGranted(true);
            shareUtils.qqZoneShare();
        } else if (id == R.id.imgBtnWeibo) {
            shareUtils.sinaShare();
        }
    }

    public void setShareUtils(ShareUtils shareUtils) {
        this.shareUtils = shareUtils;
    }

    public void setIsColor2048(boolean isColor2048) {
        this.isColor2048 = isColor2048;
    }
}
