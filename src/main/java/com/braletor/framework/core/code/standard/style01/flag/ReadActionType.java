package com.braletor.framework.core.code.standard.style01.flag;

import com.braletor.framework.core.code.standard.style01.flag.tip.BeanListTip;
import com.braletor.framework.core.code.standard.style01.flag.tip.BeanOptionalTip;
import com.braletor.framework.core.code.standard.style01.flag.tip.OneMapperOneTip;
import com.braletor.framework.core.code.standard.style01.flag.tip.ReadGetTip;
import com.braletor.framework.core.code.standard.style01.flag.tip.ReadQueryTip;
import com.braletor.framework.core.code.standard.style01.flag.tip.UndefinedStandardTip;
import com.braletor.framework.core.code.standard.style01.flag.tip.UnknownStandardTip;

/**
 * 读取行为类型 <br>
 * @see ReadGetTip 明确地通过getter方法直接获取
 * @see ReadQueryTip 明确地通过condition查询获取
 * @see OneMapperOneTip 表示N个主字段值到一个映射表字段的1个值，获取关系
 * @see BeanListTip 表示当前方法返回的是一个List
 * @see BeanOptionalTip 表示当前方法返回的是一个Optional
 * @see UndefinedStandardTip 表示当前读取风格，未具备标准约定
 * @see UnknownStandardTip 表示当前读取风格，不确定结果返回
 */
public enum ReadActionType {
	/** 通过主键id 获取单个bean */
	@ReadGetTip
	getOneBeanById,
	/**
	 * Gets a single bean through the relation described by OneMapperOneTip, in which N main field
	 * values map to one value of a mapping table field. This constant carries neither ReadGetTip
	 * nor ReadQueryTip, so code that sorts constants by get or query style will match neither for
	 * it. It also has no BeanListTip or BeanOptionalTip, so its return shape is left unmarked.
	 */
	@OneMapperOneTip
	getOneBeanByOneMapperOneMainId,

	/** 通过主键ID查询到的一个Bean */
	@ReadQueryTip
	@BeanOptionalTip
	queryOneBeanById,

	/** 通过唯一字段获取到单个bean */
	@ReadQueryTip
	@BeanOptionalTip
	queryOneBeanByUniqueField,

	/** 通过联合唯一字段获取到单个bean */
	@ReadQueryTip
	@BeanOptionalTip
	queryOneBeanByUnionUniqueFields,

	/** 执行查询，返回一个对象列表。 */
	@ReadQueryTip
	@BeanListTip
	queryList,

	/** 输出当前用户owner的列表。 */
	@ReadQueryTip
	@BeanListTip
	queryListBeanByOnlyOwnerUserId,

	/** 通过外键ID查询bean列表。 */
	@ReadQueryTip
	@BeanListTip
	queryListBeanByOneForeignKeyId,

	/** 通过N个主键ID查询bean列表。 */
	@ReadQueryTip
	@OneMapperOneTip
	@BeanListTip
	queryListBeanByOneMapperOneMainIds,

	/** 通过主键ID列表获取bean列表。 */
	@ReadQueryTip
	@BeanListTip
	queryListBeanByIds,

	/** 查询包含指定关联Bean的对象列表。 */
	@ReadQueryTip
	@BeanListTip
	queryListBeanByBeansThatWithId,

	/** 未定义的读取模式。 */
	@UndefinedStandardTip
	readUseUndefinedWay,

	/** 未知的读取方式。 */
	@UnknownStandardTip
	readUseUnknownWay;
}
