package com.braletor.framework.model.document.bean;

import java.util.List;

/**
 * Describes one dbto describe finder: its style name, title and describes, and whether its
 * required libraries are on the classpath (with the causes when they are not).
 */
public class DbtoDescribeFinderBean {

    /**
     * 样式
     */
    private String name;
    /**
     * 样式标题
     */
    private String title;
    /**
     * 样式说明
     */
    private List<String> describes;
    /**
     * 缺失依赖导致不可用的原因
     */
    private List<String> notUsefulByDependencyCauses;
    /**
     * 是否可用
     */
    private boolean useful;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getDescribes() {
        return describes;
    }

    public void setDescribes(List<String> describes) {
        this.describes = describes;
    }

    public List<String> getNotUsefulByDependencyCauses() {
        return notUsefulByDependencyCauses;
    }

    public void setNotUsefulByDependencyCauses(List<String> notUsefulByDependencyCauses) {
        this.notUsefulByDependencyCauses = notUsefulByDependencyCauses;
    }

    public boolean isUseful() {
        return useful;
    }

    public void setUseful(boolean useful) {
        this.useful = useful;
    }
}
