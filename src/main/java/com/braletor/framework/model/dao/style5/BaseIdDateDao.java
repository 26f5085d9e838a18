/*
 * Default-method data access over a MyBatis-Plus BaseMapper for entities keyed by a long id that
 * carry create and update dates. Inserts run validate, insert, then read back, with an optional
 * follow-up update. Updates by id check the affected row count and read the row back. Deletes are
 * logical or physical depending on logicDeleteFieldSetting. List and page queries can return empty
 * results without running SQL when a caller flag says so, and page queries turn a
 * PageScatterCondition into a QueryWrapper and map the page back. Implementers supply
 * createEmptyEntity and the two logic-delete hooks, and must override whereFillEqualsId before any
 * LambdaUpdateWrapper-based update path can run.
 */
package com.braletor.framework.model.dao.style5;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordName;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordTitle;
import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineIgnoreSqlInEmpty;
import com.braletor.framework.core.exception.HandleStoreException;
import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.exception.standard.UnsupportedException;
import com.braletor.framework.model.dao.style5.extend.UpdateAfterInsertEntity;
import com.braletor.framework.model.dao.style5.flag.SelectListSkip;
import com.braletor.framework.model.dao.style5.page.PageScatterAdapter;
import com.braletor.framework.model.dao.style5.page.PageScatterCondition;
import com.braletor.framework.model.dao.style5.page.PageScatterResult;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.date.DateUtil;
import com.braletor.framework.util.date.TimeSectionType;
import com.braletor.framework.util.generic.define.SetLong;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.transaction.annotation.Transactional;

/**
 * D is the mapped row type; it must expose id, createDate, updateDate, asQueryWrapper and the
 * entity title and database name, which the defaults below rely on.
 */
public interface BaseIdDateDao<D extends EntityDbtoFlag<D>> extends BaseMapper<D> {

    /**
     * Interface fields are implicitly static and final, so one logger is shared by every
     * implementing DAO.
     */
    Logger logger = LogManager.getLogger(BaseIdDateDao.class);

    /**
     * Fixed default label; implementers can override it per entity.
     */
    default String showDataRecordName() {
        return "数据记录的名称";
    }


    /**
     * @return 表的名称
     */
    @CodeStandardVariableDeclareWordTitle
    default String showEntityTitle() {
        // Builds a fresh empty entity on each call just to read its title; the error messages of
        // the select and delete helpers use this title.
        return createEmptyEntity().showEntityTitle();
    }

    @CodeStandardVariableDeclareWordName
    default String showDatabaseName() {
        // Same pattern as showEntityTitle: the name comes from a throwaway empty entity.
        return createEmptyEntity().showDatabaseName();
    }

    /**
     * @return 创建一个空的实体类
     */
    D createEmptyEntity();


    /**
     * Unchecked cast of the empty entity's runtime class; page filters and
     * selectSkipFieldsListByRule use it to read field metadata.
     */
    default Class<D> showEntityClass() {
        return (Class<D>) createEmptyEntity().getClass();
    }

    /**
     * 逻辑删除的字段填充 这个地方需要定义
     */
    Optional<Consumer<D>> logicDeleteFieldSetting();

    /**
     * 见上个方法 定义逻辑删除的状态
     */
    Optional<Predicate<D>> logicDeleteStatusPredicate();

    /**
     * 验证禁止修改数据的 id字段 和创建时间字段
     *
     * @param record 数据库映射数据记录
     */
    default void validateForbidIdUpdateCreateDate(D record) {
        // Runs before both insert and update-by-record, so neither path can take the key or the
        // timestamps from the caller's record.
        AssertUtil.assertMethodRequire(record, "record");
        // Any caller-set id, createDate or updateDate fails as a fatal bug, not as a business
        // error.
        AssertUtil.assertNotFatalBug(record.getId() == null, "record.getId()必须为空不能传", record.getId());
        AssertUtil.assertNotFatalBug(record.getCreateDate() == null, "record.getCreateDate()必须为空不能传", record.getCreateDate());
        AssertUtil.assertNotFatalBug(record.getUpdateDate() == null, "record.getUpdateDate()必须为空不能传", record.getUpdateDate());
    }

