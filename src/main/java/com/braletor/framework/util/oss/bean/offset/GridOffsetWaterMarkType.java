/*
 * Two fixed presets and a parser for grid offsets made of six integers, ws, wf, wt, hs, hf and ht.
 * parseOffset turns a comma list into a SimpleGridOffsetWaterMarkNumber. serialize writes the six
 * fields in the same order that the six-number form of parseOffset reads them. So
 * postOffset2.serialize() gives "8,7,8,5,4,5", which parses back to the same six values.
 */
package com.braletor.framework.util.oss.bean.offset;

import com.braletor.framework.util.asserts.AssertUtil;

import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

 public enum GridOffsetWaterMarkType implements GridOffsetWaterMarkNumber {
    postOffset1("海报预设位置1,放在左下方的小程序码", 100, 85, 95, 100, 85, 95),
    postOffset2("海报预设位置2,放在左下方的小程序码", 8, 7, 8, 5, 4, 5);
    private String desc;
    private int ws;
    private int wf;
    private int wt;
    private int hs;
    private int hf;
    private int ht;

    GridOffsetWaterMarkType(String desc, int ws, int wf, int wt, int hs, int hf, int ht) {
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
     public static Optional<GridOffsetWaterMarkNumber> parseOffset(String numberOffset) {
         // The input must be present; every comma part is then checked before any parsing happens.
         AssertUtil.assertMethodRequire(numberOffset,"numberOffset");
         // String.split drops trailing empty parts, so "1,2,3,4," still yields four parts and is
         // accepted, while "1,,2,3" keeps an empty part.
         String[] numStrs = numberOffset.split(",");
         for (String num:numStrs){
             // isNumeric accepts only digits, so a part such as "-5" or " 20" with a space makes
             // the whole input return empty rather than throw.
             if(!StringUtils.isNumeric(num)){
                 return Optional.empty();
             }
         }
         Integer[] nums = Stream.of(numStrs).map(Integer::parseInt).collect(Collectors.toList()).toArray(new Integer[]{});
         // Only part counts of four or six are understood; any other count falls through to the
         // empty result at the end.
         if(numStrs.length == 4){
             String desc = "通过4个数字定位:"+numberOffset;
             // The four-number form fixes ws and hs at 100, so "10,20,30,40" gives ws=100, wf=10,
             // wt=20, hs=100, hf=30, ht=40.
             SimpleGridOffsetWaterMarkNumber offset =new SimpleGridOffsetWaterMarkNumber(desc,100,nums[0],nums[1],100,nums[2],nums[3]);
             return Optional.of(offset);
         }else if(numStrs.length == 6){
             String desc = "通过6个数字定位:"+numberOffset;
             // The six-number form maps the numbers in order onto ws, wf, wt, hs, hf, ht.
             SimpleGridOffsetWaterMarkNumber offset =new SimpleGridOffsetWaterMarkNumber(desc,nums[0],nums[1],nums[2],nums[3],nums[4],nums[5]);
             return Optional.of(offset);
         }
            return Optional.empty();
     }
     public String serialize() {
        return String.format("%s,%s,%s,%s,%s,%s", this.ws, this.wf, this.wt, this.hs, this.hf,this.ht);
     }
 }
