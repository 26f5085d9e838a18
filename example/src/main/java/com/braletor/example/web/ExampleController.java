/*
 * Serves endpoints that exercise the framework's auth and web layers. The logins issue tokens, and
 * other handlers echo what the resolvers and interceptors set up in WebConfig put into the
 * request. The two token issuers match the two login chains: /login uses the multi-site token, and
 * /fixed/login uses the single-secret token for the configured fixed site. Two handlers parse a
 * multipart upload and read its progress back from the session.
 */
package com.braletor.example.web;

import com.braletor.framework.auth.bean.UserFeature;
import com.braletor.framework.auth.flag.AutoUserInfo;
import com.braletor.framework.auth.flag.SiteId;
import com.braletor.framework.auth.flag.SkipSiteRequire;
import com.braletor.framework.auth.flag.UserInfoType;
import com.braletor.framework.auth.flag.UserStaff;
import com.braletor.framework.auth.token.SimpleMutliSiteUserToken;
import com.braletor.framework.auth.token.SimpleSiteUserToken;
import com.braletor.framework.util.export.ExcelColumnDeclare;
import com.braletor.framework.util.export.ExcelColumnDeclares;
import com.braletor.framework.util.string.gson.format.FormatAlias;
import com.braletor.framework.util.string.gson.format.ResponseFormat;
import com.braletor.framework.util.string.gson.format.bean.Retain;
import com.braletor.framework.web.bean.EnumParam;
import com.braletor.framework.web.bean.JsonStringMap;
import com.braletor.framework.web.bean.MapResult;
import com.braletor.framework.web.controller.AbstractCommonController;
import com.braletor.framework.web.listerer.FileUploadProgressListener;
import com.braletor.framework.web.resolver.DateFormat;
import com.braletor.framework.web.resolver.Param;
import com.braletor.framework.web.resolver.ParamType;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.logging.log4j.LogManager;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.servlet.error.ErrorController;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The example's endpoints for the auth and web parts; also the application's /error controller.
 */
@RestController
public class ExampleController extends AbstractCommonController implements ErrorController {

    private final SimpleMutliSiteUserToken siteUserToken;
    private final SimpleSiteUserToken fixedSiteUserToken;
    private final String fixedSite;
    private final long expireMs;

    public ExampleController(SimpleMutliSiteUserToken siteUserToken, SimpleSiteUserToken fixedSiteUserToken,
                             @Value("${example.fixed-site}") String fixedSite,
                             @Value("${example.token.expire-seconds}") long expireSeconds) {
        this.siteUserToken = siteUserToken;
        this.fixedSiteUserToken = fixedSiteUserToken;
        this.fixedSite = fixedSite;
        // The multiplication is done in long, so 3600 seconds gives 3,600,000 ms with no int
        // overflow; WebBeans passes the same property to the multi-site token as plain seconds.
        this.expireMs = expireSeconds * 1000;
    }

    @Override
    protected void markTrace(String reqId) {
        // Logs the request id at debug level, fetching the logger on each call.
        LogManager.getLogger(ExampleController.class).debug("reqId:{}", reqId);
    }

    /** A token for the user on the request's site. */
    @PostMapping("/login")
    public MapResult login(@RequestParam String userKey) {
        // createKey gets only the user key; the site and the expiry belong to the multi-site token
        // bean, which WebBeans built on SiteIdThreadHold with a secret for each site.
        return MapResult.build("token", siteUserToken.createKey(userKey));
    }

    /** A token for the user on the fixed site. */
    @PostMapping("/fixed/login")
    public MapResult fixedLogin(@RequestParam String userKey) {
        // The fixed site is written into the token's user feature here rather than taken from the
        // request, and the lifetime passed is expireMs.
        return MapResult.build("token", fixedSiteUserToken.createToken(new UserFeature(userKey, fixedSite), expireMs));
    }

    /**
     * Both paths share this handler. WebConfig sends /fixed/me through the fixed-site and
     * fixed-token interceptors, and /me through the site and multi-site token interceptors, so the
     * siteId echoed back shows which chain ran.
     */
    @GetMapping({"/me", "/fixed/me"})
    public MapResult me(@AutoUserInfo Integer userId, @AutoUserInfo(UserInfoType.siteId) String siteId) {
        return MapResult.build("userId", userId).map("siteId", siteId);
    }

    @GetMapping("/site")
    public MapResult site(@SiteId Long siteId) {
        // ParameterLongSiteResolver fills the @SiteId value; WebConfig registers it over the same
        // site holder that the interceptors use.
        return MapResult.build("siteId", siteId);
    }

