/*
 * Shows the example sentences for one word row. The row id from the arguments is looked up on a
 * background task, and the result fills the title and a list with dividers. The task shows a
 * loading layout before the query and hides it afterwards, then stores the sentences in a field
 * that both the adapter and the click listener read. Tapping a sentence speaks its English text
 * through the inherited voice method.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.kang.cetfour.R;
import com.leo.kang.cetfour.data.Cet4Sentence;
import com.leo.kang.task.AbsTask;

import java.util.List;

public class SentenceFragment extends WordVoiceFragment {
    public PhraseAdapter adapter;

    public RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;

    public LinearLayout loadingLayout;

    public List<Cet4Sentence> sentences;

    public TextView titleView;

    public ImageButton backButton;

    /**
     * The row id travels in the arguments so that onCreateView can read it back.
     */
    public static SentenceFragment newInstance(String rowId) {
        SentenceFragment fragment = new SentenceFragment();
        final Bundle args = new Bundle();
        args.putString("rowId", rowId);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Does nothing when the list is null or empty; otherwise it builds a new adapter around the
     * word and the sentences and attaches the shared item listener.
     */
    public void showSentences(String word) {
        if (sentences != null && sentences.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new PhraseAdapter(context, word, sentences);
            adapter.setHasStableIds(true);
            adapter.setOnPhraseItemListener(itemListener);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();

        final View view = getRootView(container, R.layout.recyclerview_fragment);
        final ViewStub viewStub = findViewById(R.id.viewstub);
        // The stub is inflated before the lookups below, so views inside its layout exist when
        // they run.
        viewStub.inflate();

        titleView = findViewById(R.id.tvTitle);
        backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Pops the fragment back stack at once, leaving this screen.
                getFragmentManager().popBackStackImmediate();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        loadingLayout = findViewById(R.id.loadingPbLayout);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        // just get the words from db.
        final String rowId = getArguments().getString("rowId");
        // The row id is the first argument, and doInBackground reads only rowIds[0].
        new LoadSentencesTask().execute(rowId);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Assigned at construction, so it is already set when showSentences passes it to an adapter;
     * the position indexes the current sentences list.
     */
    public CardClickListener itemListener = new CardClickListener() {
        @Override public void onItemClick(int position) {
            final Cet4Sentence sentence = sentences.get(position);
            handleWordClick(SentenceFragment.this, sentence.en);
        }

        @Override public boolean onItemLongClick(int position) {
            return false;
        }
    };

    public static void handleWordClick(SentenceFragment fragment, String sentence) {
        fragment.playSentenceVoice(sentence);
    }

    public class LoadSentencesTask extends AbsTask<String, Integer, Word> {
        @Override public void onPreExecute() {
            super.onPreExecute();
            // Makes the loading layout visible before the query; onPostExecute hides it again.
            loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override public Word doInBackground(String... rowIds) {
            return WordDatabase.getInstance().getSentences(rowIds[0]);
        }

        @Override public void onPostExecute(Word result) {
            super.onPostExecute(result);
            loadingLayout.setVisibility(View.GONE);
            // The field is stored first because showSentences and the click listener both read it.
            sentences = result.sentences;
            if (titleView != null) {
                titleView.setText(result.english);
            }
            showSentences(result.english);
        }
    }
}