    default Optional<D> selectOptionalById(long id) {
        // A missing row becomes Optional.empty; every id-based read below goes through this call.
        return Optional.ofNullable(selectById(id));
    }

    /**
     * @param record 数据库映射 bean对象
     * @return 保存返回对象
     */
    @Transactional(rollbackFor = RuntimeException.class)
    default D insertSuccessThenResult(D record) throws HandleStoreException {
        // Any bean applied in the post-insert update also passes through this check, so its id and
        // dates must be null as well.
        validateForbidIdUpdateCreateDate(record);
        int result = insert(record);
        // Exactly one inserted row is required; for example, a result of 0 fails as a store error
        // that includes the record.
        AssertUtil.assertStoreSuccess(result == 1, "保存数据出错返回结果:[%s],数据是:%s", result, record);
        // Reads the row back with the id the insert left on record, so the result holds the values
        // stored in the database rather than the caller's object.
        D insertBean = selectHaveDataById(record.getId(), error -> new HandleStoreException("保存数据时出错,刚刚存的数据查不到:%s", error));
        // Entities implementing UpdateAfterInsertEntity can ask for a second write right after
        // insert; when their Optional is empty, the reloaded row is returned unchanged.
        if (insertBean instanceof UpdateAfterInsertEntity<D> updateAfterInsertEntity) {
            Optional<D> updateBeanOptional = updateAfterInsertEntity.beanForUpdateAfterInsert();
            return updateBeanOptional
                    .map(updateBean -> updateSuccessThenResult(record.getId(), updateBean, error -> new HandleStoreException("保存数据时出错,刚刚存的数据查不到:%s", error)))
                    .orElse(insertBean);
        } else {
            return insertBean;
        }
    }

    /**
     * Only DuplicateKeyException is caught; matchTester decides whether that conflict is expected
     * (logged, empty result) or rethrown unchanged.
     */
    default Optional<D> insertSkipDuplicateError(D record, Function<DuplicateKeyException, Boolean> matchTester) {
        try {
            return Optional.of(insertSuccessThenResult(record));
        } catch (DuplicateKeyException e) {
            if (matchTester.apply(e)) {
                logger.error("存储出现错误直接忽略 这是针对唯一冲突的错误", e);
                return Optional.empty();
            } else {
                throw e;
            }
        }
    }


    /**
     * 插入数据出现重复异常
     *
     * @param record        数据对象
     * @param recordFinder  使用recordFinder 找到对象
     * @param matchTester   异常匹配规则
     */
    default D insertOrSelectSkipDuplicateError(D record, Supplier<D> recordFinder, Function<DuplicateKeyException, Boolean> matchTester) throws ServerException {
        // A matched duplicate yields empty, and the finder then loads the existing row; unmatched
        // duplicates and other failures propagate.
        Optional<D> insertedOptional = insertSkipDuplicateError(record, matchTester);
        return insertedOptional.orElseGet(() -> {
            D recordNullable = recordFinder.get();
            // A finder returning null means the row neither inserted nor exists, which is raised
            // as ServerException.
            AssertUtil.assertNormal(recordNullable != null, () -> new ServerException("插入数据失败，然后查询数据也失败了"));
            return recordNullable;
        });
    }

    /**
     * 所有重复异常都视为匹配
     *
     * @see BaseIdDateDao#insertOrSelectSkipDuplicateError(EntityDbtoFlag, Supplier, Function)
     */
    default D insertOrSelectSkipDuplicateError(D record, Supplier<D> recordFinder) throws ServerException {
        // Treats every duplicate-key conflict as expected.
        return insertOrSelectSkipDuplicateError(record, recordFinder, e -> true);
    }

    default Optional<D> insertSkipDuplicateError(D record) {
        return insertSkipDuplicateError(record, e -> true);
    }

    /**
     * 插入数据出现重复异常,然后尝试重试
     * 重新生成下数据 然后重试插入
     * 条件依靠recordSupplier来提供
     */
    default Optional<D> insertSkipDuplicateError(Supplier<D> recordSupplier, int triesTime) {
        // Post-decrement gives exactly triesTime attempts; for example, 3 means up to three fresh
        // records from the supplier, and 0 or a negative value means no attempt and an empty
        // result.
        while (triesTime-- > 0) {
            // Any duplicate counts as a skip here, so the loop retries with a newly generated
            // record instead of failing.
            D insertedNullable = insertSkipDuplicateError(recordSupplier.get()).orElse(null);
            if (insertedNullable != null) {
                return Optional.of(insertedNullable);
            }
        }
        return Optional.empty();
    }


