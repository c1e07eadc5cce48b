// Stand-in for networklibs @NetWork (com.carlt.networklibs.annotation): marks an observer method taking a NetType.
package com.carlt.networklibs.annotation;

import com.carlt.networklibs.NetType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NetWork {
    NetType netType() default NetType.AUTO;
}
