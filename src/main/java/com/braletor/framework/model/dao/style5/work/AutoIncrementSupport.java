/*
 * Scans a list of DAO objects and finds those whose entity class carries an auto-increment
 * annotation. It checks that no two entity classes share the same id start, then asks each such
 * DAO to update its auto-increment value. Data flows from DAO to an empty entity to an
 * AutoIncrementScheme. All checks finish before the first update, so a conflict leaves every DAO
 * untouched.
 */
package com.braletor.framework.model.dao.style5.work;

import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.model.dao.style5.AbstractIdIncrementDao;
import com.braletor.framework.model.dao.style5.EntityDbtoFlag;
import com.braletor.framework.model.dbto.Dbto;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AutoIncrementSupport {


    private static final Logger logger = LogManager.getLogger(AutoIncrementSupport.class);

    /**
     * Empty when the entity's class has neither annotation; a ServerException is thrown when it
     * has both.
     */
    public static Optional<Long> findAutoIncrementOffset(Dbto instance) {
        return AutoIncrementScheme.createFromDbto(instance).map(AutoIncrementScheme::showPartItemIndex);
    }




    /**
     * Accepts any objects and silently drops entries that are not AbstractIdIncrementDao
     * instances, so an empty or unrelated list does nothing.
     */
    public static <D extends EntityDbtoFlag<D>, Dao extends AbstractIdIncrementDao<D>> void scanAutoIncrementOffsetThenApply(List<?> daoInstances) {
        List<Dao> matchDaoList = daoInstances.stream().map(dao -> {
            if (AbstractIdIncrementDao.class.isAssignableFrom(dao.getClass())) {
                // The cast to Dao is unchecked and relies on the isAssignableFrom test just above.
                return (Dao) dao;
            }
            return null;
        }).filter(Objects::nonNull).collect(Collectors.toList());

        // Each DAO's empty entity is used only to read the annotations on its class; DAOs whose
        // entity has no annotation produce no scheme and drop out here.
        List<AutoIncrementScheme> schemes =
                matchDaoList.stream()
                        .map(AbstractIdIncrementDao::createEmptyEntity)
                        .map(AutoIncrementScheme::createFromDbto)
                        .filter(Optional::isPresent).map(Optional::get)
                        .sorted(AutoIncrementScheme.sorterOfOffsetIndex())
                        .collect(Collectors.toList());
        schemes.forEach(scheme -> logger.info("发现id起点:{}    用于类表{}", scheme.showPartItemIndex(), scheme.getDbtoInstance().getClass()));
        // Grouping by start value finds collisions. For example, an entity with partIndex 0 under
        // the 1000w annotation and another with partIndex 0 and partSize 10,000,000 both start at
        // 10,000,000. Any group larger than one aborts with the clashing class names listed.
        schemes
                .stream().collect(Collectors.groupingBy(AutoIncrementScheme::showPartItemIndex))
                .forEach((offsetIndex, schemeList) -> {
                    if (schemeList.size() > 1) {
                        String classNames = schemeList.stream()
                                .map(AutoIncrementScheme::getDbtoInstance)
                                .map(Object::getClass)
                                .map(Class::getName)
                                .collect(Collectors.joining(","));
                        throw new ServerException(String.format("发现多个自增的实体类:[%s],其起点为:%s", classNames, offsetIndex));
                    }
                });
        // The annotation is read again instead of reusing the schemes, so only DAOs that produced
        // a scheme are updated, in input list order rather than sorted order.
        matchDaoList.stream()
                .filter(matchDao -> AutoIncrementScheme.createFromDbto(matchDao.createEmptyEntity()).isPresent())
                .forEach(dao -> {
                    try {
                        dao.updateAutoIncrementSureLarge();
                    } catch (RuntimeException e) {
                        logger.error(String.format("更新实体类[%s]的自增起点失败", dao.createEmptyEntity().getClass()), e);
                        throw e;
                    }
                });

    }

}
