/*
 * Builds a tree out of the registered status codes. showAllStatusTreeLayout walks
 * Status.showStatuses in order and makes one node per status. It climbs through countFatherCode
 * until it reaches a code already added, and a node that finds none becomes a root. Only statuses
 * met earlier can be found, so a parent must come before its children in that order, or the child
 * becomes a root.
 */
package com.braletor.framework.util.status;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 状态码树的一个节点: 父级是按 {@link StatusCode#countFatherCode()} 逐级向上找到的第一个已登记的状态码
 */
public class CoreStatus {

    private int code;

    private String name;

    private String title;

    private int httpCode;

    private List<CoreStatus> children = new ArrayList<>();

    private CoreStatus(StatusCode status) {
        this.code = status.getRealCode();
        this.name = status.getJavaNameItem();
        this.title = status.getTitle();
        this.httpCode = status.getHttpCode();
    }

    /**
     * 所有状态码组成的树, 返回各个根节点, 按状态码排序
     */
    public static List<CoreStatus> showAllStatusTreeLayout() {
        List<CoreStatus> roots = new ArrayList<>();
        // 同一个状态码登记了多次时, 以第一个为子节点的父级
        Map<Integer, CoreStatus> nodes = new LinkedHashMap<>();
        for (StatusCode status : Status.showStatuses()) {
            CoreStatus node = new CoreStatus(status);
            CoreStatus father = null;
            // Each step up builds a StatusCode from the candidate code with zero as its second
            // argument to get the next code; the climb ends at the first registered ancestor or
            // once the code is zero or below.
            for (int fatherCode = status.countFatherCode(); father == null && fatherCode > 0;
                 fatherCode = new StatusCode(fatherCode, 0).countFatherCode()) {
                father = nodes.get(fatherCode);
            }
            (father == null ? roots : father.children).add(node);
            nodes.putIfAbsent(node.code, node);
        }
        return roots;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public List<CoreStatus> getChildren() {
        return children;
    }
}
