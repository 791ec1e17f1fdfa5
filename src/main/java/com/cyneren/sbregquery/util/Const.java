/*
 * Groups the app's shared constants by topic in nested interfaces: the API and image hosts,
 * payment result codes and a result key, filter and search parameter keys, analytics event IDs and
 * a consultation login switch. Every field is implicitly public static final, and each is a
 * constant expression, so its value is inlined where it is used.
 */
package com.cyneren.sbregquery.util;

public interface Const {

    String APIHost = "http://api.example/";

    String imageHost = "http://tmpic.tmkoo.com/";



    interface PayInfo {
        String wxID = "WECHAT_APP_ID_PLACEHOLDER";
        /**
         * Pay result codes: 0 means success, -1 failure and -2 cancel, so success is the only
         * non-negative value.
         */
        int PAY_SUCCESS = 0;
        int PAY_FAIL = -1;
        int PAY_CANCEL = -2;

        String RESULT_KEY = "result";
    }

    interface filter {
        String INDUSTRY = "industry";                   //行业
        String ON_SALE = "on_sale";                     //全部/在售
        String CATEGORY = "category";                   //分类
        String STATUS = "status";                       //状态

    }


    interface search {
        String proposer = "proposer";                   //申请人
        String brandName = "brand_name";                //品牌名
        String brandNumber = "brand_number";            //品牌编号

        String EXACT = "result_exact";                  //精确结果
        String APPROXIMATE = "result_approximate";      //近似结果
        String ALL = "result_all";                      //全部结果

        String undefined = "undefined";
        /**
         * The page size is a String, not an int, so code that needs a number must parse it.
         */
        String PAGESIZE = "12";
    }

    interface Umeng {
        String EVENT_ID_PROPOSER_SELECTED = "sb_proposer_selected";
        String EVENT_ID_TM_DETAIL = "sb_tm_detail";
        String EVENT_ID_SEARCH_TM = "sb_search_tm";
        String EVENT_ID_SEARCH_PROPOSER = "sb_search_proposer";
        String EVENT_ID_SEARCH_BY_HISTORY = "sb_search_by_history";

        String EVENT_ID_MAIN_DIALOG = "main_dialog";
        String EVENT_ID_TM_DETAIL_CLICK = "sb_tm_detail_click";

        String EVENT_ID_SKIP_SPLASH = "skip_splash";

    }

    interface Consultation{
        boolean NEED_LOGIN = false;
    }
}
