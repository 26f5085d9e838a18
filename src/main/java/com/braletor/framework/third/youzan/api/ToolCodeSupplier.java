package com.braletor.framework.third.youzan.api;

/**
 * Declared a functional interface so a lambda or method reference can supply the code from a
 * scanned URL.
 */
@FunctionalInterface
public interface ToolCodeSupplier {

    /**
     * 通过输入的url，解码通过的工具码
     * <p>url地址样例:</>
     * <ul>
     *     <li> url=youzanresu://rn?siteid=${SiteId}&component=${ComponentName}&toolsCode=${ToolCode}</li>
     *     <li> url=youzanresu://biz?app_id=100&version=0.0.1</li>
     *  </ul>
     *
     * @param url 扫码动作返回的内容
     * @return 对应的有赞应用安装和更新工具码
     */
    String getCode(final String url);
}
