/*
 * Turns the search box into a prefix search over the dictionary table through the content
 * provider, and opens the chosen word. Each keystroke runs the filter query. Choosing a row copies
 * its English word into the box, and showWord looks that word up in WordDatabase to choose between
 * a toast and the word card.
 */
package com.leo.kang.cetfour;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.leo.kang.cetfour.view.ClearAutoCompleteTextView;

import unnamed.CetFourContract;
import unnamed.Word;
import unnamed.WordDatabase;
import unnamed.WordDetailFragment;

/**
 * Word search over the dictionary: typing shows the words that start with the text, with their
 * meaning; choosing a CET-4 word shows its word card, any other word its meaning.
 */
public class SearchActivity extends AppCompatActivity {
    public ClearAutoCompleteTextView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchView = findViewById(R.id.etSearch);
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
                new String[]{"english", "chinese"}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
        // Column 1 of the query is english (0 is _id), so picking a suggestion fills the box with
        // the English word that showWord then reads back.
        adapter.setCursorToStringConverter(cursor -> cursor.getString(1));
        // The _id alias is required by the cursor adapter. Typing "ab" matches every word that
        // begins with ab, highest search_weight first.
        adapter.setFilterQueryProvider(text -> getContentResolver().query(CetFourContract.Dictionary.CONTENT_URI,
                new String[]{"rowid AS _id", "english", "chinese"}, "english LIKE ?",
                new String[]{text + "%"}, "search_weight DESC"));
        searchView.setAdapter(adapter);
        searchView.setOnItemClickListener((parent, view, position, id) -> showWord(searchView.getText().toString()));
    }

    public void showWord(String english) {
        Word word = WordDatabase.getInstance().findWordByEnglish(english);
        if (TextUtils.isEmpty(word.cet4RowId)) {
            Toast.makeText(this, english + " " + word.chinese, Toast.LENGTH_LONG).show();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_layout, WordDetailFragment.newInstance(word.cet4RowId, null)).commit();
        }
    }
}
