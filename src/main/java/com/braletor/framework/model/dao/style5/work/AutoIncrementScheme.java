/*
 * Computes where an entity's auto-increment ids should start, from a part size and a part index
 * read from one of two class-level annotations on a Dbto. showPartItemIndex combines the two into
 * a single start value. createFromDbto is the entry point that turns an entity instance into an
 * optional scheme. The comparator orders schemes by that start value so callers can list and check
 * them in ascending order.
 */
package com.braletor.framework.model.dao.style5.work;

import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.model.dao.style5.flag.AutoIncrementOffset;
import com.braletor.framework.model.dao.style5.flag.AutoIncrementOffset1000w;
import com.braletor.framework.model.dbto.Dbto;

import java.util.Comparator;
import java.util.Optional;
import java.util.stream.Stream;

public class AutoIncrementScheme {


    /**
     * Sorts ascending by the computed start value, not by partIndex, so schemes with different
     * part sizes still sort by where their ids begin.
     */
    public static Comparator<AutoIncrementScheme> sorterOfOffsetIndex() {
        return Comparator.comparing(AutoIncrementScheme::showPartItemIndex);
    }

    private final Long partSize;
    private final Integer partIndex;
    private final Dbto dbtoInstance;

    public AutoIncrementScheme(Dbto dbtoInstance, Long partSize, Integer partIndex) {
        this.dbtoInstance = dbtoInstance;
        this.partSize = partSize;
        this.partIndex = partIndex;
    }

    public AutoIncrementScheme(Dbto dbtoInstance, AutoIncrementOffset1000w flag) {
        // The part size is fixed at 10,000,000; only the index comes from the annotation.
        this(dbtoInstance, 1000_0000L, flag.index());
    }

    public AutoIncrementScheme(Dbto dbtoInstance, AutoIncrementOffset flag) {
        this(dbtoInstance, flag.partSize(), flag.index());
    }

    public static Optional<AutoIncrementScheme> createFromDbto(Dbto dbtoInstance) {
        Class<? extends Dbto> clazz = dbtoInstance.getClass();
        Optional<AutoIncrementScheme> scheme1Optional =
                Optional.ofNullable(clazz.getAnnotation(AutoIncrementOffset1000w.class))
                        .map(flag -> new AutoIncrementScheme(dbtoInstance, flag));
        Optional<AutoIncrementScheme> scheme2Optional =
                Optional.ofNullable(clazz.getAnnotation(AutoIncrementOffset.class))
                        .map(flag -> new AutoIncrementScheme(dbtoInstance, flag));
        // Both annotations on one class would give two competing start values, so this case throws
        // a ServerException instead of choosing one.
        if (scheme1Optional.isPresent() && scheme2Optional.isPresent()) {
            throw new ServerException("不能同时使用两种自增策略");
        }
        return Stream.of(scheme1Optional, scheme2Optional).filter(Optional::isPresent).map(Optional::get).findFirst();
    }

    /**
     * The start is the end of the part, not its beginning: partIndex 2 with partSize 10,000,000
     * gives (2 + 1) * 10,000,000 = 30,000,000, and index 0 gives 10,000,000. The int sum is
     * widened to long by the Long multiplication.
     */
    public long showPartItemIndex() {
        return (partIndex + 1) * partSize;
    }


    public Long getPartSize() {
        return partSize;
    }

    public Integer getPartIndex() {
        return partIndex;
    }

    public Dbto getDbtoInstance() {
        return dbtoInstance;
    }
}
