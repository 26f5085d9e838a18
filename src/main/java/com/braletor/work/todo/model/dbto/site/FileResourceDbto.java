/*
 * Persists one stored file row of table t_file_resource through MyBatis-Plus field mappings, while
 * the actable @Column annotations describe each column's definition. Besides plain accessors, it
 * derives a displayable image from the resource type: a video yields its cover, a photo yields its
 * own access URL, and every other type yields nothing. Reading and rewriting that image go through
 * the same type switch, so showPhotoResource and resetPhotoResource always touch the same field.
 * Width and height feed a shape classification that can be tested against a wanted
 * PhotoBodilyFormType, and both can be filled in lazily from suppliers.
 */
package com.braletor.work.todo.model.dbto.site;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareSingleWord;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordOrigin;
import com.braletor.framework.core.code.standard.style01.flag.VariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineDbto;
import com.braletor.framework.model.dao.style5.AbstractSiteDbto;
import com.braletor.framework.model.document.flag.DatabaseTransformObject;
import com.braletor.framework.model.document.flag.DbtoClassFlag;
import com.braletor.framework.model.document.flag.DbtoFieldFlag;
import com.braletor.framework.model.document.flag.ReferDbtoById;
import com.braletor.framework.util.bean.desc.Desc;
import com.braletor.framework.util.photo.PhotoBodilyFormType;
import com.braletor.work.todo.model.flag.MapperOwnerUserFlag;
import com.braletor.work.todo.model.status.project.resource.FileResourceType;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.Supplier;

