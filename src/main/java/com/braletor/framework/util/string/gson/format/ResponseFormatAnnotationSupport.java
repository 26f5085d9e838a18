/*
 * Wraps each method annotated with ResponseFormat in AspectJ around advice. When a subclass
 * supplies a data-format parameter, the advice replaces the method's result with a reformatted
 * JSON string. Before the method runs, it gathers the ResponseFormat and ExcelColumnDeclares
 * annotations and turns their FormatAlias entries into a map from alias to explain text. That text
 * comes either from explain strings or from command annotations serialized by the showExplain
 * overloads. The parameter is expanded through this map until no alias is left, then handed with
 * the result to GsonDataFormatBean, which applies the commands and renders the string.
 */
package com.braletor.framework.util.string.gson.format;

import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.annotation.AnnotationUtil;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.export.ExcelColumnDeclares;
import com.braletor.framework.util.params.MapParams;
import com.braletor.framework.util.string.RegexUtil;
import com.braletor.framework.util.string.gson.format.bean.Concat;
import com.braletor.framework.util.string.gson.format.bean.Fill;
import com.braletor.framework.util.string.gson.format.bean.Json;
import com.braletor.framework.util.string.gson.format.bean.Mapper;
import com.braletor.framework.util.string.gson.format.bean.Merge;
import com.braletor.framework.util.string.gson.format.bean.MergeList;
import com.braletor.framework.util.string.gson.format.bean.Remove;
import com.braletor.framework.util.string.gson.format.bean.Rename;
import com.braletor.framework.util.string.gson.format.bean.Retain;
import com.braletor.framework.util.string.gson.format.bean.Union;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.core.annotation.Order;

@Aspect
public abstract class ResponseFormatAnnotationSupport {

        /**
         * Default name of the dataFormat parameter; this class itself reads the value only through
         * queryDataFormatParam.
         */
        public static final String defaultDataFormatKey="dataFormat";

        @Pointcut("@annotation(com.braletor.framework.util.string.gson.format.ResponseFormat)")
        public void methodPoint() {
        }

        /**
         * Annotation lookups, the non-empty check and the parameter query all run before proceed,
         * so a misconfigured method fails without executing. An empty parameter Optional returns
         * the original result untouched. A present parameter requires a result that is neither
         * null nor a String, and the formatted string is returned in its place.
         */
        @Around("methodPoint()")
        @Order(100)
        public Object around(ProceedingJoinPoint joinPoint) throws Throwable {
            // Only the annotation declared directly on the method is checked here, while the list
            // below comes from the deep search.
            findAnnotation(joinPoint, ResponseFormat.class).orElseThrow(() -> new ServerException("没有发现注解%s", ResponseFormat.class));
            List<ResponseFormat> responseFormats = findDeepUsefulResponseFormats(joinPoint);
            AssertUtil.assertNotFatalBug(responseFormats.isEmpty()==false,"至少要有一个可用的响应注解:%s",ResponseFormat.class);
            List<ExcelColumnDeclares> excelColumnDeclaresList = findDeepExcelColumnDeclaresList(joinPoint);
            Optional<String> dataFormatParamOptional = queryDataFormatParam();
            Object originResult = joinPoint.proceed();
            return dataFormatParamOptional.map(dataFormatParam -> {
                AssertUtil.assertNotFatalProgramConfig(originResult != null, Status.Server.programConfigJava, "返回值为空的不允许使用格式处理器");
                AssertUtil.assertNotFatalProgramConfig(originResult instanceof String == false, Status.Server.programConfigJava, "返回值字符串的不允许使用格式处理器,originResult:%s",originResult);
                return applyFormat(originResult, dataFormatParam, responseFormats, excelColumnDeclaresList);
            }).orElse(originResult);
        }

        /**
         * Takes ResponseFormat annotations from AnnotationUtil's deep, sorted, de-duplicated
         * search on the method and keeps those that ResponseFormat.Support accepts by their work
         * scheme.
         */
        private static List<ResponseFormat> findDeepUsefulResponseFormats(ProceedingJoinPoint joinPoint){
            AnnotatedElement targetMethodElement = findPointAnnotationElement(joinPoint);
            ArrayList<ResponseFormat> foundResponseFormats = AnnotationUtil.findElementDeepSortedAnnotationsDistinct(targetMethodElement, ResponseFormat.class);
            return ResponseFormat.Support.retainUsefulByWorkScheme(foundResponseFormats);
        }

        private static List<ExcelColumnDeclares> findDeepExcelColumnDeclaresList(ProceedingJoinPoint joinPoint) {
            AnnotatedElement targetMethodElement = findPointAnnotationElement(joinPoint);
            return AnnotationUtil.findElementDeepSortedAnnotationsDistinct(targetMethodElement, ExcelColumnDeclares.class);
        }

