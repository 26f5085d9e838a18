/*
 * Builds a description of one field of a DBTO class by reflection. createFrom reads the field's
 * name and type name and derives a unique key from the declaring class key plus the field name.
 * When the field carries one of the four refer annotations, it turns that annotation into a nested
 * Refer holding the target class key, the linked field and an optional split key. Describe entries
 * are attached afterwards through addDescribe, and a bean can be found again by comparing unique
 * keys with matchUniqueKey.
 */
package com.braletor.framework.model.document.bean;

import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.model.document.flag.ReferDbtoByField;
import com.braletor.framework.model.document.flag.ReferDbtoById;
import com.braletor.framework.model.document.flag.ReferDbtoBySplitFields;
import com.braletor.framework.model.document.flag.ReferDbtoBySplitIds;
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
     * Declaring-class key, then "#", then the field name, set by fillUniqueKey; null until then.
     */
    private String uniqueKey;
    /**
     * Key of the declaring class, from the same DbtoClassBean.createUniqueKey call that forms the
     * prefix of uniqueKey.
     */
    private String dbtoUniqueKey;

    /**
     * 字段名称
     */
    private String fieldName;
    /**
     * Name from Class.getName, e.g. "java.lang.Long" for a Long field or "int" for a primitive.
     */
    private String fieldJavaClass;
    /**
     * 说明
     */
    private List<DbtoFieldDescribeBean> describes;
    /**
     * DBTO指向关联
     */
    private Refer referDbto;

    /**
     * Looks up the four refer annotations on the field and returns the one found, or empty when
     * none is present; the size check demands at most one, so callers never have to choose between
     * refers.
     */
    public static Optional<Annotation> findOnlyOneRefer(Field dbtoField) {

        // Adding a new refer annotation type means listing it here and giving it a branch in
        // Refer.findReferFrom, which throws for any type it does not know.
        List<Class<? extends Annotation>> defineRefers =
                Stream.of(
                                ReferDbtoById.class,
                                ReferDbtoByField.class,
                                ReferDbtoBySplitIds.class,
                                ReferDbtoBySplitFields.class)
                        .collect(Collectors.toList());

        List<Annotation> foundRefers = AnnotationUtil.findElementAnnotations(dbtoField, defineRefers);

        AssertUtil.assertNotFatalBug(
                foundRefers.size() <= 1,
                "属性:%s不能同时存在注解:%s",
                dbtoField,
                foundRefers);

        // Once the check passes, the list holds zero or one element, so findFirst is either empty
        // or that single annotation.
        return foundRefers.stream().findFirst();
    }

    /**
     * 填充dbto关联
     */
    public DbtoFieldBean fillDbtoRefer(Annotation referAnnotation) {

        // Replaces any earlier refer; the annotation must be one of the four types that
        // Refer.findReferFrom handles.
        referDbto = Refer.findReferFrom(referAnnotation);

        return this;
    }

    /**
     * 是否拥有dbto关联
     */
    public boolean haveDbtoRefer() {
        // True only after fillDbtoRefer or setReferDbto stored a non-null refer; a field without
        // refer annotations stays false.
        return referDbto != null;
    }

    /**
     * 创建
     */
    public static DbtoFieldBean createFrom(Field dbtoField) {

        // Example: OrderDbto.goodsId gives fieldName "goodsId", fieldJavaClass "java.lang.Long", a
        // refer to GoodsDbto's class key with link field "id", and a uniqueKey of OrderDbto's
        // class key followed by "#goodsId".
        DbtoFieldBean instance = new DbtoFieldBean();

        // 最多只有一个关联注解
        findOnlyOneRefer(dbtoField)
                .ifPresent(instance::fillDbtoRefer);

        instance.fillUniqueKey(dbtoField);

        instance.fieldName = dbtoField.getName();
        instance.fieldJavaClass = dbtoField.getType().getName();

        return instance;
    }

    /**
     * 添加说明
     */
    public void addDescribe(DbtoFieldDescribeBean describe) {

        // The list is created lazily, so getDescribes returns null until the first describe is
        // added or a list is set; entries keep insertion order and duplicates are kept.
        this.describes = Optional.ofNullable(this.describes).orElseGet(ArrayList::new);

        this.describes.add(describe);
    }

    /**
     * Both keys come from the field's declaring class, so an inherited field gets the superclass
     * key, not the key of the subclass being scanned.
     */
    public DbtoFieldBean fillUniqueKey(Field dbtoField) {
        this.uniqueKey = createUniqueKey(dbtoField);
        this.dbtoUniqueKey = DbtoClassBean.createUniqueKey(dbtoField.getDeclaringClass());
        return this;
    }

    public static String createUniqueKey(Field dbtoField) {
        // The format is "<class key>#<field name>"; a class cannot declare two fields with one
        // name, so within one declaring class the key differs per field.
        return String.format("%s#%s", DbtoClassBean.createUniqueKey(dbtoField.getDeclaringClass()), dbtoField.getName());
    }

    /**
     * 是否匹配唯一标识
     */
    public boolean matchUniqueKey(String otherUniqueKey) {
        // Calls equals on the argument, so it must not be null; a bean whose uniqueKey was never
        // filled matches nothing.
        return otherUniqueKey.equals(this.uniqueKey);
    }

    /**
     * Normalised target of a refer annotation: the DBTO class it points to, the field of that
     * class the value matches, and, for split variants, the separator between items.
     */
    public static class Refer {

        /**
         * 想要关联的dbto字段名称
         */
        private String dbtoLinkField;
        /**
         * dbto唯一标识
         */
        private String dbtoUniqueKey;


        /**
         * 拆分值的关键字
         */
        private String keyOfItemSplit;

        public static Refer findReferFrom(Annotation referAnnotation) {

            Refer instance = new Refer();

            // The split-fields branch keeps the annotation's field and split key, and the by-field
            // branch keeps only the field. Both id branches fix the link field to "id", and only
            // the split-ids one keeps a split key.
            if (referAnnotation instanceof ReferDbtoBySplitFields) {

                instance.dbtoLinkField = ((ReferDbtoBySplitFields) referAnnotation).field();

                instance.keyOfItemSplit = ((ReferDbtoBySplitFields) referAnnotation).itemsSplitKey();

                instance.dbtoUniqueKey = DbtoClassBean.createUniqueKey(((ReferDbtoBySplitFields) referAnnotation).dbtoClass());

            } else if (referAnnotation instanceof ReferDbtoByField) {

                instance.dbtoLinkField = ((ReferDbtoByField) referAnnotation).field();

                // A null split key marks a single-value refer; the by-id branch sets it the same
                // way.
                instance.keyOfItemSplit = null;

                instance.dbtoUniqueKey = DbtoClassBean.createUniqueKey(((ReferDbtoByField) referAnnotation).dbtoClass());

            } else if (referAnnotation instanceof ReferDbtoBySplitIds) {

                instance.dbtoLinkField = "id";

                instance.keyOfItemSplit = ((ReferDbtoBySplitIds) referAnnotation).itemsSplitKey();

                instance.dbtoUniqueKey = DbtoClassBean.createUniqueKey(((ReferDbtoBySplitIds) referAnnotation).dbtoClass());

            } else if (referAnnotation instanceof ReferDbtoById) {

                instance.dbtoLinkField = "id";

                instance.keyOfItemSplit = null;

                instance.dbtoUniqueKey = DbtoClassBean.createUniqueKey(((ReferDbtoById) referAnnotation).dbtoClass());

            } else {
                // Reached for any annotation type outside the four, including one added to
                // findOnlyOneRefer without a matching branch here.
                throw new ServerException("发现未分类解析的注解:%s", referAnnotation);
            }

            return instance;
        }

        public String getDbtoLinkField() {
            return dbtoLinkField;
        }

        public void setDbtoLinkField(String dbtoLinkField) {
            this.dbtoLinkField = dbtoLinkField;
        }

        public String getDbtoUniqueKey() {
            return dbtoUniqueKey;
        }

        public void setDbtoUniqueKey(String dbtoUniqueKey) {
            this.dbtoUniqueKey = dbtoUniqueKey;
        }

        public String getKeyOfItemSplit() {
            return keyOfItemSplit;
        }

        public void setKeyOfItemSplit(String keyOfItemSplit) {
            this.keyOfItemSplit = keyOfItemSplit;
        }
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public Refer getReferDbto() {
        return referDbto;
    }

    public void setReferDbto(Refer referDbto) {
        this.referDbto = referDbto;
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

    public String getFieldJavaClass() {
        return fieldJavaClass;
    }

    public void setFieldJavaClass(String fieldJavaClass) {
        this.fieldJavaClass = fieldJavaClass;
    }
}