    default Wrapper<D> createMatchIdQuery(long id) {
        // Id conditions are written against the raw column name f_id, not a lambda getter, so
        // every entity using these helpers needs that column.
        return new QueryWrapper<D>().eq("f_id", id);
    }

    default Wrapper<D> createMatchIdsQuery(SetLong setLong) {
        // Callers below check emptiness before running this query, so an IN over an empty set is
        // not sent to the database.
        return new QueryWrapper<D>().in("f_id", setLong.out());
    }

    /**
     * 仅返回更新结果
     */
    default void updateSuccessOnly(long id, D record, Function<String, CustomException> exceptionSupplier) throws CustomException, HandleStoreException {
        // The record's non-null fields form the SET part, and the id goes only into the WHERE
        // clause built by createMatchIdQuery.
        validateForbidIdUpdateCreateDate(record);
        int result = update(record, createMatchIdQuery(id));
        // 0 rows means the id does not exist, reported with the caller's exception type; 1 is
        // success; any other count means f_id matched several rows and is a store failure.
        if (result == 0) {
            throw exceptionSupplier.apply(String.format("修改数据id:[%s]时数据不存在", id));
        } else if (result == 1) {
            // nothing
        } else {
            throw new HandleStoreException("执行 update 使用id:[%s]条件的时候出来更新多条:[%s]的情况", id, result);
        }
    }

    default void updateSuccessOnly(long id, LambdaUpdateWrapper<D> updateWrapper, Function<String, CustomException> exceptionSupplier)
            throws CustomException, HandleStoreException {
        // The id condition comes from the implementer's override; the default throws
        // UnsupportedException, so this overload fails until it is overridden.
        whereFillEqualsId(id, updateWrapper);
        // The entity argument is null, so the SET clauses come only from the caller's wrapper.
        int result = update(null, updateWrapper);
        if (result == 0) {
            throw exceptionSupplier.apply(String.format("修改数据id:[%s]时数据不存在", id));
        } else if (result == 1) {
            // nothing
        } else {
            throw new HandleStoreException("执行 update 使用id:[%s]条件的时候出来更新多条:[%s]的情况", id, result);
        }
    }

    default D updateSuccessThenResult(long id, D record, Function<String, CustomException> exceptionSupplier)
            throws CustomException, HandleStoreException {
        updateSuccessOnly(id, record, exceptionSupplier);
        // A successful update followed by a missing row is a store failure, not the caller's
        // not-found case.
        return selectOptionalById(id).orElseThrow(() -> new HandleStoreException("修改数据id:[%s]成功了但是查询不到数据", id));
    }

    default D updateSuccessThenResult(long id, LambdaUpdateWrapper<D> updateWrapper, Function<String, CustomException> exceptionSupplier)
            throws CustomException, HandleStoreException {
        // Same read-back as the record overload, after a wrapper-driven update.
        updateSuccessOnly(id, updateWrapper, exceptionSupplier);
        return selectOptionalById(id).orElseThrow(() -> new HandleStoreException("修改数据id:[%s]成功了但是查询不到数据", id));
    }

    /**
     * 当数据为 null  抛出异常
     */
    default D selectHaveDataById(long id, Function<String, CustomException> exceptionSupplier) throws CustomException {
        // The message, and its empty entity for the title, is built only when the row is absent,
        // because orElseThrow runs the lambda lazily.
        return selectOptionalById(id).orElseThrow(() -> exceptionSupplier.apply(String.format("数据%s,id:[%s]不存在", showEntityTitle(), id)));
    }


    /**
     * 删除数据
     * 区分逻辑删除 和物理删除
     */
    default void deleteHaveDataById(long id, Function<String, CustomException> exceptionSupplier) throws CustomException {
        // A present field setter selects logical delete, which also requires
        // logicDeleteStatusPredicate; otherwise the row is physically deleted.
        Optional<Consumer<D>> fieldSetting = logicDeleteFieldSetting();
        boolean success;
        if (fieldSetting.isPresent()) {
            // The logical path throws by itself when the row is missing or already deleted; false
            // here means its update did not hit exactly one row.
            success = deleteLogicHaveDataById(id, fieldSetting.orElse(null), exceptionSupplier);
        } else {
            // Physical delete counts any affected row as success.
            success = deleteById(id) > 0;
        }
        if (!success) {
            throw exceptionSupplier.apply(String.format("数据%s,id:[%s]不存在不能删除", showEntityTitle(), id));
        }
    }

