/*
 * Holds a description and six integers for a grid watermark position. Three of the integer names
 * start with w and three with h.
 */
package com.braletor.framework.util.oss.bean.offset;

/**
 * 由数字直接给出的宫格水印位置,见 GridOffsetWaterMarkType.parseOffset
 */
public class SimpleGridOffsetWaterMarkNumber implements GridOffsetWaterMarkNumber {
    /**
     * Free text, not included in the serialize output.
     */
    private String desc;
    private int ws;
    private int wf;
    private int wt;
    private int hs;
    private int hf;
    private int ht;

    public SimpleGridOffsetWaterMarkNumber(String desc, int ws, int wf, int wt, int hs, int hf, int ht) {
        this.desc = desc;
        this.ws = ws;
        this.wf = wf;
        this.wt = wt;
        this.hs = hs;
        this.hf = hf;
        this.ht = ht;
    }

    public String getDesc() {
        return desc;
    }

    public int getWs() {
        return ws;
    }

    public int getWf() {
        return wf;
    }

    public int getWt() {
        return wt;
    }

    public int getHs() {
        return hs;
    }

    public int getHf() {
        return hf;
    }

    public int getHt() {
        return ht;
    }

    /**
     * Joins the six numbers with commas in field order and leaves out the description. With ws=1
     * through ht=6 it gives "1,2,3,4,5,6".
     */
    public String serialize() {
        return String.format("%s,%s,%s,%s,%s,%s", this.ws, this.wf, this.wt, this.hs, this.hf, this.ht);
    }
}
