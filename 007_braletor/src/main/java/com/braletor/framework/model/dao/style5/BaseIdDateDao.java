/*
 * Generic MyBatis-Plus mapper contract for entities keyed by a long f_id with create and update
 * dates. Writes are checked by their affected-row count and then re-read, so insert and update
 * return the stored row, and lookups by id raise a caller-built exception when nothing is found.
 * Implementors supply a display name, an empty-entity factory and a matching logical-delete setter
 * and predicate; deleteHaveDataById uses these when the setter is present. The four inherited
 * delete methods are overridden to throw ServerException. Paged queries check each requested sort
 * column against the entity's table metadata before calling selectPage.
 */
package com.braletor.framework.model.dao.style5;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.OrderItem;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.braletor.framework.core.exception.HandleStoreException;
import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.model.dao.style5.extend.UpdateAfterInsertEntity;
import com.braletor.framework.model.dao.style5.page.PageScatterAdapter;
import com.braletor.framework.model.dao.style5.page.PageScatterCondition;
import com.braletor.framework.model.dao.style5.page.PageScatterResult;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.generic.define.SetLong;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Dao基类
 *
 * @param <D> 继承这个类的泛型D必须是EntityDbtoFlag的子类
 */
public interface BaseIdDateDao<D extends EntityDbtoFlag<D>> extends BaseMapper<D> {

    //================================================================================================================可继承的方法

    /**
     * 返回数据的名称，方便错误消息打印，比如"用户"
     *
     * @return 数据名称
     */
    String showDataRecordName();

    /**
     * 创建一个数据对象的空实例
     *
     * @return 返回一个空实例，不含任何内容
     */
    D createEmptyEntity();

    /**
     * 返回需要做逻辑删除时需要把哪几个字段进行修改了
     * <p>
     * 如果不是逻辑删除，那么就必须Empty
     *
     * @return if empty imply not logic delete
     */
    Optional<Consumer<D>> logicDeleteFieldSetting();

    /**
     * 判断一个D是否是被删除了这标准需要和logicDeleteFieldSetting()保持一致
     * <p>
     * 如果不是逻辑删除，那么就必须Empty
     *
     * @return if empty imply not logic delete
     */
    Optional<Predicate<D>> logicDeleteStatusPredicate();

    //==============================================================================================================

    /**
     * 验证id,createDate,updateDate字段
     *
     * @param record record
     */
    default void validateForbidIdUpdateCreateDate(final D record) {
        // Id and both dates must be null on every insert and update payload, so a payload can
        // never carry these three columns; on update the target row is named by recordId instead.
        AssertUtil.assertMethodRequire(record, "record");
        AssertUtil.assertNotFatalBug(record.getId() == null, "record.getId()\u5fc5\u987b\u4e3a\u7a7a\u4e0d\u80fd\u4f20", record.getId());
        AssertUtil.assertNotFatalBug(record.getCreateDate() == null, "record.getCreateDate()\u5fc5\u987b\u4e3a\u7a7a\u4e0d\u80fd\u4f20", record.getCreateDate());
        AssertUtil.assertNotFatalBug(record.getUpdateDate() == null, "record.getUpdateDate()\u5fc5\u987b\u4e3a\u7a7a\u4e0d\u80fd\u4f20", record.getUpdateDate());
    }

    /**
     * Wraps selectById so that a missing row becomes Optional.empty(); the id lookups below build
     * on this.
     */
    default Optional<D> selectOptionalById(final long recordId) {
        return Optional.ofNullable(selectById(recordId));
    }

