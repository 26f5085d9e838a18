package com.braletor.example.model;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.braletor.framework.model.dao.style5.BaseIdDateDao;
import com.braletor.framework.model.dao.style5.work.AutoIncrementSupport;
import com.gitee.sunchenbin.mybatis.actable.manager.handler.StartUpHandler;
import org.apache.ibatis.reflection.MetaObject;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.boot.ApplicationRunner;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

import java.util.ArrayList;

/**
 * The model part of the host: MyBatis-Plus with its pagination interceptor and insert fill, the DAO
 * interfaces, actable (todo tables from the 007 annotations) and the two SqlSessionFactory names
 * the legacy style2 DAOs ask for.
 */
@Configuration
@MapperScan({"com.braletor.example.dao", "com.gitee.sunchenbin.mybatis.actable.dao.*"})
@ComponentScan("com.gitee.sunchenbin.mybatis.actable.manager.*")
public class ModelConfiguration {

    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MYSQL));
        return interceptor;
    }

    /**
     * Todo columns declared FieldFill.INSERT and NOT NULL start as false.
     */
    @Bean
    public MetaObjectHandler insertFillHandler() {
        return new MetaObjectHandler() {
            @Override
            public void insertFill(MetaObject metaObject) {
                strictInsertFill(metaObject, "haveHistoryVersion", Boolean.class, false);
                strictInsertFill(metaObject, "logicDelete", Boolean.class, false);
            }

            @Override
            public void updateFill(MetaObject metaObject) {
            }
        };
    }

    /**
     * SiteDefaultBaseDaoImpl and PaasDefaultBaseDaoImpl autowire these names; here both are the
     * MyBatis-Plus factory on the one data source.
     */
    @Bean
    public static BeanFactoryPostProcessor sqlSessionFactoryNames() {
        return beanFactory -> {
            beanFactory.registerAlias("sqlSessionFactory", "siteSqlSessionFactory");
            beanFactory.registerAlias("sqlSessionFactory", "paasSqlSessionFactory");
        };
    }

    /**
     * actable's own start hook is a javax.annotation.PostConstruct, which Spring 6 does not call:
     * create or update the tables here, then move the auto-increment starts of the DAOs whose
     * entities ask for one.
     */
    @Bean
    public ApplicationRunner createTablesAtStart(StartUpHandler startUpHandler, ApplicationContext context) {
        return args -> {
            startUpHandler.startHandler();
            AutoIncrementSupport.scanAutoIncrementOffsetThenApply(new ArrayList<>(context.getBeansOfType(BaseIdDateDao.class).values()));
        };
    }
}