    /**
     * 删除 通过id
     */
    default int deleteByIds(SetLong setLong) {
        // An empty id set returns 0 without building an IN query.
        if (setLong.isEmpty()) {
            return 0;
        } else {
            return delete(createMatchIdsQuery(setLong));
        }
    }

    /**
     * true 如果是删除  notNull 需要 更新的 逻辑删除
     */
    default boolean deleteLogicHaveDataById(long id, Consumer<D> fieldSetting, Function<String, CustomException> exceptionSupplier) {
        // Loads the current row first so a missing or already-deleted row can be reported before
        // anything is written.
        Optional<D> recordOptional = selectOptionalById(id);
        // Both logic-delete hooks must be defined together; a setter without a status predicate is
        // raised as ServerException.
        Predicate<D> deleteStatus = logicDeleteStatusPredicate().orElseThrow(() -> new ServerException("logicDelete()与deleteStatus()不一致"));
        D originRecord = recordOptional.orElseThrow(() -> exceptionSupplier.apply(String.format("数据%s,id:[%s]不存在不能删除", showEntityTitle(), id)));

        deleteStatus.test(originRecord);
        // A row already in deleted status is reported through the caller's exception instead of
        // being updated again.
        if (deleteStatus.test(originRecord)) {
            String errorMessage = String.format("数据%s,id:[%s]已被删除了", showEntityTitle(), id);
            throw exceptionSupplier.apply(errorMessage);
        }
        // Only the fields set here are written: a fresh updateDate plus whatever deleted markers
        // fieldSetting puts on the empty entity.
        D update = createEmptyEntity();
        update.setUpdateDate(new Date());
        fieldSetting.accept(update);
        // True only when exactly one row with that f_id was updated.
        return update(update, createMatchIdQuery(id)) == 1;
    }

    default List<D> selectByIdsWithFilter(Collection<Long> ids, Predicate<D> filter) {
        // The filter runs in memory after the rows are loaded, so it does not narrow the SQL.
        return selectByIds(SetLong.of(ids)).stream().filter(filter).collect(Collectors.toList());
    }

    default List<D> selectByIds(SetLong setLong) {
        // The emptiness flag makes an empty id set return an empty list; the IN wrapper is built
        // but never executed.
        return selectListIgnoreEmpty(createMatchIdsQuery(setLong), setLong.isEmpty());
    }

    default <B> List<D> selectByIds(Collection<B> beans, Function<B, Long> idGetter) {
        // Ids are pulled from each bean through idGetter before the batch lookup.
        return selectByIds(SetLong.of(idGetter, beans));
    }

    default <B> List<D> selectByIds(Collection<B> beans, Function<B, Long> idGetter, Predicate<D> filter) {
        return selectByIds(SetLong.of(idGetter, beans)).stream().filter(filter).collect(Collectors.toList());
    }

    default <BB, B> List<D> selectByIds(Collection<BB> beans, Function<BB, B> beanGetter, Function<B, Long> idGetter) {
        // Nested beans that resolve to null are dropped before their ids are read.
        return selectByIds(beans.stream().map(beanGetter).filter(Objects::nonNull).collect(Collectors.toList()), idGetter);
    }

    /**
     * @param wrapper 自定义条件
     * @return 查询一个 唯一出现的数据 返回结果
     */
    default Optional<D> selectUniqueOne(Wrapper<D> wrapper) {
        // Loads every match; more than one fails as a store error, and zero gives Optional.empty.
        List<D> list = selectList(wrapper);
        AssertUtil.assertStoreSuccess(list.size() <= 1, "查询一条数据返回了多条:[%s]", list.size());
        return list.stream().findFirst();
    }

    default Optional<D> selectUniqueOne(D condition) {
        // 不能为空
        return selectUniqueOne(condition.asQueryWrapper());
    }

