/*
 * Holds one describe entry for a DBTO field: a title with free-text lines, plus database-side
 * details such as column name, column comment and whether the column is required. Describe lines
 * are appended in bulk with addDescribes, or replaced together with the title by
 * fillFromTitleDescribes.
 */
package com.braletor.framework.model.document.bean;

import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;
import com.braletor.framework.util.asserts.AssertUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@CodeStandardVariableDeclareWordDbto
public class DbtoFieldDescribeBean {

    private String style;

    /**
     * 属性名称
     */
    private String databaseFieldName;

    /**
     * 标题
     */
    private String title;
    /**
     * 说明信息
     */
    private List<String> describes;

    /**
     * 数据库的字段注释
     */
    private String databaseFieldComment;

    /**
     * 属性是否必填
     */
    private Boolean databaseFieldRequire;

    /**
     * Converts the varargs into a list and delegates, so both overloads share the same argument
     * check and lazy list creation.
     */
    public void addDescribes(String... describes) {
        this.addDescribes(Stream.of(describes).collect(Collectors.toList()));
    }

    public void addDescribes(List<String> describes) {

        AssertUtil.assertMethodRequire(describes, "describes");

        // The list is created only when first needed; later calls append to it, keeping order and
        // duplicates.
        this.describes = Optional.ofNullable(this.describes).orElseGet(ArrayList::new);

        assert describes != null;
        this.describes.addAll(describes);
    }

    /**
     * Overwrites title and describes rather than appending, so lines added earlier through
     * addDescribes are dropped.
     */
    public DbtoFieldDescribeBean fillFromTitleDescribes(TitleDescribesBean titleDescribes) {

        this.title = titleDescribes.getTitle();

        this.describes = titleDescribes.getDescribes();

        return this;
    }

    /**
     * Inverted setter: passing true stores databaseFieldRequire as false, and passing false stores
     * true.
     */
    public void setDatabaseFieldNotRequire(boolean databaseFieldNotRequire) {
        this.setDatabaseFieldRequire(!databaseFieldNotRequire);
    }

    public String getDatabaseFieldName() {
        return databaseFieldName;
    }

    public void setDatabaseFieldName(String databaseFieldName) {
        this.databaseFieldName = databaseFieldName;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * Boxed, so null means the requirement was never set, which is distinct from false.
     */
    public Boolean getDatabaseFieldRequire() {
        return databaseFieldRequire;
    }

    public void setDatabaseFieldRequire(Boolean databaseFieldRequire) {
        this.databaseFieldRequire = databaseFieldRequire;
    }

    public String getDatabaseFieldComment() {
        return databaseFieldComment;
    }

    public void setDatabaseFieldComment(String databaseFieldComment) {
        this.databaseFieldComment = databaseFieldComment;
    }

    public List<String> getDescribes() {
        return describes;
    }

    public void setDescribes(List<String> describes) {
        this.describes = describes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
