package com.braletor.framework.model.note;

import com.braletor.framework.model.dbto.style2.AbstractDbtoEntity;

/** A style2 entity for the legacy DAO test; alone in its package, which DaoXmlProvider renders. */
public class NoteDbto extends AbstractDbtoEntity {
    private String title;
    private Integer likes;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getLikes() {
        return likes;
    }

    public void setLikes(Integer likes) {
        this.likes = likes;
    }
}