    default List<D> selectAll() {
        // An empty wrapper has no conditions, so this reads the whole table.
        return selectList(new QueryWrapper<>());
    }


    default List<D> selectList(D condition) {
        return selectList(condition.asQueryWrapper());
    }

    /**
     * 大哥我们需要声明出来 这个方法是最底层的查询方法 最底层调用面
     */
    @CodeStandardDefineIgnoreSqlInEmpty
    default List<D> selectListIgnoreEmpty(Wrapper<D> condition, boolean... acceptIgnore) {
        // Flags are combined with OR; for example (cond, false, true) returns an empty list, while
        // passing no flags always runs the query.
        boolean accept = false;
        for (boolean acceptItem : acceptIgnore) {
            accept |= acceptItem;
        }
        // The empty result is a new mutable ArrayList, not a shared constant.
        return accept ? new ArrayList<>() : selectList(condition);
    }

    /**
     * 可以传入空查询
     */
    @CodeStandardDefineIgnoreSqlInEmpty
    default List<D> selectListIgnoreEmpty(Wrapper<D> condition, Supplier<Boolean>... acceptIgnoreSupplier) {
        // Every supplier is evaluated and the results are combined with OR starting from false;
        // with no suppliers the query runs.
        boolean acceptIgnore = Stream.of(acceptIgnoreSupplier).map(Supplier::get)// 这个服从一个规则 大哥我们假设你只要用了这个逻辑 多个条件之间 为 或
                .reduce(false, Boolean::logicalOr);
        return selectListIgnoreEmpty(condition, acceptIgnore);
    }

    /**
     * 可以传入空查询
     *
     * @see BaseIdDateDao#selectListIgnoreEmpty(Wrapper, Supplier[])
     */
    @CodeStandardDefineIgnoreSqlInEmpty
    default List<D> selectListIgnoreEmpty(D condition, Supplier<Boolean>... acceptIgnoreSupplier) {
        // The entity's asQueryWrapper supplies the WHERE conditions; the skip rule is the one from
        // the Supplier overload.
        return selectListIgnoreEmpty(condition.asQueryWrapper(), acceptIgnoreSupplier);
    }

    /**
     * 写法便捷
     *
     * @see BaseIdDateDao#selectListIgnoreEmpty(Wrapper, boolean[])
     */
    @CodeStandardDefineIgnoreSqlInEmpty
    default List<D> selectListIgnoreEmpty(D condition, boolean... acceptIgnore) {
        // Same as above, with plain boolean skip flags.
        return selectListIgnoreEmpty(condition.asQueryWrapper(), acceptIgnore);
    }

    /**
     * 分页查询
     *
     * @param condition 分页条件
     * @return 分页结果
     */
    default PageScatterResult<D> selectPageScatter(PageScatterCondition<D> condition) {
        // The where clauses come only from the page condition's filter.
        QueryWrapper<D> queryWrapper = createQueryWrapperFromPageFilter(condition);
        return selectPageScatter(condition, queryWrapper);
    }

    default PageScatterResult<D> selectPageScatter(PageScatterCondition<D> condition, Consumer<QueryWrapper<D>> queryWrapperConsumer) {
        QueryWrapper<D> queryWrapper = createQueryWrapperFromPageFilter(condition);
        // The consumer can add clauses after the page filter is applied and before the query runs.
        queryWrapperConsumer.accept(queryWrapper);
        return selectPageScatter(condition, queryWrapper);
    }

    default PageScatterResult<D> selectPageScatter(boolean returnEmpty, PageScatterCondition<D> condition, Consumer<QueryWrapper<D>> queryWrapperConsumer) {
        // returnEmpty short-circuits to an empty page, and no SQL is issued.
        if (returnEmpty) {
            return selectPageScatterAdapterEmpty(condition);
        } else {
            return selectPageScatter(condition, queryWrapperConsumer);
        }
    }

    /**
     * 接同上
     */
    default PageScatterResult<D> selectPageScatter(boolean returnEmpty, PageScatterCondition<D> condition) {
        if (returnEmpty) {
            // Same short-circuit, with the filter taken only from the page condition.
            return selectPageScatterAdapterEmpty(condition);
        } else {
            return selectPageScatter(condition);
        }
    }

