/*
 * Builds a description of one annotated class and links those descriptions together. createFrom
 * records the name, the package, a key equal to the fully qualified class name and one
 * DbtoFieldBean per declared field. It then runs every describe finder listed on the class
 * annotation, keeping class-level describes here and attaching field-level describes to the
 * matching field beans. parseDbtoLinkFromClassList builds beans for the whole list first and only
 * then walks the referring fields, so every target bean exists before a back-reference is
 * recorded.
 */
package com.braletor.framework.model.link.bean;

import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;
import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.model.dbto.Dbto;
import com.braletor.framework.model.link.DbtoDescribeFinder;
import com.braletor.framework.model.link.flag.DatabaseTransformObject;
import com.braletor.framework.util.annotation.AnnotationUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@CodeStandardVariableDeclareWordDbto
public class DbtoBean {

    private String uniqueKey;
    private String className;
    private String packagePath;
    /**
     * 关联解析注解
     */
    List<DbtoDescribeBean> describes;

    /**
     * 目标类
     */
    private Class<? extends Dbto> classBean;


    /**
     * 拥有的字段
     */
    private List<DbtoFieldBean> fields;

    /**
     * <h3> 引用这个Dbto的字段的关键字, 记录的是 uniqueKey</h3>
     *
     */
    private List<String> refereeFieldKeys;


    /**
     * The argument must not be null, since equals is called on it.
     */
    public boolean matchUniqueKey(String otherUniqueKey) {
        return otherUniqueKey.equals(uniqueKey);
    }

    public static List<DbtoBean> parseDbtoLinkFromClassList(List<Class<?>> dbtoClassList) {
        final List<DbtoBean> dbtoList = dbtoClassList.stream()
                .map(DbtoBean::createFrom).collect(Collectors.toList());

        // Linear search per lookup; with duplicate keys in the list, only the first matching bean
        // receives back-references.
        Function<String, Optional<DbtoBean>> dbtoFinderByKey = key -> dbtoList.stream()
                .filter(dbto -> dbto.matchUniqueKey(key)).findFirst();

        // Example: field userId of com.a.Order, annotated to refer to com.a.User, has key
        // com.a.Order#userId and refer key com.a.User, so the com.a.User bean gets
        // com.a.Order#userId appended. A refer key with no bean in the list is skipped silently.
        dbtoList.stream().flatMap(DbtoBean::showFieldStream)
                .filter(DbtoFieldBean::haveDbtoRefer)
                .forEach(field -> {
                    String referDbtoKey = field.getReferDbtoUniqueKey();
                    Optional<DbtoBean> foundDbtoOptional = dbtoFinderByKey.apply(referDbtoKey);
                    foundDbtoOptional.ifPresent(foundDbto->foundDbto.addRefereeFieldKey(field.getUniqueKey()));
                });
        return dbtoList;
    }

    private DbtoBean addRefereeFieldKey(String fieldKey) {
        // Creates the list lazily, so beans with no referees keep a null list.
        this.refereeFieldKeys = Optional.ofNullable(refereeFieldKeys).orElseGet(ArrayList::new);
        this.refereeFieldKeys.add(fieldKey);
        return this;
    }

    private DbtoBean fillDescribes(Class<?> dbtoClass, Consumer<Map<Field, DbtoFieldDescribeBean>> foundFieldDescribes) {
        final Optional<DatabaseTransformObject> flagOptional = AnnotationUtil.findClassAnnotation(dbtoClass, DatabaseTransformObject.class);
        final Optional<DatabaseTransformObject> dbtoFlagOptional = AnnotationUtil.findClassAnnotation(dbtoClass, DatabaseTransformObject.class);
        final DatabaseTransformObject annotation = dbtoClass.getAnnotation(DatabaseTransformObject.class);
        // Throws ServerException when the class lacks DatabaseTransformObject, which can happen
        // through createFrom(Dbto) since that path does no filtering.
        final DatabaseTransformObject dbtoFlag = flagOptional.orElseThrow(() ->
                new ServerException(Status.Server.programConfigJava, "目标类:%s上必须有注解:DatabaseTransformObject", dbtoClass));

        final Class<? extends DbtoDescribeFinder<?>>[] describeFinders = dbtoFlag.dbtoDescribeFinder();

        // Each finder is built, bound to this class, asked for field describes (handed to the
        // consumer) and then for its class describe. peek runs per element, so the consumer sees
        // one finder's map before the next finder is created.
        this.describes = Stream.of(describeFinders)
                .map(DbtoDescribeFinder::createInstance)
                .map(finder -> finder.createFinderInstance(dbtoClass))
                .peek(finder -> {
                    Map<Field, DbtoFieldDescribeBean> fieldDescribes = finder.findDbtoFieldDescribes();
                    foundFieldDescribes.accept(fieldDescribes);
                })
                .map(DbtoDescribeFinder::findDbtoDescribe)
                .collect(Collectors.toList());
        return this;
    }


    public static DbtoBean createFrom(Dbto dbto) {
        return createFrom(dbto.getClass());
    }

    public static DbtoBean createFrom(Class<?> dbtoClass) {
        final DbtoBean instance = new DbtoBean();
        instance.className = dbtoClass.getSimpleName();
        instance.packagePath = dbtoClass.getPackage().getName();
        instance.uniqueKey = createUniqueKey(dbtoClass);
        // fields must be set before fillDescribes, because the consumer below looks up field beans
        // in this list.
        instance.fields = Stream.of(dbtoClass.getDeclaredFields())
                .map(DbtoFieldBean::createFrom)
                .collect(Collectors.toList());

        instance.fillDescribes(dbtoClass, fieldDescribeMapper -> {
            fieldDescribeMapper.forEach((field,describe)->{
                // Uses the same key format as the field beans, so a describe lands on the bean
                // built from that field; a describe for a field of another class matches nothing
                // and is dropped.
                String fieldUniqueKey = DbtoFieldBean.createUniqueKey(field);
                instance.fields.stream().filter(fieldBean->fieldBean.matchUniqueKey(fieldUniqueKey))
                        .forEach(fieldBean->fieldBean.addDescribe(describe));
            });
        });

        return instance;
    }


    public Stream<DbtoFieldBean> showFieldStream() {
        return Optional.ofNullable(this.fields).orElseGet(ArrayList::new).stream();
    }

    public static String createUniqueKey(Class<?> dbtoClass) {
        return dbtoClass.getName();
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getPackagePath() {
        return packagePath;
    }

    public void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }

    public List<DbtoFieldBean> getFields() {
        return fields;
    }

    public void setFields(List<DbtoFieldBean> fields) {
        this.fields = fields;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public Class<? extends Dbto> getClassBean() {
        return classBean;
    }

    public void setClassBean(Class<? extends Dbto> classBean) {
        this.classBean = classBean;
    }

    public List<String> getRefereeFieldKeys() {
        return refereeFieldKeys;
    }

    public void setRefereeFieldKeys(List<String> refereeFieldKeys) {
        this.refereeFieldKeys = refereeFieldKeys;
    }

    public List<DbtoDescribeBean> getDescribes() {
        return describes;
    }

    public void setDescribes(List<DbtoDescribeBean> describes) {
        this.describes = describes;
    }
}
