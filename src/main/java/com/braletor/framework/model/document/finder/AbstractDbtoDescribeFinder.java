/*
 * Holds the target class that every finder shares, and binds it by having the subclass factory
 * build a fresh finder and then setting that new instance's dbtoClass field.
 */
package com.braletor.framework.model.document.finder;

public abstract class AbstractDbtoDescribeFinder implements DbtoDescribeFinder<AbstractDbtoDescribeFinder> {

    /**
     * 描述类
     */
    protected Class<?> dbtoClass;

    @Override
    public AbstractDbtoDescribeFinder createFinderInstance(Class<?> dbtoClass) {
        AbstractDbtoDescribeFinder finder = createFinderInstance();
        finder.dbtoClass = dbtoClass;
        return finder;
    }

    @Override
    public Class<?> showTargetDbtoClass() {
        return dbtoClass;
    }

    public abstract AbstractDbtoDescribeFinder createFinderInstance();

}
