/*
 * Gson exclusion strategy that skips any field named "select", in every class, and never excludes
 * a whole class.
 */
package com.cyneren.sbregquery.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class MenuTreeExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        //序列化时忽略名为 select 的字段
        if("select".equals(field.getName())){
            return true;
        }
        return false;
    }
    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
