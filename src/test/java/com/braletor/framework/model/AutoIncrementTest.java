/*
 * Runs the auto-increment offset scan against the example application's database. Two entity
 * classes declare offset annotations, and two mapper interfaces over them are registered at
 * runtime through mapper(). The test first hands both to AutoIncrementSupport, where the scan must
 * fail, then the part DAO alone next to a non-DAO object. After that, inserted ids start at or
 * above the part start. The table is created with IF NOT EXISTS, so repeated runs reuse it and its
 * rows.
 */
package com.braletor.framework.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.braletor.example.ExampleApplication;
import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.model.dao.style5.AbstractIdIncrementDao;
import com.braletor.framework.model.dao.style5.AbstractSiteDbto;
import com.braletor.framework.model.dao.style5.flag.AutoIncrementOffset;
import com.braletor.framework.model.dao.style5.flag.AutoIncrementOffset1000w;
import com.braletor.framework.model.dao.style5.work.AutoIncrementSupport;
import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.jupiter.api.Test;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;

import static org.junit.jupiter.api.Assertions.*;

/** The auto-increment partition scan moves a table's AUTO_INCREMENT to its part start. */
@SpringBootTest(classes = ExampleApplication.class)
public class AutoIncrementTest {

    /**
     * After the scan, the test expects ids for this table from 30,000,000 upward.
     */
    @TableName("t_auto_part")
    @AutoIncrementOffset1000w(index = 2)
    public static class Part extends AbstractSiteDbto<Part> {
        @TableField("f_title")
        private String title;
    }

    /**
     * Passing this class together with Part is expected to make the scan throw ServerException.
     * The test creates no t_auto_clash table.
     */
    @TableName("t_auto_clash")
    @AutoIncrementOffset(index = 1, partSize = 15_000_000L)
    public static class Clash extends AbstractSiteDbto<Clash> {
    }

    /**
     * The default methods supply the empty entity and return empty Optionals, so the DAO has no
     * logic-delete field or predicate.
     */
    public interface PartDao extends AbstractIdIncrementDao<Part> {
        default Part createEmptyEntity() {
            return new Part();
        }

        default Optional<Consumer<Part>> logicDeleteFieldSetting() {
            return Optional.empty();
        }

        default Optional<Predicate<Part>> logicDeleteStatusPredicate() {
            return Optional.empty();
        }
    }

    /**
     * Mirrors PartDao for the clash entity.
     */
    public interface ClashDao extends AbstractIdIncrementDao<Clash> {
        default Clash createEmptyEntity() {
            return new Clash();
        }

        default Optional<Consumer<Clash>> logicDeleteFieldSetting() {
            return Optional.empty();
        }

        default Optional<Predicate<Clash>> logicDeleteStatusPredicate() {
            return Optional.empty();
        }
    }

    @Autowired
    SqlSessionFactory factory;
    @Autowired
    JdbcTemplate jdbc;

    <T> T mapper(Class<T> type) {
        // MyBatis refuses to add a mapper type it already knows, and the Spring context may be
        // shared between tests, so registration is guarded.
        if (!factory.getConfiguration().hasMapper(type)) {
            factory.getConfiguration().addMapper(type);
        }
        // The template binds to Spring-managed sessions, so each call made on the returned mapper
        // runs in its own session.
        return new SqlSessionTemplate(factory).getMapper(type);
    }

    @Test
    void scanMovesTheStartAndRejectsTwoTablesOnOneStart() {
        jdbc.execute("CREATE TABLE IF NOT EXISTS t_auto_part (f_id BIGINT AUTO_INCREMENT PRIMARY KEY, f_title VARCHAR(20),"
                + " f_create_date DATETIME DEFAULT CURRENT_TIMESTAMP, f_update_date DATETIME DEFAULT CURRENT_TIMESTAMP)");
        PartDao parts = mapper(PartDao.class);
        ClashDao clash = mapper(ClashDao.class);
        // Both tables on one start must be rejected before any AUTO_INCREMENT change is applied.
        assertThrows(ServerException.class, () -> AutoIncrementSupport.scanAutoIncrementOffsetThenApply(List.of(parts, clash)));

        // The string is not a DAO. The scan is expected to skip it and still apply the start to
        // the part table.
        AutoIncrementSupport.scanAutoIncrementOffsetThenApply(List.of(parts, "not a dao"));
        Part part = new Part();
        part.title = "p";
        // The id comes from the moved AUTO_INCREMENT, so it is at least 30,000,000 even on the
        // first run.
        assertTrue(parts.insertSuccessThenResult(part).getId() >= 30_000_000L);
        // Once rows sit past the start, the update is expected to leave the value at the current
        // max id.
        assertEquals(parts.selectMaxId(), parts.updateAutoIncrementSureLarge(), "a table past its start is left alone");
    }
}
