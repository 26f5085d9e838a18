/*
 * build turns the origin into a Gson tree held in root. applyCommandsFromExplain then parses the
 * explain text into commands and applies them in order, each rewriting root in place, so later
 * commands see the effects of earlier ones. createString writes the final tree. Every path lookup
 * goes through nodes, which flattens arrays at each step, and every value match goes through
 * keyOf. The export command uses exportFunction and the declares list given to build, and adds the
 * resulting url to root through addRootProperty.
 */
package com.braletor.framework.util.string.gson.format;

import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.export.ExcelColumnDeclares;
import com.braletor.framework.util.export.ExcelExportSupport;
import com.braletor.framework.util.string.GsonUtil;
import com.braletor.framework.util.string.gson.format.bean.Json;
import com.braletor.framework.util.string.gson.format.flag.ResponseExportType;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 格式命令的执行引擎: 返回值转成gson树后, 按编译解释(命令,参数/命令,参数...)依次改写, 最后输出json字符串。
 * <p>
 * 路径以'.'分隔键名, 空串或$this表示根; 路径上遇到数组时对其中每个元素进行。命令(参数顺序同
 * ResponseFormatAnnotationSupport.showExplain):
 * merge/mergeList,targetPath,targetKey,soursePath,sourseKey,alias 把源中sourseKey等于目标targetKey的(第一个/全部)元素放到alias下;
 * union,targetPath,targetKey,soursePath,sourseKey,retainKeys... 把匹配到的源元素中的retainKeys并入目标;
 * mapper,targetPath,targetKey,soursePath,alias 以目标targetKey的值为键从soursePath的对象中取值放到alias下;
 * concat,soursePath,alias,nullValue,split,sourseKeys... 拼接多个字段;
 * fill,targetPath,targetKey,value; rename,targetPath,targetKey,newName; json,serialize|deserialize,targetPath,targetKey,alias;
 * remove/retain,targetPath,keys...; export,excel,ExcelColumnDeclares的name,alias 导出后把访问地址放到根的alias下。
 */
public class GsonDataFormatBean {

    /**
     * The dot is escaped because String.split takes a regular expression.
     */
    private static final String pathSplitRegex = "\\.";
    private static final String thisPath = "$this";

    /**
     * This Gson builds the tree, writes the final string and serves the serialize action, so Date
     * values become millisecond timestamps throughout.
     */
    private final Gson gson = GsonUtil.buildMilliSecondDateGson();
    private ExportResourceFromByte exportFunction;
    private List<ExcelColumnDeclares> excelColumnDeclaresList;
    private JsonElement root;

    public static GsonDataFormatBean build(ExportResourceFromByte exportFunction, List<ExcelColumnDeclares> excelColumnDeclaresList, Object origin) {
        GsonDataFormatBean instance = new GsonDataFormatBean();
        instance.exportFunction = exportFunction;
        instance.excelColumnDeclaresList = excelColumnDeclaresList;
        // A null origin becomes a JSON null, under which no command finds any object.
        instance.root = instance.gson.toJsonTree(origin);
        return instance;
    }

    public void addRootProperty(String key, Object value) {
        // Only an object root can take a property; an array or primitive root is rejected before
        // anything changes.
        AssertUtil.assertSupport(root.isJsonObject(), "根节点不是对象,不能添加属性:[%s]", key);
        root.getAsJsonObject().add(key, gson.toJsonTree(value));
    }

    public void applyCommandsFromExplain(String explain) {
        // If a command fails, the commands before it have already changed root.
        CommendParams.resolverExplain(explain).forEach(this::applyCommand);
    }

    public String createString() {
        return gson.toJson(root);
    }

