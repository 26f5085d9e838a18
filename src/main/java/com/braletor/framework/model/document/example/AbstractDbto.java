/*
 * Shared base for Dbto entity classes that gives each subclass an id and a creation time, each
 * mapped to an f_-prefixed, non-null column.
 */
package com.braletor.framework.model.document.example;

import com.baomidou.mybatisplus.annotation.TableField;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;
import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineDbto;
import com.braletor.framework.model.dbto.Dbto;
import com.braletor.framework.model.document.flag.DbtoFieldFlag;
import lombok.Getter;
import lombok.Setter;

import java.util.Date;

/**
 * The class-level Lombok annotations generate a getter and setter for both private fields, which
 * subclasses inherit.
 */
@Setter
@Getter
@CodeStandardDefineDbto
@CodeStandardVariableDeclareWordDbto
public abstract class AbstractDbto implements Dbto{

	/**
	 * Maps to column f_id.
	 */
	@DbtoFieldFlag(value = "数据的id",describe= {"数据的id说明1","数据的id说明2"})
	@TableField(value="f_id")
	@Column(name = "f_id",isNull = false,comment="数据的id")
	private Long id;

	/**
	 * Maps to column f_create_date.
	 */
	@DbtoFieldFlag(value = "数据的创建时间",describe = {"与前端通讯的时候永远使用毫秒时间戳例如 151484874872","数据的创建时间说明1","数据的创建时间说明2"})
	@TableField(value="f_create_date")
	@Column(name = "f_create_date",isNull = false,comment="数据的创建时间")
	private Date createDate;

}
