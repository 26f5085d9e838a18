/*
 * Drives the example application's DAOs against the configured database. It covers one user row's
 * insert, read, update and delete, duplicate-key handling, logic deletion of a task, database
 * paging with a total, and the invite ticket key set on insert. Each test builds its unique values
 * from System.nanoTime(), so rows left by earlier runs do not collide with or match the ones under
 * test.
 */
package com.braletor.framework.model;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.braletor.example.ExampleApplication;
import com.braletor.example.dao.ProjectTaskDao;
import com.braletor.example.dao.ProjectTeamMemberInviteTicketDao;
import com.braletor.example.dao.UserDao;
import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.model.dao.style5.page.PageScatterCondition;
import com.braletor.framework.model.dao.style5.page.PageScatterResult;
import com.braletor.framework.util.generic.define.SetLong;
import com.braletor.work.todo.model.dbto.site.ProjectTaskDbto;
import com.braletor.work.todo.model.dbto.site.ProjectTeamMemberInviteTicketDbto;
import com.braletor.work.todo.model.dbto.site.UserDbto;
import com.braletor.work.todo.model.dto.efficient.EfficientImportantEnum;
import com.braletor.work.todo.model.dto.efficient.EfficientUrgentEnum;
import com.braletor.work.todo.model.status.project.ProjectTaskProgressStatus;
import com.braletor.work.todo.model.status.project.ProjectUsefulProcessStatus;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import java.util.Date;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The generic DAO, database paging and the invite ticket after insert, on the example's DAOs and MariaDB. */
@SpringBootTest(classes = ExampleApplication.class)
class ModelDaoTest {

    @Autowired
    UserDao users;
    @Autowired
    ProjectTaskDao tasks;
    @Autowired
    ProjectTeamMemberInviteTicketDao tickets;

    /**
     * Only the account is set, and the account is unique in each test.
     */
    static UserDbto user(String account) {
        UserDbto user = new UserDbto();
        user.setAccount(account);
        return user;
    }

    @Test
    void insertReadUpdateDeleteExactlyOneRow() {
        UserDbto saved = users.insertSuccessThenResult(user("a" + System.nanoTime()));
        long id = saved.getId();
        assertNotNull(saved.getCreateDate(), "dates come from the database");
        UserDbto change = new UserDbto();
        change.setNick("nick");
        // The change carries only nick. BadReqException::new builds the error thrown when no row
        // is updated.
        assertEquals("nick", users.updateSuccessThenResult(id, change, BadReqException::new).getNick());
        // The id -1 matches nothing, so only the saved id comes back.
        assertEquals(List.of(id), users.selectByIds(SetLong.of(id, -1L)).stream().map(UserDbto::getId).toList());
        // An empty id set gives an empty list rather than an error.
        assertTrue(users.selectByIds(SetLong.empty()).isEmpty());
        // After this delete, deleting, reading or updating the same id each throws from the
        // supplied factory.
        users.deleteHaveDataById(id, BadReqException::new);
        assertThrows(BadReqException.class, () -> users.deleteHaveDataById(id, BadReqException::new));
        assertThrows(BadReqException.class, () -> users.selectHaveDataById(id, BadReqException::new));
        assertThrows(BadReqException.class, () -> users.updateSuccessOnly(id, change, BadReqException::new));
    }

    @Test
    void duplicateKeyIsSkippedOrSelected() {
        String account = "d" + System.nanoTime();
        UserDbto first = users.insertSuccessThenResult(user(account));
        // The same account again hits the unique key, which gives an empty result instead of an
        // exception.
        assertTrue(users.insertSkipDuplicateError(user(account)).isEmpty());
        // On the duplicate, the supplier selects the existing row by account, so the first row's
        // id comes back.
        UserDbto found = users.insertOrSelectSkipDuplicateError(user(account), () -> users.selectUniqueOne(user(account)).orElse(null));
        assertEquals(first.getId(), found.getId());
    }

    @Test
    void taskIsDeletedLogicallyOnce() {
        // values()[0] takes the first constant of each enum, so the test does not depend on
        // constant names. The fields set below are filled before the insert.
        ProjectTaskDbto task = new ProjectTaskDbto().fillProgressByStatus(ProjectTaskProgressStatus.values()[0]);
        task.setProjectId(1L);
        task.setTitle("t");
        // The unique key changes each run, so repeated runs do not clash.
        task.setExchangeContentUniqueKey("k" + System.nanoTime());
        task.setCreateTeamId(1L);
        task.setCreateTeamMemberId(1L);
        task.setCreateTeamMemberUserId(1L);
        task.setMarkerNoteBoardId(1L);
        task.setImportantWeight(EfficientImportantEnum.values()[0]);
        task.setUrgentWeight(EfficientUrgentEnum.values()[0]);
        task.setProjectStatus(ProjectUsefulProcessStatus.values()[0]);
        task.setPlanningBeginDate(new Date());
        task.setPlanningEndDate(new Date());
        ProjectTaskDbto saved = tasks.insertSuccessThenResult(task);
        assertTrue(saved.ifNotLogicDelete(), "the insert fill starts it as not deleted");
        // The delete only marks the row. It can still be selected and reports itself as logically
        // deleted.
        tasks.deleteHaveDataById(saved.getId(), BadReqException::new);
        assertTrue(tasks.selectHaveDataById(saved.getId(), BadReqException::new).ifLogicDelete(), "the row stays");
        // Only the CustomException parent is asserted for the second delete.
        assertThrows(CustomException.class, () -> tasks.deleteHaveDataById(saved.getId(), BadReqException::new));
    }

    @Test
    void pageScatterHasLimitAndTotal() {
        String prefix = "p" + System.nanoTime();
        // Inserts accounts prefix0, prefix1 and prefix2.
        for (int i = 0; i < 3; i++) {
            users.insertSuccessThenResult(user(prefix + i));
        }
        // Page index 1 with size 2: ascending by account, the three rows split into [prefix0,
        // prefix1] and [prefix2]. The page under test therefore holds only prefix2, and the total
        // still counts all three.
        PageScatterCondition<UserDbto> condition = PageScatterCondition.ofSimple(1, 2, false);
        condition.setOrderField(List.of("f_account"));
        condition.setOrderDesc(List.of(false));
        // likeRight matches accounts that start with the prefix.
        PageScatterResult<UserDbto> page = users.selectPageScatter(condition, new QueryWrapper<UserDbto>().likeRight("f_account", prefix));
        assertEquals(List.of(prefix + 2), page.getList().stream().map(UserDbto::getAccount).toList());
        assertEquals(3L, page.getMeta().getItemCount());
        // An empty id set gives an empty page.
        assertTrue(users.selectPageScatterByIds(condition, SetLong.empty()).getList().isEmpty());
    }

    @Test
    void inviteTicketGetsItsKeyAfterInsert() {
        // The ticket key is not set here. After insert it must be 16 upper-case letters or digits.
        ProjectTeamMemberInviteTicketDbto ticket = new ProjectTeamMemberInviteTicketDbto();
        ticket.setTargetProjectId(1L);
        ticket.setTargetTeamId(2L);
        ticket.setInviterMemberId(3L);
        ticket.setInviterMemberTeamId(2L);
        ticket.setInviterUserId(4L);
        ticket.setExpireDate(new Date());
        ticket.setRequireInviterSure(false);
        ticket.setInviteeTeamLiable(false);
        ticket.setInviteeManageTeam(false);
        ProjectTeamMemberInviteTicketDbto saved = tickets.insertSuccessThenResult(ticket);
        assertTrue(saved.getTicketKey().matches("[A-Z0-9]{16}"), saved.getTicketKey());
    }
}