    private void applyCommand(CommendParams command) {
        String[] args = command.getArgs();
        switch (command.getName()) {
            case "merge":
            case "mergeList":
                // merge takes exactly five args: targetPath, targetKey, sourcePath, sourceKey,
                // alias.
                requireArgs(command, 5, false);
                boolean list = command.getName().equals("mergeList");
                // Sources are gathered once, before any target is changed, so every target is
                // matched against the same list.
                List<JsonObject> sourses = nodes(args[2]);
                nodes(args[0]).forEach(target -> {
                    // e.g. target {"id":1} and source {"uid":"1"} with targetKey id and sourceKey
                    // uid match, because keyOf turns both values into "1".
                    List<JsonObject> matches = matches(sourses, args[3], target.get(args[1]));
                    if (list) {
                        JsonArray array = new JsonArray();
                        // Deep copies keep one source object from being shared by several targets,
                        // so a later change to one doesn't reach the others.
                        matches.forEach(match -> array.add(match.deepCopy()));
                        // mergeList always sets alias, to an empty array when nothing matches,
                        // while merge leaves the target unchanged when nothing matches.
                        target.add(args[4], array);
                    } else if (!matches.isEmpty()) {
                        target.add(args[4], matches.get(0).deepCopy());
                    }
                });
                break;
            case "union":
                requireArgs(command, 5, true);
                List<JsonObject> unionSourses = nodes(args[2]);
                // union uses only the first match and copies just the listed keys that the match
                // has, overwriting keys of the same name on the target.
                nodes(args[0]).forEach(target -> matches(unionSourses, args[3], target.get(args[1])).stream().findFirst()
                        .ifPresent(match -> keys(args, 4).filter(match::has).forEach(key -> target.add(key, match.get(key).deepCopy()))));
                break;
            case "mapper":
                requireArgs(command, 4, false);
                // mapper reads only the first object found at the source path; a target whose
                // value has no entry there is left unchanged.
                Optional<JsonObject> mapper = nodes(args[2]).stream().findFirst();
                nodes(args[0]).forEach(target -> mapper.map(map -> map.get(keyOf(target.get(args[1]))))
                        .ifPresent(value -> target.add(args[3], value.deepCopy())));
                break;
            case "concat":
                requireArgs(command, 5, true);
                // concat writes a string property; e.g. keys a, b with a="x", b missing, nullValue
                // "-" and separator "/" give "x/-".
                nodes(args[0]).forEach(target -> target.addProperty(args[1], keys(args, 4)
                        .map(key -> Optional.ofNullable(keyOf(target.get(key))).orElse(args[2])).collect(Collectors.joining(args[3]))));
                break;
            case "fill":
                requireArgs(command, 3, false);
                // The value is always written as a JSON string, even when it looks like a number.
                nodes(args[0]).forEach(target -> target.addProperty(args[1], args[2]));
                break;
            case "rename":
                requireArgs(command, 3, false);
                // The element itself moves to the new name, replacing any key already there;
                // targets without the old key are skipped.
                nodes(args[0]).stream().filter(target -> target.has(args[1])).forEach(target -> target.add(args[2], target.remove(args[1])));
                break;
            case "json":
                requireArgs(command, 4, false);
                // The name is checked against Json.Action before from is called, so an unknown
                // action is reported as a bad request.
                AssertUtil.assertNoBadReq(Stream.of(Json.Action.values()).anyMatch(value -> value.name().equals(args[0])),
                        Status.BadReq.illParam, "不支持的json动作:[%s]", args[0]);
                Json.Action action = Json.Action.from(args[0]);
                nodes(args[1]).stream().filter(target -> target.has(args[2])).forEach(target -> target.add(args[3],
                        action == Json.Action.serialize ? gson.toJsonTree(gson.toJson(target.get(args[2])))
                                : JsonParser.parseString(target.get(args[2]).getAsString())));
                break;
            case "remove":
                requireArgs(command, 2, true);
                // Keys the target lacks are simply ignored.
                nodes(args[0]).forEach(target -> keys(args, 1).forEach(target::remove));
                break;
            case "retain":
                requireArgs(command, 2, true);
                List<String> retainKeys = keys(args, 1).collect(Collectors.toList());
                // The key set is copied first, because removing keys while iterating the live set
                // would fail.
                nodes(args[0]).forEach(target -> new ArrayList<>(target.keySet()).stream()
                        .filter(key -> !retainKeys.contains(key)).forEach(target::remove));
                break;
            case "export":
                // export takes exactly three args: export type, declares name, alias.
                requireArgs(command, 3, false);
                export(args);
                break;
            default:
                throw new BadReqException(Status.BadReq.illParam, "不支持的格式命令:[%s]", command.getLine());
        }
    }