        /**
         * An empty parameter is rejected as a bad request. The describe block is added as a root
         * property before the expanded commands are applied, and afterDataFormat sees the exact
         * string that is returned.
         */
        public Object applyFormat(Object origin, String dataFormatParam, List<ResponseFormat> formatAliasAnnotation,List<ExcelColumnDeclares> excelColumnDeclaresList) {
            AssertUtil.assertNoBadReq(dataFormatParam.length()!=0, Status.BadReq.illParam,"dataFormat参数长度不能为0");
            LinkedHashMap<String, String> aliasMapper=findResponseFormatAliases(formatAliasAnnotation);
            String explainForApply = applyPrepareExplainAliases(dataFormatParam, aliasMapper);
            // The export function is fetched here only for the null check; the build call below
            // asks showResourceExportFunction for it a second time.
            ExportResourceFromByte resourceExportFunction = showResourceExportFunction();
            AssertUtil.assertNotFatalBug(resourceExportFunction!=null,"参数 showResourceExportFunction() 不能返回空");
            GsonDataFormatBean gsonBean = GsonDataFormatBean.build(showResourceExportFunction(),excelColumnDeclaresList, origin);
            gsonBean.addRootProperty("responseFormatDescribe", createExplainDescribe(explainForApply,formatAliasAnnotation));
            gsonBean.applyCommandsFromExplain(explainForApply);
            String stringResult = gsonBean.createString();
            afterDataFormat(stringResult);
            return stringResult;
        }

        /**
         * Records the scheme names, the expanded explain, the alias map, and both of them parsed
         * into command lists; the alias map is rebuilt from the annotations rather than passed in.
         */
        private MapParams createExplainDescribe(String explainForApply, List<ResponseFormat> aliasAnnotations){
            LinkedHashMap<String, String> aliasMapper=findResponseFormatAliases(aliasAnnotations);
            List<ExplainAliasCommendParams> list = ExplainAliasCommendParams.createFromAliasExplainMapper(aliasMapper);
            return MapParams.build()
                    .param("schemes", aliasAnnotations.stream().map(ResponseFormat::name).collect(Collectors.toList()))
                    .param("applyCommandExplain", explainForApply)
                    .param("prepareAliasExplainMapper", aliasMapper)
                    .param("applyCommandList", CommendParams.resolverExplainWithDescribe(explainForApply))
                    .param("prepareAliasExplainList", list);
        }

        /**
         * Each reduce step copies the maps built so far into the next format's map, so on a
         * duplicate alias the earlier ResponseFormat wins. Example: [A{x:1}, B{x:2,y:3}] gives B's
         * map with x overwritten, that is {x:1, y:3}. An empty list yields the empty identity map.
         */
        private LinkedHashMap<String, String> findResponseFormatAliases(List<ResponseFormat> aliasAnnotations){
            return aliasAnnotations.stream().map(this::findResponseFormatAliases).reduce(new LinkedHashMap(), (prev, next) ->  {
                next.putAll(prev);
                return next;
            });
        }

