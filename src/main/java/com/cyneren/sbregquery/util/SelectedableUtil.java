/*
 * Turns a list of selected items into one semicolon-separated string of the int values that each
 * item returns from getInclude.
 */
package com.cyneren.sbregquery.util;

import com.cyneren.sbregquery.entity.Selectedable;

import java.util.List;

/**
 * 实体类列表转string工具类
 */
public class SelectedableUtil {

    /**
     * 获取大类列表String
     *
     * @param selectedList 选中的大类数据
     */
    public static String getBigClass(List<Selectedable> selectedList) {
        // A null or empty list gives "0" rather than an empty string.
        if (selectedList == null || selectedList.isEmpty()) {
            return "0";
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < selectedList.size(); i++) {
                Selectedable selected = selectedList.get(i);
                int[] allower = selected.getInclude();
                for (int j = 0; j < allower.length; j++) {
                    //最后一个不加分号
                    if(j == allower.length - 1 && i == selectedList.size() - 1){
                        sb.append(allower[j]);
                    }else{
                        sb.append(allower[j]).append(";");
                    }
                }
            }
            return sb.toString();
        }
    }
}
