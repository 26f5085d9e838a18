/*
 * Status code value made of a main code plus a sub-code offset, with an HTTP code, a title and
 * description lines. The effective code is their sum, and realCode caches that sum, so init must
 * run after any change to code or subCode, as the copy methods do. Codes form a decimal hierarchy
 * by trailing zeros: countMaxOffsetItem finds the lowest non-zero place, countFatherCode clears
 * one more digit, and subOf tests membership under a parent. Ordering uses the sum.
 */
package com.braletor.framework.core.status;

import java.util.Comparator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 状态码api
 */
public class StatusCode implements Comparable<StatusCode>{

    /**
     * Holds code() as of the last init, and stays null after the no-arg constructor until init
     * runs.
     */
    private Integer realCode;
    private int code;
    private int subCode;
    private int httpCode;

    private String javaNameItem;

    private String title;
    private String[] desc;

    public int getSubCode() {
        return subCode;
    }

    public StatusCode createCopyBySubCode(int subCode){
        StatusCode copy = this.createCopy();
        // Folds the current sub-code into the main code before the new sub-code is added. For
        // example, 1200 plus 30 copied with subCode 4 gives code 1230, subCode 4 and code() 1234.
        copy.code = copy.code();
        copy.subCode = subCode;
        copy.init();
        return copy;
    }

    public StatusCode createCopy(){
        StatusCode copy = new StatusCode(this.code, this.subCode, this.httpCode);
        copyTo(copy);
        return copy;
    }

    /**
     * Copies the array reference for desc rather than its contents.
     */
    public void copyTo(StatusCode other){
        other.javaNameItem = this.javaNameItem;
        other.code = this.code;
        other.subCode = this.subCode;
        other.httpCode= this.httpCode;
        other.title = this.title;
        other.desc = this.desc;
        other.init();
    }

    public int code() {
        return this.code + this.subCode;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getTitle() {
        return title;
    }

    public String[] getDesc() {
        return desc;
    }

    public Integer getRealCode() {
        return realCode;
    }

    public String getJavaNameItem() {
        return javaNameItem;
    }

    public void setJavaNameItem(String javaNameItem) {
        this.javaNameItem = javaNameItem;
    }

    /**
     * 完整类型
     * @param code 主
     * @param subCode 子
     * @param httpCode http状态码
     */
    public StatusCode(int code, int subCode, int httpCode) {
        this.code = code;
        this.subCode = subCode;
        this.httpCode = httpCode;
        init();
    }

    public StatusCode(int code, int subCode) {
        this.code = code;
        this.subCode = subCode;
        init();
    }
    public StatusCode(){}

    protected void init() {
        this.realCode = code();
    }

    StatusCode descInfo(String title,Object... desc) {
        // A null title or a null desc element throws NullPointerException from toString.
        this.title = title.toString();
        this.desc = Stream.of(desc).map(Object::toString).collect(Collectors.toList()).toArray(new String[0]);
        return this;
    }

    @Override
    public int compareTo(StatusCode o) {
        return this.code() - o.code();
    }

    public boolean matchRealCode(int targetCode) {
        return code() == targetCode;
    }

    public boolean subOf(StatusCode superCode) {
        // True when clearing the digits below superCode's offset item gives superCode: 1230 sub of
        // 1000 gives 1000 == 1000.
        int offsetItem = superCode.countMaxOffsetItem();
        return this.code() / offsetItem * offsetItem == superCode.code();
    }

    @Override
    public String toString() {
        return String.format("code:%s(%s+%s)", this.code(), this.code, this.subCode);
    }

    public static Comparator<StatusCode> sorterOfCode(){
        return Comparator.comparing(StatusCode::code);
    }

    /**
     * 按实际code末尾的0计算最大偏移项 , eg:1234 - > 1  , 1230 - > 10, 1200 - > 100
     * @return 最大偏移值比如1,10,100,1000
     */
    public int countMaxOffsetItem(){
        // A zero code skips the loop, since every multiple equals 0.
        int realCode = getRealCode();
        int maxOffsetItem = 1;
        int nextMaxOffsetItem = maxOffsetItem*10;
        // Each pass checks whether the code is still a multiple of the next power of ten. For
        // example, 5000 passes for 10, 100 and 1000, fails at 10000 and returns 1000.
        while(realCode != 0 && realCode/nextMaxOffsetItem*nextMaxOffsetItem==realCode){
            maxOffsetItem*=10;
            nextMaxOffsetItem*=10;
        }
        return maxOffsetItem;
    }

    /**
     * 依靠最大偏移项值的 更高一位来计算出父级code
     * @return 父级实际code号,如
     *      8910 的父级码为 8900
     */
    public int countFatherCode(){
        int offsetItem = countMaxOffsetItem();
        int realCode = getRealCode();
        // 1200 has offset 100 and father 1000, while 1000 has offset 1000, so 1000 / 10000 * 10000
        // gives 0.
        realCode /= (offsetItem*10);
        realCode *= (offsetItem*10);
        return realCode;
    }
}
