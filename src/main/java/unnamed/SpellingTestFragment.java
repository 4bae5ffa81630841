/*
 * Runs a spelling quiz over a shuffled word list. For each entry, loadWordQuiz fetches the word,
 * shows its Chinese text, its symbol and a row of blanks, and fills a five-column grid with
 * shuffled letter tiles followed by an enter tile. Tapping a tile fills the leftmost blank and
 * pushes the tile's position onto positionStack; the delete button pops that position, re-enables
 * the tile and blanks its letter again. The fields typed, positionStack and letters must stay in
 * step, and loadWordQuiz resets all three. The enter tile checks the answer, and wordIndex is
 * saved to preferences when the view is destroyed or hidden.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.kang.cetfour.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Stack;

public class SpellingTestFragment extends WordVoiceFragment implements CardClickListener, View.OnClickListener {


    /**
     * Pool of uppercase letters for filler tiles, which are lower-cased when added.
     * generateLetters relies on its 26 distinct entries.
     */
    private final static char[] ALPHABET = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
            'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    public final static String KEY_SPELLING = "key_speeling";

    public RecyclerView recyclerView;
    public Button previousButton;
    public Button nextButton;
    public TextView wordView;
    public ImageButton deleteButton;
    public TextView chineseView;
    public TextView correctView;
    public Button addOrDeleteButton;
    public TextView symbolView;

    /**
     * Read once in onCreateView from key_word_test_btn_sound, default true. playSound checks it
     * before every effect.
     */
    private boolean soundEnabled;
    public LetterAdapter adapter;
    public List<LetterTile> letters = Collections.EMPTY_LIST;
    public GridLayoutManager gridLayoutManager;
    /**
     * Grid positions of the tiles used so far, in typing order. Its size never exceeds the word
     * length.
     */
    public Stack<Integer> positionStack = new Stack<>();
    /**
     * Answer shown in wordView. It starts as one "_" per letter with spaces between, and each
     * typed letter replaces the first blank and drops one space. For "cat": "_ _ _" becomes "c_
     * _", then "ca_", then "cat".
     */
    public String typed = "";
    public String targetWord = "childGridView";
    public int wordIndex;
    public List<String> wordList;

    public SpellingTestFragment() {
    }

    public static SpellingTestFragment newInstance() {
        return new SpellingTestFragment();
    }

    @Override
    public void playSound(int type) {
        if (this.soundEnabled) {
            super.playSound(type);
        }
    }

    public void loadWordQuiz() {
        // Hides the answer that a previous wrong attempt revealed.
        correctView.setVisibility(View.GONE);
        Word word = WordDatabase.getInstance().getWordWithZh(this.wordList.get(wordIndex));
        targetWord = word.english;
        String added = word.isnewword;
        // A flag of "1" means the word is already in the list, so the button offers removal.
        if ("1".equals(added)) {
            addOrDeleteButton.setText("删除生词");
        } else {
            addOrDeleteButton.setText("添加生词");
        }

        StringBuilder buffer = new StringBuilder(this.targetWord.length() * 3 - 2);
        for (int i = 0; i < targetWord.length(); i++) {
            if (i != 0) {
                buffer.append(" ");
            }
            buffer.append("_");
        }
        typed = buffer.toString();
        // A new word starts with no used tiles, so the undo stack is cleared together with the
        // answer.
        positionStack.clear();
        wordView.setText(buffer.toString());
        chineseView.setText(word.chinese);
        symbolView.setText(word.symbol);

        // At least 14 letter tiles: the word's letters plus random fillers, then the enter key
        letters = new ArrayList<>();
        char[] target = targetWord.toCharArray();
        // A 5-letter word gets 9 fillers, giving 14 letter tiles plus enter, three full rows of
        // five. A word of 14 or more letters gets no fillers. Fillers are distinct from each other
        // but may repeat letters of the word.
        char[] fillers = generateLetters(Math.max(14 - targetWord.length(), 0));
        for (int i = 0; i < target.length; i++) {
            letters.add(new LetterTile(String.valueOf(target[i]).toLowerCase(), true));
        }
        for (int i = 0; i < fillers.length; i++) {
            letters.add(new LetterTile(String.valueOf(fillers[i]).toLowerCase(), true));
        }
        // With a fixed seed, lists of the same size are always permuted the same way, so a given
        // word length always gets the same arrangement of insertion slots.
        long seed = Integer.MAX_VALUE;
        Collections.shuffle(letters, new Random(seed));

        // The enter tile is added after the shuffle so that it always sits last, which onItemClick
        // depends on.
        letters.add(new LetterTile(getString(R.string.enter_key), true));
        recyclerView.setVisibility(View.VISIBLE);
        // A new adapter is built for each word, so every tile starts enabled.
        adapter = new LetterAdapter(context, letters);
        adapter.setHasStableIds(true);
        adapter.setCardClickListener(this);
        recyclerView.setHasFixedSize(true);

        gridLayoutManager = new GridLayoutManager(context, 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    // picks distinct random letters
    public char[] generateLetters(int length) {
        char[] result = new char[length];
        int index = 0;
        // length must not exceed 26 or this loop never ends; loadWordQuiz passes at most 14.
        while (index < length) {
            int position = (int) (Math.random() * ALPHABET.length);
            char letter = ALPHABET[position];
            boolean duplicate = false;
            int i;
            for (i = 0; i < length; i++) {
                if (result[i] == letter) {
                    duplicate = true;
                    break;
                }
            }
            if (!duplicate) {
                result[index] = letter;
                index++;
            }

        }
        return result;
    }

    @Override
    public void onItemClick(int position) {
        // The last tile is the enter tile. It checks the answer only after every blank has been
        // filled.
        if (position == letters.size() - 1) {
            if (!this.typed.contains("_")) {
                // The enter tile is disabled after each check, so an unchanged answer can't be
                // submitted twice; deleting a letter or loading a new word enables it again.
                letters.get(position).enabled = false;
                adapter.notifyItemChanged(position);
                // Tiles are lower-case, so the comparison ignores case against the stored word.
                if (targetWord.equalsIgnoreCase(typed)) {
                    playSound(1);
                    // Moving past the last word wraps to the first.
                    if (++wordIndex == wordList.size()) {
                        wordIndex = 0;
                    }
                    loadWordQuiz();
                } else {
                    playSound(2);
                    correctView.setVisibility(View.VISIBLE);
                    correctView.setText(targetWord);
                }
            }

        } else { // a character
            playSound(3);
            String letter = letters.get(position).letter;
            // Once no blank is left, both replacements change nothing, so extra taps leave typed
            // unchanged.
            this.typed = this.typed.replaceFirst("_", letter).replaceFirst(" ", "").toLowerCase();
            wordView.setText(this.typed);

            // When the stack already holds one position per letter, the tile is neither pushed nor
            // disabled, which keeps the stack in step with typed.
            if (positionStack.size() != targetWord.length()) {
                positionStack.push(position);
                letters.get(position).enabled = false;
                adapter.notifyItemChanged(position);
                Logger.debug("stack=" + letter);
            }
        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPrevious:
                // Both buttons wrap around the list and discard any partial answer by reloading.
                --wordIndex;
                if (wordIndex < 0) {
                    wordIndex = wordList.size() - 1;
                }
                loadWordQuiz();
                break;
            case R.id.btnNext:
                ++wordIndex;
                if (wordIndex >= wordList.size()) {
                    wordIndex = 0;
                }
                loadWordQuiz();
                break;
            case R.id.btnDel:
                if (!positionStack.isEmpty()) {
                    // Reversing lets replaceFirst hit the last occurrence of the popped letter,
                    // which is the latest one typed because letters fill from the left. For "cat"
                    // with 't' popped, "tac" becomes "_ ac", reversed to "ca _", and typing x next
                    // gives "cax".
                    String reversed = new StringBuilder(typed).reverse().toString();
                    int position = positionStack.pop();
                    letters.get(position).enabled = true;
                    adapter.notifyItemChanged(position);
                    // The enter tile, turned off by a wrong answer, takes the corrected one.
                    letters.get(letters.size() - 1).enabled = true;
                    adapter.notifyItemChanged(letters.size() - 1);
                    typed = reversed.replaceFirst(letters.get(position).letter.toLowerCase(), "_ ");
                    typed = new StringBuilder(typed).reverse().toString();
                    wordView.setText(typed);
                    Logger.debug("stack.pop()=" + position);
                }
                break;
            case R.id.btnAddOrDelete:
                // The current label decides the direction: removing writes flag "0", adding writes
                // "1", and the label then flips to match.
                String text = addOrDeleteButton.getText().toString();
                String label = "添加生词";
                if ("删除生词".equals(text)) {
                    WordDatabase.getInstance().updateNewWordFlag(wordList.get(wordIndex), "0");
                } else {
                    label = "删除生词";
                    WordDatabase.getInstance().updateNewWordFlag(wordList.get(wordIndex), "1");
                }
                addOrDeleteButton.setText(label);
                break;
            case R.id.tvSymbol:
                playWordVoice(targetWord.trim());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        soundEnabled = Prefs.getBoolean2("key_word_test_btn_sound", true);

        wordList = WordDatabase.getInstance().buildNumberList();
        // A fixed seed turns the same list from buildNumberList into the same order on every
        // launch, so the restored wordIndex finds the same word again.
        Collections.shuffle(wordList, new Random(Integer.MAX_VALUE));

        View rootView = getRootView(container, R.layout.layout_word_speeling);
        setActionBarTitle("单词拼写测试");
        wordView = findViewById(R.id.tvWord);
        chineseView = findViewById(R.id.tvChinese);
        correctView = findViewById(R.id.tvCorrect);
        symbolView = findViewById(R.id.tvSymbol);
        symbolView.setOnClickListener(this);

        wordIndex = Prefs.getInt2(KEY_SPELLING, 0);
        previousButton = findViewById(R.id.btnPrevious);
        previousButton.setOnClickListener(this);
        nextButton = findViewById(R.id.btnNext);
        nextButton.setOnClickListener(this);
        deleteButton = findViewById(R.id.btnDel);
        deleteButton.setOnClickListener(this);
        addOrDeleteButton = findViewById(R.id.btnAddOrDelete);
        addOrDeleteButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        // Runs after all view lookups and after wordIndex is restored, because it writes to those
        // views and indexes wordList with wordIndex.
        loadWordQuiz();
        initSoundPool();
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Saves progress so the next onCreateView resumes at this word.
        Prefs.putInt2(KEY_SPELLING, wordIndex);
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug("AllVocabularyFragment.setUserVisibleHint()" + isVisibleToUser);
        // Acts only when rootInflated is set. Hiding the page saves wordIndex, just as
        // onDestroyView does.
        if (rootInflated) {
            if (isVisibleToUser) {
                recyclerView.scrollToPosition(Prefs.getInt2(KEY_SPELLING, 0));
            } else {
                Prefs.putInt2(KEY_SPELLING, wordIndex);
            }

        }
    }
}
