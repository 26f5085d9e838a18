<?xml version="1.0" encoding="UTF-8" ?>
<!DOCTYPE mapper PUBLIC "-//mybatis.org//DTD Mapper 3.0//EN" "http://mybatis.org/dtd/mybatis-3-mapper.dtd">
<#-- Mapper for one style2 dbto, rendered by DaoXmlProvider. Columns are f_ plus the column name;
     MyBatis placeholders are written #\{..} and $\{..}, and createXml drops the backslashes. -->
<mapper namespace="${entityPath}">

    <update id="createTable">
        CREATE TABLE IF NOT EXISTS ${tableName} (
        <#list columns as column>
            f_${column.name} <#if column.name == "id">int(11) NOT NULL AUTO_INCREMENT PRIMARY KEY<#elseif column.jdbcType == "VARCHAR">VARCHAR(${varcharLength})<#else>${column.jdbcType}</#if><#if column.name == "create_date"> NOT NULL DEFAULT CURRENT_TIMESTAMP<#elseif column.name == "update_date"> NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP</#if><#if column_has_next>,</#if>
        </#list>
        )
    </update>

    <sql id="columns">
        <#list columns as column>f_${column.name} AS ${column.alias}<#if column_has_next>, </#if></#list>
    </sql>

    <insert id="insert" parameterType="${parameterType}" useGeneratedKeys="true" keyProperty="id" keyColumn="f_id">
        INSERT INTO ${tableName}
        <trim prefix="(" suffix=")" suffixOverrides=",">
            <#list columns as column><if test="${column.condition}">f_${column.name},</if></#list>
        </trim>
        VALUES
        <trim prefix="(" suffix=")" suffixOverrides=",">
            <#list columns as column><if test="${column.condition}">#\{${column.value}},</if></#list>
        </trim>
    </insert>

    <select id="selectById" resultType="${parameterType}">
        SELECT <include refid="columns"/> FROM ${tableName} WHERE f_id = #\{id}
    </select>

    <select id="selectByMap" resultType="${parameterType}">
        SELECT <include refid="columns"/> FROM ${tableName}
        <where>
            <#list columns as column><if test="${column.condition}">AND f_${column.name} = #\{${column.value}}</if></#list>
            <include refid="com.braletor.framework.model.dao.baseStatementV1.inFields"/>
        </where>
        <include refid="com.braletor.framework.model.dao.baseStatementV1.orderBy"/>
        <include refid="com.braletor.framework.model.dao.baseStatementV1.limit"/>
    </select>

    <update id="updateById">
        UPDATE ${tableName}
        <set>
            <#list columns as column><#if column.name != "id"><if test="${column.condition}">f_${column.name} = #\{${column.value}},</if></#if></#list>
        </set>
        WHERE f_id = #\{id}
    </update>

    <update id="updateAttrNullById">
        UPDATE ${tableName} SET <include refid="com.braletor.framework.model.dao.baseStatementV1.setNullAttrs"/> WHERE f_id = #\{id}
    </update>

    <delete id="deleteById">
        DELETE FROM ${tableName} WHERE f_id = #\{id}
    </delete>

</mapper>
