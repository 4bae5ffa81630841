/*
 * onCreateView sets up the list views, reads the optional word argument and starts a task that
 * loads the phrases from the database. onPostExecute stores the result in phrases and picks the
 * adapter. The tap listener reads the same phrases field, so taps only play once the task has
 * finished with a non-null result. Without a word the plain adapter lists every sentence; with a
 * word the phrase adapter also gets the word.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.kang.cetfour.R;
import com.leo.kang.cetfour.data.Cet4Sentence;
import com.leo.kang.task.AbsTask;

import java.util.List;

/**
 * The phrase list: all phrases, or with a word argument the phrases of that word with the word
 * highlighted. A tap plays the phrase.
 */
public class SentenceListFragment extends WordVoiceFragment {
    public RecyclerView recyclerView;
    public LinearLayout loadingLayout;
    public TextView titleView;
    /**
     * Set only in onPostExecute; it stays null until the load finishes, or when the load returns
     * null.
     */
    public List<Cet4Sentence> phrases;
    /**
     * Null or empty means the full list; otherwise it is the word whose phrases are shown and
     * highlighted.
     */
    public String word;

    public static SentenceListFragment newInstance() {
        return new SentenceListFragment();
    }

    /**
     * newInstance sets no arguments, and onCreateView reads that as the full list.
     */
    public static SentenceListFragment newInstanceForWord(String word) {
        SentenceListFragment fragment = new SentenceListFragment();
        Bundle args = new Bundle();
        args.putString("word", word);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shared by both adapter types. The position indexes phrases, so a tap plays the English text
     * of that row.
     */
    public CardClickListener itemListener = new CardClickListener() {
        @Override
        public void onItemClick(int position) {
            playSentenceVoice(phrases.get(position).en);
        }

        @Override
        public boolean onItemLongClick(int position) {
            // Returning false leaves long presses unhandled.
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getRootView(container, R.layout.recyclerview_fragment);
        ((ViewStub) findViewById(R.id.viewstub)).inflate();
        titleView = findViewById(R.id.tvTitle);
        // Back pops this fragment off the back stack at once.
        findViewById(R.id.btnBack).setOnClickListener(v -> getFragmentManager().popBackStackImmediate());
        loadingLayout = findViewById(R.id.loadingPbLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // getArguments is null for a fragment made with newInstance, so the check is needed before
        // reading the word.
        word = getArguments() == null ? null : getArguments().getString("word");
        titleView.setText(TextUtils.isEmpty(word) ? "常用短语" : word);

        // doInBackground runs the database query, kept apart from the view changes in onPreExecute
        // and onPostExecute.
        new AbsTask<Void, Void, List<Cet4Sentence>>() {
            @Override
            public void onPreExecute() {
                loadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public List<Cet4Sentence> doInBackground(Void... params) {
                // The word decides the query: all sentences, or only the phrases found for that
                // word.
                return TextUtils.isEmpty(word) ? Cet4Database.getInstance().getSentences()
                        : Cet4Database.getInstance().findPhrases(word);
            }

            @Override
            public void onPostExecute(List<Cet4Sentence> result) {
                // The spinner is hidden before the null check, so a null result leaves an empty
                // list with no loading sign.
                loadingLayout.setVisibility(View.GONE);
                phrases = result;
                if (phrases == null) {
                    return;
                }
                // Tested again because the two adapters take different constructor arguments and
                // different listener setters.
                if (TextUtils.isEmpty(word)) {
                    PlainPhraseAdapter adapter = new PlainPhraseAdapter(context, phrases);
                    adapter.setListener(itemListener);
                    recyclerView.setAdapter(adapter);
                } else {
                    PhraseAdapter adapter = new PhraseAdapter(context, word, phrases);
                    adapter.setOnPhraseItemListener(itemListener);
                    recyclerView.setAdapter(adapter);
                }
            }
        }.execute();
        return view;
    }
}