@CodeStandardDefineDbto
@CodeStandardVariableDeclareWordDbto
@DatabaseTransformObject
@CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "file", comment = "文件"),
        @VariableDeclareWord(word = "resource", comment = "地址"),
})
@DbtoClassFlag(value = "资源", describe = "资源")
@TableName(value = "t_file_resource")
public class FileResourceDbto extends AbstractSiteDbto<FileResourceDbto> implements MapperOwnerUserFlag {
    // Primary address of the stored resource; the column allows up to 2,000 characters. For a
    // photo it also serves as the displayed image, so resetPhotoResource may overwrite it.
    @Desc("资源地址")
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "access", comment = "访问"),
            @VariableDeclareWord(word = "url", comment = "地址"),
    })
    @DbtoFieldFlag(value = "资源的地址", describe = "用于标识资源的地址")
    @TableField(value = "f_access_url")
    @Column(name = "f_access_url", length = 2_000)
    private String accessUrl;

    // Address of the original file, kept apart from accessUrl; the photo helpers below never read
    // or write it.
    @Desc("原文件的地址")
    @CodeStandardVariableDeclareWordOrigin
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "origin", comment = "起源"),
            @VariableDeclareWord(word = "access", comment = "访问"),
            @VariableDeclareWord(word = "url", comment = "地址"),
    })
    @DbtoFieldFlag(value = "原文件的地址", describe = "用于标识原文件的地址")
    @TableField(value = "f_origin_access_url")
    @Column(name = "f_origin_access_url", length = 2_000)
    private String originAccessUrl;

    // Decides which field showPhotoResource and resetPhotoResource use; only video and photo are
    // handled there, and a null or any other value makes them return empty or do nothing. Stored
    // in a VARCHAR(20) column.
    @Desc("资源类型")
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "resource", comment = "地址"),
            @VariableDeclareWord(word = "type", comment = "类型"),
    })
    @DbtoFieldFlag(value = "资源类型", describe = "用于标识资源类型")
    @TableField(value = "f_resource_type")
    @Column(name = "f_resource_type", length = 20, type = MySqlTypeConstant.VARCHAR)
    private FileResourceType resourceType;

    // Byte count; it is null when unknown and, being an Integer, cannot exceed 2,147,483,647.
    @Desc("资源大小(字节)")
    @CodeStandardVariableDeclareSingleWord(word = "size", comment = "资源大小，单位字节")
    @DbtoFieldFlag(value = "资源大小，单位字节", describe = "用于标识资源大小，单位字节")
    @TableField(value = "f_size")
    @Column(name = "f_size")
    private Integer size;

    @Desc("资源文件类型")
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "file", comment = "文件"),
            @VariableDeclareWord(word = "type", comment = "类型"),
            @VariableDeclareWord(word = "meta", comment = "元"),
    })
    @DbtoFieldFlag(value = "文件类型", describe = "用于标识文件类型")
    @TableField(value = "f_file_type_meta")
    @Column(name = "f_file_type_meta")
    private String fileTypeMeta;

    @Desc("资源文件后缀")
    @CodeStandardVariableDeclareSingleWord(word = "suffix", comment = "资源文件后缀")
    @DbtoFieldFlag(value = "资源文件后缀", describe = "用于标识资源文件后缀")
    @TableField(value = "f_suffix")
    @Column(name = "f_suffix")
    private String suffix;

    // Id of the owning user, linked to UserDbto by id; showOwnerUserId exposes it as an Optional.
    @Desc("资源归属")
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "owner", comment = "所有"),
            @VariableDeclareWord(word = "user", comment = "用户"),
    })
    @DbtoFieldFlag(value = "资源属于谁的用户id", describe = "用于标识资源属于谁的用户id")
    @ReferDbtoById(dbtoClass = UserDbto.class)
    @TableField(value = "f_owner_user_id")
    @Column(name = "f_owner_user_id")
    private Long ownerUserId;

    // Cover image address for a video; showPhotoResource returns it only when resourceType is
    // video.
    @Desc("视频的封面")
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "video", comment = "视频"),
            @VariableDeclareWord(word = "cover", comment = "封面"),
    })
    @DbtoFieldFlag(value = "视频的封面", describe = "用于标识视频的封面")
    @TableField(value = "f_video_cover")
    @Column(name = "f_video_cover")
    private String videoCover;

    @Desc("文件名")
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "file", comment = "文件"),
            @VariableDeclareWord(word = "name", comment = "名字"),
    })
    @DbtoFieldFlag(value = "文件名", describe = "用于标识文件名")
    @TableField(value = "f_file_name")
    @Column(name = "f_file_name")
    private String fileName;

    // Together with photoWidth this decides showBodilyForm; if either is null no shape is derived.
    @Desc("图片的高")
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "photo", comment = "手机"),
            @VariableDeclareWord(word = "height", comment = "高"),
    })
    @DbtoFieldFlag(value = "图片的高", describe = "用于标识图片的高")
    @TableField(value = "f_photo_height")
    @Column(name = "f_photo_height")
    private Integer photoHeight;

    @Desc("图片的宽")
    @CodeStandardVariableDeclareWord(words = {
            @VariableDeclareWord(word = "photo", comment = "手机"),
            @VariableDeclareWord(word = "width", comment = "宽"),
    })
    @DbtoFieldFlag(value = "图片的宽", describe = "用于标识图片的宽")
    @TableField(value = "f_photo_width")
    @Column(name = "f_photo_width")
    private Integer photoWidth;


    // Satisfies MapperOwnerUserFlag; a row without an owner yields an empty Optional instead of
    // null.
    @Override
    public Optional<Long> showOwnerUserId() {
        return Optional.ofNullable(this.ownerUserId);
    }

    // Example: a video row with videoCover set returns that cover even when accessUrl is filled; a
    // photo row returns accessUrl; a null or other resourceType returns empty. Because equals is
    // called on the enum constant, a null resourceType cannot throw.
    public Optional<String> showPhotoResource() {
        if (FileResourceType.video.equals(this.resourceType)) {
            return Optional.ofNullable(this.videoCover);
        } else if (FileResourceType.photo.equals(this.resourceType)) {
            return Optional.ofNullable(this.accessUrl);
        } else {
            return Optional.empty();
        }
    }

    // Mirror of showPhotoResource: it writes the field that method reads, so a later read returns
    // newResource, or empty if newResource is null. For any other type the call changes nothing.
    public void resetPhotoResource(String newResource) {
        if (FileResourceType.video.equals(this.resourceType)) {
            this.videoCover = newResource;
        } else if (FileResourceType.photo.equals(this.resourceType)) {
            this.accessUrl = newResource;
        }
    }

    // True only when the type is video or photo and the chosen field is non-null.
    public boolean haveShowPhoto() {
        return this.showPhotoResource().isPresent();
    }

    // Both dimensions must be non-null; zero values still count as present here.
    public boolean haveHeightWidth() {
        return this.photoHeight != null && this.photoWidth != null;
    }

    // findByRatioScope takes height first, then width. Without both dimensions it returns empty
    // instead of passing nulls.
    public Optional<PhotoBodilyFormType> showBodilyForm() {
        if (this.haveHeightWidth()) {
            return PhotoBodilyFormType.findByRatioScope(this.photoHeight, this.photoWidth);
        } else {
            return Optional.empty();
        }
    }

    // False when no shape can be derived. Also false when bodilyForm is null, because
    // Predicate.isEqual(null) matches only null and a present Optional never holds null.
    public boolean matchBodilyForm(PhotoBodilyFormType bodilyForm) {
        return this.showBodilyForm()
                .filter(Predicate.isEqual(bodilyForm))
                .isPresent();
    }

    // The supplier runs only while the height is still null, so a costly lookup is skipped once a
    // value exists. If the supplier returns null, the field stays null. Returns this so the width
    // counterpart can be chained.
    public FileResourceDbto setPhotoHeightIfAbsent(Supplier<Integer> photoHeightSupplier) {
        if (this.photoHeight == null) {
            this.photoHeight = photoHeightSupplier.get();
        }
        return this;
    }

    // Same lazy rule as setPhotoHeightIfAbsent; an existing width, even zero, is never replaced.
    public FileResourceDbto setPhotoWidthIfAbsent(Supplier<Integer> photoWidthSupplier) {
        if (this.photoWidth == null) {
            this.photoWidth = photoWidthSupplier.get();
        }
        return this;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public String getOriginAccessUrl() {
        return originAccessUrl;
    }

    public void setOriginAccessUrl(String originAccessUrl) {
        this.originAccessUrl = originAccessUrl;
    }

    public FileResourceType getResourceType() {
        return resourceType;
    }

    public void setResourceType(FileResourceType resourceType) {
        this.resourceType = resourceType;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public String getFileTypeMeta() {
        return fileTypeMeta;
    }

    public void setFileTypeMeta(String fileTypeMeta) {
        this.fileTypeMeta = fileTypeMeta;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public Long getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(Long ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Integer getPhotoHeight() {
        return photoHeight;
    }

    public void setPhotoHeight(Integer photoHeight) {
        this.photoHeight = photoHeight;
    }

    public Integer getPhotoWidth() {
        return photoWidth;
    }

    public void setPhotoWidth(Integer photoWidth) {
        this.photoWidth = photoWidth;
    }
}
