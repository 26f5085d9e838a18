package com.braletor.framework.model;

import com.braletor.framework.model.document.DocumentSupport;
import com.braletor.framework.model.document.bean.DbtoClassBean;
import com.braletor.framework.model.document.bean.DbtoDescribeFinderBean;
import com.braletor.framework.model.document.bean.DbtoFieldBean;
import com.braletor.framework.model.document.bean.DbtoFieldDescribeBean;
import com.braletor.framework.model.link.LinkSupport;
import com.braletor.framework.model.link.bean.DbtoBean;
import com.braletor.framework.model.link.example.UserDbto;
import com.braletor.work.todo.model.dbto.site.ProjectDbto;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The document finder and the link describe. */
class DocumentTest {

    /**
     * Prefix used to build the expected referee keys, which take the form package.Class#field.
     */
    static final String EXAMPLE = "com.braletor.framework.model.document.example.";

    /**
     * Matches on the class name and takes the first hit. A missing name throws from orElseThrow
     * and fails the test.
     */
    static DbtoClassBean byName(List<DbtoClassBean> beans, String name) {
        return beans.stream().filter(bean -> bean.getClassName().equals(name)).findFirst().orElseThrow();
    }

    @Test
    void describesTheExampleDbtosWithTheirReferences() {
        List<DbtoClassBean> beans = DocumentSupport.showExampleDbtoList();
        assertEquals(3, beans.size());
        // GoodsDbto is referenced only by OrderDbto's goodsId field.
        assertEquals(List.of(EXAMPLE + "OrderDbto#goodsId"), byName(beans, "GoodsDbto").getRefereeFieldKeys());
        DbtoClassBean goods = byName(beans, "GoodsDbto");
        // There is one describe per finder style, in finder order. Index 1, baomidouMarker,
        // supplies the table name below, and index 0, framework-basic, supplies the title.
        assertEquals(List.of("framework-basic", "baomidouMarker", "giteeAutoCreateTable", "framework-history1"),
                goods.getDescribes().stream().map(describe -> describe.getStyle()).toList());
        assertEquals("t_goods", goods.getDescribes().get(1).getDatabaseTableName());
        assertEquals("商品", goods.getDescribes().get(0).getTitle());
        DbtoFieldBean createDate = goods.getFields().stream().filter(field -> field.getFieldName().equals("createDate")).findFirst().orElseThrow();
        // Styles that give no column name yield null and are dropped. Two styles report
        // f_create_date.
        assertEquals(List.of("f_create_date", "f_create_date"), createDate.getDescribes().stream()
                .map(DbtoFieldDescribeBean::getDatabaseFieldName).filter(name -> name != null).toList());
    }

    @Test
    void describesTheTodoTablesAndTheFinders() {
        List<DbtoClassBean> todo = DocumentSupport.findDbtoListFromPackage(ProjectDbto.class.getPackage());
        assertEquals("t_project", byName(todo, "ProjectDbto").getDescribes().get(1).getDatabaseTableName());
        assertNotNull(byName(todo, "ProjectDbto").getRefereeFieldKeys());
        DbtoClassBean user = byName(todo, "UserDbto");
        assertEquals("t_user", user.getDescribes().get(1).getDatabaseTableName());
        assertNotNull(user.getRefereeFieldKeys());
        assertNotNull(byName(todo, "ProjectTeamMemberInviteTicketLinkDbto").getDescribes());
        List<DbtoDescribeFinderBean> finders = DocumentSupport.showFrameworkDbtoDescribeFinderBeans();
        // Four finders, matching the four styles listed for GoodsDbto, and each must report itself
        // useful.
        assertEquals(4, finders.size());
        assertTrue(finders.stream().allMatch(DbtoDescribeFinderBean::isUseful));
    }

    @Test
    void linkDescribesTheOlderExample() {
        // The older link package yields one entity with three referee keys.
        List<DbtoBean> beans = LinkSupport.findIncludeDbtoList(UserDbto.class.getPackage());
        assertEquals(1, beans.size());
        assertEquals(3, beans.get(0).getRefereeFieldKeys().size());
    }
}
