/*
 * Base for persisted entities that maps the auto-increment id, creation time and update time to
 * f_-prefixed columns for MyBatis-Plus and the table-building annotations. It also gives static
 * comparators for sorting on each of these fields. The self-referencing type parameter D ties each
 * subclass to its own type through EntityDbtoFlag. Creation time is filled on insert, and update
 * time on both insert and update, through MyBatis-Plus field fill.
 */
package com.braletor.framework.model.dao.style5;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;

import java.util.Comparator;
import java.util.Date;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 *   Entity基类
 */
public abstract class AbstractEntityDbto<D extends AbstractEntityDbto<D>> implements EntityDbtoFlag<D> {

    //数据记录的id
    @TableId(value = "f_id", type = IdType.AUTO)
    @Column(comment = "自动自增记录id", isAutoIncrement = true, isKey = true, isNull = false)
    private Long id;//核心
    //数据记录创建的时间
    @TableField(value = "f_create_date", fill = FieldFill.INSERT)
    @Column(comment = "数据记录创建的时间", isNull = false, type = MySqlTypeConstant.DATETIME)
    private Date createDate;
    //数据记录修改的时间
    @TableField(value = "f_update_date", fill = FieldFill.INSERT_UPDATE)
    @Column(comment = "数据记录修改的时间", isNull = false, type = MySqlTypeConstant.DATETIME)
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

    public static <D extends AbstractEntityDbto<D>> Comparator<AbstractEntityDbto<D>> sorterOfId(boolean desc) {
        // Comparator.comparing throws NullPointerException on a null key. Every entity sorted here
        // must therefore have a non-null id, and the date sorters need non-null dates in the same
        // way.
        Comparator<AbstractEntityDbto<D>> sorter = Comparator.comparing(AbstractEntityDbto::getId);
        // reversed() gives descending order, so ids 1, 3, 2 sort to 3, 2, 1.
        return desc ? sorter.reversed() : sorter;
    }
    public static <D extends AbstractEntityDbto<D>> Comparator<AbstractEntityDbto<D>> sorterOfCreateDate(boolean desc) {
        Comparator<AbstractEntityDbto<D>> sorter = Comparator.comparing(AbstractEntityDbto::getCreateDate);
        return desc ? sorter.reversed() : sorter;
    }
    public static <D extends AbstractEntityDbto<D>> Comparator<AbstractEntityDbto<D>> sorterOfUpdateDate(boolean desc) {
        Comparator<AbstractEntityDbto<D>> sorter = Comparator.comparing(AbstractEntityDbto::getUpdateDate);
        return desc ? sorter.reversed() : sorter;
    }
    @Override
    public String toString() {
        // Lists the fields of the runtime class and all its superclasses by reflection, so
        // subclass fields appear without an override.
        return ToStringBuilder.reflectionToString(this);
    }
}
