/*
 * Turns Spring location patterns into mapper resources and generates mapper XML files from entity
 * classes. Implementers supply platform and site patterns, which the default methods resolve
 * through getResources; the static helpers locate a template on the classpath and pass it to
 * DaoXmlProvider, which writes one XML per matching class.
 */
package com.braletor.framework.model.dao.mybatis;

import com.braletor.framework.core.exception.HandleIOException;
import com.braletor.framework.model.dao.mysql.template.DaoXmlProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.core.io.ClassRelativeResourceLoader;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

public interface SqlMapperSupport {
    /**
     * 平台sql mapper 表达式
     * 统一配置方式 classpath:/com/braletor/framework/**.
     *              classpath:/com/**.
     * @return
     */
    String[] showPaasMapperPatterns();

    /**
     * 站点sql mapper 表达式
     * @return
     */
    String[] showSiteMapperPatterns();

    /**
     * 获取平台的mapper
     * @return
     */
    default Resource[] paasMapperResources(){
        return  getResources(showPaasMapperPatterns()).toArray(new Resource[]{});
    }

    /**
     * 获取站点的mapper
     * @return
     */
    default Resource[] siteMapperResources(){
        return  getResources(showSiteMapperPatterns()).toArray(new Resource[]{});
    }
    /**
     * Resolves each pattern in order and concatenates the matches, keeping duplicates; no patterns
     * gives an empty list, and any IO failure stops the loop with a HandleIOException.
     */
    default List<Resource> getResources(String... patterns){
        ResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();

        List<Resource> resourseList = new ArrayList<>();
        for(String pattern: patterns){
            try {
                Resource[] resourses = resolver.getResources(pattern);
                resourseList.addAll(Stream.of(resourses).collect(Collectors.toList()));
            } catch (FileNotFoundException e) {
                // A missing location is reported with the pattern that caused it; other IO errors
                // carry no pattern.
                throw new HandleIOException(e,"读取资源的时候出错找不到文件pattern:[%s]",pattern);
            } catch (IOException e) {
                throw new HandleIOException(e,"读取资源的时候出错");
            }
        }
        return resourseList;
    }

    /**
     * 根据模板和备份model类创建资源文件
     * @param thisClass 当前类相对获模板xml资源
     * @param targetModelItem
     * @param templateName
     * @param targetNamespace
     * @throws IOException
     */
    static List<File> createSqlByModel(Class<?> thisClass,Class<?> targetModelItem, String templateName,String targetNamespace) throws IOException {
        Package pack = targetModelItem.getPackage();
        // The template is resolved beside thisClass's package and turned into an absolute file
        // path, so it must lie on the file system, not in a jar.
        String templatePath = getPackFilePath(thisClass.getPackage(),templateName);
        ClassRelativeResourceLoader loader = new ClassRelativeResourceLoader(SqlMapperSupport.class);
        // The namespace com.x.dao is resolved as classpath directory com/x/dao and converted to a
        // File.
        File targetParentFile = loader.getResource("classpath:"+namespaceToPath(targetNamespace)).getFile();
        targetParentFile.mkdirs();
        String targetDir = targetParentFile.getAbsolutePath();
        // Each class found in targetModelItem's package is rendered with the template; the written
        // files' paths are printed to standard output and returned.
        List<File> files = DaoXmlProvider.createXmls(templatePath,pack,targetDir);
        files.stream().map(File::getAbsolutePath).forEach(System.out::println);
        return files;
    }

    /**
     * 类命名空间替换为文件路径
     * @param namespace
     * @return
     */
    static String namespaceToPath(String namespace){
        return namespace.replace(".","/");
    }
    static String getPackFilePath(Package pack,String fileName) throws IOException {
        String namespace = pack.getName();
        // For package com.x and file t.ftl this builds classpath:/com/x/t.ftl.
        String resoursePath = "classpath:/"+namespaceToPath(namespace)+"/"+fileName;
        ClassRelativeResourceLoader loader = new ClassRelativeResourceLoader(SqlMapperSupport.class);
        Resource resource = loader.getResource(resoursePath);
        String path = resource.getFile().getAbsolutePath();
        return path;
    }
}
