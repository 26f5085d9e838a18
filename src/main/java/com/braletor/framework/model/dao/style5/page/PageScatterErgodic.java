/*
 * Walks data page by page with a fixed step size. For each call it builds a fresh condition with
 * count skipped and passes it to the caller's function. handle moves pageIndex forward until a
 * returned page has no data. reduceHandle always asks for page 0, for handlers that report through
 * their Boolean result whether more remains, and it stops on false or after maxTries calls.
 */
package com.braletor.framework.model.dao.style5.page;

import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareSingleWord;

import java.util.function.Function;

@CodeStandardVariableDeclareSingleWord(word = "ergodic", comment = "遍历")
public class PageScatterErgodic<T> {

    private Long stepSize;

    private PageScatterErgodic() {

    }

    public static <T> PageScatterErgodic<T> create(long stepSize) {
        PageScatterErgodic<T> instance = new PageScatterErgodic<T>();
        instance.stepSize = stepSize;
        return instance;
    }

    /**
     * Returns the number of handler calls, including the final empty page. For example, 25 rows
     * with step 10 give data on pages 0, 1 and 2, then an empty page 3, for 4 calls. The loop has
     * no upper bound, so it stops only when a page has no data.
     */
    public int handle(Function<PageScatterCondition<T>, PageScatterResult<T>> handler) {
        long pageIndex = 0;
        boolean haveNext = true;
        int triesTime = 0;
        while (haveNext) {
            PageScatterCondition<T> condition = new PageScatterCondition<>();
            condition.setSkipCount(true);
            condition.setPageSize(this.stepSize);
            condition.setPageIndex(pageIndex);
            condition.validateCompleteAssertHadDone();
            PageScatterResult<T> result = handler.apply(condition);
            pageIndex += 1;
            haveNext = result.haveAnyData();
            triesTime += 1;
        }
        return triesTime;
    }

    /**
     * Returns the handler's last answer, so true means it stopped at maxTries with work left.
     * Because tires++ happens after the check, maxTries 3 allows 3 calls, and maxTries 0 makes no
     * call and returns true.
     */
    public boolean reduceHandle(int maxTries, Function<PageScatterCondition<T>, Boolean> handler) {
        boolean haveNext = true;
        int tires = 0;
        while (haveNext && tires++ < maxTries) {
            PageScatterCondition<T> condition = new PageScatterCondition<>();
            condition.setSkipCount(true);
            condition.setPageSize(stepSize);
            condition.setPageIndex(0L);
            haveNext = handler.apply(condition);
        }
        return haveNext;
    }


}
