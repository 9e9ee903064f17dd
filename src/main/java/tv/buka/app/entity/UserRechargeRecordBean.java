/*
 * One recharge record. RechargeRecordAdapter shows the success label only when Status equals 1,
 * multiplies Time by 1000 before formatting it, and prints Money through floatValue.
 */
package tv.buka.app.entity;

public class UserRechargeRecordBean {
    private String Out_trade_no;//订单编号
    private String Mobile;//  用户手机号
    private Number Status;//状态：1->已经支付
    /**
     * Must be set before the adapter binds this record, because the adapter calls longValue on it.
     */
    private Number Time;
    /**
     * Must be set before binding, because the adapter calls floatValue on it.
     */
    private Number Money;
    private String Title;
    
    public Number getStatus() {
        return Status;
    }
    public void setStatus(Number status) {
        Status = status;
    }
    public Number getMoney() {
        return Money;
    }
    public void setMoney(Number money) {
        Money = money;
    }
    public String getTitle() {
        return Title;
    }
    public void setTitle(String title) {
        Title = title;
    }
    public Number getTime() {
        return Time;
    }
    public void setTime(Number time) {
        Time = time;
    }
    public String getOut_trade_no() {
        return Out_trade_no;
    }
    public void setOut_trade_no(String out_trade_no) {
        Out_trade_no = out_trade_no;
    }
    public String getMobile() {
        return Mobile;
    }
    public void setMobile(String mobile) {
        Mobile = mobile;
    }
    
}
