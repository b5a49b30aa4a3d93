/*
 * Holds one day's word as an ObjectBox entity, which the shown code also fills from a Firebase
 * snapshot with getValue. Firebase matches the snapshot's child names to these fields, while date
 * and likeCount are set separately by SyncFavorites. getExamplesList and getSynonymsList turn the
 * delimited strings into trimmed lists through the shared split helper.
 */
package com.mivinia.englishdaily.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

import java.util.ArrayList;
import java.util.List;

/**
 * A word of the day, as read from the database and kept as a favorite; field names match the
 * property names in WordOfTheDay_. Synonyms are stored comma-separated, examples separated by ";".
 */
@Entity
public class WordOfTheDay {
    /**
     * ObjectBox treats a null or zero ID as a new object and assigns one on put.
     */
    @Id
    private Long ID;
    private String word;
    /**
     * Indexed because favourites are looked up by date with equal queries. The date is the
     * yyyy-MM-dd key of the word's node.
     */
    @Index
    private String date;
    private String pronunciation;
    private String partOfSpeech;
    private String definition;
    private String examples;
    private String synonyms;
    private String frequency;
    /**
     * Boxed, so it stays null until set. SyncFavorites sets it to the number of likingUIDs
     * children.
     */
    private Long likeCount;
    private String timestamp;
    /**
     * SyncFavorites sets this to true for every word it restores.
     */
    private boolean liked;

    /**
     * Firebase's getValue(Class) and ObjectBox both build instances through a no-argument
     * constructor.
     */
    public WordOfTheDay() {
    }

    /** The examples split at ";" and trimmed; empty when there are none. */
    public List<String> getExamplesList() {
        return split(examples, ";");
    }

    /** The synonyms split at "," and trimmed: "bold,brave" gives [bold, brave]. */
    public List<String> getSynonymsList() {
        return split(synonyms, ",");
    }

    private static List<String> split(String value, String separator) {
        List<String> list = new ArrayList<>();
        // Null, empty or whitespace-only input gives an empty list rather than a list holding one
        // empty string.
        if (value != null && !value.trim().isEmpty()) {
            // String.split takes a regex, but ";" and "," have no special meaning in one. Trailing
            // empty parts are dropped, while inner ones stay: "a;;b" gives [a, , b]. "first Brave;
            // second Brave" gives [first Brave, second Brave].
            for (String part : value.split(separator)) {
                list.add(part.trim());
            }
        }
        return list;
    }

    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public String getPartOfSpeech() {
        return partOfSpeech;
    }

    public void setPartOfSpeech(String partOfSpeech) {
        this.partOfSpeech = partOfSpeech;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getExamples() {
        return examples;
    }

    public void setExamples(String examples) {
        this.examples = examples;
    }

    public String getSynonyms() {
        return synonyms;
    }

    public void setSynonyms(String synonyms) {
        this.synonyms = synonyms;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public Long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Long likeCount) {
        this.likeCount = likeCount;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