    /**
     * The method annotation puts this call under WebConfig's StaffStatusInterceptor. The
     * parameter's value comes from the staffMapper in WebBeans, so it equals the user id when that
     * id is listed in example.staff.
     */
    @UserStaff
    @GetMapping("/staff")
    public MapResult staff(@UserStaff Integer staff) {
        return MapResult.build("staff", staff);
    }

    @SkipSiteRequire
    @GetMapping("/params")
    public MapResult params(@JsonStringMap(require = false) Optional<Map<String, String>> query,
                            @Param(type = ParamType.date, format = DateFormat.seconds, require = false) Date seconds,
                            @RequestParam(required = false) Date millis, @EnumParam(false) TimeUnit unit) {
        // Each date is wrapped in an Optional and turned into epoch milliseconds through getTime,
        // so an absent date stays absent instead of failing. An empty query becomes null.
        return MapResult.build().mapIfVal("query", query.orElse(null))
                .mapIfVal("seconds", Optional.ofNullable(seconds).map(Date::getTime))
                .mapIfVal("millis", Optional.ofNullable(millis).map(Date::getTime)).mapIfVal("unit", unit);
    }

    @SkipSiteRequire
    @GetMapping("/headers")
    public MapResult headers() {
        // WebConfig's DebugSupportInterceptor fills debugHolder, and its x-lang header handler
        // sets the locale; a request with x-lang zh-CN gets lang "zh-CN".
        return MapResult.build().mapIfVal("debug", WebConfig.debugHolder.get())
                .map("lang", LocaleContextHolder.getLocale().toLanguageTag());
    }

    /** Users with their idol's id; dataFormat reshapes the answer. */
    @SkipSiteRequire
    @GetMapping("/format/users")
    @ResponseFormat(name = "users", value = {
            @FormatAlias(alias = "idol", explain = "merge,list,idolUserId,list,id,idol"),
            @FormatAlias(alias = "names", retain = @Retain(targetPath = "list", targetKeys = {"id", "name"}))})
    @ExcelColumnDeclares(name = "users", listRootPath = "list", value = {
            @ExcelColumnDeclare(title = "编号", dataPath = "id"), @ExcelColumnDeclare(title = "名字", dataPath = "name")})
    public Object users() {
        // Two users whose idolUserId values point at each other (1 to 2, 2 to 1); the idol alias
        // and the Excel columns read this data.
        return MapResult.buildList(List.of(Map.of("id", 1, "name", "Ann", "idolUserId", 2),
                Map.of("id", 2, "name", "Bob", "idolUserId", 1)));
    }

    /** A multipart upload parsed by commons-fileupload; its progress goes into the session. */
    @SkipSiteRequire
    @PostMapping("/upload")
    public MapResult upload(HttpServletRequest request) throws FileUploadException {
        // The listener is set up before parseParameterMap runs, because FileUpload calls it while
        // the body is being read.
        FileUploadProgressListener listener = new FileUploadProgressListener();
        listener.setSession(request.getSession());
        FileUpload fileUpload = new FileUpload(new DiskFileItemFactory());
        fileUpload.setProgressListener(listener);
        // The anonymous RequestContext passes the jakarta request's encoding, content type, length
        // and body stream to commons-fileupload; getContentLength is -1 when the length is
        // unknown.
        Map<String, List<FileItem>> parsed = fileUpload.parseParameterMap(new RequestContext() {
            public String getCharacterEncoding() {
                return request.getCharacterEncoding();
            }

            public String getContentType() {
                return request.getContentType();
            }

            public int getContentLength() {
                return request.getContentLength();
            }

            public InputStream getInputStream() throws IOException {
                return request.getInputStream();
            }
        });
        // Counts the items across all field names: two files under one name and a text field under
        // another give 3.
        int items = parsed.values().stream().mapToInt(List::size).sum();
        // Deletes each item's stored data after counting, so DiskFileItemFactory leaves no
        // temporary files; the items can't be read after this.
        parsed.values().forEach(list -> list.forEach(FileItem::delete));
        return MapResult.build("items", items);
    }

    @SkipSiteRequire
    @GetMapping("/upload/progress")
    public MapResult uploadProgress(HttpSession session) {
        // Looks up the session attribute under this fixed key; getAttribute returns null while no
        // upload has stored progress in this session.
        return MapResult.build("progress", session.getAttribute("progressSessionKey.FileUploadProgress"));
    }
}
