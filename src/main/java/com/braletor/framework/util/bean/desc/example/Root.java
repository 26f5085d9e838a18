/*
 * Sample top-level bean tying together a head, a body and their sizes.
 */
package com.braletor.framework.util.bean.desc.example;

import com.braletor.framework.util.bean.desc.Descable;

import java.util.Date;

/**
 * 示例 Root
 */
public class Root implements Descable {

    // bean
    private Head head;

    // param
    private String headName;

    // bean
    private Body body;

    private Integer bodySize;

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public String getHeadName() {
        return headName;
    }

    public void setHeadName(String headName) {
        this.headName = headName;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public Integer getBodySize() {
        return bodySize;
    }

    public void setBodySize(Integer bodySize) {
        this.bodySize = bodySize;
    }

    /**
     * The body gets the current time as its date, and the head is built from headTitle. bodySize
     * is stored as given and is not checked against the body. headName is never set, so it stays
     * null.
     */
    public static Root createExample(int bodySize, String headTitle) {
        Root root = new Root();
        root.setBody(Body.createExample(new Date()));
        root.setHead(Head.createExample(headTitle));
        root.setBodySize(bodySize);
        return root;
    }
}