    default PageScatterResult<D> selectPageScatter(boolean returnEmpty, PageScatterCondition<D> condition, Wrapper<D> queryWrapper) {
        // Same short-circuit, with a caller-built wrapper.
        if (returnEmpty) {
            return selectPageScatterAdapterEmpty(condition);
        } else {
            return selectPageScatter(condition, queryWrapper);
        }
    }

    /**
     * @param wrapper 这里是自己自定义的分页条件构造器 这里存放的是规则
     * @return 分页的结果
     */
    default PageScatterResult<D> selectPageScatter(PageScatterCondition<D> condition, Wrapper<D> wrapper) {
        // The page condition must already have been validated; this asserts that and does not
        // validate it here.
        condition.validateCompleteAssertHadDone();
        // The adapter converts the condition into a MyBatis-Plus page, which selectPage fills;
        // mapperPageScatter converts it back into the framework's result type.
        PageScatterAdapter<D> bridging = selectPage(PageScatterAdapter.fromCondition(condition), wrapper);// 你的这里是 Wrapper 所以你得定义这个接口
        return bridging.mapperPageScatter();
    }

    default QueryWrapper<D> createQueryWrapperFromPageFilter(PageScatterCondition<D> condition) {
        QueryWrapper<D> queryWrapper = new QueryWrapper<>();
        // The entity class lets the condition map its filters onto the entity's fields.
        condition.applySmartFilter(queryWrapper, showEntityClass());
        return queryWrapper;
    }

    default LambdaQueryWrapper<D> createLambdaQueryWrapperFromPageFilter(PageScatterCondition<D> condition) {
        // The lambda view keeps the conditions already added to the QueryWrapper.
        return createQueryWrapperFromPageFilter(condition).lambda();
    }

    /**
     * @return 返回个 空的 分页数据
     */
    default PageScatterResult<D> selectPageScatterAdapterEmpty(PageScatterCondition<D> pageCondition) {
        // The empty page is shaped from the request, so page settings carry over with no rows.
        return pageCondition.asEmptyResult();// 这个接口 你得照着实现一下
    }

    default PageScatterResult<D> selectPageScatterByIds(PageScatterCondition<D> pageCondition, SetLong setLong) {
        // An empty id set yields an empty page instead of an IN query.
        if (setLong.isEmpty()) {
            return selectPageScatterAdapterEmpty(pageCondition);
        } else {
            return selectPageScatter(pageCondition, createMatchIdsQuery(setLong));
        }
    }

    default PageScatterResult<D> selectPageScatter(PageScatterCondition<D> pageCondition, D condition) {
        return selectPageScatter(pageCondition, condition.asQueryWrapper());
    }

    default boolean updateForSureSameFields(D originRecord, Optional<D> targetRecordOptional, List<SFunction<D, ?>> fieldGetters) {
        // An absent target means there is nothing to compare, so false and no update.
        return targetRecordOptional.map(targetRecord -> updateForSureSameFields(originRecord, targetRecord, fieldGetters))
                .orElse(false);
    }

    default boolean updateForSureSameFields(D originRecord, Optional<D> targetRecordOptional, SFunction<D, ?> fieldGetter) {
        return targetRecordOptional.map(targetRecord -> updateForSureSameFields(originRecord, targetRecord, fieldGetter))
                .orElse(false);
    }

    default boolean updateForSureSameFields(D originRecord, D targetRecord, SFunction<D, ?> fieldGetter) {
        // Single-field form of the list-based comparison below.
        return updateForSureSameFields(originRecord, targetRecord, Stream.of(fieldGetter).collect(Collectors.toList()));
    }

    default boolean updateForSureSameFields(D originRecord, D targetRecord, SFunction<D, ?> fieldGetter1, SFunction<D, ?> fieldGetter2) {
        return updateForSureSameFields(originRecord, targetRecord, Stream.of(fieldGetter1, fieldGetter2).collect(Collectors.toList()));
    }

    default boolean updateForSureSameFields(D originRecord, D targetRecord, SFunction<D, ?> fieldGetter1, SFunction<D, ?> fieldGetter2, SFunction<D, ?> fieldGetter3) {
        return updateForSureSameFields(originRecord, targetRecord, Stream.of(fieldGetter1, fieldGetter2, fieldGetter3).collect(Collectors.toList()));
    }

