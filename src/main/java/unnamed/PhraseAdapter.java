/*
 * Shows sentence cards in a RecyclerView, each with the English text, its keyword highlighted in a
 * theme color, above the Chinese text. The constructor fixes highlightColor once, and
 * onBindViewHolder turns it into a hex string for an HTML font tag before rendering the marked-up
 * sentence. Each view holder records the position it was bound to and passes taps to the adapter's
 * CardClickListener, if one is set, through getListener.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.leo.kang.cetfour.data.Cet4Sentence;
import com.umeng.share.R;

import java.util.List;

public class PhraseAdapter extends RecyclerView.Adapter<PhraseAdapter.PhraseViewHolder> {
    private List<Cet4Sentence> sentences;
    private Context context;
    private CardClickListener listener;
    public String keyword;
    public int highlightColor;

    public PhraseAdapter(Context context, String keyword, List<Cet4Sentence> cet4SentenceList){
        this.context = context;
        this.keyword = keyword;
        this.sentences = cet4SentenceList;
        // With a null context no color is chosen and highlightColor stays 0.
        if(context != null) {
            ThemeManager themeManager = ThemeManager.getInstance(context.getApplicationContext());
            if(themeManager != null) {
                highlightColor = themeManager.getThemeColor();
            }
            else {
                highlightColor = context.getResources().getColor(R.color.toolbar_bg);
            }
        }
    }

    @Override
    public void onBindViewHolder(PhraseViewHolder holder, final int position) {
        // Stored so the click callbacks can report which item was tapped.
        holder.position = position;
        Cet4Sentence sentence = sentences.get(position);

        // Strips a fully opaque alpha byte so the tag gets #RRGGBB: 0xFF3F51B5 gives "ff3f51b5"
        // and then "3f51b5"; any other color keeps the digits toHexString gives it.
        String colorStr = Integer.toHexString(highlightColor);
        if(!TextUtils.isEmpty(colorStr) && colorStr.length() == 8 && colorStr.startsWith("ff")) {
            colorStr = colorStr.substring(2);
        }

        // Every occurrence of the keyword, taken literally, is wrapped in a font tag, and the result
        // is rendered as HTML.
        String enHtml = sentence.en.replace(keyword, "<font color=\"#"+ colorStr +"\">" + keyword + "</font>");
        // Html.fromHtml parses the whole sentence, so any markup already in the English text is
        // interpreted too.
        holder.tvEnglish.setText(Html.fromHtml(enHtml));
        holder.tvChinese.setText(sentence.zh);
    }

    @Override
    public PhraseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(com.leo.kang.cetfour.R.layout.phrase_card_layout, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new PhraseViewHolder(context, view);
    }

    public void setOnPhraseItemListener(CardClickListener listener) {
        this.listener = listener;
    }

    public int getItemCount() {
        return sentences.size();
    }

    public long getItemId(int position) {
        // The id is the sentence's hashCode, so sentences whose hashCodes match share an id.
        return sentences.get(position).hashCode();
    }

    public static CardClickListener getListener(PhraseAdapter adapter) {
        return adapter.listener;
    }

    public class PhraseViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public int position;
        public View itemView;
        public Context context;
        public TextView tvEnglish;
        public TextView tvChinese;
        public PhraseViewHolder(Context context, View itemView)
        {
            super(itemView);
            this.context = context;
            tvEnglish = (TextView)findView(com.leo.kang.cetfour.R.id.tvEnglish);
            tvChinese = (TextView)findView(com.leo.kang.cetfour.R.id.tvChinese);
            itemView.setOnClickListener(this);
            this.itemView = itemView;
        }

        public void onClick(View v) {
            v.getId();
            if(PhraseAdapter.getListener(PhraseAdapter.this) != null) {
                PhraseAdapter.getListener(PhraseAdapter.this).onItemClick(position);
            }
        }

        /**
         * The listener's answer decides whether the long click is consumed; without a listener it
         * is not.
         */
        public boolean onLongClick(View v) {
            if(PhraseAdapter.getListener(PhraseAdapter.this) != null) {
                return PhraseAdapter.getListener(PhraseAdapter.this).onItemLongClick(position);
            }

            return false;
        }

    }
}