    /**
     * 保存数据并且验证以及返回数据库的最新值
     *
     * @param record 需要保存的数据
     * @return 数据库的最新值
     * @throws HandleStoreException 保存的时候发生了什么并没有抛出异常,但是保存的结果是失败
     */
    default D insertSuccessThenResult(final D record) throws HandleStoreException {
        validateForbidIdUpdateCreateDate(record);
        // Any row count other than exactly one fails assertStoreSuccess below, so 0 rows is
        // treated as a storage failure rather than returning normally.
        final int result = insert(record);
        AssertUtil.assertStoreSuccess(1 == result, "\u4fdd\u5b58\u6570\u636e\u51fa\u9519\u8fd4\u56de\u7ed3\u679c:[%s],\u6570\u636e\u662f:%s", result, record);
        // Reads record.getId() after the insert, so this relies on insert having written the
        // generated key back into record; the re-read gives the caller the row as stored rather
        // than the payload it passed in.
        final D insertBean = selectHaveDataById(record.getId(),
                error -> new HandleStoreException("\u4fdd\u5b58\u6570\u636e\u65f6\u51fa\u9519,\u521a\u521a\u5b58\u7684\u6570\u636e\u67e5\u4e0d\u5230", error));
        // An entity implementing UpdateAfterInsertEntity may ask for a follow-up update by id. An
        // empty beanForUpdateAfterInsert() returns the freshly read row unchanged; otherwise the
        // row re-read after that update is returned. The update bean must also leave id and both
        // dates null, because updateSuccessOnly validates it.
        if (insertBean instanceof UpdateAfterInsertEntity) {
            final Optional<D> updateBeanOptional = ((UpdateAfterInsertEntity) insertBean).beanForUpdateAfterInsert();
            return updateBeanOptional.map(updateBean -> updateSuccessThenResult(record.getId(), updateBean,
                    error -> new HandleStoreException("\u4fdd\u5b58\u6570\u636e\u65f6\u51fa\u9519,\u521a\u521a\u5b58\u7684\u6570\u636e\u67e5\u4e0d\u5230", error))).orElse(insertBean);
        }
        return insertBean;
    }

    //==================================================================================================================一些基础的方法

    default Wrapper<D> createMatchIdQuery(long recordId) {
        // Matches the primary-key column by its literal name f_id; the id-based updates in this
        // interface use this condition.
        return new QueryWrapper<D>().eq("f_id", recordId);
    }

    default Wrapper<D> createMatchIdsQuery(final SetLong recordIds) {
        // recordIds.out() supplies the values of an IN condition on f_id.
        return new QueryWrapper<D>().in("f_id", recordIds.out());
    }

    /**
     * 更新数据并且验证数据是不是更新成功
     *
     * @param recordId          更新数据的id
     * @param record            更新数据的内容
     * @param exceptionSupplier 数据不存在时根据错误消息返回异常
     */
    default void updateSuccessOnly(final long recordId, final D record, final Function<String, CustomException> exceptionSupplier) throws CustomException, HandleStoreException {
        validateForbidIdUpdateCreateDate(record);
        // The row count decides the outcome. 0 means no row has that id, and the caller's
        // exception is thrown with a message naming the id. More than 1, e.g. 2, means the id
        // condition matched several rows and is reported as HandleStoreException. Exactly 1
        // returns normally.
        final int result = update(record, createMatchIdQuery(recordId));
        if (result == 0) {
            throw exceptionSupplier.apply(String.format("\u4fee\u6539\u6570\u636eid:[%s]\u65f6\u6570\u636e\u4e0d\u5b58\u5728", recordId));
        } else if (result != 1) {
            throw new HandleStoreException("\u6267\u884c update \u4f7f\u7528id:[%s]\u6761\u4ef6\u7684\u65f6\u5019\u51fa\u6765\u66f4\u65b0\u591a\u6761:[%s]\u7684\u60c5\u51b5", recordId, result);
        }
    }

    /**
     * 更新数据并且验证数据是不是更新成功并且返回成功后的最新值
     *
     * @param recordId          更新数据的id
     * @param record            更新数据的内容
     * @param exceptionSupplier 数据不存在时根据错误消息返回异常
     * @return 数据更新后的最新值
     */
    default D updateSuccessThenResult(final long recordId, final D record, final Function<String, CustomException> exceptionSupplier) throws CustomException, HandleStoreException {
        updateSuccessOnly(recordId, record, exceptionSupplier);
        // Re-reads after the update so the result reflects the stored row. A missing row at this
        // point follows a successful single-row update, so it is a storage fault and raises
        // HandleStoreException rather than the caller's exception.
        return selectOptionalById(recordId).orElseThrow(
                () -> new HandleStoreException("\u4fee\u6539\u6570\u636eid:[%s]\u6210\u529f\u4e86\u4f46\u662f\u67e5\u8be2\u4e0d\u5230\u6570\u636e", recordId));
    }

