/*
 * Contract for a described grid offset made of six integers that can also give itself as a single
 * comma-joined string.
 */
package com.braletor.framework.util.oss.bean.offset;

 public interface GridOffsetWaterMarkNumber {
     String getDesc();
     int getWs();
     int getWf();
     int getWt();
     int getHs();
     int getHf();
     int getHt();
     String serialize();
}
