package com.braletor.work.todo;

import com.braletor.example.ExampleApplication;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Actable creates the todo tables from the 007 annotations when the example starts. */
@SpringBootTest(classes = ExampleApplication.class)
class TodoTablesTest {

    @Autowired
    JdbcTemplate jdbc;

    @Test
    void todoTablesExistWithTheirColumns() {
        // DATABASE() limits the query to the schema the connection uses, so tables in other
        // schemas cannot satisfy the check.
        List<String> tables = jdbc.queryForList("SELECT table_name FROM information_schema.tables WHERE table_schema = DATABASE()", String.class);
        assertTrue(tables.containsAll(List.of("t_user", "t_project", "t_project_task", "t_project_team_member_invite_ticket")), tables.toString());
        List<String> columns = jdbc.queryForList("SELECT column_name FROM information_schema.columns WHERE table_schema = DATABASE() AND table_name = ?", String.class, "t_project_task");
        // containsAll tolerates extra columns; only the listed ones must be present.
        assertTrue(columns.containsAll(List.of("f_id", "f_create_date", "f_update_date", "f_logic_delete", "f_have_history_version")), columns.toString());
    }
}
