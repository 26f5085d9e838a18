package com.braletor.framework.util.sorter;

import com.braletor.framework.util.asserts.AssertUtil;

import java.util.List;
import java.util.function.Function;

public class SorterHelper {



    /**
     * 根据排列获取对应的小于第一个值的double
     * @param list
     * @param sorterGetter
     * @return
     */
    public static <T> double smallerDouble(List<T> list, Function<T,Double> sorterGetter) {
        AssertUtil.assertMethodRequire(list, "list");
        AssertUtil.assertMethodRequire(sorterGetter, "sorterGetter");

        // Takes the smallest sorter value and scales it by 0.9 when positive, otherwise subtracts
        // 1, e.g. [5.0, 2.0] gives 1.8. An empty list gives 1.0; a null mapped value fails in
        // sorting.
        return list.stream()
                .map(sorterGetter)
                .sorted()
                .findFirst()
                .map(sorter -> sorter > 0 ? sorter*0.9 : sorter - 1)
                .orElse(1.0);
    }

}
