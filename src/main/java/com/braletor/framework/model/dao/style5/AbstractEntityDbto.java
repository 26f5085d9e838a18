/*
 * Base persistence entity for table classes: MyBatis-Plus maps the auto-increment f_id and two
 * timestamp columns, and the actable Column annotations describe the table DDL, with the database
 * filling both dates by default. Static factories build comparators over these fields, and
 * reflective helpers report the table name and display title from class annotations, falling back
 * to the simple class name.
 */
package com.braletor.framework.model.dao.style5;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.braletor.framework.model.document.flag.DbtoClassFlag;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;

import java.util.Comparator;
import java.util.Date;
import java.util.Optional;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * D is the concrete subclass itself, so abstractIdFieldGetter can return a getter typed to that
 * subclass for MyBatis-Plus lambda conditions.
 */
public abstract class AbstractEntityDbto<D extends AbstractEntityDbto<D>> implements EntityDbtoFlag<D> {

	// 记录自增ID
	@TableId(value = "f_id", type = IdType.AUTO)
	@Column(isKey = true, isAutoIncrement = true, isNull = false, comment = "自动自增记录id")
	private Long id;

	// 数据的创造时间
	@TableField(value = "f_create_date")
	@Column(type = MySqlTypeConstant.DATETIME, isNull = false, defaultValue = "CURRENT_TIMESTAMP(3)", comment = "数据记录创建的时间")
	private Date createDate;

	// 数据的最近修改时间
	@TableField(value = "f_update_date")
	@Column(type = MySqlTypeConstant.DATETIME, isNull = false, defaultValue = "CURRENT_TIMESTAMP(3) ON UPDATE CURRENT_TIMESTAMP(3)", comment = "数据记录修改的时间")
	private Date updateDate;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public Date getCreateDate() {
		return createDate;
	}

	@Override
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	@Override
	public Date getUpdateDate() {
		return updateDate;
	}

	@Override
	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * Orders by id ascending, or descending when desc is true; a null id throws
	 * NullPointerException on comparison, so entities without an id cannot be sorted this way.
	 */
	public static <D extends AbstractEntityDbto<D>> Comparator<AbstractEntityDbto<D>> sorterOfId(boolean desc) {
		Comparator<AbstractEntityDbto<D>> sorter = Comparator.<AbstractEntityDbto<D>, Long>comparing(EntityDbtoFlag::getId);
		return desc ? sorter.reversed() : sorter;
	}

	/**
	 * Same as sorterOfId but keyed on createDate, which is null until set or loaded, and a null
	 * date also throws when compared.
	 */
	public static <D extends AbstractEntityDbto<D>> Comparator<AbstractEntityDbto<D>> sorterOfCreateDate(boolean desc) {
		Comparator<AbstractEntityDbto<D>> sorter = Comparator.<AbstractEntityDbto<D>, Date>comparing(EntityDbtoFlag::getCreateDate);
		return desc ? sorter.reversed() : sorter;
	}

	public static <D extends AbstractEntityDbto<D>> Comparator<AbstractEntityDbto<D>> sorterOfUpdateDate(boolean desc) {
		Comparator<AbstractEntityDbto<D>> sorter = Comparator.<AbstractEntityDbto<D>, Date>comparing(EntityDbtoFlag::getUpdateDate);
		return desc ? sorter.reversed() : sorter;
	}

	@Override
	public String toString() {
		// Reflection prints every field, including id and both dates declared in this base class.
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * The table name from MyBatis-Plus TableName, else the simple class name.
	 */
	@Override
	public String showDatabaseName() {
		return Optional.ofNullable(getClass().getAnnotation(TableName.class)).map(TableName::value).orElse(getClass().getSimpleName());
	}

	/**
	 * The title from DbtoClassFlag, else the simple class name.
	 */
	@Override
	public String showEntityTitle() {
		return Optional.ofNullable(getClass().getAnnotation(DbtoClassFlag.class)).map(DbtoClassFlag::value).orElse(getClass().getSimpleName());
	}

	@Override
	public SFunction<D, Long> abstractIdFieldGetter() {
		// A method reference on the subclass type, so MyBatis-Plus can resolve it to the f_id
		// column.
		return D::getId;
	}

}
