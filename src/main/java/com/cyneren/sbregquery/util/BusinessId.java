/*
 * Defines the service-type IDs as the strings "1" through "11", one per service, each value
 * unique. They are Strings, not ints, so callers must compare them with equals and not with ==.
 */
package com.cyneren.sbregquery.util;

/**
 * desc: 商标服务ID
 */

public class BusinessId {

    public static final String PUTONG_REG = "1";            //普通注册
    public static final String DANBAO_REG = "2";            //担保注册

    public static final String GUOJI_REG = "3";             //国际注册

    public static final String GOUMAI_GOUMAI = "4";         //购买/购买
    public static final String ZHUANLI_GOUMAI = "5";        //专利/购买
    public static final String BANQUAN_GOUMAI = "6";        //版权/购买
    public static final String SHANGBIAO_CHAXUN_GOUMAI = "7";       //商标/查询购买

    public static final String SHANGBIAO_CHAXUN_ZHUCE = "8";        //商标/查询注册

    public static final String SHANGBIAO_CHAXUN_CHUSHOU = "9";      //商标/查询出售

    public static final String SHANGBIAO_ZHUANRANG = "10";          //商标转让

    public static final String SHANGBIAO_CHESAN = "11";             //商标撤三
}
