/*
 * Holds the current site id as a digit-only string in one shared instance and exposes it as a long
 * or an int. set rejects empty or non-numeric ids, so the parsers below only ever see digit
 * strings. The query methods return empty when nothing is bound and the get methods throw
 * LogicException. The deprecated try methods return null instead. currSiteId satisfies
 * SiteIdReader through the int path.
 */
package com.braletor.framework.auth.util;

import com.braletor.framework.core.exception.LogicException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.paas.SiteIdReader;
import com.braletor.framework.util.thread.AbstractObjectThreadHold;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/***
 * 用于存储当前线程的站点信息
 */
public class SiteIdThreadHold extends AbstractObjectThreadHold<String>  implements SiteIdReader<Integer> {

    private SiteIdThreadHold() {
    }

    /**
     * The private constructor plus this eager instance make every caller share one holder.
     */
    private static final SiteIdThreadHold staticInstance = new SiteIdThreadHold();

    public static SiteIdThreadHold getStaticInstance() {
        return staticInstance;
    }

    protected static Logger logger = LogManager.getLogger(SiteIdThreadHold.class);

    @Override
    public void set(String id) {
        // Only digits are accepted; any other id is rejected as a bad request.
        AssertUtil.assertNotEmpty(id, "商家id不能为空");
        // isNumeric allows no sign or decimal point, so "-1" and "1.5" are rejected here.
        AssertUtil.assertNoBadReq(StringUtils.isNumeric(id), Status.BadReq.illParam, "商家id必须是数字");
        super.set(id);
    }

    /***
     * 获取当前线程绑定的商家id
     * @see #set(String)
     * @return
     */
    public long getLong() {
        // Throws when no id is bound; queryLong is the way to test for absence.
        return queryLong().orElseThrow(() -> new LogicException(Status.Logic.def, "线程中没有商家信息"));
    }

    /***
     * 获取当前线程绑定的商家id
     * 如果不存在，就返回null
     * @see #set(String)
     * @return
     * @see UserFeatureThreadHold#tryGetIntUserId()
     */
    @Deprecated
    public Long tryGetLong() {
        return queryLong().orElse(null);
    }

    public Optional<Long> queryLong() {
        String id = super.get();
        // Long parsing accepts any digit string up to 19 digits that fits a long, so ids beyond
        // int range still succeed here.
        return Optional.ofNullable(id).map(Long::parseLong);
    }
    /***
     * 获取当前线程绑定的商家id
     * @see #set(String)
     * @return
     */
    public int getInt() {
        return queryInt().orElseThrow(() -> new LogicException(Status.Logic.def, "线程中没有商家信息"));
    }

    /***
     * 获取当前线程绑定的商家id
     * 如果不存在，就返回null
     * @see #set(String)
     * @return
     */
    @Deprecated
    public Integer tryGetInt() {
        return queryInt().orElse(null);
    }

    public Optional<Integer> queryInt() {
        String id = super.get();
        // Digits alone do not guarantee a fit: "3000000000" passes set but makes parseInt throw
        // NumberFormatException here, while queryLong accepts it.
        return Optional.ofNullable(id).map(Integer::parseInt);
    }


    @Override
    public Integer currSiteId() {
        // Throws when no site is bound; queryCurrSiteId is the non-throwing form.
        return getInt();
    }

    public Optional<Integer> queryCurrSiteId() {
        return queryInt();
    }
}