    /**
     * 根据id查询数据，如果数据不存在那么抛出异常
     *
     * @param recordId 数据id
     * @return 实例
     */
    default D selectHaveDataById(final long recordId, final Function<String, CustomException> exceptionSupplier) throws CustomException {
        // The message passed to exceptionSupplier already names showDataRecordName() and the id,
        // so the caller chooses only the exception type.
        return selectOptionalById(recordId).orElseThrow(() -> exceptionSupplier.apply(
                String.format("\u6570\u636e%s,id:[%s]\u4e0d\u5b58\u5728", showDataRecordName(), recordId)));
    }

    /**
     * Delete data by specify the specified id, if the data is not present, then it should be throw exception
     *
     * @param recordId recordID
     */
    default void deleteHaveDataById(final long recordId, final Function<String, CustomException> exceptionSupplier) throws CustomException {
        final boolean success;
        // A present field setting selects logical deletion; an empty one falls back to deleteById.
        final Optional<Consumer<D>> fieldSetting = logicDeleteFieldSetting();
        if (fieldSetting.isPresent()) {
            success = deleteLogicHaveDataById(recordId, fieldSetting.orElse(null), exceptionSupplier);
        } else {
            success = deleteById(recordId) > 0;
        }
        // False from either path means no row was removed, and the caller's exception is raised
        // naming the data and the id.
        if (!success) {
            throw exceptionSupplier.apply(
                    String.format("\u6570\u636e%s,id:[%s]\u4e0d\u5b58\u5728\u4e0d\u80fd\u5220\u9664", showDataRecordName(), recordId));
        }
    }

    /**
     * Delete data by specify the specified id
     *
     * @param ids recordIds
     */
    default int deleteByIds(final SetLong ids) {
        return delete(createMatchIdsQuery(ids));
    }

    /**
     * 当{@link BaseIdDateDao#logicDeleteFieldSetting()}不为空的时候执行这个方法
     *
     * @param recordId          数据id
     * @param fieldSetting      需要通过id修改这个record哪些字段
     * @param exceptionSupplier 根据语境返回异常并且打印合适的错误消息
     * @return 是否更新成功
     */
    default boolean deleteLogicHaveDataById(final long recordId, final Consumer<D> fieldSetting, final Function<String, CustomException> exceptionSupplier) {
        // Reads the row first, so an absent id and an already-deleted row can be told apart and
        // reported through exceptionSupplier before anything is written.
        final Optional<D> recordOptional = selectOptionalById(recordId);
        // A status predicate is required whenever a field setting exists. Its absence means the
        // two hooks disagree and is reported as ServerException, not through the caller's
        // supplier.
        final Predicate<D> deleteStatus = logicDeleteStatusPredicate()
                .orElseThrow(() -> new ServerException("logicDelete()\u4e0edeleteStatus()\u4e0d\u4e00\u81f4"));
        final D originRecord = recordOptional.orElseThrow(() -> exceptionSupplier.apply(
                String.format("\u6570\u636e%s,id:[%s]\u4e0d\u5b58\u5728\u4e0d\u80fd\u5220\u9664", showDataRecordName(), recordId)));
        //被删除了不能再次删除
        deleteStatus.test(originRecord);
        // A row that the predicate already reports as deleted is rejected with the caller's
        // exception, so a second delete fails instead of succeeding silently.
        if (deleteStatus.test(originRecord)) {
            final String message = String.format("\u6570\u636e%s,id:[%s]\u5df2\u88ab\u5220\u9664\u4e86",
                    showDataRecordName(), recordId);
            throw exceptionSupplier.apply(message);
        }
        // A fresh empty entity carries only what fieldSetting sets, so the update writes the
        // deletion fields instead of sending back every field of originRecord.
        final D update = createEmptyEntity();
        fieldSetting.accept(update);
        // True only when exactly one row changed.
        return update(update, createMatchIdQuery(recordId)) == 1;
    }

    /**
     * 通过多个id查询上面的bean
     *
     * @param ids ids
     * @return 数组
     */
    default List<D> selectByIds(final SetLong ids) {
        // An empty id set returns a new empty list without building an IN condition that has no
        // values.
        if (ids.isEmpty()) {
            return new ArrayList<>();
        }
        return selectList(createMatchIdsQuery(ids));
    }

    //==================================================================================================================禁止使用的方法

    @Override
    default int deleteById(Serializable id) {
        // Each of the four inherited delete entry points throws ServerException here.
        throw new ServerException("\u4e0d\u5141\u8bb8\u4f7f\u7528delete\u65b9\u6cd5");
    }

