/*
 * Renders mapper XML for the NoteDbto package from the daoXmlV1.ftl template into a temporary
 * directory and parses it into the shared MyBatis configuration. It then creates the table and
 * drives the style2 NoteDao through insert, paged select, update, null-out and delete. The parse
 * is skipped when the insert statement already exists, since the Spring context and its
 * configuration can be reused.
 */
package com.braletor.framework.model;

import com.braletor.example.ExampleApplication;
import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.model.dao.mybatis.SqlMapperSupport;
import com.braletor.framework.model.dao.mysql.template.DaoXmlProvider;
import com.braletor.framework.model.dao.style2.impl.SiteDefaultBaseDaoImpl;
import com.braletor.framework.model.note.NoteDbto;
import com.braletor.framework.util.params.MapParams;
import org.apache.ibatis.builder.xml.XMLMapperBuilder;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/** Mapper XML rendered by DaoXmlProvider, run through a SiteDefaultBaseDaoImpl with baseStatementV1.xml. */
@SpringBootTest(classes = ExampleApplication.class)
class LegacyDaoTest {

    /**
     * The namespace must equal NoteDbto's class name, because the statements are looked up as that
     * name plus ".insert" or ".createTable".
     */
    public static class NoteDao extends SiteDefaultBaseDaoImpl<NoteDbto> {
        public String getNamespace() {
            return NoteDbto.class.getName();
        }

        public NoteDbto createEmptyInstance() {
            return new NoteDbto();
        }
    }

    @Autowired
    SqlSessionFactory factory;
    @Autowired
    ApplicationContext context;

    static NoteDbto note(String title, Integer likes) {
        NoteDbto note = new NoteDbto();
        note.setTitle(title);
        note.setLikes(likes);
        return note;
    }

    @Test
    void renderedMapperServesTheLegacyDao(@TempDir Path dir) throws Exception {
        // The template is resolved from DaoXmlProvider's own package.
        String template = SqlMapperSupport.getPackFilePath(DaoXmlProvider.class.getPackage(), "daoXmlV1.ftl");
        List<File> files = DaoXmlProvider.createXmls(template, NoteDbto.class.getPackage(), dir.toString());
        // The package holds one entity, so one XML file comes out, named NoteDao.xml.
        assertEquals(List.of("NoteDao.xml"), files.stream().map(File::getName).toList());
        Configuration configuration = factory.getConfiguration();
        // Parsing twice would register the same statement ids again, which MyBatis's configuration
        // rejects.
        if (!configuration.hasStatement(NoteDbto.class.getName() + ".insert")) {
            try (InputStream xml = new FileInputStream(files.get(0))) {
                new XMLMapperBuilder(xml, configuration, files.get(0).toString(), configuration.getSqlFragments()).parse();
            }
        }
        // The table must exist before the DAO is used. Its DDL comes from the rendered XML.
        new SqlSessionTemplate(factory).update(NoteDbto.class.getName() + ".createTable");
        // Building the DAO through the bean factory injects its dependencies without registering
        // it as a bean.
        NoteDao notes = context.getAutowireCapableBeanFactory().createBean(NoteDao.class);

        // A nanoTime title keeps rows from earlier runs out of the query below.
        String title = "n" + System.nanoTime();
        NoteDbto saved = notes.insertSuccessThenResult(note(title, 1));
        notes.insertSuccessThenResult(note(title, 2));
        assertNotNull(saved.getCreateDate());
        // Ordered by f_likes descending with offset 0 and limit 5, the two notes come back as
        // likes 2 then 1.
        assertEquals(List.of(2, 1), notes.selectByMap(MapParams.build().param("title", title).descBy("f_likes").limit(0, 5))
                .stream().map(NoteDbto::getLikes).toList());
        // The id -1 matches nothing, so only the saved row is returned.
        assertEquals(1, notes.selectByIds(Set.of(saved.getId(), -1)).size());
        // Only likes is set in the change. The returned row reflects the new value 5.
        assertEquals(5, notes.updateSuccessThenResultById(saved.getId(), note(null, 5), "note").getLikes());
        // Clears the column explicitly, which an update carrying null fields does not do.
        notes.updateFieldNullById(saved.getId(), "likes");
        assertNull(notes.selectById(saved.getId()).orElseThrow().getLikes());
        notes.deleteHaveDataById(saved.getId(), "note %s");
        // The row is gone, so the second delete is expected to throw.
        assertThrows(CustomException.class, () -> notes.deleteHaveDataById(saved.getId(), "note %s"));
    }
}