    /**
     * 指定相同的列
     */
    default boolean updateForSureSameFields(D originRecord, D targetRecord, List<SFunction<D, ?>> fieldGetters) {
        LambdaUpdateWrapper<D> updateWrapper = new LambdaUpdateWrapper<>();
        // With no fields listed there is nothing to compare or write.
        if (fieldGetters.isEmpty()) return false;
        // SQL is issued only when at least one listed field differs. For example, origin {name a,
        // status 1} and target {name a, status 2} both go into SET name='a', status=2 WHERE id =
        // origin id.
        if (!fieldGetters.stream().allMatch(fieldGetter -> Objects.equals(fieldGetter.apply(originRecord), fieldGetter.apply(targetRecord)))) {
            // Needs the implementer's whereFillEqualsId override; the row is located by the origin
            // record's id.
            whereFillEqualsId(originRecord.getId(), updateWrapper);
            fieldGetters.forEach(fieldGetter -> updateWrapper.set(fieldGetter, fieldGetter.apply(targetRecord)));
            update(null, updateWrapper);
            // True means an update was issued; the affected row count is not read.
            return true;
        }
        return false;
    }

    default LambdaQueryWrapper<D> selectCreateLambdaQueryWrapper() {
        // Fresh wrapper used by the recent-days helpers.
        return new LambdaQueryWrapper<>();
    }

    /**
     * 查询最近 设置天数的 数据
     */
    default <T extends Date> LambdaQueryWrapper<D> selectFillFilterTodayFromRecentDays(LambdaQueryWrapper<D> condition, int recentDays, SFunction<D, T> fieldGetter) {
        // The current time is cleaned to the day unit. The range is [today − recentDays, today + 1
        // day), so recentDays 0 covers one day and 7 covers eight days including today.
        Date todayDate = DateUtil.getCleanedDateUnit(TimeSectionType.day, new Date());
        Date offsetDate = DateUtil.addTimeUnit(TimeSectionType.day, todayDate, -recentDays);
        Date offsetLimitDate = DateUtil.addTimeUnit(TimeSectionType.day, todayDate, 1);
        // The caller's wrapper is mutated and returned, so the bounds are added to any conditions
        // it already holds.
        condition.ge(fieldGetter, offsetDate);
        condition.lt(fieldGetter, offsetLimitDate);
        return condition;
    }

    default <T extends Date> Consumer<LambdaQueryWrapper<D>> selectFillFilterTodayFromRecentDays(int recentDays, SFunction<D, T> fieldGetter) {
        // Defers the bounds to a consumer so the range is computed when the consumer runs, not
        // when it is created.
        return condition -> selectFillFilterTodayFromRecentDays(condition, recentDays, fieldGetter);
    }

    default <T extends Date> LambdaQueryWrapper<D> selectCreateFilterTodayFromRecentDays(int recentDays, SFunction<D, T> fieldGetter) {
        // Shortcut that applies the recent-days bounds to a new empty wrapper.
        return selectFillFilterTodayFromRecentDays(this.selectCreateLambdaQueryWrapper(), recentDays, fieldGetter);
    }

    default LambdaQueryWrapper<D> selectSkipFieldsListByRule(LambdaQueryWrapper<D> condition) {
        // Restricts the selected columns to fields without @SelectListSkip; the given wrapper is
        // changed in place.
        return condition.select(showEntityClass(), tableField -> {
            SelectListSkip flagNullable = tableField.getField().getAnnotation(SelectListSkip.class);
            return flagNullable == null;
        });
    }


    /**
     * 填充 实体类对应的 的 id
     */
    default void whereFillEqualsId(long id, LambdaUpdateWrapper<D> updateWrapper) {
        // Each DAO must override this to add its own id condition; the default fails and names the
        // entity class in the message.
        throw new UnsupportedException("需要子类:[%s,对应的dao]实现这个方法", createEmptyEntity().getClass());
    }

    /**
     * 填充 实体类对应的 的 id
     */
    default void whereFillEqualsId(long id, LambdaQueryWrapper<D> updateWrapper) {
        // Query-wrapper form of the same hook; it also fails unless overridden.
        throw new UnsupportedException("需要子类:[%s,对应的dao]实现这个方法", createEmptyEntity().getClass());
    }
}