    @Override
    default int delete(Wrapper<D> wrapper) {
        throw new ServerException("\u4e0d\u5141\u8bb8\u4f7f\u7528delete\u65b9\u6cd5");
    }

    @Override
    default int deleteBatchIds(Collection<? extends Serializable> idList) {
        throw new ServerException("\u4e0d\u5141\u8bb8\u4f7f\u7528delete\u65b9\u6cd5");
    }

    @Override
    default int deleteByMap(Map<String, Object> columnMap) {
        throw new ServerException("\u4e0d\u5141\u8bb8\u4f7f\u7528delete\u65b9\u6cd5");
    }

    //===================================================================================================================

    /**
     * 查询唯一一条数据，查到多条时抛出异常
     *
     * @param query 条件
     * @return 唯一一个对象
     */
    default Optional<D> selectUniqueOne(final Wrapper<D> query) {
        // Fetches every match and then checks the count. For example, 0 rows gives empty, 1 row
        // gives that row, and 3 rows fail assertStoreSuccess.
        final List<D> list = selectList(query);
        AssertUtil.assertStoreSuccess(list.size() <= 1, "\u67e5\u8be2\u4e00\u6761\u6570\u636e\u8fd4\u56de\u4e86\u591a\u6761:[%s]", list.size());
        return list.stream().findFirst();
    }

    /**
     * 查询唯一一条数据，查到多条时抛出异常
     *
     * @param condition 条件
     * @return 唯一一个对象
     */
    default Optional<D> selectUniqueOne(final D condition) {
        // asQueryWrapper builds the condition from the entity itself, so its set fields become the
        // match criteria.
        return selectUniqueOne(condition.asQueryWrapper());
    }

    /**
     * 查询全部数据
     *
     * @return 实例
     */
    default List<D> selectAll() {
        // An empty wrapper adds no condition, so every row of the table is returned.
        return selectList(new QueryWrapper<D>());
    }

    /**
     * 按条件对象查询数据
     *
     * @param condition 条件
     * @return 实例
     */
    default List<D> selectList(final D condition) {
        return selectList(condition.asQueryWrapper());
    }

    /**
     * 一般分页查询
     *
     * @param condition 查询条件
     * @return 分页结果
     */
    default PageScatterResult<D> selectPageScatter(final PageScatterCondition<D> condition) {
        // Delegates with an empty wrapper, so only paging and sort orders restrict the result.
        return selectPageScatter(condition, new QueryWrapper<>());
    }

    /**
     * 一般分页查询
     *
     * @param condition    查询条件
     * @param queryWrapper 查询条件
     * @return 分页结果
     */
    default PageScatterResult<D> selectPageScatter(final PageScatterCondition<D> condition, final Wrapper<D> queryWrapper) {
        // Building the adapter runs transformOrderList, so orderField and orderDesc are validated
        // and merged before the sort columns are checked.
        final PageScatterAdapter<D> bridging = PageScatterAdapter.fromCondition(condition);
        // Known columns come from the entity class's table metadata: the key column plus every
        // mapped field, all lower-cased with Locale.ROOT so the check ignores case, e.g. a
        // requested F_ID matches f_id.
        final TableInfo tableInfo = TableInfoHelper.getTableInfo(createEmptyEntity().getClass());
        final Set<String> columns = new HashSet<>();
        // Without registered metadata the set stays empty and any requested sort column fails the
        // check below; a request with no sort orders still runs.
        if (tableInfo != null) {
            Optional.ofNullable(tableInfo.getKeyColumn()).ifPresent(column -> columns.add(column.toLowerCase(Locale.ROOT)));
            tableInfo.getFieldList().forEach(field -> columns.add(field.getColumn().toLowerCase(Locale.ROOT)));
        }
        for (final OrderItem order : bridging.orders()) {
            final String column = order.getColumn();
            // A null column, or one that is not in the table, is rejected before selectPage is
            // called.
            AssertUtil.assertNormal(column != null && columns.contains(column.toLowerCase(Locale.ROOT)),
                    () -> new ServerException("\u6392\u5e8f\u5b57\u6bb5:[%s]\u4e0d\u5b58\u5728", column));
        }
        // The cast requires selectPage to hand back the same adapter it was given, now filled with
        // records and total.
        final PageScatterAdapter<D> pageResult = (PageScatterAdapter<D>) selectPage(bridging, queryWrapper);
        return pageResult.mapperPageScatter();
    }
}
