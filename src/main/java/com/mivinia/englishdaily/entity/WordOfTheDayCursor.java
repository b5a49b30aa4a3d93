/*
 * Writes WordOfTheDay objects into the store through a native cursor. put() reads each field from
 * the entity, passes the strings and numbers to the cursor in three collect calls, and writes the
 * id the store returns back into the entity. Property ids come from WordOfTheDay_, and the nested
 * Factory lets that metadata class create a cursor for a transaction.
 */
package com.mivinia.englishdaily.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class WordOfTheDayCursor extends Cursor<WordOfTheDay> {
    private static final WordOfTheDay_.WordOfTheDayIdGetter ID_GETTER = WordOfTheDay_.__ID_GETTER;

    /**
     * These property ids are cached here; put() passes them so the store knows which property each
     * value belongs to.
     */
    private static final int __ID_word = WordOfTheDay_.word.id;
    private static final int __ID_date = WordOfTheDay_.date.id;
    private static final int __ID_pronunciation = WordOfTheDay_.pronunciation.id;
    private static final int __ID_partOfSpeech = WordOfTheDay_.partOfSpeech.id;
    private static final int __ID_definition = WordOfTheDay_.definition.id;
    private static final int __ID_examples = WordOfTheDay_.examples.id;
    private static final int __ID_synonyms = WordOfTheDay_.synonyms.id;
    private static final int __ID_frequency = WordOfTheDay_.frequency.id;
    private static final int __ID_likeCount = WordOfTheDay_.likeCount.id;
    private static final int __ID_timestamp = WordOfTheDay_.timestamp.id;
    private static final int __ID_liked = WordOfTheDay_.liked.id;

    public WordOfTheDayCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WordOfTheDay_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(WordOfTheDay entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(WordOfTheDay entity) {
        String word = entity.getWord();
        // A null field passes id 0 instead of its property id, so that slot is skipped and nothing
        // is stored for it. For example, a null word leaves __id1 at 0.
        int __id1 = word != null ? __ID_word : 0;
        String date = entity.getDate();
        int __id2 = date != null ? __ID_date : 0;
        String pronunciation = entity.getPronunciation();
        int __id3 = pronunciation != null ? __ID_pronunciation : 0;
        String partOfSpeech = entity.getPartOfSpeech();
        int __id4 = partOfSpeech != null ? __ID_partOfSpeech : 0;

        // The first collect call carries PUT_FLAG_FIRST and the last carries PUT_FLAG_COMPLETE,
        // with 0 for the middle one. The three calls form one write and must stay in this order.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, word, __id2, date, __id3, pronunciation, __id4, partOfSpeech);

        String definition = entity.getDefinition();
        int __id5 = definition != null ? __ID_definition : 0;
        String examples = entity.getExamples();
        int __id6 = examples != null ? __ID_examples : 0;
        String synonyms = entity.getSynonyms();
        int __id7 = synonyms != null ? __ID_synonyms : 0;
        String frequency = entity.getFrequency();
        int __id8 = frequency != null ? __ID_frequency : 0;
        collect400000(cursor, 0, 0,
                __id5, definition, __id6, examples, __id7, synonyms, __id8, frequency);

        Long ID = entity.getID();
        String timestamp = entity.getTimestamp();
        int __id10 = timestamp != null ? __ID_timestamp : 0;
        Long likeCount = entity.getLikeCount();
        int __id9 = likeCount != null ? __ID_likeCount : 0;
        // A null ID is sent as 0, which asks the store to assign a new id; any other ID writes the
        // object under that id. liked is always written, as 1 or 0, while a null likeCount is
        // skipped like the strings. Unused slots pass id 0.
        long __assignedId = collect313311(cursor, ID != null ? ID : 0, PUT_FLAG_COMPLETE,
                __id10, timestamp, 0, null, 0, null, 0, null,
                __id9, __id9 != 0 ? likeCount : 0, __ID_liked, entity.isLiked() ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0f, 0, 0);
        // The assigned id is copied into the entity, so a later put of the same object carries
        // that id instead of 0.
        entity.setID(__assignedId);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<WordOfTheDay> {
        @Override
        public Cursor<WordOfTheDay> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new WordOfTheDayCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
