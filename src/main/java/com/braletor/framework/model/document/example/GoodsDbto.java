/*
 * Example DBTO for goods mapped to table t_goods, showing class and field flags that carry a title
 * and describe lines next to the persistence annotations. Each field pairs a MyBatis-Plus column
 * name with a Column definition of name, nullability and comment. It has no refer annotations, so
 * every field bean built from it reports no refer.
 */
package com.braletor.framework.model.document.example;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;
import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineDbto;
import com.braletor.framework.model.document.flag.DatabaseTransformObject;
import com.braletor.framework.model.document.flag.DbtoClassFlag;
import com.braletor.framework.model.document.flag.DbtoFieldFlag;

@DatabaseTransformObject // 声明为数据转换对象
@CodeStandardDefineDbto // 开启dbto代码规范
@CodeStandardVariableDeclareWordDbto
@TableName("t_goods")
@DbtoClassFlag(
        value = "商品", // 标题
        describe = {"商品的说明1", "商品的说明2"} // 详情说明
)
public class GoodsDbto extends AbstractDbto {

    // Non-null column, since isNull is false here, unlike title below; the accessors use the boxed
    // Integer, so a null price can still sit in the object.
    @TableField("f_price")
    @DbtoFieldFlag(
            value = "价格", // 标题
            describe = {"商品的价格说明1", "商品的价格说明2"} // 详情说明
    )
    @Column(
            name = "f_price", // 字段名
            isNull = false, // 是否可以为空
            comment = "价格"  // 字段注释
    )
    private Integer price;

    // Nullable column; its comment "名字/标题" differs from the flag title "名字", so the database
    // comment and the document title are set independently.
    @TableField("f_title")
    @DbtoFieldFlag(
            value = "名字", // 标题
            describe = {"商品的名字说明1", "商品的名字说明2"} // 详情说明
    )
    @Column(
            name = "f_title", // 字段名
            isNull = true, // 是否可以为空
            comment = "名字/标题"  // 字段注释
    )
    private String title;

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
