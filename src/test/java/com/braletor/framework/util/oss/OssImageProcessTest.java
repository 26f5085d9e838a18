/*
 * Checks how OssImageProcessParams and OssWorkProcess turn processing steps into x-oss-process
 * query strings, and how OssPicUtil reads picture dimensions. The first two tests only build
 * strings against a fixed URL. The work-process test also round-trips the steps through JSON and
 * compares the URLs built before and after. The last test starts its own OssServer, uploads a
 * generated 300×200 PNG, and checks the size lookup and the watermark placement computed from that
 * size.
 */
package com.braletor.framework.util.oss;

import com.braletor.framework.util.oss.bean.OssImageProcessParams;
import com.braletor.framework.util.oss.bean.PicInfo;
import com.braletor.framework.util.oss.bean.offset.GridOffsetWaterMarkType;
import com.braletor.framework.util.oss.bean.offset.JiugePalaceOffsetWaterMarkType;
import com.braletor.framework.util.oss.bean.work.OssWorkProcess;
import com.braletor.framework.util.oss.bean.work.mark.ImageMarkOssImageWork;
import com.braletor.framework.util.oss.bean.work.modify.CircleByRadiusOssImageWork;
import com.braletor.framework.util.oss.bean.work.modify.OffsetCropModifyOssImageWork;
import com.braletor.framework.util.oss.bean.work.type.OriginType;
import com.braletor.framework.util.photo.PhotoBodilyFormType;
import com.braletor.stubs.oss.OssServer;
import org.junit.jupiter.api.Test;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.function.BiFunction;

import static org.junit.jupiter.api.Assertions.*;

/** Image-processing URLs (params, work lists, grid watermarks) and picture info from the OSS stand-in. */
class OssImageProcessTest {

    /**
     * A fixed URL that is never fetched; the string-building tests only compare text.
     */
    static final String URL = "https://b.oss/x.jpg";

    @Test
    void processParamsBuildProcessingUrls() {
        // A step is written as "image/", then the action, then key_value pairs joined by commas,
        // and is appended as the x-oss-process query.
        assertEquals(URL + "?x-oss-process=image/resize,w_100,h_50",
                new OssImageProcessParams("resize", "w", 100).param("h", 50).applyParams(URL));
        // The existing query "?v=1" is kept and the processing is added with "&". For radius 50
        // the image is first resized to 100×100 with m_mfit, then cut to a circle and output as
        // png.
        assertEquals(URL + "?v=1&x-oss-process=image/resize,w_100,h_100,m_mfit/circle,r_50/format,png",
                OssImageProcessParams.circleByRadius(URL + "?v=1", 50));
        // The watermark image path, including its own processing query, is URL-safe Base64 encoded
        // into image_, followed by gravity nw and the given x and y.
        assertEquals(URL + "?x-oss-process=image/watermark,image_cGFuZGEucG5nP3gtb3NzLXByb2Nlc3M9aW1hZ2UvcmVzaXplLFBfMzA=,g_nw,x_1,y_2",
                OssImageProcessParams.imageNwWatermark("panda.png?x-oss-process=image/resize,P_30", 1, 2).applyParams(URL));
    }

    @Test
    void workProcessSurvivesJsonThenBuildsTheUrlInWorkOrder() {
        // The works are passed as circle, watermark, crop, but the expected URL lists the crop
        // first, then the watermark, then the circle's resize, circle and format steps.
        OssWorkProcess process = OssWorkProcess.create(new CircleByRadiusOssImageWork(50),
                new ImageMarkOssImageWork("m.png", OriginType.se, 10, 10, List.of(PhotoBodilyFormType.square)),
                new OffsetCropModifyOssImageWork(OriginType.nw, 0, 0, 80, 60));
        // The URL is built from the JSON copy, so any work field lost in toJson or fromJson shows
        // up as a different URL.
        OssWorkProcess back = OssWorkProcess.fromJson(process.toJson());
        // Resolves a watermark image name to the path that is encoded into the URL. The host
        // argument is ignored, so "m.png" becomes "img/m.png".
        BiFunction<String, String, String> path = (image, host) -> "img/" + image;
        assertEquals(URL + "?x-oss-process=image/crop,g_nw,x_0,y_0,w_80,h_60/watermark,image_"
                        + OssWatermarkUtil.urlSafeBase64("img/m.png") + ",g_se,x_10,y_10"
                        + "/resize,w_100,h_100,m_mfit/circle,r_50/format,png",
                back.toOssUrl(URL, path));
        // The frame schemes come from the watermark work and must survive the JSON round trip.
        assertEquals(List.of(PhotoBodilyFormType.square), back.showFrameSchemes());

        OssWorkProcess example = OssWorkProcess.createExample();
        // createExample is compared only with its own JSON copy, so this check holds whatever
        // steps the example contains.
        assertEquals(example.toOssUrl(URL, path), OssWorkProcess.fromJson(example.toJson()).toOssUrl(URL, path));
    }

    @Test
    void pictureInfoAndGridWatermarksFromTheStandIn() throws Exception {
        // A server of its own, stopped in finally even when an assertion fails.
        OssServer server = OssServer.start(0);
        try {
            OssHelper helper = new OssHelper(new OssClientConfig("127.0.0.1:" + server.port(), "id", "secret", "bucket1"),
                    server.url() + "/bucket1");
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // A black 300×200 RGB image; its size is what the later width, height and watermark
            // offsets are checked against.
            ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", png);
            String url = helper.assemServerHome(helper.upload(png.toByteArray(), "png"));

            // OssPicUtil joined the x-oss-process query to an existing one with ","
            PicInfo info = OssPicUtil.findBaseInfo(url + "?v=1");
            assertEquals(300, info.getWidth());
            assertEquals(200, info.getHeight());
            // A key that was never uploaded gives an empty result instead of an exception.
            assertTrue(OssPicUtil.tryQueryBaseInfo(helper.assemServerHome("file/none.png")).isEmpty());

            // The expected mark size 100×67 and offset 100,66 equal one third of the 300×200
            // image, with 66.67 rounded up for the size and down for the offset.
            String mark = OssWatermarkUtil.urlSafeBase64("m.png?x-oss-process=image/resize,m_lfit,w_100,h_67");
            assertEquals(url + "?x-oss-process=image/watermark,image_" + mark + ",g_se,x_100,y_66",
                    OssImageProcessParams.watermarkJiuge(url, "m.png", JiugePalaceOffsetWaterMarkType.center));
            // parseOffset returns an Optional, and orElseThrow fails the test if the text is
            // rejected. Only the tail is asserted because the encoded mark part is long.
            String grid = OssImageProcessParams.watermarkAsGrid(url, "m.png",
                    GridOffsetWaterMarkType.parseOffset("85,95,85,95").orElseThrow());
            // The expected x_15 and y_10 from the south-east corner equal 5 percent of the 300 and
            // 200 pixel sides.
            assertTrue(grid.endsWith(",g_se,x_15,y_10"), grid);
        } finally {
            server.stop();
        }
    }
}
