/*
 * Looks up annotations on reflective elements, either directly or transitively through
 * meta-annotations. Direct lookups reload the annotation type through the element's own class
 * loader when the two loaders differ, so the annotation is still found when its Class object comes
 * from another loader. The deep search walks annotation types depth first and collects matches by
 * class name. A shared set of visited type names stops that walk from looping on self-annotated
 * types such as Retention. The distinct variant passes the deep result through ShipUtil, keyed by
 * hash code.
 */
package com.braletor.framework.util.annotation;

import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineFindList;
import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineFindOne;
import com.braletor.framework.util.reflect.ReflectUtil;
import com.braletor.framework.util.relation.ShipUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class AnnotationUtil {

    @CodeStandardDefineFindOne
    public static<A extends Annotation> Optional<A> findFieldAnnotation(Field field, Class<A> annotationClass){
        return findElementAnnotation(field, annotationClass);
    }

    @CodeStandardDefineFindOne
    public static<A extends Annotation> Optional<A> findMethodAnnotation(Method method, Class<A> annotationClass){
        return findElementAnnotation(method, annotationClass);
    }

    @CodeStandardDefineFindOne
    public static<A extends Annotation> Optional<A> findClassAnnotation(Class<?> clazz, Class<A> annotationClass){
        return findElementAnnotation(clazz, annotationClass);
    }

    @CodeStandardDefineFindList
    public static List<Annotation> findElementAnnotations(AnnotatedElement annotatedElement, List<Class<? extends Annotation>> annotationClassList){
        // Each requested type yields at most one annotation. Distinct drops equal annotations,
        // which share type and member values, so asking for the same type twice returns it once.
        return annotationClassList.stream()
                .map(annotationClass -> AnnotationUtil.findElementAnnotation(annotatedElement, annotationClass))
                .filter(Optional::isPresent)
                .map(Optional::get)
                .distinct()
                .collect(Collectors.toList())
                ;
    }

    @CodeStandardDefineFindOne
    public static<A extends Annotation> Optional<A> findElementAnnotation(AnnotatedElement annotatedElement, Class<A> annotationClass){
        // 类加载器不一致时按类名重新加载注解类
        if (!ReflectUtil.matchOneClassLoader(annotatedElement, annotationClass)){
            String annotationClassName = annotationClass.getName();
            try {
                // Loading with initialize set to false runs no static initializers. The reloaded
                // class has the same name but comes from the element's loader, so the element's
                // getAnnotation can match it.
                annotationClass = (Class<A>)Class.forName(annotationClassName, false, ReflectUtil.findOwnerClass(annotatedElement).getClassLoader());
            } catch (ClassNotFoundException e) {
                // 元素的类加载器看不到这个注解类, 元素上就不会有这个注解
                return Optional.empty();
            }
        }
        return Optional.ofNullable(annotatedElement.getAnnotation(annotationClass));
    }

    public static<A extends Annotation> void fillElementDeepSortedAnnotations(ArrayList<A> foundAnnotations, Set<String> loopedClassNames, AnnotatedElement annotatedElement, Class<A> annotationClass){
        // Matching by name rather than by Class identity keeps the comparison working across class
        // loaders.
        Predicate<Annotation> annotationMatchTargetClass = annotation -> annotation.annotationType().getName().equals(annotationClass.getName());
        Stream.of(annotatedElement.getAnnotations()).forEach(nextAnnotation -> {
            // A match is added whether or not its type was visited before. If the element carries
            // the target annotation directly and also through another annotation's
            // meta-annotation, both instances are kept.
            if (annotationMatchTargetClass.test(nextAnnotation)){
                // 有找到就要添加
                foundAnnotations.add((A) nextAnnotation);
            }
            // 如果没循环过就要循环 (这里只判断name)
            if (!loopedClassNames.contains(nextAnnotation.annotationType().getName())){
                loopedClassNames.add(nextAnnotation.annotationType().getName());
                // The recursion is pre-order: an annotation's own meta-annotations are searched
                // before the element's next annotation, and this fixes the order of the result.
                fillElementDeepSortedAnnotations(foundAnnotations, loopedClassNames, nextAnnotation.annotationType(), annotationClass);
            }
        });
    }

    @CodeStandardDefineFindList
    public static<A extends Annotation> ArrayList<A> findElementDeepSortedAnnotations(AnnotatedElement annotatedElement, Class<A> annotationClass){
        ArrayList<A> result = new ArrayList<>();
        LinkedHashSet<String> loopedClassNames = new LinkedHashSet<>();
        fillElementDeepSortedAnnotations(result, loopedClassNames, annotatedElement, annotationClass);
        return result;
    }

    @CodeStandardDefineFindList
    public static<A extends Annotation> ArrayList<A> findElementDeepSortedAnnotationsDistinct(AnnotatedElement annotatedElement, Class<A> annotationClass){
        ArrayList<A> fullList = findElementDeepSortedAnnotations(annotatedElement, annotationClass);
        ShipUtil.distinct(fullList, Objects::hashCode);
        return fullList;
    }
}
