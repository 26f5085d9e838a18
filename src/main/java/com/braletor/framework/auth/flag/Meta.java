/*
 * Names the meta actions write, read and oppose, and maps each one to a Chinese description.
 */
package com.braletor.framework.auth.flag;

import java.util.HashMap;
import java.util.Map;

public interface Meta {

  String write = "write";
  String read = "read";
  String oppose = "oppose";

  /**
   * Holds write and read but not oppose.
   */
  String[] all = {"write", "read"};

  static Map<String, String> createDescs() {
    Map<String, String> descs = new HashMap<>();
    descs.put(write, "修改");
    descs.put(read, "查询");
    descs.put(oppose, "禁止");
    return descs;
  }

  Map<String, String> descs = createDescs();

  /**
   * Returns null for any name other than the three actions.
   */
  static String desc(String meta) {
    return descs.get(meta);
  }
}
