/*
 * Maps numeric codes from order data to display labels: one method for payment types and one for
 * order states. A code outside the listed cases yields an empty string.
 */
package com.talmedor.app.pxwx.utils;

public class DictUtils {

    /** 根据type判断支付方式
     * 1：微信 2:支付宝  3:银联 4:微信公众号  5 优点 6 未知
     * */
    public static String getPayType(Integer type){
        String payName="";
        // A null type becomes -1, which matches no case, so null and unknown codes both return ""
        // instead of failing when the switch unboxes the value.
        if(type==null){
            type=-1;
        }
        switch (type) {
            case 1:
                payName = "微信";
                break;

            case 2:
                payName = "支付宝";
                break;

            case 3:
                payName = "银联";
                break;

            case 4:
                payName = "微信公众号";
                break;

            case 5:
                payName = "优点";
                break;
            case 6:
                payName = "未知";
                break;
        }

        return payName;

    }

    /** 根据type判断订单状态
     * 0  等待付款  1  已完成   2  已取消  3 已过期  4 后台取消 5 退费中
     * */
    public static String getOrderState(int type){
        String orderState="";
        // Only codes 0 to 5 are recognised; any other int, such as 7, falls through the switch and
        // returns "".
        switch (type) {

            case 0:
                orderState = "等待付款";
                break;

            case 1:
                orderState = "已完成";
                break;

            case 2:

                orderState = "已取消";
                break;

            case 3:
                orderState = "已过期";
                break;

            case 4:
                orderState = "后台取消";
                break;

            case 5:
                orderState = "退费中";
                break;

        }

        return orderState;

    }




}
