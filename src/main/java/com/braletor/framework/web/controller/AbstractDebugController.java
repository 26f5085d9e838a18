/*
 * Provides debug endpoints that each deliberately produce one kind of outcome so that error
 * handling and response wrapping can be exercised over HTTP. The outcomes are a null pointer, a
 * number parse failure, a checked IOException, a normal empty map, a bound int parameter, and
 * file-read failures mapped to BadReqException statuses.
 */
package com.braletor.framework.web.controller;

import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.asserts.Require;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;
import org.jsondoc.core.annotation.ApiMethod;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

public abstract class AbstractDebugController {



    @ApiMethod
    @RequestMapping("/null")
    @ResponseBody
    public Object nullPointError() {
        // nullPoint is never assigned in the shown code, so this always throws
        // NullPointerException.
        return nullPoint.toString();
    }

    private String nullPoint;


    @ApiMethod
    @RequestMapping("/runtime")
    @ResponseBody
    public Object runtime(){
       // The trailing space makes Integer.parseInt throw NumberFormatException.
       return  Integer.parseInt("33 ");
    }





    @ApiMethod
    @RequestMapping("/ioError")
    @ResponseBody
    public Object ioError() throws IOException {
        throw new IOException("io debug");
    }



    @ApiMethod
    @RequestMapping("/right")
    @ResponseBody
    public Object right(){
        return new HashMap<>();
    }

    @ApiMethod
    @RequestMapping("/param")
    @ResponseBody
    public Object param(int aa){
        // The body ignores aa and returns an empty map; the endpoint exists only to exercise
        // binding of a primitive parameter.
        return new HashMap<>();
    }

    @ApiMethod
    @RequestMapping("/customer/badReq")
    @ResponseBody
    public Object customerBadReq(String flag){
        // Together these checks reject a missing or empty flag as a bad request before any file
        // path is built.
        AssertUtil.assertNoBadReq(flag, Require.notNull,"flag");
        AssertUtil.assertNoBadReq(flag, Require.notEmpty,"flag");


        String baseDir = "d:/app/";
        String filePath = baseDir+flag;
        try {
            File file = new File(filePath);
            // Comparing canonical paths rejects flags that resolve outside the base directory,
            // such as "../x", by reporting them as file-not-found.
            if (!file.getCanonicalFile().toPath().startsWith(new File(baseDir).getCanonicalFile().toPath())) {
                throw new FileNotFoundException(filePath);
            }

            // The content is read only to surface read failures; it is discarded, and the method
            // returns null on success.
            FileUtils.readFileToString(file, "utf-8");
            return null;
        } catch (FileNotFoundException e) {
           throw new BadReqException(e, Status.BadReq.noReq,"找不到文件:%s",filePath);
        }catch (IOException e){
            throw new BadReqException(e,Status.BadReq.illParam,"读文件:%s时出错",filePath);
        }catch (RuntimeException e){
            throw new BadReqException(e,Status.BadReq.def,"读文件:%s时出错",filePath);
        }
    }

    @ApiMethod
    @RequestMapping("/customer/busy")
    @ResponseBody
    public Object customerBusy(String params){
        return null;
    }

    @ApiMethod
    @RequestMapping("/auth/auth")
    @ResponseBody
    public Object auth(){
        return null;
    }
}
