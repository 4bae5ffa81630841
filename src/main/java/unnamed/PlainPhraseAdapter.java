/*
 * A RecyclerView adapter that shows a list of Cet4Sentence items as cards, with the Chinese and
 * English text in separate views. The constructor takes the theme color from ThemeManager, or from
 * a color resource when there is none, and reads the display mode from preferences. Binding uses
 * that mode to pick the card background and records each holder's position. A click on a card
 * reports that position to the CardClickListener. Item ids come from the sentence's hashCode.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.leo.kang.cetfour.data.Cet4Sentence;
import com.umeng.share.R;

import java.util.List;

public class PlainPhraseAdapter extends RecyclerView.Adapter<PlainPhraseAdapter.PhraseViewHolder> {
    /**
     * May stay null, in which case clicks are ignored.
     */
    private CardClickListener listener;
    private Context context;
    private List<Cet4Sentence> sentences;
    public int themeColor;
    public boolean lightMode;

    public PlainPhraseAdapter(Context context, List<Cet4Sentence> phraseList) {
        this.context = context;
        this.sentences = phraseList;
        if (context != null) {
            ThemeManager themeManager = ThemeManager.getInstance(context.getApplicationContext());
            if (themeManager != null) {
                themeColor = themeManager.getThemeColor();
            } else {
                themeColor = context.getResources().getColor(R.color.toolbar_bg);
            }
            loadDisplayMode();
        }
    }

    private void loadDisplayMode() {
        // Mode 1 forces light, 2 forces dark and 3 follows the time of day; the default 0, or any
        // other value, leaves lightMode false, giving the dark background.
        int mode = Prefs.getInt2("key_app_mode", 0);
        switch (mode) {
            case 1:
                lightMode = true;
                break;
            case 2:
                lightMode = false;
                break;
            case 3:
                lightMode = DateUtils.isDaytime(context);
                break;
        }
    }


    @Override
    public void onBindViewHolder(PhraseViewHolder viewholder, final int position) {

        // Holders are reused, so the position is refreshed on every bind for the click callbacks
        // to report.
        viewholder.position = position;
        View view = viewholder.findView(com.leo.kang.cetfour.R.id.cardItemLayout);
        if (view != null) {
            if (lightMode) {
                view.setBackgroundResource(R.color.white);
            } else {
                view.setBackgroundResource(com.leo.kang.cetfour.R.color.window_background_dark);
            }
        }
        Cet4Sentence sentence = sentences.get(position);
        // Only the Chinese text is trimmed; the English is shown as stored.
        viewholder.chineseView.setText(sentence.zh.trim());
        viewholder.englishView.setText(sentence.en);
    }

    @Override
    public PhraseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(com.leo.kang.cetfour.R.layout.phrase_card_layout, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The holder gets the adapter's context, not the parent's.
        return new PhraseViewHolder(context, view);
    }

    @Override
    public int getItemCount() {
        return this.sentences.size();
    }

    public void setListener(CardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return sentences.get(position).hashCode();
    }

    public class PhraseViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public Context context;
        public TextView chineseView;
        public TextView englishView;
        /**
         * Set in onBindViewHolder, so it is only valid after the holder has been bound.
         */
        public int position;

        public PhraseViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            this.chineseView = (TextView) findView(com.leo.kang.cetfour.R.id.tvChinese);
            this.englishView = (TextView) findView(com.leo.kang.cetfour.R.id.tvEnglish);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            v.getId();
            if (listener != null) {
                listener.onItemClick(position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                // The listener's result tells the view whether the long press was consumed.
                return listener.onItemLongClick(position);
            }
            return false;
        }
    }
}
