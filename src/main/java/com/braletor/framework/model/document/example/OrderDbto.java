/*
 * Example DBTO for orders in table t_order, showing fields that point at other DBTOs through
 * ReferDbtoById next to a plain field. Each refer is resolved by DbtoFieldBean.Refer into a link
 * on the target's "id" field with no split key.
 */
package com.braletor.framework.model.document.example;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;
import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineDbto;
import com.braletor.framework.model.document.flag.DatabaseTransformObject;
import com.braletor.framework.model.document.flag.DbtoClassFlag;
import com.braletor.framework.model.document.flag.DbtoFieldFlag;
import com.braletor.framework.model.document.flag.ReferDbtoById;

@DatabaseTransformObject // 声明为数据转换对象
@CodeStandardDefineDbto // 开启dbto代码规范
@CodeStandardVariableDeclareWordDbto
@TableName("t_order")
@DbtoClassFlag(
        value = "订单", // 标题
        describe = {"订单的说明1", "订单的说明2"} // 详情说明
)
public class OrderDbto extends AbstractDbto {

    // Holds a GoodsDbto id; the refer resolves to GoodsDbto's class key with link field "id" and a
    // null split key.
    @ReferDbtoById(dbtoClass = GoodsDbto.class) // 标记为通过id关联
    @DbtoFieldFlag(
            value = "商品id", // 标题
            describe = {"商品的商品id说明1", "商品的商品id说明2"} // 详情说明
    )
    @TableField("f_goods_id")
    private Long goodsId;

    // The same by-id refer as goodsId, but targeting UserDbto.
    @ReferDbtoById(dbtoClass = UserDbto.class) // 标记为通过id关联
    @DbtoFieldFlag(
            value = "用户id", // 标题
            describe = {"商品的用户id说明1", "商品的用户id说明2"} // 详情说明
    )
    @TableField("f_user_id")
    private Long userId;

    // Has no refer and no TableField, so its field bean reports no refer and the column name is
    // left to the mapper's default mapping.
    @DbtoFieldFlag(
            value = "编号", // 标题
            describe = {"商品的编号说明1", "商品的编号说明2"} // 详情说明
    )
    private String number;


    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