        /**
         * Within one ResponseFormat a repeated alias name fails the support assertion. Each alias
         * must use explain strings or command annotations, exactly one of the two.
         */
        private LinkedHashMap<String, String> findResponseFormatAliases(ResponseFormat aliasAnnotation){
            String actionSplit = "/";
            FormatAlias[] aliases = aliasAnnotation.value();
            LinkedHashMap<String, String> aliasExplainMapper=new LinkedHashMap<>();
            for (FormatAlias responseFormatAlias : aliases) {
                Object[] paramObjects = responseFormatAlias.params();
                String alias = responseFormatAlias.alias();
                AssertUtil.assertSupport(aliasExplainMapper.get(alias)==null,"alias:[%s]重复了",alias);
                Merge[] merges = responseFormatAlias.merge();
                MergeList[] mergeLists = responseFormatAlias.mergeList();
                Remove[] removes = responseFormatAlias.remove();
                Union[] unions = responseFormatAlias.union();
                Mapper[] mappers = responseFormatAlias.mapper();
                Concat[] concats = responseFormatAlias.concat();
                Fill[] fills = responseFormatAlias.fill();
                Rename[] renames = responseFormatAlias.rename();
                Json[] jsons = responseFormatAlias.json();
                Retain[] retains = responseFormatAlias.retain();
                // Used only to find which command kinds are non-empty and to list them in the
                // assertion message; serialization below reads the arrays directly.
                Map<String,Object[]> commands=new LinkedHashMap();
                commands.put("merge",merges);
                commands.put("mergeList",mergeLists);
                commands.put("remove",removes);
                commands.put("json",jsons);
                commands.put("union",unions);
                commands.put("mapper",mappers);
                commands.put("concat",concats);
                commands.put("fills",fills);
                commands.put("renames",renames);
                commands.put("retains",retains);
                Object[] keys = commands.entrySet().stream().filter(command -> command.getValue().length > 0).map(Map.Entry::getKey).toArray();
                String[] explainItems = responseFormatAlias.explain();
                if(explainItems.length > 0){
                    AssertUtil.assertSupport(keys.length==0,"alias:[%s]中如果写了explain:[%s]不允许再使用%s",alias,String.join(",",explainItems), Arrays.toString(keys));
                    // Each item is a MessageFormat pattern filled from params: with params {"id"},
                    // the item remove,users,{0} becomes remove,users,id. The filled items are then
                    // joined with '/'.
                    String explain = Stream.of(explainItems).map(explainItem -> MessageFormat.format(explainItem, paramObjects)).collect(Collectors.joining(actionSplit));
                    aliasExplainMapper.put(alias, explain);
                } else{
                    // With no explain, at least one command is required, and they are serialized
                    // in the order merge, mergeList, remove, union, mapper, concat, fill, rename,
                    // json, retain.
                    AssertUtil.assertSupport(keys.length>0,"alias:[%s]中找不到 explain 必须改命令注解",alias);
                    List<String> explains = new ArrayList<>();
                    for (Merge merge : merges) {
                        explains.add(showExplain(merge));
                    }
                    for (MergeList mergeList : mergeLists) {
                        explains.add(showExplain(mergeList));
                    }
                    for (Remove remove : removes) {
                        explains.add(showExplain(remove));
                    }
                    for (Union union : unions) {
                        explains.add(showExplain(union));
                    }
                    for (Mapper mapper : mappers) {
                        explains.add(showExplain(mapper));
                    }
                    for (Concat concat : concats) {
                        explains.add(showExplain(concat));
                    }
                    for (Fill fill : fills) {
                        explains.add(showExplain(fill));
                    }
                    for (Rename rename : renames) {
                        explains.add(showExplain(rename));
                    }
                    for (Json json : jsons) {
                        explains.add(showExplain(json));
                    }
                    for (Retain retain : retains) {
                        explains.add(showExplain(retain));
                    }
                    aliasExplainMapper.put(alias,StringUtils.join(explains.iterator(),actionSplit));
                }
            }
            return aliasExplainMapper;
        }


        /**
         * Hands RegexUtil the separator pattern for '|' or '/' and a lookup that replaces any
         * piece equal to an alias with its explain, leaving other pieces as they are. An explain
         * may itself name aliases, so passes repeat until one changes nothing. For example, with a
         * mapped to b/remove,x,k, one pass expands a and the next expands b.
         */
        private String applyPrepareExplainAliases(String explain,Map<String, String> aliases){
            AssertUtil.assertMethodRequire(explain,"explain");
            String preExplain;
            // 不断平替最底层
            do {
                preExplain = explain;
                explain=RegexUtil.splitByPointEachHandle("\\||/",explain,(Function<String, String>) (item) -> aliases.getOrDefault(item,item));
            }while (!explain.equals(preExplain));
            return explain;
        }

        /**
         * Supplies the raw format parameter for the current call; an empty Optional skips all
         * formatting.
         */
        protected abstract Optional<String> queryDataFormatParam();

        /**
         * Hook that receives the final formatted string before applyFormat returns it; it does
         * nothing by default.
         */
        protected void afterDataFormat(String ret){

        }

        /**
         * Supplies the exporter passed to GsonDataFormatBean; applyFormat fails if this returns
         * null.
         */
        protected abstract ExportResourceFromByte showResourceExportFunction();


    /**
     * Join points from the pointcut are treated as method executions, so the signature is cast to
     * MethodSignature and the reflected Method is returned.
     */
    private static <T extends Annotation> AnnotatedElement findPointAnnotationElement(JoinPoint joinPoint) {
            Signature signature = joinPoint.getSignature();
            // 注意 FieldSignature不支持根据注解进行查找 (非方法注解)
            MethodSignature methodSignature = (MethodSignature) signature;
            return methodSignature.getMethod();
        }

        /**
         * Uses getAnnotation on the Method, so only a directly declared annotation is found; empty
         * when it is absent.
         */
        private <T extends Annotation> Optional<T> findAnnotation(JoinPoint joinPoint, Class<T> annotationClass) {
            AnnotatedElement targetMethod = findPointAnnotationElement(joinPoint);
            return Optional.ofNullable(targetMethod.getAnnotation(annotationClass));
        }


