/*
 * Describes the WordOfTheDay entity to the store: its names, entity id, twelve properties, how to
 * read an object's id and how to create a cursor. The store reaches it through the __INSTANCE
 * object registered in MyObjectBox. WordOfTheDayCursor reads its property ids from the Property
 * fields here.
 */
package com.mivinia.englishdaily.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class WordOfTheDay_ implements EntityInfo<WordOfTheDay> {
    public static final String __DB_NAME = "WordOfTheDay";

    /**
     * This matches the entity id 1 declared in the model built by MyObjectBox.
     */
    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "WordOfTheDay";

    public static final Class<WordOfTheDay> __ENTITY_CLASS = WordOfTheDay.class;

    /**
     * The store uses this factory to create a WordOfTheDayCursor for a transaction.
     */
    public static final CursorFactory<WordOfTheDay> __CURSOR_FACTORY = new WordOfTheDayCursor.Factory();

    @Internal
    static final WordOfTheDayIdGetter __ID_GETTER = new WordOfTheDayIdGetter();

    /**
     * The first number is the property's position in __ALL_PROPERTIES. The second is its id in the
     * model, 1 to 12 as in MyObjectBox. Only ID is flagged as the id property.
     */
    public static final Property ID = new Property(0, 1, Long.class, "ID", true, "ID");

    public static final Property word = new Property(1, 2, String.class, "word");

    public static final Property date = new Property(2, 3, String.class, "date");

    public static final Property pronunciation = new Property(3, 4, String.class, "pronunciation");

    public static final Property partOfSpeech = new Property(4, 5, String.class, "partOfSpeech");

    public static final Property definition = new Property(5, 6, String.class, "definition");

    public static final Property examples = new Property(6, 7, String.class, "examples");

    public static final Property synonyms = new Property(7, 8, String.class, "synonyms");

    public static final Property frequency = new Property(8, 9, String.class, "frequency");

    public static final Property likeCount = new Property(9, 10, Long.class, "likeCount");

    public static final Property timestamp = new Property(10, 11, String.class, "timestamp");

    public static final Property liked = new Property(11, 12, boolean.class, "liked");

    /**
     * The array order follows each Property's first number, 0 to 11.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
            ID,
            word,
            date,
            pronunciation,
            partOfSpeech,
            definition,
            examples,
            synonyms,
            frequency,
            likeCount,
            timestamp,
            liked
    };

    public static final Property __ID_PROPERTY = ID;

    public static final WordOfTheDay_ __INSTANCE = new WordOfTheDay_();

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<WordOfTheDay> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<WordOfTheDay> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<WordOfTheDay> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class WordOfTheDayIdGetter implements IdGetter<WordOfTheDay> {
        @Override
        public long getId(WordOfTheDay object) {
            Long id = object.getID();
            return id != null ? id : 0;
        }
    }
}
