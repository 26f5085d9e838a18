/*
 * Scans packages for classes annotated with DatabaseTransformObject and turns them into linked
 * DbtoBean descriptions. The list overloads merge several packages before parsing, so references
 * between classes in different packages can be resolved.
 */
package com.braletor.framework.model.link;

import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;
import com.braletor.framework.model.link.bean.DbtoBean;
import com.braletor.framework.model.link.flag.DatabaseTransformObject;
import com.braletor.framework.util.annotation.AnnotationUtil;
import com.braletor.framework.util.bean.ClassUtil;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class LinkSupport {


    @CodeStandardVariableDeclareWordDbto
    public static List<Class<?>> findIncludeDbtoClassList(Package dbtoPackage) {
        final Class<DatabaseTransformObject> flag = DatabaseTransformObject.class;
        // ClassUtil does the class discovery; a class counts only if AnnotationUtil finds the flag
        // annotation on it.
        List<Class<?>> dbtoClassList = ClassUtil.getClassFromPackage(dbtoPackage).stream()
                .filter(classItem -> AnnotationUtil.findClassAnnotation(classItem, flag).isPresent())
                .collect(Collectors.toList());
        return dbtoClassList;
    }

    public static List<Class<?>> findIncludeDbtoClassList(List<Package> dbtoPackages) {
        // distinct drops a class reached through two packages, so parseDbtoLinkFromClassList never
        // gets two beans with the same unique key.
        List<Class<?>> dbtoClassList = dbtoPackages.stream().map(LinkSupport::findIncludeDbtoClassList)
                .flatMap(Collection::stream).distinct().collect(Collectors.toList());
        return dbtoClassList;
    }

    public static List<DbtoBean> findIncludeDbtoList(Package dbtoPackage) {
        return findIncludeDbtoList(Stream.of(dbtoPackage).collect(Collectors.toList()));
    }

    public static List<DbtoBean> findIncludeDbtoList(List<Package> dbtoPackages) {
        // Links are resolved only among the classes found here; a reference to a class outside
        // these packages is left unrecorded.
        List<Class<?>> classList = findIncludeDbtoClassList(dbtoPackages);
        List<DbtoBean> dbtoList = DbtoBean.parseDbtoLinkFromClassList(classList);
        return dbtoList;
    }


}
