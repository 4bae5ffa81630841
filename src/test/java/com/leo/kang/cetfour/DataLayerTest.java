/*
 * Robolectric tests of the data access singletons over the word database. They cover letter scopes
 * and words by letter, translation import by row id, the new-word flag, daily learning records and
 * the study plan. They also cover phrase import, stored push messages, the word test's score and
 * wrong ids, and re-extraction of a deleted database through the provider. Asserts rest on counts
 * in the shipped data, such as 3405 words in all and 156 under B.
 */
package com.leo.kang.cetfour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.leo.kang.cetfour.card.modles.ListenCardInfo;
import com.leo.kang.cetfour.data.ListenInfo;
import com.leo.kang.cetfour.provider.Cet4Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import unnamed.Cet4Database;
import unnamed.CetFourContract;
import unnamed.ListenInfoRepository;
import unnamed.PushStatsHelper;
import unnamed.StorageUtil;
import unnamed.StudyPlan;
import unnamed.StudyPlanManager;
import unnamed.StudyRecordDao;
import unnamed.TestQuestion;
import unnamed.Word;
import unnamed.WordDatabase;
import unnamed.WordTestManager;

/**
 * The word database as the app opens it: the provider from the manifest, the asset database and
 * the data access classes over it.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Test
    public void letterGridOpensTheLetterWordsWithTheirSentences() {
        List<Map<String, Object>> letters = WordDatabase.getInstance().getLetterScopes();
        // Scopes are maps keyed by "letter", and the first must be A.
        assertEquals("A", letters.get(0).get("letter"));
        List<Word> words = WordDatabase.getInstance().getWordsByLetter("B");
        assertEquals(156, words.size());
        for (Word word : words) {
            assertTrue(word.english.startsWith("b"));
            // Each word's first example must carry a <b> tag in its English text and a non-empty
            // Chinese line.
            assertTrue(word.firstItem.english.contains("<b>"));
            assertFalse(word.firstItem.chinese.isEmpty());
        }
    }

    @Test
    public void wordNumberIsReadThroughTheIdsShuffledAtAppStart() {
        // The first shuffled id must resolve to abandon, so this depends on the order
        // PushStatsHelper.shuffledIds has once the app has started.
        assertEquals("abandon", WordDatabase.getInstance().getWordDetail(PushStatsHelper.shuffledIds.get(0)).english);
    }

    @Test
    public void importWritesTranslationsAndSentencesByRowId() {
        WordDatabase db = WordDatabase.getInstance();
        // Before the import at least one word lacks a translation; once every word is written,
        // none may.
        assertTrue(db.hasUntranslated());
        List<Word> words = db.getAllWords();
        ContentValues[] values = new ContentValues[words.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = new ContentValues();
            // Each row is keyed by the word's id, and zh and sentence2 derive from it; for
            // example, id 3 gets 译3 and a sentence whose en is s3.
            values[i].put("id", words.get(i).id);
            values[i].put("zh", "译" + words.get(i).id);
            values[i].put("sentence2", "[{\"en\":\"s" + words.get(i).id + "\",\"zh\":\"句\"}]");
        }
        // insertWords must report one written row per value.
        assertEquals(values.length, db.insertWords(values));
        assertEquals("译3", db.getWordWithZh("3").chinese);
        assertEquals("s3", db.getSentences("3").sentences.get(0).en);
        assertFalse(db.hasUntranslated());
    }

    @Test
    public void newWordFlagAddsAndRemovesTheWord() {
        WordDatabase db = WordDatabase.getInstance();
        // Flag 1 makes word 5 the first new word; flag 0 removes it and leaves the list empty.
        db.updateNewWordFlag("5", "1");
        assertEquals("5", db.getNewWords().get(0).id);
        db.updateNewWordFlag("5", "0");
        assertTrue(db.getNewWords().isEmpty());
    }

    @Test
    public void learningRecordsKeepOneRowPerDay() {
        StudyRecordDao dao = StudyRecordDao.getInstance();
        // The second save for the same day replaces 5 and 1000 with 12 and 4000, so two days give
        // two rows, and the later day comes first among recent records.
        dao.saveRecord(5, 1000, "2024-05-01");
        dao.saveRecord(12, 4000, "2024-05-01");
        dao.saveRecord(3, 500, "2024-05-02");
        assertEquals(12, dao.getNumByTimeStamps("2024-05-01"));
        assertEquals(4000, dao.getDurationByTimeStamps("2024-05-01"));
        assertEquals(2, dao.getRecordCount());
        assertEquals("2024-05-02", dao.getRecentRecords(7).get(0).getTimeStamps());
    }

    @Test
    public void studyPlanIsInsertedReadAndUpdated() {
        StudyPlanManager plans = StudyPlanManager.getInstance();
        // Type 0 has no plan before the insert. Read back, the plan must carry the updated
        // complete count and the stored completion time, while type 1 still has none.
        assertFalse(plans.hasPlan(0));
        StudyPlan plan = new StudyPlan();
        plan.setDayWordCount(34);
        plan.setTotalWordCount(3405);
        plan.setCompleteTime(123456789L);
        plans.insertPlan(plan);
        plan.setCompleteWordCount(20);
        plans.updatePlan(plan);
        StudyPlan read = plans.getPlan(0);
        assertEquals(34, read.getDayWordCount());
        assertEquals(20, read.getCompleteWordCount());
        assertEquals(123456789L, read.getCompleteTime());
        assertFalse(plans.hasPlan(1));
    }

    @Test
    public void phrasesAreImportedOnce() {
        // The phrase asset is copied first; importing twice still leaves 10 sentences, so the
        // second import adds none, and the first keeps its trailing space.
        StorageUtil.copyAssetFile(BaseApp.instance, "word_phrase.json");
        Cet4Database.getInstance().importPhrases();
        Cet4Database.getInstance().importPhrases();
        assertEquals(10, Cet4Database.getInstance().getSentences().size());
        assertEquals("give up ", Cet4Database.getInstance().getSentences().get(0).en);
        assertEquals("放弃", Cet4Database.getInstance().getSentences().get(0).zh);
    }

    @Test
    public void pushMessageIsStoredOnceByItsIdAndUpdated() {
        ListenInfo info = new ListenInfo();
        info.title = "old";
        info.url = "http://localhost/a";
        info.image_url = "http://localhost/a.png";
        info.uniq_id = "msg1";
        // Saving twice with the same uniq_id keeps one card, which carries the second title.
        ListenInfoRepository.getInstance().saveListenInfo(info);
        info.title = "new";
        ListenInfoRepository.getInstance().saveListenInfo(info);
        List<ListenCardInfo> cards = ListenInfoRepository.getInstance().getCardInfosByCategory(0, 0);
        assertEquals(1, cards.size());
        assertEquals("new", cards.get(0).title);
    }

    @Test
    public void wordTestScoresRightAnswersAndListsWrongOnes() {
        WordTestManager tests = WordTestManager.getInstance();
        TestQuestion question = tests.loadQuestion("7");
        int[] options = {question.option0Id, question.option1Id, question.option2Id, question.option3Id};
        // Picks an option other than 7, the right answer: option 0, or option 1 when option 0 is
        // 7.
        int wrong = options[0] == 7 ? options[1] : options[0];
        // A wrong answer lists word 7 as an error and scores 0; answering 7 afterwards overwrites
        // it, clears the error and scores 1.
        tests.recordAnswer("7", String.valueOf(wrong));
        assertEquals(List.of("7"), tests.loadErrorWordIds());
        assertEquals(0, tests.getScore());
        tests.recordAnswer("7", "7");
        assertTrue(tests.loadErrorWordIds().isEmpty());
        assertEquals(1, tests.getScore());
        assertEquals(7, tests.loadQuestion("7").answeredId);
    }

    @Test
    public void databaseMissingBesideTheCopiedArchiveIsExtractedAgain() {
        // Reading all words first makes sure the database file exists; after it is deleted, a new
        // provider's import query must extract it again and return all 3405 rows.
        assertEquals(3405, WordDatabase.getInstance().getAllWords().size());
        assertTrue(BaseApp.instance.getDatabasePath("cet_four_word_8.db").delete());
        Cursor words = Robolectric.setupContentProvider(Cet4Provider.class)
                .query(CetFourContract.Words.IMPORT_CONTENT_URI, null, null, null, null);
        assertEquals(3405, words.getCount());
        words.close();
    }
}
