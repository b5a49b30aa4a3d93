/*
 * Assembles the ObjectBox store setup for a single entity. builder() pairs the binary model from
 * getModel() with the WordOfTheDay_ entity info. Callers then configure the returned builder and
 * build the store from it.
 */
package com.mivinia.englishdaily.entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(WordOfTheDay_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // These record the highest entity, index and relation ids in use, each with its uid. They
        // line up with entity 1 and the date property's index 2 declared below, and 0 stands for
        // no relations.
        modelBuilder.lastEntityId(1, 6204049228717869072L);
        modelBuilder.lastIndexId(2, 6028427107403511685L);
        modelBuilder.lastRelationId(0, 0L);

        // WordOfTheDay
        ModelBuilder.EntityBuilder WordOfTheDayBuild = modelBuilder.entity("WordOfTheDay");
        // Twelve properties follow, with ids 1 to 12. So lastPropertyId is 12, and it carries the
        // same uid as the liked property.
        WordOfTheDayBuild.id(1, 6204049228717869072L).lastPropertyId(12, 3742947845924219737L);
        WordOfTheDayBuild.flags(1);
        WordOfTheDayBuild.property("ID", 6).id(1, 2568432396877636438L).flags(3);
        WordOfTheDayBuild.property("word", 9).id(2, 8227342538821107647L);
        WordOfTheDayBuild.property("date", 9).id(3, 3656948401295262654L).flags(8).indexId(2, 6028427107403511685L);
        WordOfTheDayBuild.property("pronunciation", 9).id(4, 6202737815365024902L);
        WordOfTheDayBuild.property("partOfSpeech", 9).id(5, 3291418634215539453L);
        WordOfTheDayBuild.property("definition", 9).id(6, 4845951651857419549L);
        WordOfTheDayBuild.property("examples", 9).id(7, 7058152785467329704L);
        WordOfTheDayBuild.property("synonyms", 9).id(8, 5077809705579136462L);
        WordOfTheDayBuild.property("frequency", 9).id(9, 6306154236590279868L);
        WordOfTheDayBuild.property("likeCount", 6).id(10, 6365733382308077513L).flags(2);
        WordOfTheDayBuild.property("timestamp", 9).id(11, 3435745502502104112L);
        WordOfTheDayBuild.property("liked", 1).id(12, 3742947845924219737L).flags(4);
        WordOfTheDayBuild.entityDone();

        return modelBuilder.build();
    }
}