        /**
         * Layout merge,targetPath,targetKey,soursePath,sourseKey,alias; the CommandSection
         * constant merge,users,idolUserId,users,id,puser follows it.
         */
        public String showExplain(Merge merge){
            AssertUtil.assertMethodRequire(merge,"merge");
            String explain = String.join(",",
                    "merge",
                    merge.targetPath(),
                    merge.targetKey(),
                    merge.soursePath(),
                    merge.sourseKey(),
                    merge.alias()
            );
            return explain;
        }

        /**
         * Same layout as merge, with mergeList as the command name and listAlias last.
         */
        public String showExplain(MergeList mergeList){
            AssertUtil.assertMethodRequire(mergeList,"mergeList");
            String explain = String.join(",",
                    "mergeList",
                    mergeList.targetPath(),
                    mergeList.targetKey(),
                    mergeList.soursePath(),
                    mergeList.sourseKey(),
                    mergeList.listAlias()
            );
            return explain;
        }

        /**
         * Mapper has no source key, giving five fields:
         * mapper,targetPath,targetKey,soursePath,alias.
         */
        public String showExplain(Mapper mapper){
            AssertUtil.assertMethodRequire(mapper,"mapper");
            String explain = String.join(",",
                    "mapper",
                    mapper.targetPath(),
                    mapper.targetKey(),
                    mapper.soursePath(),
                    mapper.alias()
            );
            return explain;
        }

        /**
         * Keys go last, so the length varies: path users with keys a,b gives remove,users,a,b.
         */
        private String showExplain(Remove remove) {
            AssertUtil.assertMethodRequire(remove, "remove");
            AssertUtil.assertMethodRequire(remove.targetKeys().length > 0, "remove里的targetKeys数必须大于0");
            String explain = String.join(",",
                    "remove",
                    remove.targetPath(),
                    String.join(",", remove.targetKeys())
            );
            return explain;
        }

        /**
         * Retain keys follow the four path and key fields, so every token from the sixth onward is
         * a key.
         */
        private String showExplain(Union union) {
            AssertUtil.assertMethodRequire(union, "union");
            AssertUtil.assertMethodRequire(union.retainKeys().length > 0, "union里的retainKeys数必须大于0");
            String explain = String.join(",",
                    "union",
                    union.targetPath(),
                    union.targetKey(),
                    union.soursePath(),
                    union.sourseKey(),
                    String.join(",", union.retainKeys())
            );
            return explain;
        }

        /**
         * Concat has no target: soursePath, alias, nullValue and split come first, followed by the
         * source keys.
         */
        private String showExplain(Concat concat) {
            AssertUtil.assertMethodRequire(concat, "concat");
            AssertUtil.assertMethodRequire(concat.sourseKeys().length > 0, "concat里的sourseKeys数必须大于0");
            String explain = String.join(",",
                    "concat",
                    concat.soursePath(),
                    concat.alias(),
                    concat.nullValue(),
                    concat.split(),
                    String.join(",", concat.sourseKeys())
            );
            return explain;
        }

        /**
         * Layout fill,targetPath,targetKey,value.
         */
        private String showExplain(Fill fill) {
            AssertUtil.assertMethodRequire(fill, "fill");
            String explain = String.join(",",
                    "fill",
                    fill.targetPath(),
                    fill.targetKey(),
                    fill.value()
            );
            return explain;
        }

        /**
         * Layout rename,targetPath,targetKey,newName.
         */
        private String showExplain(Rename rename) {
            AssertUtil.assertMethodRequire(rename, "rename");
            String explain = String.join(",",
                    "rename",
                    rename.targetPath(),
                    rename.targetKey(),
                    rename.newName()
            );
            return explain;
        }

        /**
         * The action enum constant's name comes right after json, before path, key and alias.
         */
        private String showExplain(Json json) {
            AssertUtil.assertMethodRequire(json, "json");
            String explain = String.join(",",
                    "json",
                    json.action().name(),
                    json.targetPath(),
                    json.targetKey(),
                    json.alias()
            );
            return explain;
        }

        /**
         * Same layout as remove, with retain as the command name.
         */
        private String showExplain(Retain retain) {
            AssertUtil.assertMethodRequire(retain, "remove");
            AssertUtil.assertMethodRequire(retain.targetKeys().length > 0, "retain里的targetKeys数必须大于0");
            String explain = String.join(",",
                    "retain",
                    retain.targetPath(),
                    String.join(",", retain.targetKeys())
            );
            return explain;
        }
}
