/*
 * Plain holder of Alipay payment parameters; names are snake_case, and payment_type is the only
 * int.
 */
package net.eldazo.amwy.temp;

public class AlipayParam {

    public String _input_charset;
    public String body;
    public String notify_url;
    public String out_trade_no;
    public String partner;
    public int payment_type;
    public String seller_id;
    public String service;
    public String sign_type;
    public String subject;
    public String total_fee;
}
