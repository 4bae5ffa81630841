/*
 * Shows a list of StudyRecord entries as rows with a timestamp, a word count and a duration
 * rounded to seconds or minutes. The row colour comes from ThemeManager, or from the toolbar
 * colour resource when no manager is returned. Each RecordViewHolder stores the position it was
 * last bound to and passes that position to the adapter's CardClickListener on click and
 * long-click.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.share.R;

import java.util.List;

public class LearningRecordAdapter extends RecyclerView.Adapter<LearningRecordAdapter.RecordViewHolder> {

  public int themeColor;
  private Context context;
  private List<StudyRecord> records;

  public LearningRecordAdapter(Context context, List<StudyRecord> learningRecordList) {
    this.context = context;
    records = learningRecordList;
    // When context is null, themeColor keeps its default of 0.
    if (context != null) {
      ThemeManager themeManager = ThemeManager.getInstance(context.getApplicationContext());
      if (themeManager != null) {
        themeColor = themeManager.getThemeColor();
      } else {
        themeColor = context.getResources().getColor(R.color.toolbar_bg);
      }
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
    // Clicks report this stored position. It is the position at bind time, so it is refreshed only
    // when the row is rebound.
    holder.position = position;
    StudyRecord record = records.get(position);

    holder.timeStampsView.setText(record.getTimeStamps());
    holder.numView.setText(record.getNum() + "");

    // Duration is in milliseconds. For 90000 ms, dur is 90, which is over 60, so 90/60 = 1.5
    // rounds to "2m". For 45500 ms, dur is 45.5, which rounds to "46s". Exactly 60 s falls into
    // the seconds branch and shows "60s".
    float dur = ((float) record.getDuration()) / 1000;
    String durStr;
    if (dur > 60) {
      durStr = Math.round(dur / 60 * 100 / 100) + "m";
    } else {
      durStr = Math.round(dur * 100 / 100) + "s";
    }
    holder.durationView.setText(durStr);
  }

  @NonNull
  @Override
  public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    @SuppressLint("InflateParams")
    View view = LayoutInflater.from(parent.getContext()).inflate(com.leo.kang.cetfour.R.layout.learning_record_item_view, null);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    view.setLayoutParams(layoutParams);
    return new RecordViewHolder(context, view);
  }

  @Override
  public int getItemCount() {
    return records.size();
  }

  @Override
  public long getItemId(int position) {
    // Item ids are stable only while each record's hashCode stays the same. Records with equal
    // hashes produce equal ids.
    return records.get(position).hashCode();
  }

  public class RecordViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public Context context;
    public TextView timeStampsView;
    public TextView durationView;
    public TextView numView;
    public View itemView;
    public int position;

    public RecordViewHolder(Context context, View itemView) {
      super(itemView);
      this.context = context;
      timeStampsView = (TextView) findView(com.leo.kang.cetfour.R.id.tvTimeStamps);
      numView = (TextView) findView(com.leo.kang.cetfour.R.id.tvNum);
      durationView = (TextView) findView(com.leo.kang.cetfour.R.id.tvDuration);
      itemView.setOnClickListener(this);
      itemView.setOnLongClickListener(this);
      this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
      if (listener != null) {
        listener.onItemClick(position);
      }
    }

    @Override
    public boolean onLongClick(View v) {
      // Returns the listener's answer. Without a listener it returns false, so the long-press is
      // not consumed.
      if (listener != null) {
        return listener.onItemLongClick(position);
      }
      return false;
    }
  }

  /**
   * This is null until setListener is called. Holders read it when a click happens, so a listener
   * set after binding still receives events.
   */
  private CardClickListener listener;

  public void setListener(CardClickListener cardClickListener) {
    listener = cardClickListener;
  }
}