    private void export(String[] args) {
        AssertUtil.assertNoBadReq(Stream.of(ResponseExportType.values()).anyMatch(type -> type.name().equals(args[0])),
                Status.BadReq.illParam, "不支持的导出类型:[%s]", args[0]);
        ExcelColumnDeclares declares = excelColumnDeclaresList.stream().filter(declare -> declare.name().equals(args[1])).findFirst()
                .orElse(null);
        AssertUtil.assertNoBadReq(declares != null, Status.BadReq.illParam, "找不到导出声明:[%s]", args[1]);
        // The whole current root is exported, so commands run before export decide its data.
        byte[] bytes = ExcelExportSupport.build(root).exportAsBytes(declares.listRootPath(), Arrays.asList(declares.value()));
        String url = exportFunction.exportUrlResource(bytes, "xls");
        // The url lands on root, so export also needs an object root.
        addRootProperty(args[2], url);
    }

    private static void requireArgs(CommendParams command, int size, boolean more) {
        int length = command.getArgs().length;
        // With more set the count is a minimum, otherwise it must match exactly; e.g. remove needs
        // two or more args, fill exactly three.
        AssertUtil.assertNoBadReq(more ? length >= size : length == size, Status.BadReq.illParam,
                "格式命令:[%s]需要%s%s个参数", command.getLine(), more ? "至少" : "", size);
    }

    private static Stream<String> keys(String[] args, int from) {
        // Skips the fixed leading args, leaving the variable key list.
        return Stream.of(args).skip(from);
    }

    /**
     * 比较用的值: 基本类型取其字符串(所以1与"1"相同), 其它取json文本, 没有值为null
     */
    private static String keyOf(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    private static List<JsonObject> matches(List<JsonObject> sourses, String sourseKey, JsonElement targetValue) {
        String target = keyOf(targetValue);
        if (target == null) {
            // A target with no value or a JSON null matches nothing, even sources whose key is
            // also missing.
            return List.of();
        }
        return sourses.stream().filter(sourse -> Objects.equals(target, keyOf(sourse.get(sourseKey)))).collect(Collectors.toList());
    }

    /**
     * 路径下的所有对象, 数组展开
     */
    private List<JsonObject> nodes(String path) {
        // An empty path or $this means the root itself.
        List<JsonElement> current = List.of(root);
        if (!path.isEmpty() && !path.equals(thisPath)) {
            for (String key : path.split(pathSplitRegex)) {
                // Arrays are flattened before each step, so "a.b" over {"a":[{"b":{}},{"b":{}}]}
                // gives both b objects; elements without the key are dropped.
                current = flat(current).stream().filter(JsonElement::isJsonObject).map(element -> element.getAsJsonObject().get(key))
                        .filter(Objects::nonNull).collect(Collectors.toList());
            }
        }
        // The final flatten lets a path that ends on an array yield its object elements; numbers,
        // strings and other non-objects are left out.
        return flat(current).stream().filter(JsonElement::isJsonObject).map(JsonElement::getAsJsonObject).collect(Collectors.toList());
    }

    private static List<JsonElement> flat(List<JsonElement> elements) {
        List<JsonElement> flat = new ArrayList<>();
        for (JsonElement element : elements) {
            // Only one level is flattened; an array inside an array stays an array and is later
            // dropped as a non-object.
            if (element.isJsonArray()) {
                element.getAsJsonArray().forEach(flat::add);
            } else {
                flat.add(element);
            }
        }
        return flat;
    }
}
