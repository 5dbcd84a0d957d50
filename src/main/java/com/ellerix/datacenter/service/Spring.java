/*
 * Keeps the application context in a static field once the container calls setApplicationContext.
 * Static code can then look up beans by name without injection.
 */
package com.ellerix.datacenter.service;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 静态获取Spring容器中的bean
 */
@Component
public class Spring implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        applicationContext = context;
    }

    /**
     * Throws NullPointerException if called before the container has set the context.
     */
    public static Object getBean(String name) {
        return applicationContext.getBean(name);
    }

    /**
     * The typed lookup fails if the named bean is not of the given class.
     */
    public static <T> T getBean(String name, Class<T> clazz) {
        return applicationContext.getBean(name, clazz);
    }
}
