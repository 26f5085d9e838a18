/*
 * Describes one declared field of an annotated class and, when present, the class it refers to.
 * createFrom reads at most one of four refer annotations and copies from it the target class key,
 * the linked field name and an optional split key. It then sets the field's own key as
 * declaringClassName#fieldName. DbtoBean later matches field describes and back-references against
 * these keys, so both key formats must stay in step with DbtoBean.createUniqueKey.
 */
package com.braletor.framework.model.link.bean;

import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.model.link.flag.ReferDbtoByField;
import com.braletor.framework.model.link.flag.ReferDbtoById;
import com.braletor.framework.model.link.flag.ReferDbtoBySplitFields;
import com.braletor.framework.model.link.flag.ReferDbtoBySplitIds;
import com.braletor.framework.util.annotation.AnnotationUtil;
import com.braletor.framework.util.asserts.AssertUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class DbtoFieldBean {

    /**
     * Built by createUniqueKey; DbtoBean matches describes to this bean by it.
     */
    private String uniqueKey;
    /**
     * Key of the declaring class, in DbtoBean's format.
     */
    private String dbtoUniqueKey;
    private Field fieldBean;
    private String fieldName;
    private List<DbtoFieldDescribeBean> describes;

    /**
     * <h3> 默认目标关联字段是主键ID </h3>
     * <b> 引用DBTO的字段字段 </b>
     */
    private String referDbtoLinkField;

    /**
     * <h3> 要关联的对象 </h3>
     * <b> 记录的是 uniqueKey </b>
     */
    private String referDbtoUniqueKey;

    /**
     * Set only by the two split annotations and cleared to null by the others; null means the
     * field holds a single reference.
     */
    private String itemsReferOfSplitKey;

    public static Optional<Annotation> findOnlyOneRefer(Field dbtoField) {
        List<Class<? extends Annotation>> defineRefers = Stream.of(ReferDbtoById.class, ReferDbtoByField.class,
                ReferDbtoBySplitIds.class, ReferDbtoBySplitFields.class).collect(Collectors.toList());
        List<Annotation> foundRefers = AnnotationUtil.findElementAnnotations(dbtoField, defineRefers);
        // More than one of the four annotations on a field fails the assertion, which names the
        // field and all annotations found; zero yields an empty Optional.
        AssertUtil.assertNotFatalBug(foundRefers.size() <= 1, "属性:%s不能同时存在注解:%s", dbtoField, foundRefers);
        return foundRefers.stream().findFirst();
    }

    public DbtoFieldBean fillDbtoRefer(Annotation referAnnotation) {
        // Each branch sets all three refer values, so a second call fully replaces the first. The
        // id-based annotations fix the linked field to id; for example, ReferDbtoBySplitIds
        // pointing at com.a.User gives link field id, its split key and refer key com.a.User.
        if (referAnnotation instanceof ReferDbtoBySplitFields) {
            referDbtoLinkField = ((ReferDbtoBySplitFields) referAnnotation).field();
            itemsReferOfSplitKey = ((ReferDbtoBySplitFields) referAnnotation).itemsSplitKey();
            referDbtoUniqueKey = DbtoBean.createUniqueKey(((ReferDbtoBySplitFields) referAnnotation).dbtoClass());
        } else if (referAnnotation instanceof ReferDbtoByField) {
            referDbtoLinkField = ((ReferDbtoByField) referAnnotation).field();
            itemsReferOfSplitKey = null;
            referDbtoUniqueKey = DbtoBean.createUniqueKey(((ReferDbtoByField) referAnnotation).dbtoClass());
        } else if (referAnnotation instanceof ReferDbtoBySplitIds) {
            referDbtoLinkField = "id";
            itemsReferOfSplitKey = ((ReferDbtoBySplitIds) referAnnotation).itemsSplitKey();
            referDbtoUniqueKey = DbtoBean.createUniqueKey(((ReferDbtoBySplitIds) referAnnotation).dbtoClass());
        } else if (referAnnotation instanceof ReferDbtoById) {
            referDbtoLinkField = "id";
            itemsReferOfSplitKey = null;
            referDbtoUniqueKey = DbtoBean.createUniqueKey(((ReferDbtoById) referAnnotation).dbtoClass());
        } else {
            // Any other annotation type is rejected rather than ignored.
            throw new ServerException("发现未分类解析的注解:%s", referAnnotation);
        }
        return this;
    }

    /**
     * 是否有DBTO引用关联
     */
    public boolean haveDbtoRefer() {
        // Only fillDbtoRefer or the setter makes this true.
        return referDbtoUniqueKey != null;
    }


    public static DbtoFieldBean createFrom(Field dbtoField) {
        DbtoFieldBean instance = new DbtoFieldBean();
        // With no refer annotation the refer values stay null and haveDbtoRefer returns false.
        findOnlyOneRefer(dbtoField).ifPresent(instance::fillDbtoRefer);
        instance.fillUniqueKey(dbtoField);
        instance.fieldName = dbtoField.getName();
        return instance;
    }


    public void addDescribe(DbtoFieldDescribeBean describe){
        // Lazily created; stays null for a field no finder described.
        this.describes = Optional.ofNullable(this.describes).orElseGet(ArrayList::new);
        this.describes.add(describe);
    }


    public DbtoFieldBean fillUniqueKey(Field dbtoField) {
        this.uniqueKey = createUniqueKey(dbtoField);
        this.dbtoUniqueKey = DbtoBean.createUniqueKey(dbtoField.getDeclaringClass());
        return this;
    }

    public static String createUniqueKey(Field dbtoField) {
        // Example: field userId declared in com.a.Order gives com.a.Order#userId. Field names are
        // unique within a class, so keys are unique per declaring class.
        return String.format("%s#%s", DbtoBean.createUniqueKey(dbtoField.getDeclaringClass()), dbtoField.getName());
    }


    public boolean matchUniqueKey(String otherUniqueKey) {
        // Throws NullPointerException when the argument is null.
        return otherUniqueKey.equals(this.getUniqueKey());
    }


    public Field getFieldBean() {
        return fieldBean;
    }

    public void setFieldBean(Field fieldBean) {
        this.fieldBean = fieldBean;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getReferDbtoLinkField() {
        return referDbtoLinkField;
    }

    public void setReferDbtoLinkField(String referDbtoLinkField) {
        this.referDbtoLinkField = referDbtoLinkField;
    }

    public String getReferDbtoUniqueKey() {
        return referDbtoUniqueKey;
    }

    public void setReferDbtoUniqueKey(String referDbtoUniqueKey) {
        this.referDbtoUniqueKey = referDbtoUniqueKey;
    }

    public String getItemsReferOfSplitKey() {
        return itemsReferOfSplitKey;
    }

    public void setItemsReferOfSplitKey(String itemsReferOfSplitKey) {
        this.itemsReferOfSplitKey = itemsReferOfSplitKey;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getDbtoUniqueKey() {
        return dbtoUniqueKey;
    }

    public void setDbtoUniqueKey(String dbtoUniqueKey) {
        this.dbtoUniqueKey = dbtoUniqueKey;
    }

    public List<DbtoFieldDescribeBean> getDescribes() {
        return describes;
    }

    public void setDescribes(List<DbtoFieldDescribeBean> describes) {
        this.describes = describes;
    }
}
