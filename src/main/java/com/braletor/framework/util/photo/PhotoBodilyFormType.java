/*
 * Sorts an image into one of four shape bands by its height-to-width ratio; each band keeps
 * inclusive bounds plus a title and description, and lookups return the first band, in declaration
 * order, whose bounds contain the ratio.
 */
package com.braletor.framework.util.photo;

import com.braletor.framework.util.bean.desc.Desc;
import com.braletor.framework.util.type.EnumTypeShower;

import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

@Desc("高瘦/正方/矮胖类型，对于不同的图片粗略分类成三种")
public enum PhotoBodilyFormType implements EnumTypeShower<PhotoBodilyFormType> {
  @Desc("高度比宽度大的")
  height(2.0d, 1.33d, "高瘦型", "高度比宽度大的"),
  @Desc("高度比宽度差不多大的")
  square(1.25d, 0.8d, "正方型", "高度比宽度差不多大的"),
  @Desc("高度比宽度小的")
  width(0.667d, 0.5625d, "矮胖型", "高度比宽度小的"),
  @Desc("高度比宽度小很多的")
  flat(0.5625d, 0.4d, "扁形的", "高度比宽度小很多的");
  private Double minRatio;
  private Double maxRatio;
  private String title;
  private String desc;

  public String title(){
    return title;
  }

  public String desc(){
    return desc;
  }

  // the constants list the upper bound first, then the lower bound
  PhotoBodilyFormType(Double maxRatio, Double minRatio, String title, String desc) {
    this.minRatio = minRatio;
    this.maxRatio = maxRatio;
    this.title = title;
    this.desc = desc;
  }

  public boolean matchRatioScope(double ratio) {
    // Both bounds are inclusive, so a ratio of 0.5625 fits width and flat alike.
    if (minRatio <= ratio && maxRatio >= ratio) {
      return true;
    }
    return false;
  }

  /**
   * Casting before dividing keeps the fraction: 3 by 4 gives 0.75, which lies between width and
   * square, so nothing matches; a zero width gives infinity or NaN, which also match nothing.
   */
  public static Optional<PhotoBodilyFormType> findByRatioScope(int height, int width) {
    return findByRatioScope((double) height / width);
  }

  /**
   * Declaration order breaks ties, so a ratio of 0.5625 resolves to width rather than flat.
   */
  public static Optional<PhotoBodilyFormType> findByRatioScope(double ratio) {
    return Stream.of(values())
        .filter(type -> type.matchRatioScope(ratio))
        .findFirst();
  }

  @Override
  public void fillFieldToMap(Map<String, Object> map) {
    map.put("title", title);
    map.put("maxRatio", maxRatio);
    map.put("minRatio", minRatio);
    map.put("desc", desc);
  }
}
